/*
 * Exercises the rider's profile screens against the test server: the mine tab, name editing,
 * wallet, paged income list, feedback and the long-lived socket service. data() seeds an avatar
 * file and eleven extra money entries for each test. Most tests log in, open an activity, tap and
 * type, then wait for text that arrives from the server. Data changed directly on the server with
 * ask() is later read back by the screens, so a test can change a record mid-way and check that a
 * pull or a reopen shows it.
 */
package com.tt.ttrider;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tt.ttrider.activity.FeedBackActivity;
import com.tt.ttrider.activity.IncomeDetailsActivity;
import com.tt.ttrider.activity.LoginActivity;
import com.tt.ttrider.activity.MainActivity;
import com.tt.ttrider.activity.MyWalletActivity;
import com.tt.ttrider.activity.UpdateUserInfoActivity;
import com.tt.ttrider.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import server.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 - 22 and 24: the mine tab, editing the name, wallet, income details, feedback, the live connection. */
public class MineTest extends ServerTest {

    /**
     * Adds this class's entries to the parsed server data and returns the same object it was
     * given.
     */
    @Override
    protected JSONObject data(JSONObject data) throws Exception {
        // Rider 1's avatar: a 40 x 30 picture, shown circle-cropped to 30 x 30.
        File avatar = File.createTempFile("avatar", ".png");
        // The temporary file is removed only when the JVM exits; each call creates a new file with
        // a unique name.
        avatar.deleteOnExit();
        // A blank RGB image whose size is all that matters: 40 wide and 30 high, so a
        // 30-pixel-wide bitmap later shows that the crop took place.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", avatar);
        // The first rider's img field becomes the temporary file's local path, which the avatar
        // check relies on.
        data.getJSONArray("riders").getJSONObject(0).put("img", avatar.getPath());
        // Twelve money entries of rider 1 (two pages), newest first: 流水11 (an expense) .. 流水1, then data.json's income.
        for (int i = 1; i <= 11; i++)
            data.getJSONArray("water").put(new JSONObject().put("riderId", "1").put("type", i == 11 ? "支出" : "收入")
                    .put("remarks", "流水" + i).put("money", "5").put("createTime", "2024-05-0" + (i % 9 + 1) + " 10:00:00"));
        // The loop above keeps each day digit, i % 9 + 1, between 1 and 9 (i = 9 gives 1, i = 11
        // gives 3), so every createTime has a single-digit day.
        return data;
    }

