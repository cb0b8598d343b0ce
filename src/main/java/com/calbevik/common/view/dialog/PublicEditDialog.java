/*
 * Shows a title and an editable text prefilled with content. Both buttons dismiss the dialog
 * before calling the listener, so a listener that opens another dialog does it after this one is
 * gone.
 */
package com.calbevik.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.PublicEditInterface;

/**
 * Edits one text under a title; 确定 hands the new text to the listener.
 */
public class PublicEditDialog extends Dialog {

    public PublicEditDialog(Context context, String title, String content, PublicEditInterface listener) {
        super(context);
        setContentView(R.layout.dialog_public_edit);
        ((TextView) findViewById(R.id.tv_edit_title)).setText(title);
        EditText edtContent = findViewById(R.id.edt_edit_content);
        edtContent.setText(content);
        findViewById(R.id.btn_edit_cancel).setOnClickListener(v -> {
            dismiss();
            listener.cancle();
        });
        findViewById(R.id.btn_edit_enter).setOnClickListener(v -> {
            dismiss();
            // The text is read at click time, so it holds what was typed and may be empty.
            listener.enter(edtContent.getText().toString());
        });
    }
}
