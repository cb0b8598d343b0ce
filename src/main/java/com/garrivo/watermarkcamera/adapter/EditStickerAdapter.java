/*
 * Renders one key/value row of a sticker per item, with a check icon whose image follows the
 * item's show flag.
 */
package com.garrivo.watermarkcamera.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.model.StickerItemData;

import java.util.List;

public class EditStickerAdapter extends BaseQuickAdapter<StickerItemData, BaseViewHolder> {
    public EditStickerAdapter(List<StickerItemData> list) {
        super(R.layout.item_edit_sticker_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerItemData item) {
        helper.setText(R.id.tv_sticker_key, item.getKey());
        helper.setText(R.id.tv_sticker_value, item.getValue());
        ImageView imgTitleCheck = helper.getView(R.id.img_title_check);
        // The flag is read on each bind, so a changed flag shows only after this row is rebound by
        // a notify call on the adapter.
        if (item.getIsShow()) {
            imgTitleCheck.setImageResource(R.mipmap.icon_edit_sticker_check_bg);
        } else {
            imgTitleCheck.setImageResource(R.mipmap.icon_edit_sticker_normal_bg);
        }
    }
}
