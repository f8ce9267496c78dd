// Stand-in for the Mapbox style, which loads nothing here.
package com.mapbox.maps;

public class Style {
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
