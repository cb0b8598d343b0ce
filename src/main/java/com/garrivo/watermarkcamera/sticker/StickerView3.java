/*
 * Template with layout sticker_view_3, sticker_name index 2, and default rows 巡检人 (未填写) and 状态
 * (正常).
 */
package com.garrivo.watermarkcamera.sticker;

import android.content.Context;

import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;

public class StickerView3 extends BaseStickerView {

    public StickerView3(Context context) {
        super(context, R.layout.sticker_view_3, 2, "巡检人", "未填写", "状态", "正常");
    }
}
