/*
 * Two-button question dialog whose title and button texts are set after construction. A tap on
 * either button closes it, then calls onLeft for the left button and onRight for any other. The
 * protected constructor lets UpdateDialog supply a larger layout with the same three ids.
 */
package com.tt.ttrider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tt.ttrider.R;

/**
 * A question with two buttons; each calls onLeft() / onRight() and closes the dialog.
 */
public abstract class EmptyDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv, leftBtn, rightBtn;

    public EmptyDialog(Context context) {
        this(context, R.layout.dialog_empty);
    }

    /** A layout that includes dialog_empty, with more around it. */
    protected EmptyDialog(Context context, int layout) {
        // The given layout must hold empty_title_tv, empty_left_btn and empty_right_btn, or
        // findViewById returns null and setting the listeners fails.
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        titleTv = findViewById(R.id.empty_title_tv);
        leftBtn = findViewById(R.id.empty_left_btn);
        rightBtn = findViewById(R.id.empty_right_btn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    /**
     * An overload of Dialog.setTitle(CharSequence): a String argument picks this one, which writes
     * into the layout's text view rather than the window title.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setLeftText(String text) {
        leftBtn.setText(text);
    }

    public void setRightText(String text) {
        rightBtn.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so onLeft or onRight may open another dialog.
        dismiss();
        if (v == leftBtn) {
            onLeft();
        } else {
            onRight();
        }
    }

    protected abstract void onLeft();

    protected abstract void onRight();
}
