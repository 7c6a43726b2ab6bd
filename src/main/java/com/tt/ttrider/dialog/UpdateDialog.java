package com.tt.ttrider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tt.ttrider.R;

/**
 * New version dialog: the update text and two buttons calling onLeft() / onRight().
 */
public abstract class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv, leftBtn, rightBtn;

    public UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        titleTv = findViewById(R.id.update_title_tv);
        leftBtn = findViewById(R.id.update_left_btn);
        rightBtn = findViewById(R.id.update_right_btn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setLeftText(String text) {
        leftBtn.setText(text);
    }

    public void setRightText(String text) {
        rightBtn.setText(text);
    }

    /**
     * 1 shows both buttons; any other type only the right one.
     */
    public void setType(int type) {
        leftBtn.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == leftBtn) {
            onLeft();
        } else {
            onRight();
        }
    }

    protected abstract void onLeft();

    protected abstract void onRight();
}
