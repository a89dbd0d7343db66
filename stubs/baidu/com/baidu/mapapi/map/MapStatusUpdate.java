// Stand-in for the Baidu map SDK's status change: a whole new status, or a new centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final MapStatus status;
    final LatLng center;

    MapStatusUpdate(MapStatus status, LatLng center) {
        this.status = status;
        this.center = center;
    }

    /** The status after this change is applied to current. */
    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return new MapStatus(status.zoom, status.target != null ? status.target : current.target);
        }
        return new MapStatus(current.zoom, center);
    }
}
