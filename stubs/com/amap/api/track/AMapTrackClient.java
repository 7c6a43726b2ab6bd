// Stand-in for the AMap track SDK's AMapTrackClient (a web service of terminals and their points):
// every non-empty terminal name has a terminal, and its latest point is the device's last known
// location. Answers arrive on the main thread.
package com.amap.api.track;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.track.query.entity.LatestPoint;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

public class AMapTrackClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapTrackClient(Context context) {
        this.context = context;
    }

    /** Gathering settings: this stand-in gathers no points of its own, so they change nothing. */
    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void setCacheSize(int cacheSize) {
    }

    public void setLocationMode(int locationMode) {
    }

    /** tid 0 means no terminal of that name; otherwise a stable positive number from the name. */
    public void queryTerminal(QueryTerminalRequest request, final OnTrackListener listener) {
        String name = request.getTerminal();
        long tid = name == null || name.isEmpty() ? 0 : (name.hashCode() & 0x7fffffffL) + 1;
        final QueryTerminalResponse response = new QueryTerminalResponse(tid, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTerminalCallback(response);
            }
        });
    }

    public void queryLatestPoint(LatestPointRequest request, final OnTrackListener listener) {
        Location l = AMapLocationClient.lastKnownLocation(context);
        final LatestPointResponse response = l == null
                ? new LatestPointResponse(null, "no location reported for terminal " + request.getTid())
                : new LatestPointResponse(new LatestPoint(new Point(l.getLatitude(), l.getLongitude(), l.getTime(), l.getAccuracy())), null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLatestPointCallback(response);
            }
        });
    }
}
