/*
 * Dialog with a title, a message and one button, all set through setters after construction. The
 * button calls onSubmit and leaves the dialog open, so closing it is up to the subclass.
 */
package com.tt.ttrider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tt.ttrider.R;

/**
 * A title, a message and one button that calls onSubmit().
 */
public abstract class MsgDialog extends Dialog {

    private TextView titleTv, msgTv, btn;

    public MsgDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_msg);
        titleTv = findViewById(R.id.msg_title_tv);
        msgTv = findViewById(R.id.msg_msg_tv);
        btn = findViewById(R.id.msg_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here; the subclass must close the dialog if it should go away.
                onSubmit();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String call writes into msg_title_tv rather than
     * the window title.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setMsg(String msg) {
        msgTv.setText(msg);
    }

    public void setBtnText(String text) {
        btn.setText(text);
    }

    public abstract void onSubmit();
}
