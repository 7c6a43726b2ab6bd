/*
 * Shows a rider's recycling orders in three tabs: open orders near the rider, orders in progress,
 * and completed orders. The selected tab is kept in status as "0", "1" or "2". Tab "0" loads pages
 * through GetSelectUserOrder, using the stored location. The other tabs load through
 * GetSelectRiderOrder. Both request objects share one list, one page counter and one adapter. A
 * type 0 request reloads from page 1 and re-runs the infraction check, and a type 1 request
 * appends the next page. Item buttons accept an order, call the customer, or move an order to its
 * next state, and each of these leads back to a reload or a tab switch.
 */
package com.tt.ttrider.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.activity.LoginActivity;
import com.tt.ttrider.activity.MainActivity;
import com.tt.ttrider.adapter.OrderAdapter;
import com.tt.ttrider.conn.GetOrder;
import com.tt.ttrider.conn.GetSelectInfraction;
import com.tt.ttrider.conn.GetSelectRiderOrder;
import com.tt.ttrider.conn.GetSelectUserOrder;
import com.tt.ttrider.conn.GetUpdateOrderStatus;
import com.tt.ttrider.conn.GetUpdateRiderOrder;
import com.tt.ttrider.dialog.EditDialog;
import com.tt.ttrider.dialog.MapDialog;
import com.tt.ttrider.dialog.OrderMsgDialog;
import com.tt.ttrider.model.OrderItem;
import com.tt.ttrider.util.AppManager;
import com.tt.ttrider.view.MarqueeTextView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class OrderFragment extends AppV4Fragment implements View.OnClickListener {

    @BoundView(R.id.order_xr)
    private XRecyclerView orderXr;
    /**
     * Each tab is a clickable row with a text view and an underline view. clearColor colours and
     * shows exactly one of these pairs.
     */
    @BoundView(isClick = true,value = R.id.received_ll)
    private LinearLayout receivedLl;
    @BoundView(R.id.received_tv)
    private TextView receivedTv;
    @BoundView(R.id.received_line)
    private TextView receivedLine;
    @BoundView(isClick = true,value = R.id.have_in_hand_ll)
    private LinearLayout haveInHandLl;
    @BoundView(R.id.have_in_hand_tv)
    private TextView haveInHandTv;
    @BoundView(R.id.have_in_hand_line)
    private TextView haveInHandLine;
    @BoundView(isClick = true,value = R.id.completed_ll)
    private LinearLayout completedLl;
    @BoundView(R.id.completed_tv)
    private TextView completedTv;
    @BoundView(R.id.completed_line)
    private TextView completedLine;
    /**
     * isShowNo shows this panel whenever the list is empty after a load ends.
     */
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;


    /**
     * This is the single backing list for all three tabs and both request kinds. The adapter's
     * item positions index into it.
     */
    private List<OrderItem> list = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * This holds the last response for tab "0". Its total_page decides whether load-more may fetch
     * another page.
     */
    private GetSelectUserOrder.Info info;
    /**
     * The page number is 1-based and is sent with both list requests. Every type 0 load resets it
     * to 1.
     */
    private int page = 1;

    /**
     * A type 0 result replaces the rows, and a type 1 result appends them. onEnd runs after
     * success or failure.
     */
    private GetSelectUserOrder getSelectUserOrder = new GetSelectUserOrder(new AsyCallBack<GetSelectUserOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectUserOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            OrderFragment.this.info = info;
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(OrderFragment.this.info.list);
            setData();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed load-more keeps the loaded rows and steps page back for the next try.
            if (type == 0) {
                setFailData();
            } else {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both spinners are stopped because this one onEnd ends either a pull-to-refresh or a
            // load-more.
            orderXr.refreshComplete();
            orderXr.loadMoreComplete();
            isShowNo();
        }
    });

    /**
     * The panel depends only on list size. For example, 0 rows shows the panel and 3 rows hides
     * it.
     */
    private void isShowNo() {
        if (list.size() > 0) {
            noDataLl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes viewWidth for every row, including rows loaded earlier, as screen width minus
     * 20dp minus 70. For example, a 1080px screen at density 3 gives 1080 - 60 - 70 = 950.
     */
    private void setData() {
        for(int i=0;i<list.size();i++){
            list.get(i).viewWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth()- dp2px(getActivity(),20)-70;
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    private void setFailData() {
        // Only a failed refresh empties the list.
        list.clear();
        adapter.clear();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        isShowNo();
    }

    /**
     * Static hook so other screens can reload this list or switch its tab. It is reassigned each
     * time onActivityCreated runs and cleared in onDestroy.
     */
    public static OrderF orderF;

    /**
     * CALL_PHONE is requested through PermissionGen with code 100. initView must run before
     * initData because the callbacks use the adapter and orderXr.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.CALL_PHONE
                )
                .request();
        initView();
        initData(true, 0);
        // refreshData reloads the selected tab from page 1. chooiceStaus passes its index to
        // clearColor, which switches the tab and reloads it.
        orderF = new OrderF() {
            @Override
            public void refreshData() {
                initData(true,0);
            }

            @Override
            public void chooiceStaus(int position) {
                clearColor(position);
            }
        };
    }

    /**
     * With type 0 this resets page and also fetches the infraction count. Type 1 sends the page
     * already advanced by onLoadMore. The callbacks test this same type to choose between
     * replacing and appending.
     */
    private void initData(boolean isShowDialog, int type) {
        if (type == 0) {
            page = 1;
            getSelectInfraction.id = BaseApplication.BasePreferences.readUID();
            getSelectInfraction.execute(false);
        }
        // Tab "0" sends the rider's latitude and longitude. Tabs "1" and "2" send the status
        // string itself.
        if(status.equals("0")) {
            getSelectUserOrder.riderId = BaseApplication.BasePreferences.readUID();
            getSelectUserOrder.latitude = BaseApplication.BasePreferences.readLat();
            getSelectUserOrder.longitude = BaseApplication.BasePreferences.readLng();
            getSelectUserOrder.pageNo = page;
            getSelectUserOrder.execute(type, isShowDialog);
        }else {
            getSelectRiderOrder.riderId =BaseApplication.BasePreferences.readUID();
            getSelectRiderOrder.status = status;
            getSelectRiderOrder.pageNo = page;
            getSelectRiderOrder.execute(type, isShowDialog);
        }

    }

    /**
     * This holds the last response for tabs "1" and "2", and it bounds load-more there.
     */
    private GetSelectRiderOrder.Info riderInfo;
    /**
     * Results are handled the same way as for getSelectUserOrder, but the response is stored in
     * riderInfo.
     */
    private GetSelectRiderOrder getSelectRiderOrder = new GetSelectRiderOrder(new AsyCallBack<GetSelectRiderOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectRiderOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            OrderFragment.this.riderInfo = info;
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            setData();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed load-more keeps the loaded rows and steps page back for the next try.
            if (type == 0) {
                setFailData();
            } else {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            orderXr.refreshComplete();
            orderXr.loadMoreComplete();
            isShowNo();
        }
    });


    private void initView() {
        // The back button in the title bar is hidden on this screen.
        leftLl.setVisibility(View.GONE);
        titleTv.setText("回收订单");
        orderXr.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderXr.setPullRefreshEnabled(true);
        orderXr.setLoadingMoreEnabled(true);
        orderXr.setRefreshProgressStyle(22);//设置下拉刷新样式
        orderXr.setLoadingMoreProgressStyle(7);//设置上拉加载样式
        adapter = new OrderAdapter(getActivity());
        orderXr.setAdapter(adapter);
        orderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            // If no response has arrived yet, or page has reached total_page, no request is sent
            // and the spinners are stopped at once. For example, with total_page 3, page 3 stops
            // here, while page 2 becomes 3 and is requested.
            @Override
            public void onLoadMore() {
                if(status.equals("0")) {
                    if (info == null || page >= info.total_page) {
                        UtilToast.show("暂无更多数据");
                        orderXr.refreshComplete();
                        orderXr.loadMoreComplete();
                    } else {
                        // page is incremented before the request. A failed load-more steps it
                        // back.
                        page++;
                        initData(false, 1);
                    }
                }else {
                    if (riderInfo == null || page >= riderInfo.total_page) {
                        UtilToast.show("暂无更多数据");
                        orderXr.refreshComplete();
                        orderXr.loadMoreComplete();
                    } else {
                        page++;
                        initData(false, 1);
                    }
                }
            }
        });
        // Every handler reads the row by its position in list at the moment the handler runs.
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onItemGet(int position) {//去接单
                getOrder.riderId = BaseApplication.BasePreferences.readUID();
                getOrder.orderId = list.get(position).orderId;
                getOrder.execute();
            }

            @Override
            public void onItemCall(int position) {
                onCall(list.get(position).tel);
            }

            // A row in state "0" is sent riderStatus "1" together with the current location. State
            // "1" is sent riderStatus "2" without a location. State "2" opens the dialog below.
            // Any other state does nothing.
            @Override
            public void onItemBtn(final int position) { //已到达或者已取货
                if(list.get(position).state.equals("0")) {
                    getUpdateRiderOrder.orderId = list.get(position).id;
                    getUpdateRiderOrder.riderStatus = "1";
                    getUpdateRiderOrder.latitude = BaseApplication.BasePreferences.readLat();
                    getUpdateRiderOrder.longitude = BaseApplication.BasePreferences.readLng();
                    getUpdateRiderOrder.execute();
                }else if(list.get(position).state.equals("1")) {
                    getUpdateRiderOrder.orderId = list.get(position).id;
                    getUpdateRiderOrder.riderStatus = "2";
                    getUpdateRiderOrder.execute();
                }else if(list.get(position).state.equals("2")){
                    //完成订单，需手动输入重量和物流费用
                    EditDialog dialog = new EditDialog(getActivity()) {
                        @Override
                        protected void onSubmit(String weight, String wuliuMoney) {
                            getUpdateOrderStatus.orderId = list.get(position).id;
                            getUpdateOrderStatus.freightWeight = weight;
                            getUpdateOrderStatus.money = wuliuMoney;
                            getUpdateOrderStatus.execute();
                            dismiss();
                        }
                    };
                    // The dialog cannot be dismissed by back or an outside tap, so it closes only
                    // through onSubmit's dismiss or the dialog's own controls.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            // Both map handlers pass one address string built as province + city + area + address.
            @Override
            public void onDaoHang(int positon) {
                MapDialog mapDialog = new MapDialog(getActivity()) {
                    @Override
                    protected void baidu() {
                        BaseApplication.baiduNavagition(getActivity(), "", "", list.get(positon).province + list.get(positon).city + list.get(positon).area + list.get(positon).address, "driving");
                    }

                    @Override
                    protected void gaode() {
                        BaseApplication.goGaodeMap(getActivity(), "", "", list.get(positon).province + list.get(positon).city + list.get(positon).area + list.get(positon).address,"0");
                    }
                };
            }

        });

    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_order;
    }

    /**
     * Each resume reloads the selected tab from page 1 without a progress dialog, and this also
     * re-runs the infraction check.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData(false, 0);
    }

    /**
     * The static hook is cleared here so that later calls through orderF no longer reach this
     * instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        orderF = null;
    }

    /**
     * The three tab rows map to indexes 0, 1 and 2, which become status "0", "1" and "2".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.received_ll:
                clearColor(0);
                break;
            case R.id.have_in_hand_ll:
                clearColor(1);
                break;
            case R.id.completed_ll:
                clearColor(2);
                break;
        }
    }

    /**
     * The selected tab starts as "0", the open-orders tab queried by location.
     */
    private String status = "0";

    /**
     * All tabs are reset to gray with hidden underlines, and then only the chosen one is
     * highlighted. Then status becomes "" + type, for example 1 becomes "1", and page 1 reloads
     * with a dialog. An index outside 0 to 2 leaves every tab gray but still sets status and
     * loads.
     */
    private void clearColor(int type) {
        receivedTv.setTextColor(getActivity().getResources().getColor(R.color.gray65));
        haveInHandTv.setTextColor(getActivity().getResources().getColor(R.color.gray65));
        completedTv.setTextColor(getActivity().getResources().getColor(R.color.gray65));

        receivedLine.setVisibility(View.INVISIBLE);
        haveInHandLine.setVisibility(View.INVISIBLE);
        completedLine.setVisibility(View.INVISIBLE);

        switch (type) {
            case 0:
                receivedTv.setTextColor(getActivity().getResources().getColor(R.color.mainColor));
                receivedLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                haveInHandTv.setTextColor(getActivity().getResources().getColor(R.color.mainColor));
                haveInHandLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                completedTv.setTextColor(getActivity().getResources().getColor(R.color.mainColor));
                completedLine.setVisibility(View.VISIBLE);
                break;
        }
        status = "" + type;
        initData(true, 0);

    }

    /**
     * When obj is 0 the screen switches to the in-progress tab. Any other obj shows the server
     * message, and confirming it clears the stored UID and tags, opens LoginActivity and finishes
     * MainActivity. onEnd then toasts and reloads the selected tab in every case.
     */
    private GetOrder getOrder = new GetOrder(new AsyCallBack<GetOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (info.obj == 0) {
                clearColor(1);
            } else {
                OrderMsgDialog orderMsgDialog = new OrderMsgDialog(getActivity()) {
                    @Override
                    public void onSubmit() {
                        BaseApplication.BasePreferences.saveUID("");
                        BaseApplication.setTagUtils.clearTag();
                        startVerifyActivity(LoginActivity.class);
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        cancel();
                    }
                };
                orderMsgDialog.setMsg(toast);
                orderMsgDialog.setBtnText("确定");
                orderMsgDialog.setCancelable(false);
                orderMsgDialog.show();

            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On failure, a non-cancelable dialog shows the server message. Its button switches to
            // the in-progress tab.
            OrderMsgDialog orderMsgDialog = new OrderMsgDialog(getActivity()) {
                @Override
                public void onSubmit() {
                    clearColor(1);
                    cancel();
                }
            };
            orderMsgDialog.setMsg(toast);
            orderMsgDialog.setBtnText("去完成");
            orderMsgDialog.setCancelable(false);
            orderMsgDialog.show();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
            initData(false, 0);
        }
    });

    /**
     * A success reloads the selected tab so the row shows its new state. The server message is
     * toasted whatever the result.
     */
    private GetUpdateRiderOrder getUpdateRiderOrder = new GetUpdateRiderOrder(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(false, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * A completed order switches to the completed tab, and clearColor reloads that tab.
     */
    private GetUpdateOrderStatus getUpdateOrderStatus = new GetUpdateOrderStatus(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            clearColor(2);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * These are the calls exposed through the static orderF hook.
     */
    public interface OrderF {
        void refreshData();
        void chooiceStaus(int position);
    }


    /**
     * This request code is used only by the runtime request in onCall. It is separate from code
     * 100 used with PermissionGen.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * 拨打电话
     *
     * @param phoneNum 电话号码
     */
    public void onCall(String phoneNum) {
        //检查是否获得了权限（Android6.0运行时权限）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the permission this requests it and still opens the dialer, which needs none.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //没有权限，申请权限。
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(phoneNum);
            } else {
                //有权限，直接拨号
                callDirectly(phoneNum);
            }
        } else {
            //系统版本小于6.0直接打电话.
            callDirectly(phoneNum);
        }
    }
    /**
     * 打开拨号界面
     *
     * @param phoneNum 电话号码
     */
    private void callDirectly(String phoneNum) {
        //将电话号码转化为Uri
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        intent.setData(Uri.parse("tel:" + phoneNum));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {  //resolveActivity检测是否有能够相应的Activity存在，有就返回ComponentName对象，否则返回null
            startActivity(intent);
        }
    }

    /**
     * Rounds half away from zero by mirroring negative input. For example, at density 2.75, 20dp
     * gives 55.5, which becomes 55, and -20dp becomes -55.
     */
    public static int dp2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        if (dpValue < 0) {
            dpValue = - dpValue;
            return - (int) (dpValue * scale + 0.5f);
        } else {
            return (int) (dpValue * scale + 0.5f);
        }

    }

    /**
     * info.data is the rider's violation count. It is fetched on every type 0 load.
     */
    private GetSelectInfraction getSelectInfraction = new GetSelectInfraction(new AsyCallBack<GetSelectInfraction.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectInfraction.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The banner is made visible first, so every case except 0 shows it. A value outside 0
            // to 3 shows it with whatever text and colour it already had.
            weiguiTv.setVisibility(View.VISIBLE);
            switch (info.data) {
                case 0:
                    weiguiTv.setVisibility(View.GONE);
                    break;
                case 1:
                    weiguiTv.setTextColor(getResources().getColor(R.color.yellow_fed15e));
                    weiguiTv.setText("您已违规一次,为了不影响您接单请及时处理");
                    break;
                case 2:
                    weiguiTv.setTextColor(getResources().getColor(R.color.red_de2f00));
                    weiguiTv.setText("您已违规二次,为了不影响您接单请及时处理");
                    break;
                // A third violation logs the rider out the same way as a rejected order accept: it
                // clears the UID and tags, opens login and finishes MainActivity.
                case 3:
                    BaseApplication.BasePreferences.saveUID("");
                    startVerifyActivity(LoginActivity.class);
                    AppManager.getAppManager().finishActivity(MainActivity.class);
                    BaseApplication.setTagUtils.clearTag();
                    UtilToast.show("您已违规三次");
                    break;
            }
        }
    });

    /**
     * The title, violation banner and back row are bound here. initView and the infraction
     * callback use them.
     */
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.weigui_tv)
    private MarqueeTextView weiguiTv;
    @BoundView(R.id.left_ll)
    private LinearLayout leftLl;
}
