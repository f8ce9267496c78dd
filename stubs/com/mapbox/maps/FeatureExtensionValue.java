// Stand-in for the Mapbox feature extension result.
package com.mapbox.maps;

public class FeatureExtensionValue {
    private final Object value;

    FeatureExtensionValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
