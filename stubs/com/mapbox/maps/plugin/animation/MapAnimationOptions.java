// Stand-in for the Mapbox animation options; nothing is animated.
package com.mapbox.maps.plugin.animation;

public class MapAnimationOptions {
    public static class Builder {
        public Builder duration(long duration) {
            return this;
        }

        public MapAnimationOptions build() {
            return new MapAnimationOptions();
        }
    }
}
