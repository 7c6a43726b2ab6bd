/*
 * Dialog with one text field for a code. The submit button closes it and hands the trimmed text to
 * onSubmit, which each subclass provides.
 */
package com.tt.ttrider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.tt.ttrider.R;

/**
 * Asks for the receipt code; submit calls onSubmit(code) and closes the dialog.
 */
public abstract class CodeDialog extends Dialog {

    public CodeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_code);
        final EditText codeEt = findViewById(R.id.code_et);
        findViewById(R.id.code_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the callback, so the dialog is already gone whatever onSubmit
                // does; an empty code is passed on unchecked.
                dismiss();
                onSubmit(codeEt.getText().toString().trim());
            }
        });
    }

    public abstract void onSubmit(String code);
}
