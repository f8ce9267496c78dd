// Stand-in for the Mapbox scale bar plugin, which shows nothing here.
package com.mapbox.maps.plugin.scalebar;

public class ScaleBarPlugin {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
