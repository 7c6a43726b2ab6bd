/*
 * Dialog for choosing a navigation app. It shows itself from the constructor, so building one is
 * enough to display it. Each button closes it, then calls baidu() or gaode() in the subclass.
 */
package com.tt.ttrider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.tt.ttrider.R;

/**
 * Choice of the navigation app; it shows itself when built and each button closes it.
 */
public abstract class MapDialog extends Dialog implements View.OnClickListener {

    public MapDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_map);
        findViewById(R.id.map_baidu_btn).setOnClickListener(this);
        findViewById(R.id.map_gaode_btn).setOnClickListener(this);
        // Shown inside the super constructor, so any constructor code in a subclass runs while the
        // dialog is already on screen.
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.map_baidu_btn) {
            baidu();
        } else {
            gaode();
        }
    }

    protected abstract void baidu();

    protected abstract void gaode();
}
