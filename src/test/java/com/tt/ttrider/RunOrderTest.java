/*
 * Tests the run order tab of MainActivity and UploadVoucherActivity against the local server. Here
 * the server's data gains ten copies of the second run order, so the waiting list spans two pages.
 * grabArriveVoucherFinish walks order 21 from status 3 to 6 by tapping row buttons and checks each
 * status with ask. The other tests cover paging and an empty tab, a grab refused while another
 * order is in progress followed by calling and navigation, and calling from a completed row. The
 * helpers count visible matching texts, open the tab's fragment view, read a status and submit a
 * code in the dialog.
 */
package com.tt.ttrider;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.ttrider.activity.MainActivity;
import com.tt.ttrider.activity.UploadVoucherActivity;
import com.tt.ttrider.adapter.RunOrderAdapter;
import com.tt.ttrider.fragment.RunOrderFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 and 17: run orders in the main screen's second tab, and the voucher upload. */
public class RunOrderTest extends ServerTest {

    /** Ten more waiting orders (two pages). */
    @Override
    protected JSONObject data(JSONObject data) throws Exception {
        JSONArray runs = data.getJSONArray("runOrders");
        // Each copy is made from the second entry's JSON text, so the original stays untouched;
        // the ids run from "100" to "109". With these, the tab shows 10 grab buttons on the first
        // page and 12 after one load-more.
        for (int i = 0; i < 10; i++) runs.put(new JSONObject(runs.getJSONObject(1).toString()).put("id", "10" + i));
        return data;
    }

    private static int count(View root, String text) {
        // A TextView counts only if its text matches and it is shown. Buttons count too, since
        // they are TextViews, and a TextView's children are never searched.
        if (root instanceof TextView) return ((TextView) root).getText().toString().equals(text) && root.isShown() ? 1 : 0;
        int n = 0;
        // The loop also tests instanceof, so a plain View yields 0.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            n += count(((ViewGroup) root).getChildAt(i), text);
        return n;
    }

