/*
 * Shows one recycling pickup order to a rider on a map and moves the order through its states. On
 * create and on each resume, initData asks the server for the order. The getSelectOrder callback
 * fills the text views and picks which of the three buttons show, and their labels, from status
 * and riderStatus. It then plans a drive route and places customer and rider markers. Button taps
 * send accept, rider-progress or completion requests, and each success calls initData again so the
 * screen shows the server's new state. Location fixes from the AMap client fill latitude and
 * longitude, which searchRoute needs as the start point before it can plan.
 */
package com.tt.ttrider.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.conn.GetOrder;
import com.tt.ttrider.conn.GetSelectOrder;
import com.tt.ttrider.conn.GetUpdateOrderStatus;
import com.tt.ttrider.conn.GetUpdateRiderOrder;
import com.tt.ttrider.dialog.EditDialog;
import com.tt.ttrider.dialog.MapDialog;
import com.tt.ttrider.dialog.OrderMsgDialog;
import com.tt.ttrider.fragment.OrderFragment;
import com.tt.ttrider.util.AppManager;
import com.tt.ttrider.util.Constants;
import com.tt.ttrider.util.SimpleOnTrackListener;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click, location and route-search listener: onCreate registers it for
 * route results and init registers it for location fixes, so every callback below runs on this
 * instance.
 */
public class OrderDetailActvity extends BaseActivity implements View.OnClickListener, AMapLocationListener, RouteSearch.OnRouteSearchListener {
    /**
     * Request code sent with the CALL_PHONE permission request in onCall.
     */
    public final static int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * The fields marked isClick are exactly the ids that onClick switches on, so their taps arrive
     * there.
     */
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;
    @BoundView(R.id.detail_order_number_tv)
    private TextView detailOrderNumberTv;

    @BoundView(R.id.detail_order_status_tv)
    private TextView detailOrderStatusTv;
    @BoundView(R.id.detail_time_tv)
    private TextView detailTimeTv;
    @BoundView(R.id.detail_recycled_products_tv)
    private TextView detailRecycledProductsTv;
    @BoundView(R.id.detail_weight_tv)
    private TextView detailWeightTv;
    @BoundView(R.id.user_comments_ll)
    private LinearLayout userCommentsLl;
    @BoundView(R.id.detail_user_comments_tv)
    private TextView detailUserCommentsTv;
    /**
     * Container of the three action buttons; getSelectOrder sets its visibility and the buttons'
     * labels for each order state.
     */
    @BoundView(R.id.btn_ll)
    private LinearLayout btnLl;
    @BoundView(isClick = true, value = R.id.one_btn_tv)
    private TextView oneBtnTv;
    @BoundView(isClick = true, value = R.id.two_btn_tv)
    private TextView twoBtnTv;
    @BoundView(isClick = true, value = R.id.three_btn_tv)
    private TextView threeBtnTv;
    @BoundView(R.id.mapview)
    private MapView mapView;
    /**
     * Route start point as strings. Both stay empty until onLocationChanged stores the first fix,
     * and searchRoute returns early while either is empty. For a completed order they are
     * overwritten with the rider coordinates from the server.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Customer coordinates parsed from the order response; they stay 0 until the first response
     * arrives, and searchRoute uses them as the route end.
     */
    private double end_lat = 0;
    private double end_lng = 0;
    /**
     * Both come from the launching intent. orderId drives fetching, accepting, complaint and
     * appeal, while id is sent for rider-progress and completion updates.
     */
    private String id = "";
    private String orderId = "";
    /**
     * Server order state. getSelectOrder handles "0", "1" and "2"; onClick reads it to decide what
     * buttons one and three do.
     */
    private String status = "0";
    /**
     * Sub-state used only while status is "1". It moves "0" to "1" to "2" through button two and
     * is only reassigned in that branch.
     */
    private String riderStatus = "0";
    /**
     * Customer coordinates kept as strings for userMarker, which skips drawing while either is
     * empty.
     */
    private String yh_latitude = "";
    private String yh_longitude = "";
    private String tel = "";
    private String address = "";
    /**
     * Server flags: evaStatus 0 hides the customer comment, and riderComStatus 1 hides the
     * complaint button and blocks it in onClick. Appeal is offered only when evaStatus is 1 and
     * complainStatus is 0.
     */
    private int evaStatus = 0;
    private int complainStatus = 0;
    private int riderComStatus = 0;


