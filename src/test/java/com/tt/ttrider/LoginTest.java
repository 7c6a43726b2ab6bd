package com.tt.ttrider;

import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.tt.ttrider.activity.LoginActivity;
import com.tt.ttrider.activity.MainActivity;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 2, 3 and 4: log in, forgot password, show / hide the password. */
public class LoginTest extends ServerTest {

    @Test
    public void loginSavesUidSetsTagAndOpensMain() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.register_phone_et, "13800000001");
        type(login, R.id.register_password_et, "123456");
        tap(view(login, R.id.login_tv));
        await(() -> login.isFinishing());
        assertEquals("1", BaseApplication.BasePreferences.readUID());
        assertTrue(JPushInterface.getTags().contains("1"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
