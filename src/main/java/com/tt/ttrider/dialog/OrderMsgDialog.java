package com.tt.ttrider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tt.ttrider.R;

/**
 * An order message with one button that calls onSubmit().
 */
public abstract class OrderMsgDialog extends Dialog {

    private TextView msgTv, btn;

    public OrderMsgDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_msg);
        msgTv = findViewById(R.id.order_msg_msg_tv);
        btn = findViewById(R.id.order_msg_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    public void setMsg(String msg) {
        msgTv.setText(msg);
    }

    public void setBtnText(String text) {
        btn.setText(text);
    }

    public abstract void onSubmit();
}
