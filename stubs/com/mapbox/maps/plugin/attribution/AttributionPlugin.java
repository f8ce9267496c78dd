// Stand-in for the Mapbox attribution plugin, which shows nothing here.
package com.mapbox.maps.plugin.attribution;

public class AttributionPlugin {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
