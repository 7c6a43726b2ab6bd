/*
 * Dialog with a weight field and a money field, each held to two decimals by
 * BaseApplication.setEditTextListener. Submit hands both trimmed strings to onSubmit, possibly
 * empty, and unlike the other dialogs here it does not close itself, so the subclass decides when
 * to dismiss.
 */
package com.tt.ttrider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;

/**
 * Weight and freight fee of a finished order (two decimals each); submit calls onSubmit(weight, money).
 */
public abstract class EditDialog extends Dialog {

    public EditDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit);
        final EditText weightEt = findViewById(R.id.edit_weight_et);
        final EditText moneyEt = findViewById(R.id.edit_money_et);
        BaseApplication.setEditTextListener(weightEt, 2);
        BaseApplication.setEditTextListener(moneyEt, 2);
        findViewById(R.id.edit_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here: a subclass can refuse bad input and keep the dialog open.
                onSubmit(weightEt.getText().toString().trim(), moneyEt.getText().toString().trim());
            }
        });
    }

    protected abstract void onSubmit(String weight, String money);
}
