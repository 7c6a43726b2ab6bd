/*
 * Shows one delivery order loaded by id and moves it through its status steps. Each detail
 * response rewrites the text fields, the title and the bottom buttons for the status code, and
 * redraws the map. It also caches the phone numbers, addresses and status that onClick reads
 * later. The green button sends the request for the current step (accept, confirm arrival, open
 * voucher upload, or confirm completion with a code), and each request's success reloads the
 * detail, so the screen only advances through a fresh server response. The map shows a marker at
 * the first device fix, pickup and own-position markers after a track-service lookup, or, for a
 * finished order, a planned riding route between the two addresses.
 */
package com.tt.ttrider.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.bumptech.glide.Glide;
import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.conn.GetRunOrderDetail;
import com.tt.ttrider.conn.GetRunOrderGetOrder;
import com.tt.ttrider.conn.GetUpdateRunOrderStatus4;
import com.tt.ttrider.conn.GetUpdateRunOrderStatus6;
import com.tt.ttrider.dialog.CodeDialog;
import com.tt.ttrider.dialog.MapDialog;
import com.tt.ttrider.dialog.OrderMsgDialog;
import com.tt.ttrider.model.Icon;
import com.tt.ttrider.util.AppManager;
import com.tt.ttrider.util.Constants;
import com.tt.ttrider.util.SimpleOnTrackListener;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单详情
 */
public class RunOrderDetailActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, RouteSearch.OnRouteSearchListener {

