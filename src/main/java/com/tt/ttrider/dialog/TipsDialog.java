/*
 * Agreement dialog with agree and refuse buttons. Either tap closes it, then agree calls
 * onSubmit() and the other button calls oncancel(). Dismissing with the back key calls neither,
 * since Dialog stays cancelable by default.
 */
package com.tt.ttrider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.tt.ttrider.R;

/**
 * Agreement tips at first start: agree calls onSubmit(), refuse calls oncancel().
 */
public abstract class TipsDialog extends Dialog implements View.OnClickListener {

    public TipsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tips);
        findViewById(R.id.tips_agree_btn).setOnClickListener(this);
        findViewById(R.id.tips_refuse_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tips_agree_btn) {
            onSubmit();
        } else {
            // Any click that is not the agree button is treated as refusal.
            oncancel();
        }
    }

    public abstract void onSubmit();

    public abstract void oncancel();
}
