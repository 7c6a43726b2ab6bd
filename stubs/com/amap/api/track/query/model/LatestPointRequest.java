// Stand-in for the AMap track SDK's LatestPointRequest: the latest point of one terminal.
package com.amap.api.track.query.model;

public class LatestPointRequest {
    private final long tid;

    /** The service id is not checked: every service holds the same terminals. */
    public LatestPointRequest(long sid, long tid) {
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }
}
