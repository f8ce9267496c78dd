// Stand-in for the Mapbox bindgen result: a value, or none with an error.
package com.mapbox.bindgen;

public class Expected<E, V> {
    private final V value;

    /**
     * The error is dropped in this stub. Mapbox keeps it for getError.
     */
    public Expected(E error, V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }
}
