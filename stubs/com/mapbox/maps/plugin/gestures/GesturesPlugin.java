// Stand-in for the Mapbox gestures plugin: keeps its flags.
package com.mapbox.maps.plugin.gestures;

public class GesturesPlugin {
    public boolean pitchEnabled = true;
    public boolean rotateEnabled = true;

    public void setPitchEnabled(boolean pitchEnabled) {
        this.pitchEnabled = pitchEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }
}
