/*
 * Robolectric tests of LoginActivity and RegisterActivity, built on helpers inherited from
 * ServerTest. Each test starts a screen, types into fields by id and taps views. It then checks
 * the toast, the stored UID, the push tags, the next started intent or the dialog. Steps that wait
 * on a request's answer use await with a condition; field checks that stop before any request are
 * asserted at once.
 */
package com.tt.ttrider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.tt.ttrider.activity.LoginActivity;
import com.tt.ttrider.activity.MainActivity;
import com.tt.ttrider.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3 and 4: log in and its field checks, forgot password, show / hide the password. */
public class LoginTest extends ServerTest {

    @Test
    public void loginSavesUidSetsTagAndOpensMain() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.register_phone_et, "13800000001");
        type(login, R.id.register_password_et, "123456");
        tap(view(login, R.id.login_tv));
        // The screen finishes only after a successful login, so the checks below run once its
        // answer has been handled.
        await(() -> login.isFinishing());
        assertEquals("1", BaseApplication.BasePreferences.readUID());
        // SetTagUtils.setTags adds the stored UID as the tag, so the UID saved above must be among
        // the tags.
        assertTrue(JPushInterface.getTags().contains("1"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyOrBadFields() {
        LoginActivity login = start(LoginActivity.class);
        // Checks run in order, so each tap triggers only the first failing rule: empty phone, then
        // a seven-digit phone, then a password of two spaces that trims to empty.
        tap(view(login, R.id.login_tv));
        assertEquals("请输入手机号码", toast());
        type(login, R.id.register_phone_et, "1380000");
        tap(view(login, R.id.login_tv));
        assertEquals("请输入格式正确的手机号", toast());
        type(login, R.id.register_phone_et, "13800000001");
        type(login, R.id.register_password_et, "  ");
        tap(view(login, R.id.login_tv));
        assertEquals("请输入登录密码", toast());
        // None of the refused attempts left the screen.
        assertFalse(login.isFinishing());
    }

    /** 6 and 16 characters pass the check and go to the server, which refuses the wrong password. */
    @Test
    public void passwordLengthBoundsAndWrongPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.register_phone_et, "13800000001");
        // 5 and 17 characters lie just outside 6–16 and are refused locally. 6 and 16 sit on the
        // bounds and reach the server, which answers with the wrong-password toast.
        for (String pwd : new String[]{"12345", "654321", "12345678901234567", "1234567890123456"}) {
            type(login, R.id.register_password_et, pwd);
            tap(view(login, R.id.login_tv));
            String expected = pwd.length() == 5 || pwd.length() == 17 ? "密码长度为6-16位" : "密码错误";
            // The server's answer arrives later, so the test waits for the matching toast rather
            // than asserting at once.
            await(() -> expected.equals(toast()));
        }
        assertFalse(login.isFinishing());
        // No attempt stored a UID.
        assertEquals("", BaseApplication.BasePreferences.readUID());
    }

    @Test
    public void forgotPasswordShowsAgencyPhoneAndDials() throws Exception {
        // A person who grants the call permission, on a phone with a dialer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // A fake dialer that accepts ACTION_DIAL with a tel: URI, registered below, so the dial
        // intent resolves to an activity.
        ComponentName dialer = new ComponentName("dialer", "dialer.Dial");
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(BaseApplication.context.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(BaseApplication.context.getPackageManager()).addIntentFilterForActivity(dialer, filter);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.register_phone_et, "13800000001");
        tap(view(login, R.id.login_forgetPwd_tv));
        // The dialog opens only after a request returns, hence the wait.
        await(() -> dialog() != null);
        assertTrue(shows(dialog().getWindow().getDecorView(), "0371-60000001"));
        tap(find(dialog().getWindow().getDecorView(), "拨打"));
        Intent started = nextStarted(login);
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:0371-60000001", started.getDataString());
        // Tapping the call button also closes the dialog.
        assertNull(dialog());
    }

    /** Job 4 on both screens: the eye shows the password, a second tap masks it again. */
    @Test
    public void eyeShowsAndHidesPassword() {
        // Both screens use the same ids for the password field and the eye toggle, so one loop
        // covers them.
        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, RegisterActivity.class)) {
            Activity activity = start(screen);
            EditText pwd = view(activity, R.id.register_password_et);
            // The password starts masked; each tap on the eye flips it.
            assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
            tap(view(activity, R.id.register_login_pwd_right_ll));
            assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
            tap(view(activity, R.id.register_login_pwd_right_ll));
            assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }
}
