// Stand-in for the AMap map SDK's CameraUpdate: a camera move (the stand-in map keeps no camera).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    CameraUpdate(LatLng target, float zoom) {
    }
}
