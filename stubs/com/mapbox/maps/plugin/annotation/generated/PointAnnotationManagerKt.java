// Stand-in for the Mapbox factory of point annotation managers.
package com.mapbox.maps.plugin.annotation.generated;

import com.mapbox.maps.plugin.annotation.AnnotationConfig;
import com.mapbox.maps.plugin.annotation.AnnotationPlugin;

public class PointAnnotationManagerKt {
    public static PointAnnotationManager createPointAnnotationManager(AnnotationPlugin plugin, AnnotationConfig config) {
        return new PointAnnotationManager(plugin.mapboxMap, config);
    }
}
