// Stand-in for the AMap search SDK's route planning web service: answers every query with one path
// of one straight step from start to end (great-circle length, time at a plain speed per mode),
// delivered on the main thread with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final float DRIVE_SPEED = 10f, RIDE_SPEED = 4f; // metres per second
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /** mode, pass-by points, avoided areas and avoided road do not bend a straight line. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> line = Arrays.asList(query.fromAndTo.from, query.fromAndTo.to);
        float distance = distance(query.fromAndTo);
        final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(
                new DrivePath(distance, (long) (distance / DRIVE_SPEED), Collections.singletonList(new DriveStep(line)))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, 1000);
                }
            }
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        List<LatLonPoint> line = Arrays.asList(query.fromAndTo.from, query.fromAndTo.to);
        float distance = distance(query.fromAndTo);
        final RideRouteResult result = new RideRouteResult(Collections.singletonList(
                new RidePath(distance, (long) (distance / RIDE_SPEED), Collections.singletonList(new RideStep(line)))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRideRouteSearched(result, 1000);
                }
            }
        });
    }

    /** Great-circle (haversine) distance in metres. */
    private static float distance(FromAndTo ft) {
        double lat1 = Math.toRadians(ft.from.getLatitude()), lat2 = Math.toRadians(ft.to.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(ft.to.getLongitude() - ft.from.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        // 6371000 is the Earth's mean radius in metres; Math.min stops rounding above 1 from
        // making asin return NaN.
        return (float) (2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
