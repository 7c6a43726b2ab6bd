/*
 * Startup screen. It fetches the current version from the server and compares it with the
 * installed one. If they differ, a non-cancelable update dialog appears and moving on is blocked.
 * Three seconds after the request ends, `tiaozhuan` shows a one-time agreement dialog if it was
 * never accepted. `jumpClass` then opens login or main depending on whether a user id is stored.
 * Both steps depend on the `isLoad` and `isNewV` flags.
 */
package com.tt.ttrider.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.conn.GetRiderVersion;
import com.tt.ttrider.dialog.TipsDialog;
import com.tt.ttrider.dialog.UpdateDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;

public class WelcomeActivity extends BaseActivity {

    @BoundView(R.id.welcome_layout)
    RelativeLayout welcome_layout;


    private String url = "";
    /**
     * `isNewV` becomes false only when the server version differs. `isLoad` becomes true once the
     * version request ends. `jumpClass` proceeds only when both hold.
     */
    private boolean isNewV = true;
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // `getRiderVersion` is an instance field, so it is already built by the time `onCreate`
        // runs even though it is declared below.
        getRiderVersion.execute();
    }

    private GetRiderVersion getRiderVersion = new GetRiderVersion(new AsyCallBack<GetRiderVersion.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRiderVersion.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            url = info.url;
            // Plain string inequality, not an ordering check. For example, server "1.0.1" against
            // local "1.0.0" shows the dialog, and so would a lower server version.
            if (!info.data.equals(UtilApp.versionName())) {
                showUpdate(info.content);
                isNewV = false;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Set in `onEnd` rather than `onSuccess`, so the delayed move-on is scheduled even
            // when `onSuccess` is never reached.
            isLoad = true;
            // Moving on waits 3000 ms after the version request ends, unless the screen is gone by
            // then.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The 3-second delay can outlive the activity, so `tiaozhuan` only runs while
                    // it is not destroyed.
                    if (!isDestroyed()) tiaozhuan();
                }
            }.sendEmptyMessageDelayed(0, 3000);

        }
    });
    /**
     * 版本更新
     */
    private void showUpdate(String info) {
        UpdateDialog dialog = new UpdateDialog(this) {
            @Override
            protected void onRight() {
                // Opens the server-supplied `url` with ACTION_VIEW. The dialog and this screen
                // stay, since `isNewV` is false and `jumpClass` will not navigate.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

            @Override
            protected void onLeft() {
                // Declining exits the whole app. Because the dialog cannot be cancelled, one of
                // its two buttons must be chosen.
                BaseApplication.INSTANCE.appExit();
            }
        };
        dialog.setTitle(info);
        dialog.setLeftText("取消");
        dialog.setRightText("立即更新");
        dialog.setType(1);
        dialog.setCancelable(false);
        dialog.show();
    }

    private TipsDialog dialog;

    private void tiaozhuan() {
        // The agreement flag is stored in preferences. Accepting saves true, so later launches
        // skip the dialog and go straight to `jumpClass`.
        if (BaseApplication.BasePreferences.readIsAgr()) {
            jumpClass();
        } else {
            dialog = new TipsDialog(context) {
                @Override
                public void onSubmit() {
                    BaseApplication.BasePreferences.saveIsAgr(true);
                    jumpClass();
                }

                @Override
                public void oncancel() {
                    // Declining only closes this screen, without saving the flag, so the dialog
                    // appears again on the next launch.
                    finish();
                }
            };
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /**
     * 跳转到指定
     */
    public void jumpClass() {
        // With an update pending, nothing happens here and the rider stays on this screen.
        if (isLoad && isNewV) {
            // An empty stored user id sends the rider to login; any other value goes to the main
            // screen.
            if (BaseApplication.BasePreferences.readUID().equals("")) {
                startVerifyActivity(LoginActivity.class);
            } else {
                startVerifyActivity(MainActivity.class);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the agreement dialog so it is not left attached to a destroyed window.
        if (dialog != null)
            dialog.dismiss();
    }
}
