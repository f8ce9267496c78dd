// Stand-in for the Mapbox cluster settings; the look is not drawn.
package com.mapbox.maps.plugin.annotation;

import com.mapbox.maps.extension.style.expressions.generated.Expression;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class ClusterOptions {
    public final boolean cluster;
    public final long clusterRadius;
    public final long clusterMaxZoom;

    /**
     * Only cluster, clusterRadius and clusterMaxZoom are kept; the Mapbox class keeps every
     * argument.
     */
    public ClusterOptions(boolean cluster, long clusterRadius, Expression circleRadiusExpression, double circleRadius,
                          Expression textColorExpression, int textColor, Expression textSizeExpression, double textSize,
                          Map<String, Object> clusterProperties, long clusterMaxZoom, List<Pair<Integer, Integer>> colorLevels) {
        this.cluster = cluster;
        this.clusterRadius = clusterRadius;
        this.clusterMaxZoom = clusterMaxZoom;
    }
}