    private View runTab(MainActivity main) {
        // The tab is tapped first so the fragment exists before the fragment manager is searched.
        tap(view(main, R.id.main_run_order_tv));
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof RunOrderFragment) return f.getView();
        throw new AssertionError("no run order tab");
    }

    private String status(String id) throws Exception {
        return ask("runOrder/selectById", "id", id).getJSONObject("obj").getString("runOrderStatus");
    }

    private void code(String code) {
        // dialog() returns null unless the latest dialog is still showing, so the assertion fails
        // if the code dialog has closed.
        Dialog d = dialog();
        assertNotNull(d);
        ((EditText) d.findViewById(R.id.code_et)).setText(code);
        tap(d.findViewById(R.id.code_submit_btn));
    }

    @Test
    public void grabArriveVoucherFinish() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        View tab = runTab(main);
        await(() -> shows(tab, "农业路40号"));
        // another list's adapter, given no listener, leaves this list's taps to its own
        new RunOrderAdapter(main).setOnItemClickListener(null);
        // find returns the first row's grab button; the status checks show it belongs to order 21.
        tap(find(tab, "立即接单"));
        await(() -> shows(tab, "确认到达"));
        assertEquals("3", status("21"));
        tap(find(tab, "确认到达"));
        await(() -> shows(tab, "上传凭证"));
        assertEquals("4", status("21"));
        tap(find(tab, "上传凭证"));
        Intent voucher = nextStarted(main);
        assertEquals(UploadVoucherActivity.class.getName(), voucher.getComponent().getClassName());

        UploadVoucherActivity upload = start(UploadVoucherActivity.class, voucher);
        // Submitting before a photo exists is refused with a toast.
        tap(view(upload, R.id.submit_tv));
        assertEquals("为了保证服务质量，请拍照上传物品图片", toast());
        tap(view(upload, R.id.pic_iv));
        // The camera intent is captured, not run. The test writes an 8x8 PNG to its EXTRA_OUTPUT
        // path to serve as the photo.
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // Delivers RESULT_OK as if the camera had returned; settle lets the screen handle the file
        // before submit.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        tap(view(upload, R.id.submit_tv));
        await(upload::isFinishing);
        assertEquals("5", status("21"));
        // The uploaded image is stored under the server's upload/ path.
        assertTrue(ask("runOrder/selectById", "id", "21").getJSONObject("obj").getString("image").startsWith(server.httpBase() + "upload/"));

        await(() -> shows(tab, "确认完成"));
        tap(find(tab, "确认完成"));
        // The wrong code leaves status 5, so the row button must be tapped again to reopen the
        // dialog.
        code("0000");
        await(() -> "收货码错误".equals(toast()));
        assertEquals("5", status("21"));
        tap(find(tab, "确认完成"));
        code("1234");
        // When the order completes, the completed line shows, the finish button is gone, and the
        // row still lists the address.
        await(() -> tab.findViewById(R.id.completed_line).isShown() && find(tab, "确认完成") == null && shows(tab, "农业路40号"));
        assertEquals("6", status("21"));
    }

    @Test
    public void pagesAndShowsEmptyTab() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        View tab = runTab(main);
        // The first page shows 10 grab buttons; load-more adds the last 2.
        await(() -> count(tab, "立即接单") == 10);
        tap(find(tab, "点击加载更多"));
        await(() -> count(tab, "立即接单") == 12);
        // A second load-more finds nothing, and the count stays at 12.
        tap(find(tab, "点击加载更多"));
        assertEquals("暂无更多数据", toast());
        assertEquals(12, count(tab, "立即接单"));
        // No order is completed in this data, so the no-data view shows.
        tap(tab.findViewById(R.id.completed_ll));
        await(() -> tab.findViewById(R.id.noData_ll).isShown());
        assertEquals(0, count(tab, "立即接单"));
    }

    /** Installs a dialer for the number; the call permission stays denied, as dialing needs none. */
    static void dialer(String tel) {
        Application app = RuntimeEnvironment.getApplication();
        // A ResolveInfo registered for ACTION_DIAL with this tel URI makes the package manager
        // report a dialer for that exact intent; the package and class names are arbitrary.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse(tel)), dialer);
    }

    @Test
    public void busyGrabRefusedThenCallAndNavigate() throws Exception {
        // Order 21 is already rider 1's, so grabbing another order is refused with the dialog
        // below.
        ask("runOrder/getOrder", "id", "21", "riderId", "1");
        dialer("tel:13900000021");
        PackageInfo gaode = new PackageInfo();
        // Installing this package makes the navigation dialog's map button usable.
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);

        loggedIn();
        MainActivity main = start(MainActivity.class);
        View tab = runTab(main);
        await(() -> shows(tab, "文化路70号"));
        tap(find(tab, "立即接单"));
        await(() -> dialog() != null);
        assertTrue(shows(dialog().getWindow().getDecorView(), "您还有进行中的订单，请先完成"));
        // The dialog's button leads to the in-progress list, where exactly one row shows arrive.
        tap(find(dialog().getWindow().getDecorView(), "去完成"));
        await(() -> shows(tab, "确认到达"));
        assertEquals(1, count(tab, "确认到达"));
        tap(find(tab, "联系客户"));
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000021", call.getDataString());
        tap(find(tab, "导航"));
        tap(dialog().findViewById(R.id.map_gaode_btn));
        // The navigation URI carries the full destination address, URL-encoded, as dname.
        assertTrue(nextStarted(main).getDataString().contains("dname=" + Uri.encode("河南省郑州市金水区农业路40号")));
    }

    @Test
    public void doneRowCallsReceiver() throws Exception {
        // Order 21 is moved all the way to status 6 with code 1234, so it appears in the completed
        // list.
        ask("runOrder/getOrder", "id", "21", "riderId", "1");
        ask("runOrder/updateRunOrderStatus4", "id", "21");
        ask("runOrder/updateRunOrderStatus5", "id", "21", "image", server.httpBase() + "upload/voucher.png");
        ask("runOrder/updateRunOrderStatus6", "id", "21", "code", "1234");
        // A completed row calls 13900000022, whereas the in-progress row in the busy test calls
        // 13900000021.
        dialer("tel:13900000022");
        loggedIn();
        MainActivity main = start(MainActivity.class);
        View tab = runTab(main);
        tap(tab.findViewById(R.id.completed_ll));
        await(() -> shows(tab, "联系客户"));
        tap(find(tab, "联系客户"));
        assertEquals("tel:13900000022", nextStarted(main).getDataString());
    }
}
