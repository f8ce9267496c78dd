// Stand-in for the Mapbox camera options; null where not given. This map has no padding, bearing or pitch.
package com.mapbox.maps;

import com.mapbox.geojson.Point;

public class CameraOptions {
    Point center;
    Double zoom;

    public static class Builder {
        private final CameraOptions options = new CameraOptions();

        public Builder center(Point center) {
            options.center = center;
            return this;
        }

        public Builder zoom(Double zoom) {
            options.zoom = zoom;
            return this;
        }

        /**
         * Padding, bearing and pitch are ignored here. Mapbox keeps them.
         */
        public Builder padding(EdgeInsets padding) {
            return this;
        }

        public Builder bearing(Double bearing) {
            return this;
        }

        public Builder pitch(Double pitch) {
            return this;
        }

        public CameraOptions build() {
            return options;
        }
    }
}
