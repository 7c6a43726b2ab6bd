package com.tt.ttrider.activity;

import com.tt.ttrider.conn.GetSetComplain;

/**
 * 投诉: the rider complains about the order given by the "orderId" extra, on AppealActivity's screen.
 */
public class ComplaintActivity extends AppealActivity {

    private GetSetComplain getSetComplain = new GetSetComplain(callBack);

    @Override
    protected String word() {
        return "投诉";
    }

    @Override
    protected void submit(String orderId, String content) {
        getSetComplain.orderId = orderId;
        getSetComplain.content = content;
        getSetComplain.execute();
    }
}
