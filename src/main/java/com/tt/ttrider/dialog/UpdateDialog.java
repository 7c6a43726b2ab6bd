package com.tt.ttrider.dialog;

import android.content.Context;
import android.view.View;

import com.tt.ttrider.R;

/**
 * New version dialog: EmptyDialog under a "发现新版本" header, whose buttons leave it open.
 */
public abstract class UpdateDialog extends EmptyDialog {

    public UpdateDialog(Context context) {
        super(context, R.layout.dialog_update);
    }

    /**
     * 1 shows both buttons; any other type only the right one.
     */
    public void setType(int type) {
        findViewById(R.id.empty_left_btn).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_left_btn) {
            onLeft();
        } else {
            onRight();
        }
    }
}
