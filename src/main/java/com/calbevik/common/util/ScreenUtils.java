package com.calbevik.common.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * @return the screen's width in pixels
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