    private AMap aMap;
    private LatLng currentLocation;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * marker holds the single rider marker, which setMark removes and redraws on each call.
     */
    private Marker locationMarker, marker;
    private RouteSearch routeSearch;
    private RouteSearch.DriveRouteQuery query;
    private boolean isRouteLine;
    /**
     * Order fetch. Its success handler is the one place that turns the server order into screen
     * state, and each branch ends by planning the route and redrawing both markers.
     */
    private GetSelectOrder getSelectOrder = new GetSelectOrder(new AsyCallBack<GetSelectOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            detailWeightTv.setText(info.weight);
            detailTimeTv.setText(info.appointmentTime);
            tel = info.tel;
            address = info.address;
            // Maps the numeric product class to a label; a code outside "1".."8" leaves the
            // previous text in place.
            switch (info.classify) {
                case "1":
                    detailRecycledProductsTv.setText("纸壳");
                    break;
                case "2":
                    detailRecycledProductsTv.setText("塑料");
                    break;
                case "3":
                    detailRecycledProductsTv.setText("家电");
                    break;
                case "4":
                    detailRecycledProductsTv.setText("废铁");
                    break;
                case "5":
                    detailRecycledProductsTv.setText("废铜");
                    break;
                case "6":
                    detailRecycledProductsTv.setText("废铝");
                    break;
                case "7":
                    detailRecycledProductsTv.setText("废旧汽车");
                    break;
                case "8":
                    detailRecycledProductsTv.setText("废旧衣物");
                    break;
            }
            yh_latitude = info.latitude;
            yh_longitude = info.longitude;
            status = info.status;
            riderComStatus = info.riderComStatus;
            // Status "0": only button one shows, set to accept the order, and the complaint button
            // is hidden. The rider marker uses the rider position reported by the server.
            if (info.status.equals("0")) {
                detailOrderStatusTv.setText("待接收");
                btnLl.setVisibility(View.VISIBLE);
                twoBtnTv.setVisibility(View.GONE);
                threeBtnTv.setVisibility(View.GONE);
                oneBtnTv.setText("立即接单");
                rightTv.setVisibility(View.GONE);
                // A non-numeric coordinate makes parseDouble throw, which ends this handler before
                // the route and markers are drawn.
                end_lat = Double.parseDouble(info.latitude);
                end_lng = Double.parseDouble(info.longitude);
                searchRoute();
                userMarker();
                setMark(R.mipmap.qs, info.riderLatitude, info.riderLongitude, 1);
            } else if (info.status.equals("1")) {//已接单
                detailOrderStatusTv.setText("服务中");
                btnLl.setVisibility(View.VISIBLE);
                oneBtnTv.setVisibility(View.VISIBLE);
                twoBtnTv.setVisibility(View.VISIBLE);
                oneBtnTv.setText("联系客户");
                isShowRight();
                riderStatus = info.riderStatus;
                // Each riderStatus value overrides the state label set just above and relabels
                // button two for its next step.
                if (info.riderStatus.equals("0")) {
                    detailOrderStatusTv.setText("待取货");
                    twoBtnTv.setText("开始上门");
                    threeBtnTv.setVisibility(View.VISIBLE);
                } else if (info.riderStatus.equals("1")) {
                    detailOrderStatusTv.setText("取货中");
                    twoBtnTv.setText("确认到达");
                    threeBtnTv.setVisibility(View.VISIBLE);
                } else if (info.riderStatus.equals("2")) {
                    detailOrderStatusTv.setText("量货中");
                    twoBtnTv.setText("确认完成");
                    threeBtnTv.setVisibility(View.GONE);
                }
                end_lat = Double.parseDouble(info.latitude);
                end_lng = Double.parseDouble(info.longitude);
                searchRoute();
                userMarker();
                // Unlike the other branches, the rider marker here uses the coordinates stored in
                // preferences, not the server's rider position.
                setMark(R.mipmap.qs, BaseApplication.BasePreferences.readLat(), BaseApplication.BasePreferences.readLng(), 1);
            } else if (info.status.equals("2")) {//已完成
                detailOrderStatusTv.setText("已完成");
                btnLl.setVisibility(View.VISIBLE);
                twoBtnTv.setVisibility(View.GONE);
                threeBtnTv.setVisibility(View.GONE);
                oneBtnTv.setText("联系客户");
                isShowRight();
                evaStatus = info.evaStatus;
                if (info.evaStatus == 0) {
                    userCommentsLl.setVisibility(View.GONE);
                } else {
                    userCommentsLl.setVisibility(View.VISIBLE);
                    detailUserCommentsTv.setText(info.evaContent);
                    complainStatus = info.complainStatus;
                    // Button three turns into the appeal button only when there is a comment and
                    // no complaint yet, the same test onClick uses to open AppealActivity.
                    if (info.complainStatus == 0) {
                        twoBtnTv.setVisibility(View.GONE);
                        threeBtnTv.setVisibility(View.VISIBLE);
                        threeBtnTv.setText("申诉");
                    }
                }
                // The route start becomes the rider coordinates recorded on the server; a later
                // location fix writes these fields again.
                latitude = info.riderLatitude;
                longitude = info.riderLongitude;
                end_lat = Double.parseDouble(info.latitude);
                end_lng = Double.parseDouble(info.longitude);
                searchRoute();
                userMarker();
                setMark(R.mipmap.qs, info.riderLatitude, info.riderLongitude, 1);
            }
        }
    });

    private AMapTrackClient aMapTrackClient;
    /**
     * Accept request. An obj of 0 reloads the order. Any other value shows a non-cancelable dialog
     * whose button clears the saved uid and tags, opens LoginActivity and finishes MainActivity.
     * The server message is shown as both the dialog text and a toast.
     */
    private GetOrder getOrder = new GetOrder(new AsyCallBack<GetOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (info.obj == 0) {
                initData();
            } else {
                OrderMsgDialog dialog = new OrderMsgDialog(OrderDetailActvity.this) {
                    @Override
                    public void onSubmit() {
                        BaseApplication.BasePreferences.saveUID("");
                        BaseApplication.setTagUtils.clearTag();
                        startVerifyActivity(LoginActivity.class);
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        cancel();
                    }
                };
                dialog.setMsg(toast);
                dialog.setBtnText("确定");
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            OrderMsgDialog dialog = new OrderMsgDialog(OrderDetailActvity.this) {
                @Override
                public void onSubmit() {
                    if (OrderFragment.orderF != null) {
                        OrderFragment.orderF.chooiceStaus(1);
                    }
                    cancel();
                    finish();
                }
            };
            dialog.setMsg(toast);
            dialog.setBtnText("去完成");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * Rider-progress update; the reload on success is what moves button two to its next label.
     */
    private GetUpdateRiderOrder getUpdateRiderOrder = new GetUpdateRiderOrder(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * Completion update carrying the weight and money typed into EditDialog; the reload on success
     * shows the completed layout.
     */
    private GetUpdateOrderStatus getUpdateOrderStatus = new GetUpdateOrderStatus(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * Only the first location fix recenters the camera, so later fixes do not pull the view away.
     */
    private boolean isFirst = true;
    /**
     * Most recent navigation chooser, dismissed when leaving through the back button.
     */
    private MapDialog dialog;

    /**
     * Hides the complaint button once riderComStatus is 1; it shows for any other value.
     */
    private void isShowRight() {
        if (riderComStatus == 1) {
            rightTv.setVisibility(View.GONE);
        } else {
            rightTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderId = getIntent().getStringExtra("orderId");
        id = getIntent().getStringExtra("id");
        initView();
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        mapView.onCreate(savedInstanceState);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        initData();
        initLocation();
    }

    /**
     * Asks for a drive route from the rider's position to the customer, with mode 0 and no
     * waypoints or avoid areas. The result arrives asynchronously in onDriveRouteSearched.
     */
    private void searchRoute() {
        // 尚无起点坐标时不规划路线
        if (latitude.equals("") || longitude.equals("")) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude)), new LatLonPoint(end_lat, end_lng));
        query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }


    /**
     * The aMap null check makes this run once: it takes the map and starts a high-accuracy
     * location client that reports to onLocationChanged.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(this);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                //启动定位
                mlocationClient.startLocation();
            }
        }
    }

    /**
     * Looks up the tracking terminal by name, then its latest point, passing the same numeric id
     * to both requests. A found point is only logged. The markers are redrawn from the stored
     * preference coordinates unless the order is completed, and failures are logged.
     */
    private void initLocation() {
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(216534, Constants.TERMINAL_NAME), new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) {
                    long tid = queryTerminalResponse.getTid();
                    if (tid > 0) {
                        aMapTrackClient.queryLatestPoint(new LatestPointRequest(216534, tid), new SimpleOnTrackListener() {
                            @Override
                            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                                if (latestPointResponse.isSuccess()) {
                                    Point point = latestPointResponse.getLatestPoint().getPoint();
                                    Log.e("查询实时位置成功，实时位置：", pointToString(point));

                                    if (!status.equals("2")) {//完成时不执行
                                        userMarker();
                                        setMark(R.mipmap.qs, BaseApplication.BasePreferences.readLat(), BaseApplication.BasePreferences.readLng(), 1);
                                    }

                                } else {
                                    appendLogText("查询实时位置失败，" + latestPointResponse.getErrorMsg());
                                }
                            }
                        });
                    } else {
                        appendLogText("终端不存在，请先使用轨迹上报示例页面创建终端和上报轨迹");
                    }
                } else {
                    appendLogText("终端查询失败，" + queryTerminalResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * Builds a log string of the point, formatting its timestamp in the device locale.
     */
    private String pointToString(Point p) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return "{" +
                "lat: " + p.getLat() + ", " +
                "lng: " + p.getLng() + ", " +
                "上传时间: " + dataFormat.format(new Date(p.getTime())) + ", " +
                "定位精度" + p.getAccuracy() + ", " +
                "其他属性参考文档" + "..." +
                "}";
    }

    /**
     * Writes to the error log only; no view shows this text.
     */
    private void appendLogText(String text) {
        Log.e("logText", text + "\n");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onResume();
        }
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onDestroy();
        }
        mlocationClient.onDestroy();
    }

    /**
     * Every reload goes through here, and the screen changes only when getSelectOrder's response
     * arrives.
     */
    private void initData() {
        getSelectOrder.orderId = orderId;
        getSelectOrder.execute();
    }

    private void initView() {
        titleTv.setText("订单详情");
        rightTv.setText("投诉");
        detailOrderNumberTv.setText(orderId);
        init();
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps for the five clickable views; labels on the buttons change with state,
        // so each case checks the state fields again.
        switch (view.getId()) {
            case R.id.left_ll:
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
                break;
            case R.id.one_btn_tv://接单 联系客户
                // Status "0" sends the accept request with the rider id from preferences; any
                // other status dials the customer's number from the last fetch.
                if (status.equals("0")) {
                    getOrder.riderId = BaseApplication.BasePreferences.readUID();
                    getOrder.orderId = orderId;
                    getOrder.execute();
                } else {
                    onCall(tel);
                }
                break;
            case R.id.two_btn_tv:
                // Button two advances riderStatus. "0" sends "1" with the stored coordinates, "1"
                // sends "2", and "2" opens EditDialog to collect weight and money before
                // completing.
                if (riderStatus.equals("0")) {//开始上门
                    getUpdateRiderOrder.orderId = id;
                    getUpdateRiderOrder.riderStatus = "1";
                    getUpdateRiderOrder.latitude = BaseApplication.BasePreferences.readLat();
                    getUpdateRiderOrder.longitude = BaseApplication.BasePreferences.readLng();
                    getUpdateRiderOrder.execute();
                } else if (riderStatus.equals("1")) {//确认到达
                    getUpdateRiderOrder.orderId = id;
                    getUpdateRiderOrder.riderStatus = "2";
                    getUpdateRiderOrder.execute();
                } else if (riderStatus.equals("2")) {//确认完成
                    // Non-cancelable, so the rider must submit; submit sends the completion
                    // request and closes the dialog.
                    EditDialog dialog = new EditDialog(OrderDetailActvity.this) {
                        @Override
                        protected void onSubmit(String weight, String money) {
                            getUpdateOrderStatus.orderId = id;
                            getUpdateOrderStatus.freightWeight = weight;
                            getUpdateOrderStatus.money = money;
                            getUpdateOrderStatus.execute();
                            dismiss();
                        }
                    };
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            case R.id.three_btn_tv://导航 申诉
                // This test matches the appeal branch in getSelectOrder; otherwise the button
                // builds the navigation chooser, whose callbacks route to the customer address
                // with empty coordinates.
                if (status.equals("2") && evaStatus == 1 && complainStatus == 0) {//申诉
                    startActivity(new Intent(this, AppealActivity.class).putExtra("orderId", orderId));
                } else {
                    dialog = new MapDialog(OrderDetailActvity.this) {
                        @Override
                        protected void baidu() {
                            dialog.dismiss();
                            baiduNavagition(OrderDetailActvity.this, "", "", address);

                        }

                        @Override
                        protected void gaode() {
                            dialog.dismiss();
                            goGaodeMap(OrderDetailActvity.this, "", "", address);
                        }
                    };
                }
                break;
            case R.id.right_tv:
                // A tap while riderComStatus is not 0 does nothing.
                if (riderComStatus == 0) {
                    startActivity(new Intent(this, ComplaintActivity.class).putExtra("orderId", orderId));
                }
                break;
        }
    }

    /**
     * Opens the AMap app's route planner with only a destination name; dlat and dlon are passed as
     * given, and the name is URI-encoded. A toast appears if the package is not installed.
     */
    private void goGaodeMap(Context context, String dlat, String dlon, String dname) {
        if (isInstallApk(context, "com.autonavi.minimap")) {
            Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + dlat + "&dlon=" + dlon + "&dname="
                    + Uri.encode(dname) + "&dev=0&t=0");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } else {
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Static variant that starts the navigation app's driving directions to the encoded name; slat
     * and slng are not put in the URI.
     */
    public static void baiduNavagition(Context context, String slat, String slng, String name) {
        if (isInstallApk(context, "com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/direction?"
                    + "destination=" + Uri.encode(name) + "&mode=driving&src=com.baidu.BaiduMap"));

            context.startActivity(intent);
        } else {
            Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Linear scan of the installed package list for an exact package-name match; it returns false
     * when the list is empty.
     */
    public static boolean isInstallApk(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(packagename))
                return true;
        }
        return false;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        currentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        latitude = currentLocation.latitude + "";
        longitude = currentLocation.longitude + "";
        if (isFirst) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));
            isFirst = false;
        }
    }

    /**
     * From API 23, if CALL_PHONE is not granted, this requests it and still opens the dialer,
     * which needs no permission.
     */
    public void onCall(String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(OrderDetailActvity.this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(OrderDetailActvity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(phone);
                return;
            } else {
                callDirectly(phone);
            }
        } else {
            callDirectly(phone);
        }
    }

    private void callDirectly(String phone) {
        //打开拨号界面并填入号码
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        Log.e("CF", "onDriveRouteSearched: " + errorCode);
        // 规划失败时没有结果
        if (driveRouteResult == null || driveRouteResult.getPaths() == null) {
            return;
        }
        Log.e("驾车路线回调", driveRouteResult.toString());
        List<DrivePath> paths = driveRouteResult.getPaths();
        List<LatLng> polyline = new ArrayList<LatLng>();
        polyline.clear();
        for (DrivePath drivePath : paths) {
            DrivePath path = driveRouteResult.getPaths().get(0);
            if (path == null) {
                return;
            }
            Log.e("距离", path.getDistance() + "米");
            Log.e("时间", "" + path.getDuration());
            for (DriveStep drivestep : drivePath.getSteps()) {
                for (LatLonPoint point : drivestep.getPolyline()) {
                    polyline.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        }
        isRouteLine = true;
        aMap.addPolyline(new PolylineOptions().addAll(polyline).width(10)
                .setUseTexture(true).geodesic(false)
                .color(getResources().getColor(R.color.blue_0391ff)));
        setMark(R.mipmap.qs, BaseApplication.BasePreferences.readLat(), BaseApplication.BasePreferences.readLng(), 1);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Adds a customer marker and zooms to 15 on it. No reference is kept, so setMark never removes
     * this marker.
     */
    private void userMarker() {
        if (!yh_latitude.equals("") && !yh_longitude.equals("")) {
            LatLng latLng = new LatLng(Double.parseDouble(yh_latitude), Double.parseDouble(yh_longitude));
            aMap.addMarker(new MarkerOptions().position(latLng)//MarkerOptions设置图标的覆盖物选项类
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.yh)).anchor(0.5F, 0.5F));//显示bitmap图片
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * The old rider marker is removed before the empty check, so empty coordinates clear it.
     * Because callers run this after userMarker, its zoom-15 camera move wins and the view ends
     * centered on the rider. isFirstLoad is accepted but not read.
     */
    private void setMark(int img, String latitude, String longitude, int isFirstLoad) {
        if (marker != null) {
            marker.remove();
        }
        if (latitude.equals("") || longitude.equals("")) {
            return;
        }
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        marker = aMap.addMarker(new MarkerOptions().position(latLng)//MarkerOptions设置图标的覆盖物选项类
                .icon(BitmapDescriptorFactory.fromResource(img)).anchor(0.5F, 0.5F));//显示bitmap图片
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }
}
