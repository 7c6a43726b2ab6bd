/*
 * Drives registration under Robolectric against the local server set up by ServerTest, going from
 * the login screen's register link to RegisterActivity. It picks a region in the three-column
 * picker dialog, fills the form, and confirms the new account by logging in over HTTP with ask.
 * Other tests check the order in which the form refuses bad input, a confirm before the regions
 * have loaded, the two agreement links in the clickable text, and WebActivity's title, back-key
 * history and left button. listViews and pick walk the dialog's view tree to reach each picker
 * column and click an item by its text.
 */
package com.tt.ttrider;

import android.content.ComponentName;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.ttrider.activity.LoginActivity;
import com.tt.ttrider.activity.RegisterActivity;
import com.tt.ttrider.activity.WebActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 23: register with a region from the picker, the agreement links, the web page. */
public class RegisterTest extends ServerTest {

    /**
     * Depth-first in child order, so in the test columns 0, 1 and 2 are the picker's columns as
     * they sit in the tree. A ListView's own rows are not searched.
     */
    private static void listViews(View v, List<ListView> found) {
        if (v instanceof ListView) found.add((ListView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) listViews(((ViewGroup) v).getChildAt(i), found);
    }

    /** Taps the item with the given text in a column of the region picker. */
    private static void pick(ListView column, String item) {
        // Items are compared with equals, so the adapter must hold the Strings themselves; the
        // first match wins.
        for (int i = 0; i < column.getAdapter().getCount(); i++)
            if (item.equals(column.getAdapter().getItem(i))) {
                // With a null view, position i is passed as both position and id, which fires the
                // list's item click listener as a tap would.
                column.performItemClick(null, i, i);
                return;
            }
        // Fails at once if the region is absent, for example when the column has not been filled
        // yet.
        throw new AssertionError(item + " not in the column");
    }

    @Test
    public void registerWithRegionFromPicker() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        tap(view(login, R.id.login_register_tv));
        // The intent started by the register link is launched here by hand, since Robolectric
        // starts no activity on its own.
        RegisterActivity reg = start(RegisterActivity.class, nextStarted(login));
        assertEquals(RegisterActivity.class.getName(), reg.getComponentName().getClassName());
        // Waits for the second picker level to arrive from the server; opening the picker before
        // that would show empty columns.
        await(() -> !reg.options2Items.isEmpty());

        tap(view(reg, R.id.register_address_rl));
        List<ListView> columns = new ArrayList<>();
        listViews(dialog().getWindow().getDecorView(), columns);
        // Each pick fills the next column, so province, city and district must be chosen in this
        // order.
        pick(columns.get(0), "河南省");
        pick(columns.get(1), "洛阳市");
        pick(columns.get(2), "西工区");
        tap(find(dialog().getWindow().getDecorView(), "确定"));
        assertEquals("河南省洛阳市西工区", text(reg, R.id.register_address_tv));

        type(reg, R.id.register_phone_et, "13800000009");
        type(reg, R.id.register_password_et, "abcdef");
        type(reg, R.id.register_password_again_et, "abcdef");
        // Ticks the agreement box; without it the request is refused with the last message of
        // registerChecksRefuse.
        tap(view(reg, R.id.xy_ll));
        tap(view(reg, R.id.register_tv));
        await(() -> reg.isFinishing());
        assertEquals("注册成功", toast());
        // The account is proved by logging in directly, as another client would, with the same
        // phone and password.
        assertTrue(ask("rider/login", "tel", "13800000009", "pwd", "abcdef").getBoolean("success"));
    }

    @Test
    public void regionConfirmedBeforeRegionsArriveChangesNothing() {
        // With the server stopped, the region list never arrives, so confirming the empty picker
        // must leave the address text unchanged.
        server.stop();
        RegisterActivity reg = start(RegisterActivity.class);
        String before = text(reg, R.id.register_address_tv);
        tap(view(reg, R.id.register_address_rl));
        tap(find(dialog().getWindow().getDecorView(), "确定"));
        assertEquals(before, text(reg, R.id.register_address_tv));
    }

