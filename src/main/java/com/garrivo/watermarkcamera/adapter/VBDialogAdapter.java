/*
 * Draws each popup option as a label whose background and text color follow its check flag. Each
 * item carries its own pair of drawables, so one adapter serves option sets with different looks.
 */
package com.garrivo.watermarkcamera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.model.BottomDialogData;

import java.util.List;

public class VBDialogAdapter extends BaseQuickAdapter<BottomDialogData, BaseViewHolder> {

    public VBDialogAdapter(List<BottomDialogData> list) {
        super(R.layout.item_vb_dialog_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BottomDialogData item) {
        helper.setText(R.id.tv_vb_data, item.getData());
        if (item.isCheck()) {
            helper.setBackgroundResource(R.id.ll_dialog_bg, item.getCheckImg());
            // Opaque ARGB values: blue marks the checked option, the same blue the dialogs use for
            // selected text, and gray marks the rest.
            helper.setTextColor(R.id.tv_vb_data, 0xff017afd);
        } else {
            helper.setBackgroundResource(R.id.ll_dialog_bg, item.getNormalImg());
            helper.setTextColor(R.id.tv_vb_data, 0xffacacac);
        }
    }
}
