/*
 * Template with layout sticker_view_4, sticker_name index 3, and default rows 工程名称 and 施工单位, both
 * set to 未填写.
 */
package com.garrivo.watermarkcamera.sticker;

import android.content.Context;

import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;

public class StickerView4 extends BaseStickerView {

    public StickerView4(Context context) {
        super(context, R.layout.sticker_view_4, 3, "工程名称", "未填写", "施工单位", "未填写");
    }
}
