/*
 * Shows the about screen. setView sets a white back button and title and finds the version text
 * view, and setData then fills that view, so setData must run after setView.
 */
package com.garrivo.watermarkcamera.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.PackageUtils;

public class AboutActivity extends BaseActivity {
    private TextView tvVsersionName;

    @Override
    protected int setLayout() {
        return com.garrivo.watermarkcamera.R.layout.activity_about;
    }

    @Override
    protected void setView() {
        setBack(R.mipmap.img_back_white_bg);
        setTitle("关于我们", Color.WHITE);
        tvVsersionName = fvbi(com.garrivo.watermarkcamera.R.id.tv_app_viersion_name);
    }

    @Override
    protected void setData() {
        // The version name read for mContext sits between a fixed prefix and a fixed trailing
        // registration text.
        tvVsersionName.setText("版本号：V" + PackageUtils.getVersionName(mContext) + "  苏ICP备2024059486号-3A");
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getClassName() {
        return "关于我们";
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
