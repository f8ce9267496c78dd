// Stand-in for the Mapbox MapView: map, plugins, and touches as pans, pinches and clicks.
package com.mapbox.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Point;
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin;
import com.mapbox.maps.plugin.annotation.AnnotationPlugin;
import com.mapbox.maps.plugin.attribution.AttributionPlugin;
import com.mapbox.maps.plugin.gestures.GesturesPlugin;
import com.mapbox.maps.plugin.scalebar.ScaleBarPlugin;

import java.util.Map;

public class MapView extends FrameLayout {
    /**
     * lifecycle exists only here: onStart, onStop and onDestroy just record their name in it,
     * while the Mapbox MapView also starts, stops or frees rendering.
     */
    public String lifecycle;
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final Map<String, Object> plugins = Map.of("MAPBOX_GESTURES_PLUGIN_ID", new GesturesPlugin(),
            "MAPBOX_CAMERA_PLUGIN_ID", new CameraAnimationsPlugin(mapboxMap),
            "MAPBOX_ANNOTATION_PLUGIN_ID", new AnnotationPlugin(mapboxMap),
            "MAPBOX_SCALEBAR_PLUGIN_ID", new ScaleBarPlugin(),
            "MAPBOX_ATTRIBUTION_PLUGIN_ID", new AttributionPlugin());
    private final MoveGestureDetector moveDetector = new MoveGestureDetector(getContext(), null);
    private final StandardScaleGestureDetector scaleDetector = new StandardScaleGestureDetector(getContext(), null);
    private float lastX;
    private float lastY;
    private double startSpan;
    private double startZoom;
    private boolean moving;
    private boolean scaled;

    public MapView(Context context) {
        super(context);
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPlugin(String id) {
        return (T) plugins.get(id);
    }

    public void onStart() {
        lifecycle = "started";
    }

    public void onStop() {
        lifecycle = "stopped";
    }

    public void onDestroy() {
        lifecycle = "destroyed";
    }

    private static double span(MotionEvent event) {
        return Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moving = scaled = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                scaled = true;
                startSpan = span(event);
                startZoom = mapboxMap.getCameraState().getZoom();
                mapboxMap.scaleListeners.forEach(listener -> listener.onScaleBegin(scaleDetector));
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    mapboxMap.setCamera(new CameraOptions.Builder().zoom(startZoom + Math.log(span(event) / startSpan) / Math.log(2)).build());
                    mapboxMap.scaleListeners.forEach(listener -> listener.onScale(scaleDetector));
                } else if (!scaled && (moving || Math.hypot(event.getX() - lastX, event.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    if (!moving) {
                        moving = true;
                        mapboxMap.moveListeners.forEach(listener -> listener.onMoveBegin(moveDetector));
                    }
                    mapboxMap.setCamera(new CameraOptions.Builder().center(mapboxMap.coordinateForPixel(new ScreenCoordinate(
                            getWidth() / 2.0 - event.getX() + lastX, getHeight() / 2.0 - event.getY() + lastY))).build());
                    lastX = event.getX();
                    lastY = event.getY();
                    mapboxMap.moveListeners.forEach(listener -> listener.onMove(moveDetector));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) mapboxMap.scaleListeners.forEach(listener -> listener.onScaleEnd(scaleDetector));
                break;
            case MotionEvent.ACTION_UP:
                if (moving) {
                    mapboxMap.moveListeners.forEach(listener -> listener.onMoveEnd(moveDetector));
                } else if (!scaled) {
                    Point point = mapboxMap.coordinateForPixel(new ScreenCoordinate(event.getX(), event.getY()));
                    mapboxMap.clickListeners.stream().anyMatch(listener -> listener.onMapClick(point));
                }
                break;
        }
        return true;
    }
}
