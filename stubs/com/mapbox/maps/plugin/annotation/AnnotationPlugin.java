// Stand-in for the Mapbox annotation plugin of one map.
package com.mapbox.maps.plugin.annotation;

import com.mapbox.maps.MapboxMap;

public class AnnotationPlugin {
    public final MapboxMap mapboxMap;

    public AnnotationPlugin(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }
}
