/*
 * Shows a web page in a WebView titled from intent extras. Link taps stay inside the view, and the
 * hardware back key steps back through page history before leaving the screen.
 */
package com.tt.ttrider.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ttrider.R;
import com.zcx.helper.bound.BoundView;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.banner_webview)
    private WebView banner_webview;
    @BoundView(R.id.title_tv)
    private TextView title_tv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout left_ll;

    private String id="";
    private String title="";
    public String linkurl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        id=getIntent().getStringExtra("id");
        title=getIntent().getStringExtra("title");
        // Passed to `loadUrl` exactly as received, with no check for null or format.
        linkurl=getIntent().getStringExtra("linkurl");
        initView();
    }

    private void initView() {
        title_tv.setText(title);
        // JavaScript and pinch zoom with built-in controls are enabled. Wide viewport plus
        // overview mode make a wide page start zoomed out to fit the screen width.
        banner_webview.getSettings().setJavaScriptEnabled(true);
        banner_webview.getSettings().setSupportZoom(true);
        banner_webview.getSettings().setBuiltInZoomControls(true);
        banner_webview.getSettings().setUseWideViewPort(true);
        banner_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        banner_webview.getSettings().setLoadWithOverviewMode(true);
        // Both overloads return false: the newer request-based one and the older string-based one.
        // Either way, tapped links load in this same WebView rather than being handed to another
        // app.
        banner_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        banner_webview.loadUrl(linkurl);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The on-screen back control closes the screen at once, ignoring page history, unlike
            // the hardware back key.
            case R.id.left_ll:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 按键响应，在WebView中查看网页时，按返回键的时候按浏览历史退回,如果不做此改动会使用系统返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once there is no history left, the key falls through to the default handling, which
        // leaves the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && banner_webview.canGoBack()){
            banner_webview.goBack();   //后退
            return true;               //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
