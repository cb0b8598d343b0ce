/*
 * Template with layout sticker_view_2, sticker_name index 1, and one default row 姓名 set to 未填写.
 */
package com.garrivo.watermarkcamera.sticker;

import android.content.Context;

import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;

public class StickerView2 extends BaseStickerView {

    public StickerView2(Context context) {
        super(context, R.layout.sticker_view_2, 1, "姓名", "未填写");
    }
}
