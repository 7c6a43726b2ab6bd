/*
 * Follows recycling orders through the detail screen: grabbing from the list, each status step,
 * the map route and navigation, and the appeal and complaint entries of a finished order. Each
 * step taps one bottom button, then waits until both the status text and the set of visible button
 * labels match. Results are also read back from the server's order record through
 * order/selectOrder.
 */
package com.tt.ttrider;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tt.ttrider.activity.AppealActivity;
import com.tt.ttrider.activity.ComplaintActivity;
import com.tt.ttrider.activity.MainActivity;
import com.tt.ttrider.activity.OrderDetailActvity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 11-13: recycling order detail, appeal, complaint. */
public class OrderDetailTest extends ServerTest {

    /**
     * NEAR comes from OrderTest's data; DONE is a finished order that already carries a customer
     * comment.
     */
    private static final String NEAR = OrderTest.NEAR, DONE = "HS20240420003";

    /**
     * Logs in and opens the detail screen with the order number as the orderId extra; the appeal
     * and complaint tests call it again to see a freshly loaded screen.
     */
    private OrderDetailActvity detail(String orderId) {
        loggedIn();
        return start(OrderDetailActvity.class, new Intent(BaseApplication.context, OrderDetailActvity.class).putExtra("orderId", orderId));
    }

