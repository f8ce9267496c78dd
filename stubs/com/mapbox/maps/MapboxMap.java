// Stand-in for the Mapbox map: a Web Mercator camera (512 px at zoom 0), listeners and annotations.
package com.mapbox.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.mapbox.bindgen.Expected;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager;
import com.mapbox.maps.plugin.gestures.OnMapClickListener;
import com.mapbox.maps.plugin.gestures.OnMoveListener;
import com.mapbox.maps.plugin.gestures.OnScaleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class MapboxMap {
    public final List<OnMapClickListener> clickListeners = new ArrayList<>();
    public final List<OnMoveListener> moveListeners = new ArrayList<>();
    public final List<OnScaleListener> scaleListeners = new ArrayList<>();
    public final List<PointAnnotationManager> annotationManagers = new ArrayList<>();
    private final View view;
    private CameraOptions camera = new CameraOptions.Builder().center(Point.fromLngLat(0, 0)).zoom(0.0).build();

    MapboxMap(View view) {
        this.view = view;
    }

    /**
     * The style URI is ignored and an empty Style is handed over on a later main-looper pass,
     * while Mapbox loads the style first.
     */
    public void loadStyleUri(String styleUri, Style.OnStyleLoaded onStyleLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> onStyleLoaded.onStyleLoaded(new Style()));
    }

    public void setCamera(CameraOptions options) {
        camera = new CameraOptions.Builder().center(options.center != null ? options.center : camera.center)
                .zoom(options.zoom != null ? options.zoom : camera.zoom).build();
    }

    public CameraState getCameraState() {
        return new CameraState(camera);
    }

    public static ScreenCoordinate project(Point point, double zoom) {
        double size = 512 * Math.pow(2, zoom);
        double lat = Math.toRadians(point.latitude());
        return new ScreenCoordinate((point.longitude() + 180) / 360 * size, (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size);
    }

    private Point unproject(Point center, double zoom, double x, double y) {
        double size = 512 * Math.pow(2, zoom);
        ScreenCoordinate middle = project(center, zoom);
        x += middle.getX() - view.getWidth() / 2.0;
        y += middle.getY() - view.getHeight() / 2.0;
        return Point.fromLngLat(x / size * 360 - 180, Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))));
    }

    public ScreenCoordinate pixelForCoordinate(Point point) {
        ScreenCoordinate pixel = project(point, camera.zoom);
        ScreenCoordinate middle = project(camera.center, camera.zoom);
        return new ScreenCoordinate(pixel.getX() - middle.getX() + view.getWidth() / 2.0, pixel.getY() - middle.getY() + view.getHeight() / 2.0);
    }

    public Point coordinateForPixel(ScreenCoordinate pixel) {
        return unproject(camera.center, camera.zoom, pixel.getX(), pixel.getY());
    }

    public CoordinateBounds coordinateBoundsForCamera(CameraOptions options) {
        return new CoordinateBounds(unproject(options.center, options.zoom, 0, view.getHeight()), unproject(options.center, options.zoom, view.getWidth(), 0));
    }

    /**
     * The options are ignored and nothing is rendered: only the first point of each annotation
     * group at the current zoom is tested against the box. Groups of several get point_count and
     * their list index as cluster_id, unlike the rendered-layer query of Mapbox.
     */
    public void queryRenderedFeatures(RenderedQueryGeometry geometry, RenderedQueryOptions options, Consumer<Expected<String, List<QueriedFeature>>> callback) {
        ScreenBox box = geometry.screenBox;
        List<QueriedFeature> found = new ArrayList<>();
        for (PointAnnotationManager manager : annotationManagers) {
            List<List<PointAnnotation>> clusters = manager.clusters(camera.zoom);
            for (int i = 0; i < clusters.size(); i++) {
                Point point = clusters.get(i).get(0).getPoint();
                ScreenCoordinate pixel = pixelForCoordinate(point);
                if (pixel.getX() < box.min.getX() || pixel.getX() > box.max.getX() || pixel.getY() < box.min.getY() || pixel.getY() > box.max.getY()) {
                    continue;
                }
                JsonObject properties = new JsonObject();
                if (clusters.get(i).size() > 1) {
                    properties.addProperty("point_count", clusters.get(i).size());
                    properties.addProperty("cluster_id", i);
                }
                found.add(new QueriedFeature(Feature.fromGeometry(point, properties)));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new Expected<>(null, found)));
    }

    public void getGeoJsonClusterExpansionZoom(String sourceId, Feature cluster, QueryFeatureExtensionCallback callback) {
        for (PointAnnotationManager manager : annotationManagers) {
            if (manager.sourceId.equals(sourceId) && cluster.hasProperty("point_count")) {
                List<PointAnnotation> points = manager.clusters(camera.zoom).get(cluster.getNumberProperty("cluster_id").intValue());
                long zoom = 0;
                while (manager.clusters(zoom).stream().anyMatch(group -> group.containsAll(points))) {
                    zoom++;
                }
                callback.run(new Expected<>(null, new FeatureExtensionValue(zoom)));
                return;
            }
        }
        callback.run(new Expected<>("no cluster", null));
    }
}
