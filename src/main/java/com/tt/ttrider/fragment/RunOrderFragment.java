/*
 * Shows the rider's errand orders in a paged pull-to-refresh list under three status tabs, and
 * runs the order actions started from each row. The status field picked by the tabs decides which
 * request fills the list: status "0" uses GetRunOrderAll with the saved location, and any other
 * status uses GetSelectRunOrder. Both requests share list, page and the adapter, and their
 * callbacks replace or append rows and then update the empty view. Row actions send their own
 * requests, and their results reload the list or switch tabs. Other code reaches the fragment
 * through the static orderF hook.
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
import com.tt.ttrider.activity.RunOrderDetailActivity;
import com.tt.ttrider.activity.UploadVoucherActivity;
import com.tt.ttrider.adapter.RunOrderAdapter;
import com.tt.ttrider.conn.GetRunOrderAll;
import com.tt.ttrider.conn.GetRunOrderGetOrder;
import com.tt.ttrider.conn.GetSelectRunOrder;
import com.tt.ttrider.conn.GetUpdateRunOrderStatus4;
import com.tt.ttrider.conn.GetUpdateRunOrderStatus6;
import com.tt.ttrider.dialog.CodeDialog;
import com.tt.ttrider.dialog.MapDialog;
import com.tt.ttrider.dialog.OrderMsgDialog;
import com.tt.ttrider.model.RunOrderItem;
import com.tt.ttrider.util.AppManager;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class RunOrderFragment extends AppV4Fragment implements View.OnClickListener {
    /**
     * Request code passed by onCall to requestPermissions; it is separate from the code 100 used
     * in onActivityCreated.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Assigned in onActivityCreated, replaced each time the fragment is recreated and cleared in
     * onDestroy. It is null outside then, so callers elsewhere must check it before asking for a
     * refresh or a tab switch.
     */
    public static OrderF orderF;
    /**
     * Rows the adapter shows. Item callbacks index into it by position, so it is cleared together
     * with the adapter and handed back to it after every change.
     */
    private List<RunOrderItem> list = new ArrayList<>();
    private RunOrderAdapter adapter;
    /**
     * One-based number of the last page asked for. It is reset to 1 for a full load, raised before
     * a load-more and lowered again when that load-more fails.
     */
    private int page = 1;

    /**
     * The last response of each list request is kept apart, so load-more reads total_page from the
     * request that matches the current status.
     */
    private GetRunOrderAll.Info info;
    private GetSelectRunOrder.Info riderInfo;
    @BoundView(R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.runOorder_xr)
    private XRecyclerView orderXr;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;

    /**
     * The type argument given to execute comes back here: 0 replaces the rows with page 1, and 1
     * appends the page that was asked for.
     */
    private GetRunOrderAll getRunOrderAll = new GetRunOrderAll(new AsyCallBack<GetRunOrderAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRunOrderAll.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            RunOrderFragment.this.info = info;

            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(RunOrderFragment.this.info.list);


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

        // Stops both XRecyclerView spinners, whichever gesture started the request, then shows or
        // hides the empty view for the new row count.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            orderXr.refreshComplete();
            orderXr.loadMoreComplete();
            isShowNo();
        }
    });
    /**
     * Loads rows for a single runOrderStatus. Its handling matches getRunOrderAll, but it stores
     * riderInfo, so load-more on a filtered tab checks this response's page count.
     */
    private GetSelectRunOrder getSelectRunOrder = new GetSelectRunOrder(new AsyCallBack<GetSelectRunOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectRunOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            riderInfo = info;
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(riderInfo.list);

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

    /**
     * The no-data layout is shown only when list is empty. It is checked after every list request
     * and after a failed refresh.
     */
    private void isShowNo() {
        if (list.size() > 0) {
            noDataLl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the shared list back to the adapter and redraws all rows; the append or replace has
     * already been done on list.
     */
    private void setData() {

        adapter.setList(list);


        adapter.notifyDataSetChanged();
    }

    /**
     * A failed refresh empties the whole list and shows the empty view.
     */
    private void setFailData() {
        list.clear();
        adapter.clear();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        isShowNo();
    }

    /**
     * Claims the order at the clicked row for the saved rider id. Success and failure each lead to
     * a different follow-up, and onEnd then reloads the current tab.
     */
    private GetRunOrderGetOrder getOrder = new GetRunOrderGetOrder(new AsyCallBack<GetRunOrderGetOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRunOrderGetOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // An obj of 0 switches to the in-delivery tab, which sets status "3" and reloads page
            // 1 of that tab.
            if (info.obj == 0) {
                clearColor(1);
            } else {
                // Any other obj shows a dialog the user cannot dismiss. Its button clears the
                // saved UID and tags, opens LoginActivity and finishes MainActivity.
                OrderMsgDialog dialog = new OrderMsgDialog(getActivity()) {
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
            // On failure the server's message is shown, and the dialog button switches to the
            // in-delivery tab.
            OrderMsgDialog dialog = new OrderMsgDialog(getActivity()) {
                @Override
                public void onSubmit() {
                    clearColor(1);
                    cancel();
                }
            };
            dialog.setMsg(toast);
            dialog.setBtnText("去完成");
            dialog.show();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Shows the server message whatever the outcome and reloads page 1 of the current
            // status without a progress dialog.
            super.onEnd(toast, type);
            UtilToast.show(toast);
            initData(false, 0);
        }
    });
    /**
     * Sends the row's id for the status-4 update. On success it reloads page 1 of the current tab,
     * and it shows the server message in every case.
     */
    private GetUpdateRunOrderStatus4 getUpdateRunOrderStatus4 = new GetUpdateRunOrderStatus4(new AsyCallBack<Object>() {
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
     * Sends the id together with the code typed into CodeDialog. On success it moves to the
     * completed tab, which sets status "6" and reloads.
     */
    private GetUpdateRunOrderStatus6 getUpdateRunOrderStatus6 = new GetUpdateRunOrderStatus6(new AsyCallBack<Object>() {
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
     * Headers of the three tabs. isClick routes their taps to onClick; the text and line views are
     * only recoloured or hidden by clearColor.
     */
    @BoundView(isClick = true, value = R.id.received_ll)
    private LinearLayout receivedLl;
    @BoundView(R.id.received_tv)
    private TextView receivedTv;
    @BoundView(R.id.received_line)
    private TextView receivedLine;
    @BoundView(isClick = true, value = R.id.have_in_hand_ll)
    private LinearLayout haveInHandLl;
    @BoundView(R.id.have_in_hand_tv)
    private TextView haveInHandTv;
    @BoundView(R.id.have_in_hand_line)
    private TextView haveInHandLine;
    @BoundView(isClick = true, value = R.id.completed_ll)
    private LinearLayout completedLl;
    @BoundView(R.id.completed_tv)
    private TextView completedTv;
    @BoundView(R.id.completed_line)
    private TextView completedLine;
    /**
     * Filter for the list requests. clearColor sets it to "0", "3" or "6"; "0" selects the
     * unfiltered request, and any other value is sent as runOrderStatus.
     */
    private String status = "0";

    @Override
    protected int layoutId() {
        return R.layout.fragment_run_order;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for CALL_PHONE through PermissionGen with request code 100 when the fragment's
        // activity is created.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.CALL_PHONE).request();

        // initView must run before initData, because the request callbacks use the adapter and the
        // bound list views that it sets up.
        initView();
        initData(true, 0);
        // The hook is published only after the views and adapter exist, so refreshData and
        // chooiceStaus can be called at once.
        orderF = new OrderF() {
            @Override
            public void refreshData() {
                initData(true, 0);
            }

            @Override
            public void chooiceStaus(int type) {
                clearColor(type);
            }
        };

    }

    /**
     * type 0 loads page 1 and replaces the list, and type 1 appends the page in page.
     * isShowDialog is passed on as the second execute argument.
     */
    private void initData(boolean isShowDialog, int type) {

        if (type == 0) {
            page = 1;
        }


        // The unfiltered request also sends the saved latitude and longitude; the filtered one
        // sends the status instead.
        if (status.equals("0")) {
            getRunOrderAll.riderId = BaseApplication.BasePreferences.readUID();
            getRunOrderAll.latitude = BaseApplication.BasePreferences.readLat();
            getRunOrderAll.longitude = BaseApplication.BasePreferences.readLng();
            getRunOrderAll.pageNo = page;
            getRunOrderAll.execute(type, isShowDialog);
        } else {
            getSelectRunOrder.riderId = BaseApplication.BasePreferences.readUID();
            getSelectRunOrder.runOrderStatus = status;
            getSelectRunOrder.pageNo = page;
            getSelectRunOrder.execute(type, isShowDialog);
        }

    }

    /**
     * Configures the title, the list with pull-to-refresh and load-more, and the adapter whose row
     * callbacks read from list by position.
     */
    private void initView() {

        leftLl.setVisibility(View.GONE);
        titleTv.setText("跑腿订单");
        orderXr.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderXr.setPullRefreshEnabled(true);
        orderXr.setLoadingMoreEnabled(true);
        orderXr.setRefreshProgressStyle(22);
        orderXr.setLoadingMoreProgressStyle(7);

        adapter = new RunOrderAdapter(getActivity());
        orderXr.setAdapter(adapter);
        orderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {

                if(status.equals("0")){
                    // Load-more runs only while page is below total_page. With page 2 and
                    // total_page 3, page becomes 3 and a type-1 load appends it; at page 3 nothing
                    // is requested.
                    if (info != null
                            && page < info.total_page) {

                        page++;
                        initData(false, 1);

                    } else {
                        UtilToast.show("暂无更多数据");

                        // No request is sent on this path, so no onEnd will stop the spinners, and
                        // they are stopped here instead.
                        orderXr.refreshComplete();
                        orderXr.loadMoreComplete();
                    }
                }else {
                    if (riderInfo != null
                            && page < riderInfo.total_page) {

                        page++;
                        initData(false, 1);

                    } else {
                        UtilToast.show("暂无更多数据");

                        orderXr.refreshComplete();
                        orderXr.loadMoreComplete();


                    }
                }


            }
        });

        adapter.setOnItemClickListener(new RunOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemCall(int positon) {

                // Status "3" dials the fa_tel number, "5" and "6" the shou_tel number. Navigation
                // below uses the same rule with the addresses at "3" and "5".
                if (list.get(positon).runOrderStatus.equals("3")) {
                    onCall(list.get(positon).fa_tel);
                } else if (list.get(positon).runOrderStatus.equals("5") || list.get(positon).runOrderStatus.equals("6")) {
                    onCall(list.get(positon).shou_tel);
                }
            }

            @Override
            public void onItemDaoDa(int positon) {
                // Marks the clicked row's order through the status-4 update.
                getUpdateRunOrderStatus4.id = list.get(positon).id;
                getUpdateRunOrderStatus4.execute();
            }

            @Override
            public void onItemVoucher(int positon) {
                startActivity(new Intent(getActivity(), UploadVoucherActivity.class).putExtra("id", list.get(positon).id));
            }

            @Override
            public void onItemFinish(int positon) {
                // Asks for a code in a dialog the user cannot dismiss. The position is captured,
                // so the id is read from list when the code is submitted.
                CodeDialog dialog = new CodeDialog(getActivity()) {
                    @Override
                    public void onSubmit(String code) {
                        getUpdateRunOrderStatus6.id = list.get(positon).id;
                        getUpdateRunOrderStatus6.code = code;
                        getUpdateRunOrderStatus6.execute();
                    }
                };
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onItem(int positon) {
                startActivity(new Intent(getActivity(), RunOrderDetailActivity.class).putExtra("id", list.get(positon).id));
            }


            @Override
            public void onItemGetOrder(int positon) {

                // Claims the clicked order for the rider id stored in preferences.
                getOrder.riderId = BaseApplication.BasePreferences.readUID();
                getOrder.id = list.get(positon).id;
                getOrder.execute();


            }

            @Override
            public void onDaoHang(int positon) {
                // Each map choice navigates only for status "3" or "5"; a row with any other
                // status does nothing.
                new MapDialog(getActivity()) {
                    @Override
                    protected void baidu() {

                        if (list.get(positon).runOrderStatus.equals("3")) {
                            BaseApplication.baiduNavagition(getActivity(), "", "", list.get(positon).fa_addressStr, "riding");
                        } else if (list.get(positon).runOrderStatus.equals("5")) {
                            BaseApplication.baiduNavagition(getActivity(), "", "", list.get(positon).shou_addressStr, "riding");
                        }

                    }

                    @Override
                    protected void gaode() {
                        if (list.get(positon).runOrderStatus.equals("3")) {
                            BaseApplication.goGaodeMap(getActivity(), "", "", list.get(positon).fa_addressStr, "3");
                        } else if (list.get(positon).runOrderStatus.equals("5")) {
                            BaseApplication.goGaodeMap(getActivity(), "", "", list.get(positon).shou_addressStr, "3");
                        }
                    }
                };
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads page 1 of the current status, without a progress dialog, each time the fragment
        // resumes.
        initData(false, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static hook so it no longer refers to this destroyed fragment.
        orderF = null;
    }

    @Override
    public void onClick(View view) {
        // Each tab header maps to a clearColor index: 0 for waiting orders, 1 for in delivery and
        // 2 for completed.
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
     * Greys out all three tab titles and hides their underlines, then highlights the chosen one.
     * An index outside 0 to 2 leaves every tab grey and status unchanged, but still reloads.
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
                //待接单
                receivedTv.setTextColor(getActivity().getResources().getColor(R.color.mainColor));
                receivedLine.setVisibility(View.VISIBLE);
                this.status = "0";
                break;
            case 1:
                //配送中
                haveInHandTv.setTextColor(getActivity().getResources().getColor(R.color.mainColor));
                haveInHandLine.setVisibility(View.VISIBLE);
                this.status = "3";

                break;
            case 2:
                //已完成
                completedTv.setTextColor(getActivity().getResources().getColor(R.color.mainColor));
                completedLine.setVisibility(View.VISIBLE);
                this.status = "6";

                break;

        }
        // Reloads from page 1 with a progress dialog, so switching tabs always replaces the rows
        // of the previous status.
        initData(true, 0);

    }


    public void onCall(String phone) {

        // On API 23 and up, a missing permission triggers the request and still opens the dialer,
        // which needs none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(phone);
                return;
            } else {//有调用电话的权限，直接调用电话
                callDirectly(phone);
            }
        } else {//系统低于6.0直接调用电话
            callDirectly(phone);
        }


    }

    /**
     * ACTION_DIAL only fills in the number in the dialer and needs no permission. The
     * resolveActivity check skips startActivity when no app can handle the intent.
     */
    private void callDirectly(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        //开启系统拨号器
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, with negative values mirrored. At density 2.0, 1.3dp gives
        // 2.6 + 0.5 = 3.1, which becomes 3, and -1.3dp gives -3.
        return dpValue < 0.0F ? -(int) (-dpValue * scale + 0.5F) : (int) (dpValue * scale + 0.5F);
    }

    /**
     * Callbacks that code outside the fragment can call through orderF to reload the list or
     * select a tab.
     */
    public interface OrderF {


        /**
         * Reloads page 1 of the current status with a progress dialog.
         */
        void refreshData();

        /**
         * @param type 0待接单 1配送中 2已完成
         */
        void chooiceStaus(int type);
    }
}
