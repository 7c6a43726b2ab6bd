/*
 * Lets the rider write an appeal for one order and send it. The title, the hint and the empty-text
 * warning all come from word(), and the request is sent by submit(); ComplaintActivity overrides
 * both. On a submit tap the trimmed text is refused if empty, and otherwise goes with orderId to
 * submit(). A success closes the screen. callBack is shared and protected, so a subclass's request
 * reports back the same way.
 */
package com.tt.ttrider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ttrider.R;
import com.tt.ttrider.conn.GetRiderComplain;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 申诉: the rider appeals against the order given by the "orderId" extra. ComplaintActivity is the
 * same screen with another word and request.
 */
public class AppealActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.title_tv, isClick = false)
    private TextView titleTv;
    @BoundView(value = R.id.appeal_content_et, isClick = false)
    private EditText appealContentEt;
    @BoundView(value = R.id.appeal_submit_tv, isClick = true)
    private TextView appealSubmitTv;

    /**
     * Replaced in onCreate by the extra, which is null when the intent carries no "orderId"; it is
     * passed on unchanged either way.
     */
    private String orderId = "";

    /**
     * Declared before getRiderComplain so it is already set when that field's initializer runs;
     * with the two swapped, the request would be built with a null callback.
     */
    protected AsyCallBack<Object> callBack = new AsyCallBack<Object>() {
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
    };

    /**
     * Built once per screen; submit() only overwrites its fields, so a second tap resends with the
     * new text.
     */
    private GetRiderComplain getRiderComplain = new GetRiderComplain(callBack);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        orderId = getIntent().getStringExtra("orderId");
        // word() is virtual, so ComplaintActivity's title and hint are set here without any code
        // of its own in onCreate.
        titleTv.setText(word());
        appealContentEt.setHint("请输入" + word() + "内容");
    }

    /** The screen's word: its title, and the hint and refusal of an empty text. */
    protected String word() {
        return "申诉";
    }

    /**
     * Subclasses replace this to use their own request while keeping the check in onClick; fields
     * are written before execute() so the request reads the current values.
     */
    protected void submit(String orderId, String content) {
        getRiderComplain.orderId = orderId;
        getRiderComplain.content = content;
        getRiderComplain.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.appeal_submit_tv:
                String content = appealContentEt.getText().toString().trim();
                // The text was trimmed, so a text of only spaces is refused too.
                if (content.equals("")) {
                    UtilToast.show("请输入" + word() + "内容");
                    return;
                }
                submit(orderId, content);
                break;
        }
    }
}
