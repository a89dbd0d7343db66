// Stand-in for the Baidu map SDK's gesture settings.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean zoomGesturesEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        // Only stores the flag, which nothing here reads; unlike Baidu's map, pinch zoom is never
        // turned off.
        zoomGesturesEnabled = enabled;
    }
}
