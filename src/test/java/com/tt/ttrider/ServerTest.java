package com.tt.ttrider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.RiderServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the server stand-in on 127.0.0.1 with stubs/server/data.json (or what
 * {@link #data(JSONObject)} makes of it), the app pointed at it through its settings, and the small
 * steps a person takes: start a screen, type, tap, wait for the answer, read what shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected RiderServer server;

    @Before
    public void startServer() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        server = RiderServer.start(data(data).toString(), 0, 0);
        System.setProperty("conn.service", server.httpBase());
        System.setProperty("conn.websocket", server.wsUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The data the server starts with; a test may change it. */
    protected JSONObject data(JSONObject data) throws Exception {
        return data;
    }

    /** Logs rider 1 (13800000001) in, as LoginActivity would leave it. */
    protected void loggedIn() {
        BaseApplication.BasePreferences.saveUID("1");
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(BaseApplication.context, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper until the requests on their way have answered (a short while). */
    protected void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    protected void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected void tap(View view) {
        assertTrue(view.performClick());
        settle();
    }

    protected <V extends View> V view(Activity activity, int id) {
        V v = activity.findViewById(id);
        assertNotNull(v);
        return v;
    }

    protected String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The first TextView below root whose text is the given one. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    protected static boolean shows(View root, String text) {
        TextView v = find(root, text);
        return v != null && v.isShown();
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Asks the server directly, as another client would, to check what a job left there. */
    protected JSONObject ask(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(server.httpBase() + path).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
