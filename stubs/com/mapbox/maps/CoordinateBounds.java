// Stand-in for the Mapbox coordinate bounds.
package com.mapbox.maps;

import com.mapbox.geojson.Point;

public class CoordinateBounds {
    private final Point southwest;
    private final Point northeast;

    CoordinateBounds(Point southwest, Point northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public Point getSouthwest() {
        return southwest;
    }

    public Point getNortheast() {
        return northeast;
    }
}
