package com.tt.ttrider.util;

import com.amap.api.track.OnTrackListener;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;

/**
 * Track listener with empty callbacks, so that callers override only the ones they need.
 */
public class SimpleOnTrackListener implements OnTrackListener {

    @Override
    public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
    }

    @Override
    public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
    }
}