    @Test
    public void registerChecksRefuse() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class);
        // Each row holds phone, password, repeated password and the expected toast. Each row fixes
        // the previous refusal, so the toast shows which check comes next in the order.
        String[][] steps = {
                {"", "", "", "请输入手机号"},
                {"1380000", "", "", "请输入格式正确的手机号"},
                {"13800000001", "", "", "请输入密码"},
                {"13800000001", "12345", "", "密码长度为6-16位"},
                {"13800000001", "123456", "", "请再次输入密码"},
                {"13800000001", "123456", "123457", "两次密码不一致"},
                {"13800000001", "123456", "123456", "请仔细阅读使用条款和隐私政策"},
        };
        // One activity serves every row because all three fields are overwritten each time and no
        // row gets past the local checks.
        for (String[] s : steps) {
            type(reg, R.id.register_phone_et, s[0]);
            type(reg, R.id.register_password_et, s[1]);
            type(reg, R.id.register_password_again_et, s[2]);
            tap(view(reg, R.id.register_tv));
            assertEquals(s[3], toast());
        }
        // With every field valid and the agreement ticked, the request reaches the server, which
        // already has rider 1's number, so the screen stays open.
        tap(view(reg, R.id.xy_ll));
        tap(view(reg, R.id.register_tv));
        await(() -> "该手机号已注册".equals(toast()));
        assertFalse(reg.isFinishing());
    }

    /** A tap on the given text of a TextView: its LinkMovementMethod clicks the first link there. */
    private static void touch(TextView tv, String part) {
        // indexOf(part)+1 is one character inside the bracketed title, so the zero-width range at
        // offset finds only a span covering that character. If part is absent, the offset is 0.
        Spanned text = (Spanned) tv.getText();
        int offset = text.toString().indexOf(part) + 1;
        text.getSpans(offset, offset, ClickableSpan.class)[0].onClick(tv);
    }

    @Test
    public void agreementLinksOpenWebPages() {
        RegisterActivity reg = start(RegisterActivity.class);
        // Each row: the text tapped in the agreement line, the expected title extra, and the
        // expected ending of the linkurl extra.
        String[][] links = {{"《服务协议》", "服务协议", "fuwuxieyi.html"}, {"《隐私政策》", "隐私政策", "/xieyi.html"}};
        for (String[] link : links) {
            touch(view(reg, R.id.xy_tv), link[0]);
            Intent web = nextStarted(reg);
            assertEquals(new ComponentName(reg, WebActivity.class), web.getComponent());
            assertEquals(link[1], web.getStringExtra("title"));
            assertTrue(web.getStringExtra("linkurl").endsWith(link[2]));
        }
    }

    @Test
    public void webPageShowsTitleAndGoesBack() {
        // Built with the same extras the agreement links set, so the web screen is tested on its
        // own.
        Intent intent = new Intent(BaseApplication.context, WebActivity.class)
                .putExtra("title", "服务协议").putExtra("linkurl", server.httpBase() + "fuwuxieyi.html");
        WebActivity web = start(WebActivity.class, intent);
        assertEquals("服务协议", text(web, R.id.title_tv));
        WebView page = view(web, R.id.banner_webview);
        assertEquals(server.httpBase() + "fuwuxieyi.html", shadowOf(page).getLastLoadedUrl());

        // A link followed inside the page: back returns to the first page, not out of the screen.
        shadowOf(page).pushEntryToHistory(server.httpBase() + "fuwuxieyi.html");
        // Two history entries let the WebView go back, so back must call goBack once instead of
        // finishing the screen.
        shadowOf(page).pushEntryToHistory(server.httpBase() + "xieyi.html");
        // Both key down and key up are sent, as a real press does.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // The left title button finishes the screen even though history remains.
        tap(view(web, R.id.left_ll));
        assertTrue(web.isFinishing());
    }
}
