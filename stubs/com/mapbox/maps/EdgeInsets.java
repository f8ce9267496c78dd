// Stand-in for the Mapbox camera padding, always none here.
package com.mapbox.maps;

public class EdgeInsets {
}
