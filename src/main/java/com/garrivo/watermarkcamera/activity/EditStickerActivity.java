/*
 * Lets the user edit a watermark sticker passed in through the "data" intent extra and returns it
 * through the activity result. setData fills the title and date views, the two check icons and the
 * item list from that object. Every click handler then mutates the same stickerData in place: the
 * icons flip show flags, the dialogs replace text, and list rows toggle or edit single items. Only
 * the save button ends the flow, sending the edited object and the isSetDate flag back with
 * RESULT_OK.
 */
package com.garrivo.watermarkcamera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.view.dialog.PublicEditDialog;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.adapter.EditStickerAdapter;
import com.garrivo.watermarkcamera.dialog.SelectDateDialog;
import com.garrivo.watermarkcamera.model.StickerData;
import com.garrivo.watermarkcamera.myinterface.SelectDateListener;

import java.util.Calendar;

public class EditStickerActivity extends BaseActivity {

    private TextView edtTitle;//标题
    private TextView edtDate;//时间

    private ImageView imgTitle;//选标题
    private ImageView imgDate;//选时间

    private RecyclerView rvList;

    /**
     * Sticker under edit; each toggle and dialog result writes into this object, and the save
     * button returns it whole.
     */
    private StickerData stickerData;
    /**
     * Starts false and turns true only once a date is confirmed in the date dialog; toggling the
     * date icon leaves it unchanged.
     */
    private boolean isSetDate;//修改时间标识

    @Override
    protected int setLayout() {
        return R.layout.activity_edit_sticker;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("编辑水印");

        edtTitle= fvbi(R.id.edt_sticker_title);
        edtDate=fvbi(R.id.edt_sticker_date);

        imgTitle=fvbi(R.id.img_title_check);
        imgDate=fvbi(R.id.img_date_check);

        rvList=fvbi(R.id.rv_list);
    }

    @Override
    protected void setData() {
        // When the extra is absent nothing is filled in and no adapter is attached, so the list
        // stays empty.
        stickerData= (StickerData) getIntent().getSerializableExtra("data");
        if(stickerData!=null){
            edtDate.setText(stickerData.getDate());
            edtTitle.setText(stickerData.getTitle());

            // The icon image mirrors the model flag, and the click handlers call setCheck again
            // after each flip so the two stay in step.
            setCheck(stickerData.isTitle(),imgTitle);
            setCheck(stickerData.isDate(),imgDate);

            initAdapter();
        }
    }

    @Override
    protected void setClick() {
        //标题-选择
        imgTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean overload of setTitle flips the title show flag, while the String
                // overload in the edit dialog replaces the title text; Java picks the overload by
                // argument type.
                stickerData.setTitle(!stickerData.isTitle());
                setCheck(stickerData.isTitle(),imgTitle);
            }
        });
        //标题-编辑
        edtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens prefilled with the text now shown; only enter writes back, to
                // both the view and the model, and cancel changes nothing.
                new PublicEditDialog(mContext, "标题", edtTitle.getText().toString(), new PublicEditInterface() {
                    @Override
                    public void enter(String content) {
                        edtTitle.setText(content);
                        stickerData.setTitle(content);
                    }

                    @Override
                    public void cancle() {

                    }
                }).show();
            }
        });
        //时间-选择
        imgDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the title: the boolean setDate toggles the show flag and never
                // touches the date text.
                stickerData.setDate(!stickerData.isDate());
                setCheck(stickerData.isDate(),imgDate);
            }
        });
        //时间-编辑
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts at the device's current local date and time, not at the
                // sticker's stored date.
                Calendar calendar = Calendar.getInstance();
                int currYear = calendar.get(Calendar.YEAR);
                int currMonth = calendar.get(Calendar.MONTH);
                int currDay = calendar.get(Calendar.DAY_OF_MONTH);
                int currHour = calendar.get(Calendar.HOUR_OF_DAY);
                int currMinute = calendar.get(Calendar.MINUTE);

                // Calendar months are zero-based, so one is added before passing: in March MONTH
                // is 2 and the dialog receives 3.
                new SelectDateDialog(mContext, currYear, currMonth + 1, currDay,
                        currHour, currMinute, new SelectDateListener() {
                    @Override
                    public void selectListener(String date, int year, int month) {
                        edtDate.setText(date);
                        // Only the date string is kept; the year and month are not stored apart.
                        stickerData.setDate(date);
                        isSetDate=true;
                    }
                }).show();
            }
        });
        //标题收藏-编辑
        fvbi(R.id.btn_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //保存
        fvbi(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button sets a result in this class, so the caller receives the edits
                // only when the user saves.
                Intent intent = new Intent();
                intent.putExtra("data", stickerData);
                intent.putExtra("isSetDate",isSetDate);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * 设置选中状态
     * @param isCheck
     * @param imageView
     */
    private void setCheck(boolean isCheck,ImageView imageView){
        if(isCheck){
            imageView.setImageResource(R.mipmap.icon_edit_sticker_check_bg);
        }else {
            imageView.setImageResource(R.mipmap.icon_edit_sticker_normal_bg);
        }
    }

    /**
     * 内容
     */
    private void initAdapter(){
        // The adapter is built from the sticker's item list, and the child-click handler below
        // edits that same list by position.
        EditStickerAdapter adapter = new EditStickerAdapter(stickerData.getItemDataList());
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(adapter);

        // Only these two child view ids produce click callbacks; taps elsewhere in a row do
        // nothing.
        adapter.addChildClickViewIds(R.id.img_title_check, R.id.tv_sticker_value);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.img_title_check:
                        // Flips the row's show flag; notifyDataSetChanged redraws the whole list
                        // so the row's check image follows the new value.
                        stickerData.getItemDataList().get(position).setIsShow(!stickerData.getItemDataList().get(position).getIsShow());
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_sticker_value:
                        // The row's key is the dialog title and its value the prefilled text;
                        // enter stores the new value at the same position and refreshes the list.
                        new PublicEditDialog(mContext, stickerData.getItemDataList().get(position).getKey(),
                                stickerData.getItemDataList().get(position).getValue(), new PublicEditInterface() {
                            @Override
                            public void enter(String content) {
                                stickerData.getItemDataList().get(position).setValue(content);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cancle() {

                            }
                        }).show();
                        break;
                }
            }
        });
    }

    @Override
    protected String getClassName() {
        return "编辑水印";
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
