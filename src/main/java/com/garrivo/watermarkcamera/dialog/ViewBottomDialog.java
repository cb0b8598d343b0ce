/*
 * Shows a small popup of options under an anchor view: type 1 offers two aspect ratios, and any
 * other type offers off, 3 seconds and 5 seconds. showPopup stores the activity, type and listener
 * on the shared instance and inflates the layout. It then fills a horizontal list through
 * initAdapter, with the entry at index num checked, and places the popup below the anchor. Tapping
 * an option moves the check to it and reports its index and label, and the popup stays open. Since
 * getInstance returns one instance, each showPopup call replaces the listener that taps in any
 * earlier popup go to.
 */
package com.garrivo.watermarkcamera.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.adapter.VBDialogAdapter;
import com.garrivo.watermarkcamera.model.BottomDialogData;
import com.garrivo.watermarkcamera.myinterface.ViewBottomListener;

import java.util.ArrayList;
import java.util.List;

public class ViewBottomDialog {
    /**
     * Created on the first getInstance call and kept afterwards; the public constructor still
     * allows separate instances.
     */
    private static ViewBottomDialog instance;
    private Activity activity;
    /**
     * Selects the option set; initAdapter reads it, so it must be assigned first.
     */
    private int type;
    private ViewBottomListener viewBottomListener;

    public ViewBottomDialog() {
    }

    public static ViewBottomDialog getInstance() {
        if (instance == null) {
            instance = new ViewBottomDialog();
        }
        return instance;
    }

    public void showPopup(Activity activity, View view, int num, int type, ViewBottomListener viewBottomListener) {
        this.activity = activity;
        this.type = type;
        this.viewBottomListener = viewBottomListener;
        // 一个自定义的布局，作为显示的内容
        View contentView = activity.getLayoutInflater().inflate(R.layout.v_b_dialog_layout, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        RecyclerView rvList = contentView.findViewById(R.id.rv_list);
        // Runs after the field assignments above, because initAdapter reads this.type and
        // this.activity.
        initAdapter(rvList, num);
        int[] location = new int[2];
        // Screen coordinates match showAtLocation with NO_GRAVITY, whose x and y are offsets from
        // the screen's top-left.
        view.getLocationOnScreen(location);
        // The popup's left edge sits 1.25 anchor widths left of the anchor: width 80 at x 400
        // gives x 300, placed just below the anchor.
        float anchorWidth = view.getWidth();
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                (int) (location[0] - anchorWidth * 5f / 4),
                location[1] + view.getHeight());
    }

    private void initAdapter(RecyclerView rvList, int num) {
        VBDialogAdapter adapter;
        List<BottomDialogData> dataList = new ArrayList<>();
        // Type 1 selects the ratio options; any other value, including 0, selects the timer
        // options.
        if (type == 1) {
            dataList.add(new BottomDialogData("3:4", false, R.drawable.item_bl_check_bg, R.drawable.item_bl_normal_bg));
            dataList.add(new BottomDialogData("1:1", false, R.drawable.item_bl_check_bg, R.drawable.item_bl_normal_bg));
        } else {
            dataList.add(new BottomDialogData("关", false, R.drawable.item_ds_check_bg, R.drawable.item_ds_normal_bg));
            dataList.add(new BottomDialogData("3秒", false, R.drawable.item_ds_check_bg, R.drawable.item_ds_normal_bg));
            dataList.add(new BottomDialogData("5秒", false, R.drawable.item_ds_check_bg, R.drawable.item_ds_normal_bg));
        }
        // A num at or past the end of the list leaves no option checked.
        if (num < dataList.size()) {
            dataList.get(num).setCheck(true);
        }
        adapter = new VBDialogAdapter(dataList);
        // Horizontal, so the options sit in one row.
        rvList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                for (BottomDialogData data : dataList) {
                    data.setCheck(false);
                }
                // The listener gets the index and label, e.g. tapping the second timer option
                // reports 1 and "3秒".
                dataList.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                viewBottomListener.checkListener(position, dataList.get(position).getData());
            }
        });
    }

}
