// Stand-in for the Mapbox gesture listener registry of a map.
package com.mapbox.maps.plugin.gestures;

import com.mapbox.maps.MapboxMap;

/**
 * Only appends to lists kept on the stub map.
 */
public class GesturesUtils {
    public static void addOnMoveListener(MapboxMap mapboxMap, OnMoveListener listener) {
        mapboxMap.moveListeners.add(listener);
    }

    public static void addOnScaleListener(MapboxMap mapboxMap, OnScaleListener listener) {
        mapboxMap.scaleListeners.add(listener);
    }

    public static void addOnMapClickListener(MapboxMap mapboxMap, OnMapClickListener listener) {
        mapboxMap.clickListeners.add(listener);
    }
}