    /**
     * Shared start of the profile tests: logs in, opens the main activity, switches to the mine
     * tab and returns the activity for view lookups.
     */
    private MainActivity mine() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        tap(view(main, R.id.main_mine_tv));
        return main;
    }

    /**
     * Sends v a downward swipe straight through dispatchTouchEvent: press at y 10, move to y 300
     * after 50 ms, release at 100 ms, all at x 100. That 290-pixel drag is the gesture a
     * pull-to-refresh layout reacts to.
     */
    private void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /**
     * Taps a row and reports where it leads. If the started intent targets WebActivity, that
     * activity is started and its title_tv text is returned; otherwise the target class name is
     * returned. One assertEquals can then check web pages by title and native screens by class.
     */
    private String opened(Activity from, int row) {
        tap(view(from, row));
        Intent next = nextStarted(from);
        if (next.getComponent().getClassName().equals(WebActivity.class.getName()))
            return text(start(WebActivity.class, next), R.id.title_tv);
        return next.getComponent().getClassName();
    }

    @Test
    public void mineShowsProfileRefreshesOnPullAndOpensItsEntries() throws Exception {
        MainActivity main = mine();
        await(() -> text(main, R.id.name_tv).equals("张三"));
        assertEquals("小张", text(main, R.id.username_tv));
        assertEquals("13800000001", text(main, R.id.phone_number_tv));
        ImageView iv = view(main, R.id.mine_iv);
        // The bitmap only appears later, hence the wait; width 30 means the 40 x 30 source was cut
        // down to its 30-pixel height.
        await(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 30);

        // The name changes only on the server, so 张小三 can appear only if the swipe makes the
        // screen fetch the profile again.
        ask("rider/updateInfor", "id", "1", "name", "张小三");
        pull(view(main, R.id.mine_srll));
        await(() -> text(main, R.id.name_tv).equals("张小三"));

        // Every entry is tapped on the same main activity; each opened() call reads the next
        // started intent.
        assertEquals(MyWalletActivity.class.getName(), opened(main, R.id.wallet_rl));
        assertEquals(FeedBackActivity.class.getName(), opened(main, R.id.feedback_rl));
        assertEquals("服务协议", opened(main, R.id.fuwu_rl));
        assertEquals("隐私政策", opened(main, R.id.yinsi_rl));
    }

    @Test
    public void logOutAsksFirstThenClearsUidAndTagAndOpensLogin() throws Exception {
        MainActivity main = mine();
        // Tags are set first, so the later empty-tags check shows that log-out removed them.
        BaseApplication.setTagUtils.setTags(main);
        tap(view(main, R.id.log_out_tv));
        // The left dialog button cancels: the dialog closes, the activity stays and the uid is
        // still 1.
        tap(dialog().findViewById(R.id.empty_left_btn));
        assertNull(dialog());
        assertFalse(main.isFinishing());
        assertEquals("1", BaseApplication.BasePreferences.readUID());

        tap(view(main, R.id.log_out_tv));
        tap(dialog().findViewById(R.id.empty_right_btn));
        assertTrue(main.isFinishing());
        // After confirming, the stored uid reads as an empty string, not null.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertTrue(JPushInterface.getTags().isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void editNameRefusesEmptyAndSavesOnServer() throws Exception {
        MainActivity main = mine();
        await(() -> text(main, R.id.name_tv).equals("张三"));
        tap(view(main, R.id.name_rl));
        UpdateUserInfoActivity edit = start(UpdateUserInfoActivity.class, nextStarted(main));
        assertEquals("张三", text(edit, R.id.name_et));

        // Whitespace alone is refused like an empty name, and the screen stays open.
        type(edit, R.id.name_et, "  ");
        tap(view(edit, R.id.save_tv));
        assertEquals("请输入姓名", toast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.name_et, "王五");
        // Uid 9 matches no rider, so the server's error is toasted and the screen stays open; the
        // save uses the uid at tap time, not the one stored when the screen opened.
        BaseApplication.BasePreferences.saveUID("9");
        tap(view(edit, R.id.save_tv));
        await(() -> "用户不存在".equals(toast()));
        assertFalse(edit.isFinishing());

        // Restoring the logged-in uid lets the same typed name go through; success closes the
        // screen, and the server record then holds 王五.
        loggedIn();
        tap(view(edit, R.id.save_tv));
        await(() -> edit.isFinishing());
        assertEquals("修改成功", toast());
        assertEquals("王五", ask("rider/getInfor", "id", "1").getJSONObject("obj").getString("name"));
    }

    @Test
    public void walletShowsBalanceAndOpensItsEntries() throws Exception {
        loggedIn();
        MyWalletActivity wallet = start(MyWalletActivity.class);
        await(() -> text(wallet, R.id.wallet_price_tv).equals("20"));
        // The withdraw row only shows a toast and starts nothing, so it is checked with toast()
        // rather than opened().
        tap(view(wallet, R.id.tixian_rl));
        assertEquals("请联系客服为您提现", toast());
        assertEquals("支付协议", opened(wallet, R.id.payment_management_ll));
        assertEquals(IncomeDetailsActivity.class.getName(), opened(wallet, R.id.income_details_ll));
    }

    @Test
    public void incomeDetailsArePagedUntilTheLastPage() throws Exception {
        loggedIn();
        IncomeDetailsActivity details = start(IncomeDetailsActivity.class);
        // The list's first child holds the rows: header at index 0, entries from 1, footer last.
        // That is why each count has + 2.
        ViewGroup rows = (ViewGroup) ((ViewGroup) view(details, R.id.income_details_xr)).getChildAt(0);
        await(() -> rows.getChildCount() == 10 + 2);
        // Ten entries fill a page. 流水11 shows a minus sign because it is the one expense; 流水10
        // shows a plus.
        assertTrue(shows(rows.getChildAt(1), "流水11") && shows(rows.getChildAt(1), "-5"));
        assertTrue(shows(rows.getChildAt(2), "流水10") && shows(rows.getChildAt(2), "+5"));

        tap(find(rows, "点击加载更多"));
        await(() -> rows.getChildCount() == 12 + 2);
        // The second page adds the remaining two entries; index 12 is the last one, the data.json
        // income of 20.
        assertTrue(shows(rows.getChildAt(12), "跑腿订单收入") && shows(rows.getChildAt(12), "+20"));
        tap(find(rows, "点击加载更多"));
        // A third load finds nothing: a toast, no new rows, the footer keeps its label, and the
        // empty view stays hidden while rows exist.
        assertEquals("暂无更多数据", toast());
        assertEquals(12 + 2, rows.getChildCount());
        assertTrue(shows(rows, "点击加载更多"));
        assertFalse(view(details, R.id.noData_ll).isShown());
        // The header reloads page one and drops the second page, so the count returns to ten
        // entries plus two.
        tap(find(rows, "点击刷新"));
        await(() -> rows.getChildCount() == 10 + 2);

        // Rider 2 has no money entries, so a fresh screen shows the empty view.
        BaseApplication.BasePreferences.saveUID("2");
        IncomeDetailsActivity none = start(IncomeDetailsActivity.class);
        await(() -> view(none, R.id.noData_ll).isShown());
    }

    @Test
    public void feedbackRefusesEmptyAndClosesOnSuccess() throws Exception {
        FeedBackActivity feedback = start(FeedBackActivity.class);
        // No login is needed here. The refusal is checked right after the tap without waiting;
        // success then closes the screen.
        tap(view(feedback, R.id.feedback_submit_tv));
        assertEquals("请输入反馈内容", toast());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.feedback_content_et, "接单提醒太晚");
        type(feedback, R.id.feedback_phone_et, "13800000001");
        tap(view(feedback, R.id.feedback_submit_tv));
        await(() -> feedback.isFinishing());
        assertEquals("提交成功", toast());
    }

    @Test
    public void longConnectionLogsOrderChangesAndReconnects() throws Exception {
        loggedIn();
        start(MainActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records services that the activity starts. The test reads that intent
        // and builds the service itself, with flags 0 and start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(LongConnectionService.class.getName(), intent.getComponent().getClassName());
        ServiceController<LongConnectionService> service =
                Robolectric.buildService(LongConnectionService.class, intent).create().startCommand(0, 1);
        try {
            // Entries are counted because they pile up over the whole test, so a second Connected
            // entry later means a new connection.
            await(() -> logged("Status: Connected.").size() == 1);
            ask("order/getOrder", "orderId", "HS20240501001", "riderId", "1");
            await(() -> logged("onNewMessage: ").size() == 1);
            // The prefix "onNewMessage: " is 14 characters, so substring(14) leaves the JSON
            // pushed when rider 1 took HS20240501001: id 11, status 1.
            JSONObject message = new JSONObject(logged("onNewMessage: ").get(0).substring(14));
            assertEquals("11", message.getString("id"));
            assertEquals("1", message.getString("status"));

            // The server goes away (reported) and comes back on the same port: the service connects again.
            int port = URI.create(server.wsUrl()).getPort();
            server.stop();
            await(() -> logged("Status: Disconnected.").size() == 1);
            // The new server is built from plain data.json, without this class's data() additions;
            // the second order taken below must still produce a push.
            server = RiderServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8), 0, port);
            later(6000);
            await(() -> logged("Status: Connected.").size() == 2);
            ask("order/getOrder", "orderId", "HS20240501002", "riderId", "1");
            await(() -> logged("onNewMessage: ").size() == 2);
        } finally {
            // The service is destroyed even when an await fails, so its connection does not run on
            // into later tests.
            service.destroy();
        }
    }

    /**
     * Collects, in log order, the message of every entry under the service's tag that contains
     * part; the list is empty when nothing matches.
     */
    private static List<String> logged(String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LongConnectionService"))
            if (item.msg.contains(part)) found.add(item.msg);
        return found;
    }
}
