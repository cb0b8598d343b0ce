/*
 * Gives each screen a shared frame. onCreate registers the activity with AppManager, inflates the
 * common layout, puts the subclass layout into its content area and then runs the hooks, and
 * onDestroy undoes the registration. The setBack, setTitle and setRight helpers each make the
 * title bar visible before filling it. Other helpers start screens with optional extras or for a
 * result, and show one progress dialog at a time.
 */
package com.calbevik.common.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calbevik.common.R;
import com.calbevik.common.util.AppManager;

/**
 * Base of every screen: its own title bar above the content of setLayout, then setView, setData
 * and setClick in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private View rlTitle;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvRight;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The activity is added here and removed in onDestroy, so AppManager.appExit can finish
        // each screen built on this base that is still open.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_base);
        rlTitle = findViewById(R.id.rl_base_title);
        imgBack = findViewById(R.id.img_base_back);
        tvTitle = findViewById(R.id.tv_base_title);
        tvRight = findViewById(R.id.tv_base_right);
        LayoutInflater.from(this).inflate(setLayout(), (ViewGroup) findViewById(R.id.fl_base_content));
        // The title bar fields are already found at this point, so setView may call setBack,
        // setTitle or setRight.
        setView();
        setData();
        setClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing before the screen goes away.
        dissmiss();
        AppManager.getInstance().finishActivity(this);
    }

    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    protected abstract String getClassName();

    protected abstract String getPlacementName();

    /**
     * Whether the screen draws under the status bar.
     */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * The cast is unchecked, so a wrong expected type fails with ClassCastException at the
     * caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T fvbi(int id) {
        return (T) findViewById(id);
    }

    protected void toClass(Class<?> cls) {
        toClass(cls, null);
    }

    protected void toClass(Class<?> cls, Bundle bundle) {
        startActivity(newIntent(cls, bundle));
    }

    protected void toClass(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(newIntent(cls, bundle), requestCode);
    }

    private Intent newIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    protected void setBack() {
        setBack(R.mipmap.img_back_black_bg);
    }

    /**
     * The one-argument form passes a default black icon. A click on the icon finishes this screen.
     */
    protected void setBack(int icon) {
        rlTitle.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setImageResource(icon);
        imgBack.setOnClickListener(v -> finish());
    }

    protected void setTitle(String title) {
        rlTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    protected void setTitle(String title, int color) {
        setTitle(title);
        tvTitle.setTextColor(color);
    }

    protected void setTitleBg(int color) {
        rlTitle.setBackgroundColor(color);
    }

    /**
     * background is a drawable resource id, while color is a color value. A new listener replaces
     * any earlier one.
     */
    protected void setRight(String text, int color, int background, View.OnClickListener listener) {
        rlTitle.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
        tvRight.setTextColor(color);
        tvRight.setBackgroundResource(background);
        tvRight.setOnClickListener(listener);
    }

    /**
     * A progress notice that stays until dissmiss.
     */
    protected void showDialog(String title, String message) {
        // Any earlier dialog is closed first, so this screen shows at most one. It is not
        // cancelable, so the back key doesn't close it and only dissmiss does.
        dissmiss();
        dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Does nothing when no dialog was made or it is already hidden.
     */
    protected void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
