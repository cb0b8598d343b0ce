/*
 * A bottom sheet lists the sticker templates in a two-column grid and reports the one tapped. The
 * constructor builds one CheckStickerData per name in the sticker_name string array, with the
 * first item preselected. It then wires the tab labels and close button and binds the list to
 * CheckStickerAdapter. A tap clears every check flag, sets the tapped item's flag, redraws the
 * grid and passes that item to the listener. The two tab labels only swap their colors; they never
 * change the list.
 */
package com.garrivo.watermarkcamera.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.adapter.CheckStickerAdapter;
import com.garrivo.watermarkcamera.model.CheckStickerData;
import com.garrivo.watermarkcamera.myinterface.CheckStickerListener;
import com.garrivo.watermarkcamera.sticker.StickerView1;
import com.garrivo.watermarkcamera.sticker.StickerView2;

import java.util.ArrayList;
import java.util.List;

public class CheckStickerDialog extends BottomSheetDialog {

    private RecyclerView rvList;
    private List<CheckStickerData> dataList;
    private String[] titles;
    private List<CheckStickerData> collectionList;
    private CheckStickerListener checkStickerListener;

    public CheckStickerDialog(Context context, CheckStickerListener checkStickerListener) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_check_sticker_layout);
        this.checkStickerListener = checkStickerListener;
        // Must run before initStickerAdpater, because the adapter is built over dataList, which
        // stays null until this call.
        initSticker();
        TextView tvSticker = findViewById(R.id.tv_app_sticker);
        TextView tvCollection = findViewById(R.id.tv_app_collection);
        rvList = findViewById(R.id.rv_list);
        // Each tab handler marks its own label blue and the other gray, so exactly one label looks
        // active.
        tvSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSticker.setTextColor(0xff017afd);
                tvCollection.setTextColor(0xff636363);
            }
        });
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSticker.setTextColor(0xff636363);
                tvCollection.setTextColor(0xff017afd);
            }
        });
        findViewById(R.id.img_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initStickerAdpater();
    }

    private void initSticker() {
        titles = getContext().getResources().getStringArray(R.array.sticker_name);
        dataList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            CheckStickerData data = new CheckStickerData();
            // Only the first two entries get a sticker view instance; the entries from index 2 on
            // have none set here, yet they can still be tapped and passed to the listener.
            if (i == 0) {
                data.setBaseStickerView(new StickerView1(getContext()));
                data.setCheck(true);
            } else {
                data.setCheck(false);
            }
            if (i == 1) {
                data.setBaseStickerView(new StickerView2(getContext()));
            }
            data.setTitle(titles[i]);
            // The position is 1-based and also picks the preview image, e.g. index 2 gives
            // position 3 and the name "sticker_skin_3_bg".
            data.setPosition(i + 1);
            data.setImageId(getMipmapId("sticker_skin_" + (i + 1) + "_bg"));
            dataList.add(data);
        }
    }

    private int getMipmapId(String mipmapName) {
        // getIdentifier looks the image up by name at run time and returns 0 when no mipmap has
        // that name.
        return getContext().getResources().getIdentifier(mipmapName, "mipmap", getContext().getPackageName());
    }

    private void initStickerAdpater() {
        CheckStickerAdapter adapter = new CheckStickerAdapter(dataList);
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Clearing every flag before setting the tapped one keeps exactly one item
                // checked.
                for (CheckStickerData data : dataList) {
                    data.setCheck(false);
                }
                dataList.get(position).setCheck(true);
                // Two cells change, the old and the new selection, so the whole grid is redrawn.
                adapter.notifyDataSetChanged();
                // The listener receives the same object held in dataList, with its check flag
                // already set.
                checkStickerListener.checkListener(dataList.get(position));
            }
        });
    }


}
