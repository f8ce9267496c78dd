// Stand-in for the Mapbox bindgen value.
package com.mapbox.bindgen;

public class Value {
    private final Object contents;

    public Value(Object contents) {
        this.contents = contents;
    }

    public Object getContents() {
        return contents;
    }
}
