// Stand-in for the Mapbox annotation layer and source settings.
package com.mapbox.maps.plugin.annotation;

public class AnnotationConfig {
    public final String sourceId;
    public final AnnotationSourceOptions annotationSourceOptions;

    /**
     * belowLayerId and layerId are dropped. Mapbox uses them to place the layer.
     */
    public AnnotationConfig(String belowLayerId, String layerId, String sourceId, AnnotationSourceOptions annotationSourceOptions) {
        this.sourceId = sourceId;
        this.annotationSourceOptions = annotationSourceOptions;
    }
}
