// Stand-in for the Mapbox annotation source settings; only clustering is applied.
package com.mapbox.maps.plugin.annotation;

public class AnnotationSourceOptions {
    public final ClusterOptions clusterOptions;

    public AnnotationSourceOptions(Long maxZoom, Long buffer, Boolean lineMetrics, Double tolerance, ClusterOptions clusterOptions) {
        this.clusterOptions = clusterOptions;
    }
}
