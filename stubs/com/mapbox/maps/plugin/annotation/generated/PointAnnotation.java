// Stand-in for the Mapbox point annotation, made from its options.
package com.mapbox.maps.plugin.annotation.generated;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.mapbox.geojson.Point;

public class PointAnnotation {
    final PointAnnotationOptions options;

    PointAnnotation(PointAnnotationOptions options) {
        this.options = options;
    }

    public Point getPoint() {
        return options.geometry;
    }

    public Bitmap getIconImageBitmap() {
        return options.iconImage;
    }

    public JsonElement getData() {
        return options.data;
    }
}
