package com.tt.ttrider.dialog;

import android.content.Context;

/**
 * An order message under the title "提示", with one button that calls onSubmit().
 */
public abstract class OrderMsgDialog extends MsgDialog {

    public OrderMsgDialog(Context context) {
        super(context);
        setTitle("提示");
    }
}
