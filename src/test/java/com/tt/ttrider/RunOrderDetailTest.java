/*
 * Tests RunOrderDetailActivity opened the way a rider reaches it. Setup grants fine location,
 * plants a GPS last known position at 34.78,113.67, and logs rider 1 in; open then goes through
 * MainActivity's run order tab and a list tab to the first row. One test moves order 21 to status
 * 5 through ask and checks the fields, number copying, the voucher view, code confirmation, and
 * the map's markers and route. The other walks the green button from grabbing to the voucher
 * upload. The map and markers helpers read the AMap back as "icon@lat,lng" strings, so positions
 * compare as text.
 */
package com.tt.ttrider;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.tt.ttrider.activity.BigIconActivity;
import com.tt.ttrider.activity.MainActivity;
import com.tt.ttrider.activity.RunOrderDetailActivity;
import com.tt.ttrider.activity.UploadVoucherActivity;
import com.tt.ttrider.fragment.RunOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the run order detail screen. */
public class RunOrderDetailTest extends ServerTest {

    @Before
    public void location() {
        Application app = RuntimeEnvironment.getApplication();
        // The rider marker checked later sits at this planted position, which the app can read
        // only with the permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.78);
        here.setLongitude(113.67);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Saved uid 1 makes the main screen and the order calls act for rider 1.
        loggedIn();
    }

