// Stand-in for the Mapbox point annotation manager: clusters, and taps on lone annotations.
package com.mapbox.maps.plugin.annotation.generated;

import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.plugin.annotation.AnnotationConfig;
import com.mapbox.maps.plugin.annotation.ClusterOptions;

import java.util.ArrayList;
import java.util.List;

public class PointAnnotationManager {
    public final List<PointAnnotation> annotations = new ArrayList<>();
    public final String sourceId;
    private final ClusterOptions clusterOptions;
    private final List<OnPointAnnotationClickListener> clickListeners = new ArrayList<>();

    PointAnnotationManager(MapboxMap mapboxMap, AnnotationConfig config) {
        sourceId = config.sourceId;
        clusterOptions = config.annotationSourceOptions.clusterOptions;
        mapboxMap.annotationManagers.add(this);
        mapboxMap.clickListeners.add(point -> {
            ScreenCoordinate tap = mapboxMap.pixelForCoordinate(point);
            for (List<PointAnnotation> cluster : clusters(mapboxMap.getCameraState().getZoom())) {
                PointAnnotationOptions annotation = cluster.get(0).options;
                ScreenCoordinate pixel = mapboxMap.pixelForCoordinate(annotation.geometry);
                if (cluster.size() == 1 && Math.abs(tap.getX() - pixel.getX()) * 2 <= annotation.iconImage.getWidth()
                        && Math.abs(tap.getY() - pixel.getY()) * 2 <= annotation.iconImage.getHeight()) {
                    for (OnPointAnnotationClickListener listener : clickListeners) {
                        if (listener.onAnnotationClick(cluster.get(0))) return true;
                    }
                }
            }
            return false;
        });
    }

    /**
     * Returns nothing here; the Mapbox create returns the annotations it made.
     */
    public void create(List<PointAnnotationOptions> options) {
        for (PointAnnotationOptions option : options) annotations.add(new PointAnnotation(option));
    }

    public void deleteAll() {
        annotations.clear();
    }

    public void addClickListener(OnPointAnnotationClickListener listener) {
        clickListeners.add(listener);
    }

    /**
     * Grouping is greedy here: each annotation joins the first group whose every member is within
     * clusterRadius pixels at this zoom, or else starts a new one. Groups can therefore differ
     * from Mapbox's own clustering.
     */
    public List<List<PointAnnotation>> clusters(double zoom) {
        boolean clustering = clusterOptions != null && clusterOptions.cluster && zoom <= clusterOptions.clusterMaxZoom;
        List<List<PointAnnotation>> clusters = new ArrayList<>();
        for (PointAnnotation annotation : annotations) {
            ScreenCoordinate pixel = MapboxMap.project(annotation.getPoint(), zoom);
            List<PointAnnotation> home = clusters.stream().filter(cluster -> clustering && cluster.stream().allMatch(other -> {
                ScreenCoordinate otherPixel = MapboxMap.project(other.getPoint(), zoom);
                return Math.hypot(pixel.getX() - otherPixel.getX(), pixel.getY() - otherPixel.getY()) <= clusterOptions.clusterRadius;
            })).findFirst().orElse(null);
            if (home == null) clusters.add(home = new ArrayList<>());
            home.add(annotation);
        }
        return clusters;
    }
}
