/*
 * Binds each sticker template to a grid cell. The cell shows the item's 1-based position number
 * and its preview image, and its look follows the item's check flag: checked cells get the
 * highlighted background with the edit controls visible, and unchecked cells get the plain
 * background with those controls removed from layout.
 */
package com.garrivo.watermarkcamera.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.model.CheckStickerData;

import java.util.List;

public class CheckStickerAdapter extends BaseQuickAdapter<CheckStickerData, BaseViewHolder> {

    public CheckStickerAdapter(List<CheckStickerData> list) {
        super(R.layout.item_check_stikcer_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckStickerData item) {
        // Appending "" makes the int a String, so the text overload of setText is used rather than
        // the one that treats an int as a string resource id.
        helper.setText(R.id.tv_item_check_sticker_position, item.getPosition() + "");
        LinearLayout llEditSticker = helper.getView(R.id.ll_edit_sticker);
        if (item.isCheck()) {
            helper.setBackgroundResource(R.id.rl_check_sticker_bg, R.drawable.item_check_sticker_check_bg);
            llEditSticker.setVisibility(View.VISIBLE);
        } else {
            llEditSticker.setVisibility(View.GONE);
            helper.setBackgroundResource(R.id.rl_check_sticker_bg, R.drawable.item_check_sticker_normal_bg);
        }
        helper.setImageResource(R.id.img_sticker_image, item.getImageId());
    }
}
