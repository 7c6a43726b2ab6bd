// Stand-in for the AMap track SDK's OnTrackListener: answers of the track service queries.
package com.amap.api.track;

import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;

public interface OnTrackListener {
    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onLatestPointCallback(LatestPointResponse response);
}
