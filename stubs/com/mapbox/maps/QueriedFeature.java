// Stand-in for the Mapbox query result: one rendered feature.
package com.mapbox.maps;

import com.mapbox.geojson.Feature;

public class QueriedFeature {
    private final Feature feature;

    QueriedFeature(Feature feature) {
        this.feature = feature;
    }

    public Feature getFeature() {
        return feature;
    }
}