    // 轨迹服务 ID（在高德开放平台控制台创建）
    private static final long TRACK_SERVICE_ID = 0L;

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    /**
     * The views bound with isClick = true are exactly the ids that onClick switches on, so a new
     * clickable view needs both the flag and a case there.
     */
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.mapView)
    private MapView mapView;
    /**
     * Taken from mapView once in init. Every marker, polyline and clear call goes through it, so
     * init must have run before the first detail response or location fix arrives.
     */
    private AMap aMap;
    /**
     * Replaced on every location fix; the two strings below hold the same coordinates as text.
     */
    private LatLng currentLocation;
    @BoundView(R.id.runDetail_ordernum_tv)
    private TextView runDetailOrdernumTv;
    @BoundView(R.id.runDetail_weight_tv)
    private TextView runDetailWeightTv;
    @BoundView(R.id.runDetail_order_time_tv)
    private TextView runDetailOrderTimeTv;
    @BoundView(R.id.runDetail_distance_tv)
    private TextView runDetailDistanceTv;
    @BoundView(R.id.runDetail_price_tv)
    private TextView runDetailPriceTv;
    @BoundView(R.id.runDetail_start_address_tv)
    private TextView runDetailStartAddressTv;
    @BoundView(R.id.runDetail_start_user_tv)
    private TextView runDetailStartUserTv;
    @BoundView(R.id.runDetail_end_address_tv)
    private TextView runDetailEndAddressTv;
    @BoundView(R.id.runDetail_end_user_tv)
    private TextView runDetailEndUserTv;
    @BoundView(R.id.runDetail_remarks_tv)
    private TextView runDetailRemarksTv;
    @BoundView(value = R.id.runDetail_black_tv, isClick = true)
    private TextView runDetailBlackTv;
    @BoundView(value = R.id.runDetail_green_tv, isClick = true)
    private TextView runDetailGreenTv;
    @BoundView(value = R.id.runDetail_copy_ordernum_ll, isClick = true)
    private LinearLayout runDetailCopyOrdernumLl;
    private String latitude = "";
    private String longitude = "";
    /**
     * These strings are cached copies of the last detail response, empty until it arrives; onClick
     * reads them instead of detailInfo.
     */
    private String riderId = "";
    private String fa_tel = "";
    private String shou_tel = "";
    private String runOrderId = "";
    private String money = "";
    /**
     * The order id from the launching intent, sent with the detail request and with every status
     * request.
     */
    private String id = "";
    /**
     * The status code of the last response; it decides what each bottom button does, so a click
     * always acts on the last loaded state.
     */
    private String runOrderStatus = "";
    private GetRunOrderDetail.Info detailInfo; //详情参数
    /**
     * Voucher images, refilled only when the status is "5" or "6"; onClick hands a copy to
     * BigIconActivity.
     */
    private ArrayList<Icon> list = new ArrayList<>();
    @BoundView(R.id.voucher_iv)
    private ImageView voucherIv;
    @BoundView(value = R.id.voucher_rl, isClick = true)  //凭证
    private RelativeLayout voucherRl;
    @BoundView(R.id.pingzheng_ll)
    private LinearLayout pingzhengLl;
    @BoundView(R.id.runDetail_bottom)
    private LinearLayout runDetailBottom;
    @BoundView(value = R.id.runDetail_black2_tv, isClick = true)
    private TextView runDetailBlack2Tv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    /**
     * Address texts passed to the external navigation calls: the receiver's while delivering, the
     * sender's while picking up.
     */
    private String shou_addressStr = "";
    private String fa_addressStr = "";

    /**
     * Callback other screens can use to make the open detail screen reload its order.
     */
    public interface RunOrderDetailA {
        void refreshData();
    }

    public static RunOrderDetailA orderDetailA;
    private AMapTrackClient aMapTrackClient;
    /**
     * Kept in a field so the latest riding query stays referenced while the asynchronous search
     * runs.
     */
    private RouteSearch.RideRouteQuery query;
    private RouteSearch routeSearch;
    /**
     * Request code passed with the CALL_PHONE permission request in onCall.
     */
    public final static int REQUEST_CODE_ASK_CALL_PHONE = 123;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * A single request object is reused for every reload; its callback is where all view state and
     * cached fields are refreshed.
     */
    private GetRunOrderDetail getRunOrderDetail = new GetRunOrderDetail(new AsyCallBack<GetRunOrderDetail.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRunOrderDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            detailInfo = info;
            // Every text field is overwritten on each response, so a reload after a status change
            // shows the server's current values.
            runDetailOrdernumTv.setText(info.runOrderId);
            runDetailWeightTv.setText(info.freightWeight + "KG");
            runDetailOrderTimeTv.setText(info.createTime);
            runDetailDistanceTv.setText(info.kilometre);
            runDetailPriceTv.setText(info.money);
            runDetailStartAddressTv.setText(info.fa_address);
            runDetailStartUserTv.setText(info.fa_name + " " + info.fa_tel);
            runDetailEndAddressTv.setText(info.shou_address);
            runDetailEndUserTv.setText(info.shou_name + " " + info.shou_tel);
            fa_tel = info.fa_tel;
            shou_tel = info.shou_tel;
            shou_addressStr = info.shou_addressStr;
            fa_addressStr = info.fa_addressStr;
            // An empty remarks string shows a placeholder text instead of a blank line.
            if (info.remarks.equals("")) {
                runDetailRemarksTv.setText("未填写备注");
            } else {
                runDetailRemarksTv.setText(info.remarks);
            }

            // Cached before the switch so that onClick and the asynchronous map callbacks see the
            // new status.
            runOrderId = info.runOrderId;
            money = info.money;
            runOrderStatus = info.runOrderStatus;
            // Only the codes "1", "3", "4", "5" and "6" change the title and buttons. Any other
            // code leaves them as the previous response or initView set them.
            switch (info.runOrderStatus) {
                // Waiting for a rider: both grey buttons are hidden and the green one accepts the
                // order.
                case "1":
                    titleTv.setText("待接单");
                    runDetailBlackTv.setVisibility(View.GONE);
                    runDetailBlack2Tv.setVisibility(View.GONE);
                    runDetailGreenTv.setText("立即接单");

                    break;
                // Picking up: the grey buttons call and navigate to the sender, and the green one
                // confirms arrival.
                case "3":
                    titleTv.setText("取货中");
                    runDetailBlackTv.setVisibility(View.VISIBLE);
                    runDetailBlack2Tv.setVisibility(View.VISIBLE);
                    runDetailBlackTv.setText("联系客户");
                    runDetailBlack2Tv.setText("导航");
                    runDetailGreenTv.setText("确认到达");

                    break;

                // Picked up: only the green button remains, and it opens the voucher upload.
                case "4":
                    titleTv.setText("已取货");
                    runDetailBlackTv.setVisibility(View.GONE);
                    runDetailBlack2Tv.setVisibility(View.GONE);
                    runDetailGreenTv.setText("上传凭证");

                    break;
                // Delivering: the grey buttons target the receiver, and the green one asks for a
                // completion code.
                case "5":
                    titleTv.setText("送货中");
                    runDetailBlackTv.setVisibility(View.VISIBLE);
                    runDetailBlack2Tv.setVisibility(View.VISIBLE);
                    runDetailBlackTv.setText("联系客户");
                    runDetailBlack2Tv.setText("导航");
                    runDetailGreenTv.setText("确认完成");

                    break;
                // Completed: the map shows the riding route from sender to receiver with both end
                // markers, and the green button calls the receiver.
                case "6":
                    titleTv.setText("已完成");
                    runDetailBlackTv.setVisibility(View.GONE);
                    runDetailBlack2Tv.setVisibility(View.GONE);
                    runDetailGreenTv.setText("联系客户");
                    // The map is cleared first so that repeated reloads, one per onResume, do not
                    // stack routes and markers.
                    aMap.clear();
                    searchRoute(info.fa_latitude, info.fa_longitude, info.shou_latitude, info.shou_longitude);
                    setMark(R.mipmap.dw_qu, info.fa_latitude, info.fa_longitude, "");
                    // setMark moves the camera on each call, so the view ends centred on the
                    // receiver at zoom 15.
                    setMark(R.mipmap.dw_shou, info.shou_latitude, info.shou_longitude, "");
                    break;
            }
            // Statuses "3", "4" and "5" all mark the sender's coordinates with the pickup icon.
            // initLocation clears the map itself before querying the track service.
            if (info.runOrderStatus.equals("3")) {
                initLocation(info.fa_latitude, info.fa_longitude, R.mipmap.dw_qu);

            } else if (info.runOrderStatus.equals("4")) {
                initLocation(info.fa_latitude, info.fa_longitude, R.mipmap.dw_qu);

            } else if (info.runOrderStatus.equals("5")) {
                initLocation(info.fa_latitude, info.fa_longitude, R.mipmap.dw_qu);

            }
            // The voucher panel shows only at "5" and "6", and the voucher image list is filled
            // there. The same drawable serves as placeholder and error image.
            if (info.runOrderStatus.equals("5") || info.runOrderStatus.equals("6")) {
                // Cleared before adding so a reload replaces the images instead of appending
                // duplicates.
                list.clear();
                list.addAll(info.list);
                pingzhengLl.setVisibility(View.VISIBLE);
                Glide.with(RunOrderDetailActivity.this).load(info.image).error(getResources().getDrawable(R.mipmap.zwt_hz)).placeholder(R.mipmap.zwt_hz).transform().into(voucherIv);
            } else {
                pingzhengLl.setVisibility(View.GONE);
            }

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_order_detail);

        // getStringExtra returns null when the extra is missing, and that null is then sent as the
        // request id.
        id = getIntent().getStringExtra("id");
        // initView must come first: it creates aMap, the track client and routeSearch, which the
        // response handler uses.
        initView(savedInstanceState);
        initData();

        // Assigned after the first load starts and cleared in onDestroy. The static field holds only
        // the latest instance, so refreshData reloads whichever detail screen was created last.
        orderDetailA = new RunOrderDetailA() {
            @Override
            public void refreshData() {
                initData();
            }
        };
    }

    /**
     * Sets the id on the shared request object before every execute, because the same object
     * serves all reloads.
     */
    private void initData() {
        getRunOrderDetail.id = id;
        getRunOrderDetail.execute();
    }

    private void initView(Bundle savedInstanceState) {
        titleTv.setText("订单详情");
        // Gives the title bar spacer line a size taken from the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        // ** 使用 SDK 定位服务
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        aMapTrackClient.setInterval(1, 5);
        aMapTrackClient.setCacheSize(20);
        aMapTrackClient.setLocationMode(1);

        // The MapView gets the saved state in onCreate before init asks it for its map.
        mapView.onCreate(savedInstanceState);
        init();

        // Results arrive in the listener methods below; only onRideRouteSearched draws anything,
        // because only riding searches are started here.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check lets init run more than once without creating a second map reference or
        // location client.
        if (aMap == null) {
            aMap = mapView.getMap();
            if (null == mlocationClient) {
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
     * 复制到剪贴板
     */
    public void setClipboard(String text) {
        // The clip is stored with a fixed label and the text as plain text, followed by a toast.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        UtilToast.show("复制成功");
    }

    @Override
    public void onClick(View v) {
        // Each branch reads runOrderStatus, so a button acts according to the last loaded
        // response, not the text it currently shows.
        switch (v.getId()) {

            case R.id.left_ll:
                finish();
                break;
            case R.id.runDetail_black2_tv:
                // The dialog's two callbacks open the external navigation apps; for a status other
                // than "3" or "5" neither of them does anything.
                new MapDialog(this) {
                    @Override
                    protected void baidu() {

                        // The target is the sender's address while picking up ("3") and the
                        // receiver's while delivering ("5").
                        if (runOrderStatus.equals("3")) {
                            BaseApplication.baiduNavagition(RunOrderDetailActivity.this, "", "", fa_addressStr, "riding");
                        } else if (runOrderStatus.equals("5")) {
                            BaseApplication.baiduNavagition(RunOrderDetailActivity.this, "", "", shou_addressStr, "riding");
                        }
                    }

                    @Override
                    protected void gaode() {
                        if (runOrderStatus.equals("3")) {
                            BaseApplication.goGaodeMap(RunOrderDetailActivity.this, "", "", fa_addressStr, "3");
                        } else if (runOrderStatus.equals("5")) {
                            BaseApplication.goGaodeMap(RunOrderDetailActivity.this, "", "", shou_addressStr, "3");
                        }
                    }
                };
                break;
            // Calls the sender in status "3" and the receiver in status "5"; in other statuses
            // this button is hidden and the branch does nothing.
            case R.id.runDetail_black_tv:
                if (runOrderStatus.equals("3")) {
                    onCall(fa_tel);
                } else if (runOrderStatus.equals("5")) {
                    onCall(shou_tel);
                }
                break;
            case R.id.runDetail_green_tv:
                // Accepting sends the stored user id as riderId together with the order id; the
                // result is handled in getOrder's callbacks.
                if (runOrderStatus.equals("1")) {
                    getOrder.riderId = BaseApplication.BasePreferences.readUID();
                    getOrder.id = id;
                    getOrder.execute();
                } else if (runOrderStatus.equals("3")) {
                    getUpdateRunOrderStatus4.id = id;
                    getUpdateRunOrderStatus4.execute();
                } else if (runOrderStatus.equals("4")) {
                    startActivity(new Intent(RunOrderDetailActivity.this, UploadVoucherActivity.class)
                            .putExtra("id", id));
                } else if (runOrderStatus.equals("5")) {
                    // The dialog cannot be dismissed by back or outside touch, and each submit
                    // sends the order id together with the entered code.
                    CodeDialog dialog = new CodeDialog(RunOrderDetailActivity.this) {
                        @Override
                        public void onSubmit(String code) {
                            getUpdateRunOrderStatus6.id = id;
                            getUpdateRunOrderStatus6.code = code;
                            getUpdateRunOrderStatus6.execute();
                        }
                    };
                    dialog.setCancelable(false);
                    dialog.show();
                } else if (runOrderStatus.equals("6")) {
                    onCall(shou_tel);
                }
                break;
            case R.id.runDetail_copy_ordernum_ll:

                // Copies the order id from the last response; before any response arrives this is
                // the empty string.
                setClipboard(runOrderId);
                break;
            case R.id.voucher_rl:
                // ArrayList.clone makes a shallow copy, so the viewer gets its own list while
                // sharing the Icon objects. The images go through the static BaseApplication.list,
                // and the intent carries only the start position 0.
                BaseApplication.list = (ArrayList<Icon>) list.clone();
                startActivity(new Intent(RunOrderDetailActivity.this, BigIconActivity.class)
                                .putExtra("position", 0)
                );
                break;
        }
    }


    /**
     * Parses the four coordinate strings as start and end of one riding query. Double.parseDouble
     * throws on null or non-numeric text, so all four must hold valid numbers. The result comes
     * back asynchronously in onRideRouteSearched.
     */
    private void searchRoute(String lat, String lng, String clat, String clng) {
        // 简单骑行规划

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng)), new LatLonPoint(
                Double.parseDouble(clat), Double.parseDouble(clng)));
        query = new RouteSearch.RideRouteQuery(fromAndTo);
        routeSearch.calculateRideRouteAsyn(query);

    }

    /**
     * From API 23 on, a missing CALL_PHONE grant triggers the permission request with
     * REQUEST_CODE_ASK_CALL_PHONE and still opens the dialer, which needs no permission.
     */
    public void onCall(String num) {
        // The permission check only applies from API 23 on; older versions go straight to the
        // dialer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否已经赋予权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(num);
            } else {
                callDirectly(num);
            }
        } else {
            //小于23直接拨打
            callDirectly(num);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
     */
    private void callDirectly(String phone) {
        //直接拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        // resolveActivity returns null when no app handles the intent; startActivity is then
        // skipped, since it would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * No bus, drive or walk searches are started, so these three callbacks are left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // 第一次定位成功后在第一个地方画上起点的mark
        currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // These string copies are written on every fix, whether or not a marker is drawn.
        latitude = currentLocation.latitude + "";
        longitude = currentLocation.longitude + "";
        // Only the first fix adds the draggable marker and zooms to 18; later fixes just update
        // the fields. A later aMap.clear in initLocation or in status "6" removes this marker, and
        // it is not drawn again, because isFirst stays false.
        if (isFirst) {
            aMap.addMarker(new MarkerOptions().
                    position(currentLocation).
                    icon(BitmapDescriptorFactory.fromResource(R.mipmap.qs)).
                    draggable(true));
            // 第一次定位，地图移动到定位点
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));
            isFirst = false;
        }

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
        // The int argument is the search result code; a failed search brings no result and draws
        // nothing. Every step polyline of the returned paths is appended to one list and drawn as a
        // single line of width 10.
        Log.e("CF", "onDriveRouteSearched: " + i);
        // 规划失败时没有结果
        if (rideRouteResult == null || rideRouteResult.getPaths() == null) {
            return;
        }
        Log.e("骑行路线回调", rideRouteResult.toString());
        List<RidePath> paths = rideRouteResult.getPaths();

        // The points of all steps are collected in path and step order, so they join into one
        // continuous line.
        List<LatLng> routelatLngs = new ArrayList<LatLng>();
        routelatLngs.clear();
        for (RidePath ridePath : paths) {

            RidePath path = rideRouteResult.getPaths()
                    .get(0);
            if (path == null) {
                return;
            }
            Log.e("距离", path.getDistance() + "米");
            Log.e("时间", path.getDuration() + "");
            for (RideStep rideStep : ridePath.getSteps()) {
                for (LatLonPoint point : rideStep.getPolyline()) {
                    routelatLngs.add(new LatLng(point.getLatitude(),
                            point.getLongitude()));
                }
            }

        }
        // Texture use is on and geodesic drawing is off, so the points are joined as drawn
        // segments in the listed order.
        aMap.addPolyline(new PolylineOptions()
                .addAll(routelatLngs).width(10).setUseTexture(true).geodesic(false)
                .color(getResources().getColor(R.color.blue_0391ff)));
    }

    /**
     * Handles the accept request. A result of obj == 0 reloads the detail; any other value shows a
     * dialog that ends the session.
     */
    private GetRunOrderGetOrder getOrder = new GetRunOrderGetOrder(new AsyCallBack<GetRunOrderGetOrder.Info>() {
        @Override
        public void onSuccess(String msg, int type, GetRunOrderGetOrder.Info info) throws Exception {
            super.onSuccess(msg, type, info);
            // A zero result reloads the screen, which then shows status "3".
            if (info.obj == 0) {
                initData();
            } else {
                // Confirming clears the saved user id and the tags, opens LoginActivity, finishes
                // MainActivity and this screen, and closes the dialog. The dialog cannot be
                // cancelled, so confirming is the only way out.
                OrderMsgDialog dialog = new OrderMsgDialog(RunOrderDetailActivity.this) {
                    @Override
                    public void onSubmit() {
                        BaseApplication.BasePreferences.saveUID("");
                        BaseApplication.setTagUtils.clearTag();
                        startVerifyActivity(LoginActivity.class);
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        finish();
                        cancel();
                    }
                };
                dialog.setMsg(msg);
                dialog.setBtnText("确定");
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            OrderMsgDialog dialog = new OrderMsgDialog(RunOrderDetailActivity.this) {
                @Override
                public void onSubmit() {
                    initData();
                    cancel();
                }
            };
            dialog.setMsg(toast);
            dialog.setBtnText("去完成");
            dialog.show();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // onEnd also shows the server toast and reloads, so a reload can follow the one
            // already started in onSuccess or onFail.
            super.onEnd(toast, type);
            UtilToast.show(toast);
            initData();
        }
    });
    /**
     * Cleared after the first location fix so the start marker and zoom happen only once per
     * activity instance.
     */
    private boolean isFirst = true;
    /**
     * Success reloads the detail so buttons and title follow the new status; onEnd shows the
     * server message as a toast.
     */
    private GetUpdateRunOrderStatus4 getUpdateRunOrderStatus4 = new GetUpdateRunOrderStatus4(new AsyCallBack<Object>() {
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
     * Sends the id and completion code set in the code dialog. As with the status-4 request,
     * success reloads the detail and onEnd shows a toast.
     */
    private GetUpdateRunOrderStatus6 getUpdateRunOrderStatus6 = new GetUpdateRunOrderStatus6(new AsyCallBack<Object>() {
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
     * 初始化地图
     */
    private void initLocation(String lat, String lng, int icon) {

        // Clears the map before the lookups, so only the markers added by the callback chain
        // remain.
        aMap.clear();
        // Two asynchronous steps: the terminal is looked up by service id and name, and a tid
        // greater than zero starts the latest-point query. Every failure is only logged.
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(TRACK_SERVICE_ID, Constants.TERMINAL_NAME),
                new SimpleOnTrackListener() {
                    @Override
                    public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                        if (queryTerminalResponse.isSuccess()) {
                            long tid = queryTerminalResponse.getTid();
                            if (tid > 0) {
                                aMapTrackClient.queryLatestPoint(new LatestPointRequest(TRACK_SERVICE_ID, tid),
                                        new SimpleOnTrackListener() {
                                            @Override
                                            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                                                if (latestPointResponse.isSuccess()) {
                                                    // The latest point is only logged; the markers use
                                                    // the passed coordinates and the coordinates stored
                                                    // in preferences.
                                                    Point point = latestPointResponse.getLatestPoint().getPoint();
                                                    Log.e("查询实时位置成功，实时位置：", pointToString(point));
                                                    // The status is read when the callback runs, not
                                                    // when the query was started, so a response that has
                                                    // meanwhile switched the order to "6" keeps these
                                                    // markers off its map.
                                                    if (!runOrderStatus.equals("6")) {

                                                        // The order matters because setMark moves the camera
                                                        // each time, so the view ends on the stored own
                                                        // position.
                                                        setMark(icon, lat, lng, "");
                                                        setMark(R.mipmap.qs, BaseApplication.BasePreferences.readLat(), BaseApplication.BasePreferences.readLng(), "");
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
     * Marker
     */
    private void setMark(int icon, String lat, String lng, String title) {
        // 初始化Marker可变参数配置类
        LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        // Flat markers with anchor (0.5, 0.5) are centred on the position and lie flat on the map;
        // each call also moves the camera there at zoom 15.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true).anchor(0.5f, 0.5f).position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
        markerOptions.title(title);
        aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /**
     * Builds the text for the log entry only, with the point's upload time formatted in the
     * default locale.
     */
    private String pointToString(Point point) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return "{" + "lat: " + point.getLat() + ", "
                + "lng: " + point.getLng() + ", "
                + "上传时间: " + sdf.format(new Date(point.getTime())) + ", "
                + "定位精度" + point.getAccuracy() + ", "
                + "其他属性参考文档..."
                + "}";
    }

    /**
     * Messages go to the error log with the tag "logText" and are not shown to the user.
     */
    private void appendLogText(String message) {
        Log.e("logText", message + "\n");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onResume();
        }

        // Reloads every time the screen returns, for example after the voucher upload. On first
        // start, onCreate and onResume both call initData, so two detail requests are sent.
        initData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 保存地图当前的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Stops the location client that init created, so no more fixes arrive after destruction.
        mlocationClient.onDestroy();
        orderDetailA = null;
    }

}
