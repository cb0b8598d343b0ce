/*
 * One shared instance holds at most one notice. showTopDialog first closes the previous notice,
 * then builds a dialog around a black-on-white TextView, pins its window to the top of the screen
 * and turns off dimming. The notice stays until dimissTopDialog is called.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A notice at the top of the screen that explains a permission while the system asks for it.
 */
public class TopDialogUtil {

    private static TopDialogUtil instance;
    private Dialog dialog;

    public static TopDialogUtil getInstance() {
        if (instance == null) {
            instance = new TopDialogUtil();
        }
        return instance;
    }

    public void showTopDialog(String message, Context context) {
        dimissTopDialog();
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(40, 30, 40, 30);
        dialog = new Dialog(context);
        dialog.setContentView(textView);
        dialog.getWindow().setGravity(Gravity.TOP);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the notice undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    public void dimissTopDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
