// Stand-in for the AMap track SDK's LatestPointResponse.
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.LatestPoint;

/**
 * Success depends only on errorMsg being null, not on latestPoint being set.
 */
public class LatestPointResponse {
    private final LatestPoint latestPoint;
    private final String errorMsg;

    /** errorMsg null means success. */
    public LatestPointResponse(LatestPoint latestPoint, String errorMsg) {
        this.latestPoint = latestPoint;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorMsg == null;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
