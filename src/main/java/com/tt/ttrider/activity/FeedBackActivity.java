/*
 * Sends the rider's feedback text and an optional contact phone in one request, then closes the
 * screen on success. The toast given to onEnd is shown. Only the content is checked; the phone
 * goes out trimmed and unchecked, as an empty string if left blank.
 */
package com.tt.ttrider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ttrider.R;
import com.tt.ttrider.conn.GetFeedBackInsert;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 意见反馈: content and an optional contact phone.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.title_tv, isClick = false)
    private TextView titleTv;
    @BoundView(value = R.id.feedback_content_et, isClick = false)
    private EditText feedbackContentEt;
    @BoundView(value = R.id.feedback_phone_et, isClick = false)
    private EditText feedbackPhoneEt;
    @BoundView(value = R.id.feedback_submit_tv, isClick = true)
    private TextView feedbackSubmitTv;

    /**
     * The request and its callback are built once at field init, so every submit reuses this
     * object and just rewrites content and tel.
     */
    private GetFeedBackInsert getFeedBackInsert = new GetFeedBackInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object responseInfo) throws Exception {
            super.onSuccess(toast, type, responseInfo);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        titleTv.setText("意见反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.feedback_submit_tv:
                String content = feedbackContentEt.getText().toString().trim();
                // Trimmed first, so whitespace alone counts as empty and nothing is sent.
                if (content.equals("")) {
                    UtilToast.show("请输入反馈内容");
                    return;
                }
                getFeedBackInsert.content = content;
                // No format check here; a blank field sends an empty tel.
                getFeedBackInsert.tel = feedbackPhoneEt.getText().toString().trim();
                getFeedBackInsert.execute();
                break;
        }
    }
}