    /** The labels of the shown bottom buttons and of the title's right entry. */
    private static String buttons(OrderDetailActvity d) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.one_btn_tv, R.id.two_btn_tv, R.id.three_btn_tv, R.id.right_tv}) {
            TextView b = d.findViewById(id);
            // Hidden views are skipped, and labels are joined with a | that never leads: two shown
            // views give, for example, 联系客户|投诉.
            if (b.isShown()) s.append(s.length() == 0 ? "" : "|").append(b.getText());
        }
        return s.toString();
    }

    /**
     * Joins the two doubles as Java prints them, so 34.75 and 113.66 give 34.75,113.66.
     */
    private static String at(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    /**
     * Each marker becomes iconResId@lat,lng, so one contains() checks both the icon and its
     * position.
     */
    private static List<String> markers(AMap map) {
        List<String> list = new ArrayList<>();
        for (Marker m : map.getMarkers()) list.add(m.getOptions().getIcon().getResId() + "@" + at(m.getOptions().getPosition()));
        return list;
    }

    /**
     * Both conditions are awaited together, so a test cannot go on while either one still shows
     * the previous status.
     */
    private void awaitStatus(OrderDetailActvity d, String status, String buttons) throws Exception {
        await(() -> text(d, R.id.detail_order_status_tv).equals(status) && buttons(d).equals(buttons));
    }

    @Test
    public void detailFollowsOrderFromGrabToDoneWithMapRouteAndNavigation() throws Exception {
        OrderTest.locate(34.75, 113.66);
        loggedIn();
        MainActivity main = start(MainActivity.class);
        await(() -> OrderTest.row(main, NEAR) != null);
        tap(OrderTest.row(main, NEAR));
        OrderDetailActvity d = start(OrderDetailActvity.class, nextStarted(main));
        // The test can only reach this point once the rider's fix of 34.75,113.66 was set and the
        // order's row appeared in the list.
        awaitStatus(d, "待接收", "立即接单");
        assertEquals(NEAR, text(d, R.id.detail_order_number_tv));
        assertEquals("2024-05-02 09:00", text(d, R.id.detail_time_tv));
        assertEquals("纸壳", text(d, R.id.detail_recycled_products_tv));
        assertEquals("20-50KG", text(d, R.id.detail_weight_tv));
        tap(view(d, R.id.one_btn_tv));
        awaitStatus(d, "待取货", "联系客户|开始上门|导航|投诉");
        // Dialer handling for the customer's number is prepared before the call button is tapped.
        RunOrderTest.dialer("tel:13900000011");
        tap(view(d, R.id.one_btn_tv));
        assertEquals("tel:13900000011", nextStarted(d).getDataString());
        AMap map = ((MapView) view(d, R.id.mapview)).getMap();
        await(() -> !map.getPolylines().isEmpty());
        // The last polyline is used in case several were drawn. It runs from the rider's fix to
        // the customer at 34.78,113.68; yh marks the customer and qs the rider.
        List<LatLng> route = map.getPolylines().get(map.getPolylines().size() - 1).getPoints();
        assertEquals("34.75,113.66", at(route.get(0)));
        assertEquals("34.78,113.68", at(route.get(route.size() - 1)));
        assertTrue(markers(map).contains(R.mipmap.yh + "@34.78,113.68"));
        assertTrue(markers(map).contains(R.mipmap.qs + "@34.75,113.66"));

        OrderTest.install("com.autonavi.minimap");
        tap(view(d, R.id.three_btn_tv));
        tap(dialog().findViewById(R.id.map_gaode_btn));
        // With the map package installed, its button opens an amapuri route to the address text,
        // with empty dlat and dlon.
        assertEquals("amapuri://route/plan/?dlat=&dlon=&dname=" + Uri.encode("河南省郑州市金水区花园路10号") + "&dev=0&t=0", nextStarted(d).getDataString());

        tap(view(d, R.id.two_btn_tv));
        awaitStatus(d, "取货中", "联系客户|确认到达|导航|投诉");
        tap(view(d, R.id.two_btn_tv));
        awaitStatus(d, "量货中", "联系客户|确认完成|投诉");
        tap(view(d, R.id.two_btn_tv));
        // Completing asks for weight and fee in a dialog; submitting 8 and 20 finishes the order.
        Dialog edit = dialog();
        ((TextView) edit.findViewById(R.id.edit_weight_et)).setText("8");
        ((TextView) edit.findViewById(R.id.edit_money_et)).setText("20");
        tap(edit.findViewById(R.id.edit_submit_btn));
        awaitStatus(d, "已完成", "联系客户|投诉");
        // The order has no customer comment yet, so the comment block stays hidden.
        assertFalse(view(d, R.id.user_comments_ll).isShown());
        JSONObject done = ask("order/selectOrder", "orderId", NEAR).getJSONObject("obj");
        // The server record kept the latitude sent while the order advanced and the weight typed
        // in the dialog.
        assertEquals("34.75", done.getString("riderLatitude"));
        assertEquals("8", done.getString("freightWeight"));
    }

    @Test
    public void appealOfEvaluatedOrder() throws Exception {
        OrderDetailActvity d = detail(DONE);
        // A finished order with a customer comment offers 申诉 on the third button, besides call and
        // complaint.
        awaitStatus(d, "已完成", "联系客户|申诉|投诉");
        assertEquals("来得太晚", text(d, R.id.detail_user_comments_tv));
        tap(view(d, R.id.three_btn_tv));
        Intent intent = nextStarted(d);
        assertEquals(AppealActivity.class.getName(), intent.getComponent().getClassName());
        AppealActivity appeal = start(AppealActivity.class, intent);
        tap(view(appeal, R.id.appeal_submit_tv));
        assertEquals("请输入申诉内容", toast());
        type(appeal, R.id.appeal_content_et, "客户未在家");
        tap(view(appeal, R.id.appeal_submit_tv));
        await(appeal::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("客户未在家", ask("order/selectOrder", "orderId", DONE).getJSONObject("obj").getString("complainContent"));
        // Reopened after the appeal, the screen no longer shows the 申诉 button.
        awaitStatus(detail(DONE), "已完成", "联系客户|投诉");
    }

    @Test
    public void complaintAboutOrder() throws Exception {
        OrderDetailActvity d = detail(DONE);
        awaitStatus(d, "已完成", "联系客户|申诉|投诉");
        tap(view(d, R.id.right_tv));
        Intent intent = nextStarted(d);
        assertEquals(ComplaintActivity.class.getName(), intent.getComponent().getClassName());
        ComplaintActivity complaint = start(ComplaintActivity.class, intent);
        type(complaint, R.id.appeal_content_et, "地址不符");
        tap(view(complaint, R.id.appeal_submit_tv));
        await(complaint::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("地址不符", ask("order/selectOrder", "orderId", DONE).getJSONObject("obj").getString("riderComContent"));
        // Reopened after the complaint, the right-hand 投诉 entry is gone while 申诉 remains.
        awaitStatus(detail(DONE), "已完成", "联系客户|申诉");
    }
}
