// Stand-in for the Mapbox query options; not applied.
package com.mapbox.maps;

import com.mapbox.maps.extension.style.expressions.generated.Expression;

import java.util.List;

public class RenderedQueryOptions {
    /**
     * Layer ids and filter are ignored. Mapbox queries only those layers, filtered.
     */
    public RenderedQueryOptions(List<String> layerIds, Expression filter) {
    }
}
