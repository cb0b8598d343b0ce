/*
 * Shows each sticker field as a plain key and value pair, using the same two text ids as the
 * editable list but with no check icon.
 */
package com.garrivo.watermarkcamera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.model.StickerItemData;

import java.util.List;

public class StickerItemAdapter extends BaseQuickAdapter<StickerItemData, BaseViewHolder> {
    public StickerItemAdapter(List<StickerItemData> list) {
        super(R.layout.item_sticker_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerItemData item) {
        helper.setText(R.id.tv_sticker_key, item.getKey());
        helper.setText(R.id.tv_sticker_value, item.getValue());
    }
}
