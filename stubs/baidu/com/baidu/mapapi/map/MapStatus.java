// Stand-in for the Baidu map SDK's map status: centre, zoom level and the visible bounds around the centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final float zoom;
    public final LatLng target;
    /** The visible area: centred on target, half as wide for each zoom level up. */
    public final LatLngBounds bound;

    MapStatus(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
        if (target == null) {
            bound = null;
        } else {
            // At zoom 12, half = 180/4096 ≈ 0.044°; the SDK measures its bounds from the view.
            double half = 180 / Math.pow(2, zoom);
            bound = new LatLngBounds(new LatLng(target.latitude - half / 2, target.longitude - half),
                    new LatLng(target.latitude + half / 2, target.longitude + half));
        }
    }

    public static class Builder {
        private float zoom = 12f;
        private LatLng target;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom, target);
        }
    }
}
