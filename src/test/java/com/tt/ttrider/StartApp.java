/*
 * Runs the app from WelcomeActivity against a RiderServer loaded with stubs/server/data.json,
 * printing each screen and each new dialog it reaches, for at most 20 steps. Each step advances
 * the main looper 40 times by 100 ms, with real 50 ms sleeps so network answers can arrive. It
 * then taps a new dialog's first text that starts with the agree text, or launches the current
 * screen's next started activity by class name. The loop ends when nothing new starts, and then
 * the server is stopped.
 */
package com.tt.ttrider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.ttrider.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import server.RiderServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app under Robolectric, its host here, against the server
 * stand-in started with stubs/server/data.json, from the launcher activity on, and prints each screen
 * and dialog that it reaches. A dialog's agreeing button is tapped as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        RiderServer server = RiderServer.start(data, 0, 0);
        // These properties point the app's HTTP and websocket connections at this server, as in
        // ServerTest.
        System.setProperty("conn.service", server.httpBase());
        System.setProperty("conn.websocket", server.wsUrl());
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog seen = null;
        Activity shown = null;
        for (int step = 0; step < 20 && screen != null; step++) {
            if (screen != shown) System.out.println("screen: " + screen.getClass().getSimpleName());
            shown = screen;
            // Gives 4 s of looper time per step in about 2 s of real time.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // seen stops one dialog from being handled twice. A step that handles a dialog skips
            // launching, so a screen started by the tap is picked up on the next step.
            if (dialog != null && dialog != seen && dialog.isShowing()) {
                seen = dialog;
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
                // Matching is by prefix on the first TextView in tree order, so a text that only
                // contains the agree text, such as the refuse button's, does not match.
                TextView agree = findText(dialog.getWindow().getDecorView(), "同意");
                if (agree != null) {
                    System.out.println("tap: " + agree.getText());
                    agree.performClick();
                }
                continue;
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // With no new activity there is nothing further to reach, so the run ends.
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    private static String texts(View view) {
        // A TextView's text is followed by " | ", and its children are not visited.
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
