/*
 * Template with layout sticker_view_1, sticker_name index 0, and one default row 备注 set to 无.
 */
package com.garrivo.watermarkcamera.sticker;

import android.content.Context;

import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;

public class StickerView1 extends BaseStickerView {

    public StickerView1(Context context) {
        super(context, R.layout.sticker_view_1, 0, "备注", "无");
    }
}
