// Stand-in for the Mapbox feature extension result.
package com.mapbox.maps;

import com.mapbox.bindgen.Value;

public class FeatureExtensionValue {
    private final Value value;

    FeatureExtensionValue(Object value) {
        this.value = new Value(value);
    }

    public Value getValue() {
        return value;
    }
}