    /** Opens the detail as a rider does: main screen, run order tab, a list tab, its first row once it shows button. */
    private RunOrderDetailActivity open(int listTab, String button) throws Exception {
        MainActivity main = start(MainActivity.class);
        tap(view(main, R.id.main_run_order_tv));
        View list = null;
        // If no RunOrderFragment is attached, list stays null.
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof RunOrderFragment) list = f.getView();
        // Copied into a final local so the lambda below can use it.
        View tab = list;
        tap(tab.findViewById(listTab));
        // findViewById returns the first row's green button, so the wait ends only when the first
        // row of the chosen list shows the expected label.
        await(() -> tab.findViewById(R.id.item_runOrder_green_tv) != null
                && ((TextView) tab.findViewById(R.id.item_runOrder_green_tv)).getText().toString().equals(button));
        tap(tab.findViewById(R.id.item_runOrder_ll));
        // The row's tap starts the detail through an intent, launched here by hand.
        return start(RunOrderDetailActivity.class, nextStarted(main));
    }

    private static AMap map(RunOrderDetailActivity a) {
        return ((MapView) a.findViewById(R.id.mapView)).getMap();
    }

    /** The markers as "icon@lat,lng". */
    private static List<String> markers(AMap map) {
        List<String> l = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            LatLng p = m.getOptions().getPosition();
            // Resource id and position are joined as text; a double prints as Java formats it, so
            // 34.79 gives "34.79".
            l.add(m.getOptions().getIcon().getResId() + "@" + p.latitude + "," + p.longitude);
        }
        return l;
    }

    @Test
    public void showsOrderCopiesNumberOpensVoucherAndDrawsRouteWhenDone() throws Exception {
        String image = server.httpBase() + "upload/voucher.png";
        // Order 21 is given to rider 1 and moved to status 4, then 5 with a voucher image, so the
        // detail opens in delivery without going through the screens.
        ask("runOrder/getOrder", "id", "21", "riderId", "1");
        ask("runOrder/updateRunOrderStatus4", "id", "21");
        ask("runOrder/updateRunOrderStatus5", "id", "21", "image", image);
        RunOrderDetailActivity detail = open(R.id.have_in_hand_ll, "确认完成");
        await(() -> text(detail, R.id.title_tv).equals("送货中"));
        assertEquals("PT20240501001", text(detail, R.id.runDetail_ordernum_tv));
        assertEquals("2KG", text(detail, R.id.runDetail_weight_tv));
        assertEquals("12", text(detail, R.id.runDetail_price_tv));
        // The distance is compared with what the server reports, not with a fixed number.
        assertEquals(ask("runOrder/selectById", "id", "21").getJSONObject("obj").getString("kilometre"), text(detail, R.id.runDetail_distance_tv));
        assertEquals("王五 13900000021", text(detail, R.id.runDetail_start_user_tv));
        assertEquals("航海路50号", text(detail, R.id.runDetail_end_address_tv));
        assertEquals("未填写备注", text(detail, R.id.runDetail_remarks_tv));
        assertTrue(view(detail, R.id.runDetail_black_tv).isShown() && view(detail, R.id.runDetail_black2_tv).isShown());
        assertEquals("确认完成", text(detail, R.id.runDetail_green_tv));
        assertTrue(view(detail, R.id.pingzheng_ll).isShown());
        // The pickup marker at 34.79 and the rider marker at the planted position must both appear
        // before the test goes on.
        await(() -> markers(map(detail)).contains(R.mipmap.dw_qu + "@34.79,113.67")
                && markers(map(detail)).contains(R.mipmap.qs + "@34.78,113.67"));

        tap(view(detail, R.id.runDetail_copy_ordernum_ll));
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PT20240501001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());

        tap(view(detail, R.id.voucher_rl));
        Intent big = nextStarted(detail);
        assertEquals(BigIconActivity.class.getName(), big.getComponent().getClassName());
        start(BigIconActivity.class, big);
        // After the full-size screen starts, the first entry of BaseApplication.list holds the
        // voucher URL given at status 5.
        assertEquals(image, BaseApplication.list.get(0).img);

        tap(view(detail, R.id.runDetail_green_tv));
        ((EditText) dialog().findViewById(R.id.code_et)).setText("1234");
        tap(dialog().findViewById(R.id.code_submit_btn));
        await(() -> text(detail, R.id.title_tv).equals("已完成"));
        assertFalse(view(detail, R.id.runDetail_black_tv).isShown());
        // Once the order is done, the rider marker is gone. Two markers remain, pickup and
        // delivery, and each polyline runs from latitude 34.79 to 34.72.
        await(() -> !map(detail).getPolylines().isEmpty());
        assertEquals(2, map(detail).getMarkers().size());
        assertTrue(markers(map(detail)).contains(R.mipmap.dw_qu + "@34.79,113.67"));
        assertTrue(markers(map(detail)).contains(R.mipmap.dw_shou + "@34.72,113.64"));
        for (PolylineOptions line : map(detail).getPolylines()) {
            assertEquals(34.79, line.getPoints().get(0).latitude, 1e-9);
            assertEquals(34.72, line.getPoints().get(line.getPoints().size() - 1).latitude, 1e-9);
        }
        // Opened anew at "6", the voucher still opens full size.
        RunOrderDetailActivity done = start(RunOrderDetailActivity.class, detail.getIntent());
        // Reusing the first screen's intent reopens the same order, now at status 6.
        await(() -> text(done, R.id.title_tv).equals("已完成"));
        tap(view(done, R.id.voucher_rl));
        // Started by hand, the full-size screen must stay open.
        assertFalse(start(BigIconActivity.class, nextStarted(done)).isFinishing());
        assertEquals(image, BaseApplication.list.get(0).img);
    }

    @Test
    public void buttonsFollowStatusFromGrabToVoucher() throws Exception {
        // The first waiting row is order 21, as the id extra below confirms.
        RunOrderDetailActivity detail = open(R.id.received_ll, "立即接单");
        await(() -> text(detail, R.id.title_tv).equals("待接单"));
        assertEquals("21", detail.getIntent().getStringExtra("id"));
        assertFalse(view(detail, R.id.runDetail_black_tv).isShown());
        assertFalse(view(detail, R.id.pingzheng_ll).isShown());
        assertEquals("立即接单", text(detail, R.id.runDetail_green_tv));
        // Each tap moves the order one status on, and the title and buttons follow: the final ask
        // finds status 4 after grab and arrive.
        tap(view(detail, R.id.runDetail_green_tv));
        await(() -> text(detail, R.id.title_tv).equals("取货中"));
        assertTrue(view(detail, R.id.runDetail_black_tv).isShown() && view(detail, R.id.runDetail_black2_tv).isShown());
        assertEquals("确认到达", text(detail, R.id.runDetail_green_tv));
        tap(view(detail, R.id.runDetail_green_tv));
        await(() -> text(detail, R.id.title_tv).equals("已取货"));
        assertFalse(view(detail, R.id.runDetail_black_tv).isShown());
        assertEquals("上传凭证", text(detail, R.id.runDetail_green_tv));
        // At status 4 the green button opens the upload screen instead of calling the server, so
        // the status stays at 4.
        tap(view(detail, R.id.runDetail_green_tv));
        Intent upload = nextStarted(detail);
        assertEquals(UploadVoucherActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("21", upload.getStringExtra("id"));
        assertEquals("4", ask("runOrder/selectById", "id", "21").getJSONObject("obj").getString("runOrderStatus"));
    }
}
