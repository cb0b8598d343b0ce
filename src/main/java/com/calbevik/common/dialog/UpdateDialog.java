/*
 * Builds the update prompt from an UpdateData and routes its two buttons to an UpdateListener. The
 * cancel button calls dismiss or exit, and the update button calls update.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.model.UpdateData;
import com.calbevik.common.myinterface.UpdateListener;

/**
 * Offers a newer release. A forced one (isForce 1) can't be skipped: its second button exits.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, UpdateData data, UpdateListener listener) {
        super(context);
        setContentView(R.layout.dialog_update);
        boolean isForce = data.getIsForce() == 1;
        // A forced update can't be closed with the back key or by touching outside, so only the
        // two buttons act on it.
        setCancelable(!isForce);
        ((TextView) findViewById(R.id.tv_update_title)).setText("发现新版本 V" + data.getVersionName());
        ((TextView) findViewById(R.id.tv_update_content)).setText(data.getContent());
        Button btnCancel = findViewById(R.id.btn_update_cancel);
        btnCancel.setText(isForce ? "退出" : "暂不更新");
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (isForce) {
                listener.exit();
            } else {
                listener.dismiss();
            }
        });
        findViewById(R.id.btn_update).setOnClickListener(v -> {
            // For a forced update the dialog stays open while update runs, so it keeps covering
            // the screen.
            if (!isForce) {
                dismiss();
            }
            listener.update();
        });
    }
}
