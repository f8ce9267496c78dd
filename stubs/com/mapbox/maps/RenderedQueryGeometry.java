// Stand-in for the Mapbox query geometry: a screen box.
package com.mapbox.maps;

public class RenderedQueryGeometry {
    final ScreenBox screenBox;

    public RenderedQueryGeometry(ScreenBox screenBox) {
        this.screenBox = screenBox;
    }
}
