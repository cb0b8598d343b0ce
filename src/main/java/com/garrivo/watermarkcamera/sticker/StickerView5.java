/*
 * Template with layout sticker_view_5, sticker_name index 4, and one default row 天气 set to 晴.
 */
package com.garrivo.watermarkcamera.sticker;

import android.content.Context;

import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;

public class StickerView5 extends BaseStickerView {

    public StickerView5(Context context) {
        super(context, R.layout.sticker_view_5, 4, "天气", "晴");
    }
}
