// Stand-in for the Mapbox screen box.
package com.mapbox.maps;

public class ScreenBox {
    final ScreenCoordinate min;
    final ScreenCoordinate max;

    public ScreenBox(ScreenCoordinate min, ScreenCoordinate max) {
        this.min = min;
        this.max = max;
    }
}
