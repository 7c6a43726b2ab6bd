// Stand-in for the AMap track SDK's Point: one reported position of a terminal.
package com.amap.api.track.query.entity;

public class Point {
    private final double lat, lng;
    private final long time;
    private final float accuracy;

    public Point(double lat, double lng, long time, float accuracy) {
        this.lat = lat;
        this.lng = lng;
        this.time = time;
        this.accuracy = accuracy;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /** Epoch milliseconds. */
    public long getTime() {
        return time;
    }

    /** Metres. */
    public float getAccuracy() {
        return accuracy;
    }
}
