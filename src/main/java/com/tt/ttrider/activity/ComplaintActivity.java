package com.tt.ttrider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ttrider.R;
import com.tt.ttrider.conn.GetSetComplain;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 投诉: the rider complains about the order given by the "orderId" extra.
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.title_tv, isClick = false)
    private TextView titleTv;
    @BoundView(value = R.id.complaint_content_et, isClick = false)
    private EditText complaintContentEt;
    @BoundView(value = R.id.complaint_submit_tv, isClick = true)
    private TextView complaintSubmitTv;

    private String orderId = "";

    private GetSetComplain getSetComplain = new GetSetComplain(new AsyCallBack<Object>() {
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
        setContentView(R.layout.activity_complaint);
        orderId = getIntent().getStringExtra("orderId");
        titleTv.setText("投诉");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.complaint_submit_tv:
                String content = complaintContentEt.getText().toString().trim();
                if (content.equals("")) {
                    UtilToast.show("请输入投诉内容");
                    return;
                }
                getSetComplain.orderId = orderId;
                getSetComplain.content = content;
                getSetComplain.execute();
                break;
        }
    }
}
