/*
 * Template with layout sticker_view_6, sticker_name index 5, and one default row 心情 set to 开心.
 */
package com.garrivo.watermarkcamera.sticker;

import android.content.Context;

import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;

public class StickerView6 extends BaseStickerView {

    public StickerView6(Context context) {
        super(context, R.layout.sticker_view_6, 5, "心情", "开心");
    }
}
