/*
 * Tests WelcomeActivity's start-up. A TestName rule lets data raise the server's version name to
 * 9.9.9 for methods whose names start with "update", so only that test sees the update dialog.
 * splash starts the screen and advances the clock 3000 ms at a time until a dialog shows or the
 * screen finishes. The tests cover refusing, then accepting, the agreement and going to login or
 * main, leaving during the wait, and the update dialog's two buttons.
 */
package com.tt.ttrider;

import android.content.Intent;

import com.tt.ttrider.activity.LoginActivity;
import com.tt.ttrider.activity.MainActivity;
import com.tt.ttrider.activity.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash's version check, update dialog, agreement tips, then login or main. */
public class SplashTest extends ServerTest {

    @Rule
    public TestName name = new TestName();

    @Override
    protected JSONObject data(JSONObject data) throws Exception {
        // The rule has set the method name before startServer calls data, so the check works
        // during setup.
        if (name.getMethodName().startsWith("update")) data.getJSONObject("version").put("name", "9.9.9");
        return data;
    }

    /** Starts the splash and lets it run past the version answer and its 3000 ms wait. */
    private WelcomeActivity splash() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        await(() -> {
            // Each poll moves the looper clock 3000 ms and then settles.
            later(3000);
            return dialog() != null || welcome.isFinishing();
        });
        return welcome;
    }

    @Test
    public void agreementAskedUntilAcceptedThenLoginOrMain() throws Exception {
        WelcomeActivity first = splash();
        // Refusing finishes the screen, starts nothing and leaves the agreed flag false, so the
        // second run asks again.
        tap(find(dialog().getWindow().getDecorView(), "不同意"));
        assertTrue(first.isFinishing());
        assertNull(nextStarted(first));
        assertFalse(BaseApplication.BasePreferences.readIsAgr());

        WelcomeActivity second = splash();
        tap(find(dialog().getWindow().getDecorView(), "同意"));
        assertTrue(second.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(second).getComponent().getClassName());

        // With a uid saved and the agreement kept, the third run goes to main without a dialog.
        loggedIn();
        WelcomeActivity third = splash();
        assertNull(dialog());
        assertEquals(MainActivity.class.getName(), nextStarted(third).getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheWaitOpensNothing() {
        BaseApplication.BasePreferences.saveIsAgr(true);
        // Built directly so the controller can pause, stop and destroy the screen before the 3000
        // ms wait ends.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        settle();
        welcome.pause().stop().destroy();
        later(3000);
        // Nothing started after the wait shows that the delayed start was dropped when the screen
        // was destroyed.
        assertNull(nextStarted(welcome.get()));
    }

    @Test
    public void updateDialogOpensUrlOrExits() throws Exception {
        BaseApplication.BasePreferences.saveIsAgr(true);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        await(() -> dialog() != null);
        later(3000);
        // Even after the wait, the splash starts nothing while the update dialog is up.
        assertNull("an outdated app stays on the splash", nextStarted(welcome));
        assertTrue(shows(dialog().getWindow().getDecorView(), "修复已知问题"));

        tap(find(dialog().getWindow().getDecorView(), "立即更新"));
        Intent view = nextStarted(welcome);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/rider.apk", view.getDataString());
        assertFalse(welcome.isFinishing());

        // Update keeps the screen open; cancel finishes it.
        tap(find(dialog().getWindow().getDecorView(), "取消"));
        assertTrue(welcome.isFinishing());
    }
}
