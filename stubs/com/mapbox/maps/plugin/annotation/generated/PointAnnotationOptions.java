// Stand-in for the Mapbox point annotation options.
package com.mapbox.maps.plugin.annotation.generated;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.mapbox.geojson.Point;

/**
 * Keeps only geometry, icon and data, unlike the Mapbox class with many options.
 */
public class PointAnnotationOptions {
    Point geometry;
    Bitmap iconImage;
    JsonElement data;

    public PointAnnotationOptions withGeometry(Point geometry) {
        this.geometry = geometry;
        return this;
    }

    public PointAnnotationOptions withIconImage(Bitmap iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public PointAnnotationOptions withData(JsonElement data) {
        this.data = data;
        return this;
    }
}
