package com.calbevik.common.activity;

import android.os.Handler;

import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.SPUtils;

/**
 * Splash screen: the subclass fills handler and runnable in initView; after the splash it goes to
 * the guide until the guide was finished ("isGuide"), else to the main screen, and closes itself.
 */
public abstract class LaunchActivity extends BaseActivity {

    private static final long SPLASH_MILLIS = 2000;

    protected Handler handler;
    protected Runnable runnable;

    protected abstract void initView();

    protected abstract void toMain();

    protected abstract void toGuide();

    protected void initData() {
        initView();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(runnable);
                if ((Boolean) SPUtils.getParam("isGuide", false)) {
                    toMain();
                } else {
                    toGuide();
                }
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
