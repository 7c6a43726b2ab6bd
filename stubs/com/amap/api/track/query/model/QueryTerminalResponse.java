// Stand-in for the AMap track SDK's QueryTerminalResponse.
package com.amap.api.track.query.model;

public class QueryTerminalResponse {
    private final long tid;
    private final String errorMsg;

    /** errorMsg null means success. */
    public QueryTerminalResponse(long tid, String errorMsg) {
        this.tid = tid;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorMsg == null;
    }

    public long getTid() {
        return tid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
