// Stand-in for the Mapbox camera animations plugin: a flight ends at once.
package com.mapbox.maps.plugin.animation;

import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.MapboxMap;

public class CameraAnimationsPlugin {
    private final MapboxMap mapboxMap;

    public CameraAnimationsPlugin(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void flyTo(CameraOptions camera, MapAnimationOptions animationOptions) {
        mapboxMap.setCamera(camera);
    }
}
