/*
 * Drives the main screen's recycling order list against the test server: location saving, tab
 * switching, paging, refresh, the empty view, rider violations, grabbing and advancing orders,
 * calling, navigation and order pictures. data() widens the seeded data to two pages of waiting
 * orders and adds riders with violations. Rows are found by order number and buttons by label.
 * Each action waits for the list to redraw before the next tap, and server state is checked
 * through order/selectOrder. OrderDetailTest reuses locate(), row(), install() and the two order
 * numbers.
 */
package com.tt.ttrider;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.ttrider.activity.AppealActivity;
import com.tt.ttrider.activity.BigIconActivity;
import com.tt.ttrider.activity.LoginActivity;
import com.tt.ttrider.activity.MainActivity;
import com.tt.ttrider.activity.OrderDetailActvity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-10 and 14: main screen, recycling order list, grab, advance, call / navigate, order images. */
public class OrderTest extends ServerTest {

    /**
     * NEAR is the order that rider 1 grabs and advances in most tests; FRIDGE is the order that
     * data() gives two pictures.
     */
    static final String NEAR = "HS20240501001", FRIDGE = "HS20240501002";

    /** 13 waiting orders (two pages), riders 3 and 4 with one and two violations, two pictures on the fridge order. */
    @Override
    protected JSONObject data(JSONObject data) throws Exception {
        // Each copy of order 0 is printed and reparsed, so changing its nested dbOrderAddress
        // leaves order 0 untouched. i runs from 0 to 10, giving ids 90 to 910 and order numbers
        // HS90 to HS910, all at 40,116.
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < 11; i++) {
            JSONObject o = new JSONObject(orders.getJSONObject(0).toString()).put("id", "9" + i).put("orderId", "HS9" + i);
            o.getJSONObject("dbOrderAddress").put("latitude", "40").put("longitude", "116");
            orders.put(o);
        }
        // Two comma-separated paths: 5 x 3 first, then 4 x 6, the picture the picture test opens.
        orders.getJSONObject(1).put("goodsImgUrl", picture(5, 3) + "," + picture(4, 6));
        JSONArray riders = data.getJSONArray("riders");
        // Copies of rider 0: i = 1 gives id 3 with one violation, i = 2 gives id 4 with two.
        for (int i = 1; i <= 2; i++) riders.put(new JSONObject(riders.getJSONObject(0).toString()).put("id", "" + (i + 2)).put("violations", i));
        return data;
    }

    /**
     * Writes a blank w x h PNG to a temporary file that is deleted when the JVM exits, and returns
     * its path.
     */
    private static String picture(int w, int h) throws Exception {
        File f = File.createTempFile("goods", ".png");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    /** Grants the location permission and gives the host a GPS fix. */
    static void locate(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix is stamped with the current wall-clock time.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /**
     * Logs in and opens the main screen; its list loads without a refresh tap, as
     * listTabsRefreshPagingAndEmptyView shows.
     */
    private MainActivity main() {
        loggedIn();
        return start(MainActivity.class);
    }

    /** The list's rows: header, orders, footer. */
    private static ViewGroup rows(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.order_xr)).getChildAt(0);
    }

    /** The row of the order with this number, or null. */
    static View row(Activity a, String orderId) {
        TextView num = find(a.findViewById(R.id.order_xr), orderId);
        // Climbs exactly two parents from the number's TextView to reach the row, so it depends on
        // the row layout's nesting; returns null while the number is not on screen.
        return num == null ? null : (View) num.getParent().getParent();
    }

    /** Taps the shown button with this label in the order's row. */
    private void press(Activity a, String orderId, String label) throws Exception {
        // Waiting first keeps the tap from hitting a row that is still being redrawn or is not
        // there yet.
        awaitRow(a, orderId, label);
        tap(find(row(a, orderId), label));
    }

    private void awaitRow(Activity a, String orderId, String label) throws Exception {
        await(() -> row(a, orderId) != null && shows(row(a, orderId), label));
    }

    /** Taps the list's header row (pull to refresh) once it is idle. */
    private void refresh(Activity a) throws Exception {
        // The header reads 点击刷新 when idle; waiting for that label keeps a refresh from being
        // requested while another load runs.
        await(() -> ((TextView) rows(a).getChildAt(0)).getText().toString().equals("点击刷新"));
        tap(rows(a).getChildAt(0));
    }

    private JSONObject order(String orderId) throws Exception {
        return ask("order/selectOrder", "orderId", orderId).getJSONObject("obj");
    }

    /**
     * Gives WxH of the shown bitmap, or an empty string while none is loaded, so awaits can
     * compare it without a null check.
     */
    private static String size(ImageView v) {
        Bitmap b = v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
        return b == null ? "" : b.getWidth() + "x" + b.getHeight();
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, so the app finds that package
     * installed.
     */
    static void install(String packageName) {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    @Test
    public void mainSavesLocationSendsItAndSwitchesTabs() throws Exception {
        locate(34.7301, 113.6501);
        MainActivity main = main();
        // The fix ends up in preferences as strings; the wait covers the time until it is saved.
        await(() -> "34.7301".equals(BaseApplication.BasePreferences.readLat()));
        assertEquals("113.6501", BaseApplication.BasePreferences.readLng());
        refresh(main);
        // After the refresh, FRIDGE's row is the first order row.
        await(() -> find(rows(main).getChildAt(1), FRIDGE) != null);
        View root = main.getWindow().getDecorView();
        tap(view(main, R.id.main_run_order_tv));
        // Each tab shows its own title, and the previous tab's title is no longer shown.
        await(() -> shows(root, "跑腿订单"));
        assertFalse(shows(root, "回收订单"));
        tap(view(main, R.id.main_mine_tv));
        await(() -> shows(root, "我的"));
        assertFalse(shows(root, "跑腿订单"));
        tap(view(main, R.id.main_order_tv));
        assertTrue(shows(root, "回收订单"));
    }

    @Test
    public void listTabsRefreshPagingAndEmptyView() throws Exception {
        MainActivity main = main();
        // Twelve children: the header, the ten orders of page one, and the footer at index 11.
        await(() -> rows(main).getChildCount() == 12);
        View footer = rows(main).getChildAt(11);
        tap(footer);
        // The second page adds the three remaining waiting orders, giving 15 children with the
        // footer at index 14.
        await(() -> rows(main).getChildCount() == 15);
        tap(rows(main).getChildAt(14));
        assertEquals("暂无更多数据", toast());
        assertEquals(15, rows(main).getChildCount());
        // Rider 3 takes NEAR on the server; after a refresh NEAR is gone and one page of ten is
        // left.
        ask("order/getOrder", "orderId", NEAR, "riderId", "3");
        refresh(main);
        await(() -> row(main, NEAR) == null && rows(main).getChildCount() == 12);
        tap(view(main, R.id.have_in_hand_ll));
        // Rider 1 has nothing in progress, so that tab shows the empty view.
        await(() -> view(main, R.id.noData_ll).isShown());
        tap(view(main, R.id.completed_ll));
        awaitRow(main, "HS20240420003", "已完成");
        assertFalse(view(main, R.id.noData_ll).isShown());
        press(main, "HS20240420003", "申诉");
        Intent appeal = nextStarted(main);
        assertEquals(AppealActivity.class.getName(), appeal.getComponent().getClassName());
        // The appeal intent carries the row's order number as its orderId extra.
        assertEquals("HS20240420003", appeal.getStringExtra("orderId"));
        // a failed load-more keeps the loaded rows
        tap(view(main, R.id.received_ll));
        await(() -> rows(main).getChildCount() == 12);
        server.stop();
        TextView more = (TextView) rows(main).getChildAt(11);
        tap(more);
        // With the server stopped, the footer goes back to its idle label.
        await(() -> more.getText().toString().equals("点击加载更多"));
        assertEquals(12, rows(main).getChildCount());
        assertFalse(view(main, R.id.noData_ll).isShown());
    }

    @Test
    public void violationsWarnOrLogOut() throws Exception {
        BaseApplication.BasePreferences.saveUID("3");
        MainActivity main = start(MainActivity.class);
        TextView banner = view(main, R.id.weigui_tv);
        // Uids 3 and 4 have one and two violations from data(); uid 1 has none, so the banner
        // hides. Each case saves the uid and refreshes the same screen.
        String[][] cases = {{"3", "您已违规一次,为了不影响您接单请及时处理"}, {"4", "您已违规二次,为了不影响您接单请及时处理"}, {"1", null}};
        for (String[] c : cases) {
            BaseApplication.BasePreferences.saveUID(c[0]);
            refresh(main);
            await(() -> c[1] == null ? !banner.isShown() : banner.isShown() && banner.getText().toString().equals(c[1]));
        }
        // Rider 2's refresh ends the session: the screen finishes, the uid becomes an empty string
        // and login is started.
        BaseApplication.BasePreferences.saveUID("2");
        refresh(main);
        await(main::isFinishing);
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void grabMovesToInProgressAndBusyRiderIsSentThere() throws Exception {
        MainActivity main = main();
        press(main, NEAR, "立即接单");
        // Grabbing switches the list to the in-progress tab, marked by its underline, and the
        // server now assigns the order to rider 1.
        awaitRow(main, NEAR, "开始上门");
        assertTrue(view(main, R.id.have_in_hand_line).isShown());
        assertEquals("1", order(NEAR).getString("riderId"));
        tap(view(main, R.id.received_ll));
        press(main, FRIDGE, "立即接单");
        // A second grab while NEAR is in progress is refused with a dialog; its button leads back
        // to the in-progress tab.
        await(() -> dialog() != null);
        Dialog d = dialog();
        assertEquals("您还有进行中的订单，请先完成", ((TextView) d.findViewById(R.id.msg_msg_tv)).getText().toString());
        assertTrue(shows(d.getWindow().getDecorView(), "去完成"));
        tap(d.findViewById(R.id.msg_btn));
        awaitRow(main, NEAR, "开始上门");
        assertTrue(view(main, R.id.have_in_hand_line).isShown());
    }

    @Test
    public void grabRefusedForViolationsLogsOut() throws Exception {
        BaseApplication.BasePreferences.saveUID("2");
        // Opened directly as rider 2 with both orderId and id extras, no login step needed.
        OrderDetailActvity detail = start(OrderDetailActvity.class, new Intent(BaseApplication.context, OrderDetailActvity.class)
                .putExtra("orderId", NEAR).putExtra("id", "11"));
        await(() -> text(detail, R.id.one_btn_tv).equals("立即接单"));
        tap(view(detail, R.id.one_btn_tv));
        await(() -> dialog() != null);
        Dialog d = dialog();
        assertEquals("您的违章次数已达3次，暂不能接单，请联系代理商", ((TextView) d.findViewById(R.id.msg_msg_tv)).getText().toString());
        tap(d.findViewById(R.id.msg_btn));
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // The refusal leaves the order untouched on the server at status 0.
        assertEquals("0", order(NEAR).getString("status"));
    }

    @Test
    public void advanceSendsLocationAndCompletesWithWeightAndFee() throws Exception {
        locate(34.75, 113.66);
        // NEAR is assigned to rider 1 on the server before the screen opens, so it already sits in
        // the in-progress tab.
        ask("order/getOrder", "orderId", NEAR, "riderId", "1");
        MainActivity main = main();
        tap(view(main, R.id.have_in_hand_ll));
        press(main, NEAR, "开始上门");
        awaitRow(main, NEAR, "确认到达");
        assertEquals("取货中", ((TextView) row(main, NEAR).findViewById(R.id.item_order_status_tv)).getText().toString());
        // Starting the visit sent the fix set at the start of this test.
        assertEquals("34.75", order(NEAR).getString("riderLatitude"));
        assertEquals("113.66", order(NEAR).getString("riderLongitude"));
        press(main, NEAR, "确认到达");
        press(main, NEAR, "确认完成");
        Dialog d = dialog();
        assertNotNull(d);
        ((TextView) d.findViewById(R.id.edit_weight_et)).setText("12.345");
        ((TextView) d.findViewById(R.id.edit_money_et)).setText("30");
        tap(d.findViewById(R.id.edit_submit_btn));
        awaitRow(main, NEAR, "已完成");
        assertTrue(view(main, R.id.completed_line).isShown());
        JSONObject done = order(NEAR);
        assertEquals("2", done.getString("status"));
        // The weight is saved with two decimals: 12.345 becomes 12.34. Status 2 marks the order
        // done.
        assertEquals("12.34", done.getString("freightWeight"));
        assertEquals("30", done.getString("money"));
    }

    @Test
    public void callDialsCustomerAndNavigateOpensMapApp() throws Exception {
        ask("order/getOrder", "orderId", NEAR, "riderId", "1");
        // Dialer handling for the customer's number is prepared before the call button is tapped.
        RunOrderTest.dialer("tel:13900000011");
        MainActivity main = main();
        tap(view(main, R.id.have_in_hand_ll));
        press(main, NEAR, "联系客户");
        Intent started = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:13900000011", started.getDataString());
        press(main, NEAR, "导航");
        tap(dialog().findViewById(R.id.map_baidu_btn));
        // Without that map app's package, its button only shows a toast and starts nothing.
        assertEquals("您尚未安装百度地图", toast());
        install("com.autonavi.minimap");
        press(main, NEAR, "导航");
        tap(dialog().findViewById(R.id.map_gaode_btn));
        assertEquals("amapuri://route/plan/?dlat=&dlon=&dname=" + Uri.encode("河南省郑州市金水区花园路10号") + "&dev=0&t=0", nextStarted(main).getDataString());
        // After the route intent starts, the chooser dialog is closed.
        assertTrue(dialog() == null);
    }

    @Test
    public void orderPicturesShowInRowAndOpenFullSize() throws Exception {
        MainActivity main = main();
        awaitRow(main, FRIDGE, "旧冰箱一台");
        GridView grid = row(main, FRIDGE).findViewById(R.id.item_order_gv);
        // The two comma-separated paths give two grid cells; the second cell shows the 4 x 6
        // picture.
        await(() -> grid.getChildCount() == 2);
        ImageView second = grid.getChildAt(1).findViewById(R.id.item_order_icon_iv);
        await(() -> size(second).equals("4x6"));
        tap(second);
        Intent big = nextStarted(main);
        assertEquals(BigIconActivity.class.getName(), big.getComponent().getClassName());
        BigIconActivity screen = start(BigIconActivity.class, big);
        ImageView full = view(screen, R.id.big_icon_iv);
        await(() -> size(full).equals("4x6"));
        tap(full);
        // Tapping the full-size image closes its screen.
        assertTrue(screen.isFinishing());
    }
}
