// Stand-in for the Mapbox camera state.
package com.mapbox.maps;

import com.mapbox.geojson.Point;

public class CameraState {
    private final CameraOptions camera;

    CameraState(CameraOptions camera) {
        this.camera = camera;
    }

    public Point getCenter() {
        return camera.center;
    }

    public EdgeInsets getPadding() {
        return new EdgeInsets();
    }

    public double getZoom() {
        return camera.zoom;
    }

    /**
     * Always 0 here, while Mapbox reports the camera's bearing.
     */
    public double getBearing() {
        return 0;
    }

    public double getPitch() {
        return 0;
    }
}
