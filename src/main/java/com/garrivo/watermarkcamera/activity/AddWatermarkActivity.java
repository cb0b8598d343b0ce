/*
 * Lets the user place a movable sticker over the picture named by the "path" extra, switch between
 * six sticker types, edit the sticker in EditStickerActivity and save the result as a PNG to the
 * gallery. setData starts with a StickerView1 and loads the picture with Glide. When the bitmap is
 * ready, its pixel size goes into the sticker, and after the next layout pass the sticker gets its
 * bounds and start location. replaseView repeats those steps whenever the type changes or edited
 * data comes back. A minute-tick receiver refreshes the sticker's date unless the edit screen
 * reported a user-set date.
 */
package com.garrivo.watermarkcamera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.DateUtil;
import com.calbevik.common.util.ImageLoaderManager;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.dialog.CheckStickerDialog;
import com.garrivo.watermarkcamera.model.CheckStickerData;
import com.garrivo.watermarkcamera.model.StickerData;
import com.garrivo.watermarkcamera.myinterface.CheckStickerListener;
import com.garrivo.watermarkcamera.sticker.StickerView1;
import com.garrivo.watermarkcamera.sticker.StickerView2;
import com.garrivo.watermarkcamera.sticker.StickerView3;
import com.garrivo.watermarkcamera.sticker.StickerView4;
import com.garrivo.watermarkcamera.sticker.StickerView5;
import com.garrivo.watermarkcamera.sticker.StickerView6;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;
import com.garrivo.watermarkcamera.util.ImageSaveUtil;

public class AddWatermarkActivity extends BaseActivity {
    private ImageView imgBg;
    /**
     * Pixel size of the loaded background bitmap. It stays 0 until Glide delivers the bitmap and
     * is copied into each sticker that replaseView creates later.
     */
    private float imgBgWidth;
    private float imgBgHeight;
    /**
     * The sticker currently in rlContent. replaseView replaces this instance, so an older
     * reference points at a view that is no longer in the container.
     */
    private BaseStickerView moveableView;
    private RelativeLayout rlContent;
    private TimeChangeReceiver receiver;
    /**
     * Zero-based sticker type chosen in CheckStickerDialog; getMoveableView maps 0..5 to
     * StickerView1..StickerView6.
     */
    private int position;
    /**
     * Taken from the edit screen's result; while true, minute ticks leave the sticker's date
     * alone.
     */
    private boolean isSetDate = false;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_watermark;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("添加水印");
        setRight("保存", Color.WHITE, com.calbevik.common.R.drawable.btn_public_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the background has loaded there is no picture to crop to, so nothing is saved.
                if (moveableView.getImgBgWidth() <= 0 || moveableView.getImgBgHeight() <= 0) {
                    return;
                }
                // Renders the whole container, picture and sticker together, into an offscreen
                // bitmap the size of rlContent.
                Bitmap bitmap = Bitmap.createBitmap(rlContent.getWidth(), rlContent.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rlContent.draw(canvas);
                // Crops a rectangle of the bitmap's pixel size centred in the container. For
                // example, with a 1080x1500 container and an 800x600 picture, the crop starts at
                // (140, 450) and is 800x600.
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, (int) ((rlContent.getWidth() - moveableView.getImgBgWidth()) / 2),
                        (int) (rlContent.getHeight() - moveableView.getImgBgHeight()) / 2,
                        (int) moveableView.getImgBgWidth(), (int) moveableView.getImgBgHeight(),
                        null, true);
                ImageSaveUtil.saveToGallery(mContext, bitmap1, System.currentTimeMillis() + ".png");
            }
        });
        imgBg = fvbi(R.id.img_add_mark);
        rlContent = fvbi(R.id.rl_container);
    }

    @Override
    protected void setData() {
        moveableView = new StickerView1(mContext);
        rlContent.addView(moveableView);
        moveableView.init(null);
        String path = getIntent().getStringExtra("path");
        // Both callbacks return false, so Glide still handles the failure or puts the drawable
        // into imgBg itself.
        ImageLoaderManager.loadImage(mContext, path, imgBg, new RequestListener<BitmapDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                Bitmap bitmap = resource.getBitmap();
                // The size is recorded here because the save button and replaseView need it and it
                // is unknown before loading finishes.
                imgBgWidth = bitmap.getWidth();
                imgBgHeight = bitmap.getHeight();
                moveableView.setImgBgHeight(imgBgHeight);
                moveableView.setImgBgWidth(imgBgWidth);
                // imgBg only has its final measured size after a layout pass, so the sticker's
                // limits and start position are set then.
                imgBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes it run once; otherwise every later
                        // layout would move the sticker back to its start location.
                        imgBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int maxX = imgBg.getWidth();
                        int maxY = imgBg.getHeight();
                        moveableView.setMaxX(maxX);
                        moveableView.setMaxY(maxY);
                        moveableView.setInitLocation();
                    }
                });
                return false;
            }
        });
        //注册广播
        IntentFilter filter = new IntentFilter();
        // The time-tick broadcast arrives once a minute and is received only through a receiver
        // registered at runtime like this one.
        filter.addAction(Intent.ACTION_TIME_TICK);
        receiver = new TimeChangeReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_edit_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Sends the current sticker's data under request code 1001, which onActivityResult
                // matches.
                bundle.putSerializable("data", moveableView.getStickerData());
                toClass(EditStickerActivity.class, bundle, 1001);
            }
        });
        fvbi(R.id.ll_add_watermark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckStickerDialog(mContext, new CheckStickerListener() {
                    @Override
                    public void checkListener(CheckStickerData data) {
                        // The dialog's position is treated as one-based: a position of 3 becomes
                        // 2, which selects StickerView3.
                        position = data.getPosition() - 1;
                        // Passing null builds the new sticker type without carrying over the
                        // previous sticker's data.
                        replaseView(null);
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before setData registered the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 广播接收器
     */
    public class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && !isSetDate) {
                // The minute-precision format matches the once-a-minute tick.
                moveableView.setDate(DateUtil.getCurrentDate("yyyy.MM.dd HH:mm"));
            }
        }
    }

    /**
     * Swaps the sticker in place: removes the old one, builds one for position, adds and
     * initialises it with data, and reapplies the stored picture size. Adding the view requests a
     * layout, so the one-shot listener then sets the bounds and start location as in setData. If
     * the picture has not loaded yet, the sizes stay 0 and saving keeps returning early.
     */
    private void replaseView(StickerData data) {
        rlContent.removeView(moveableView);
        getMoveableView();
        rlContent.addView(moveableView);
        moveableView.init(data);
        moveableView.setImgBgWidth(imgBgWidth);
        moveableView.setImgBgHeight(imgBgHeight);
        imgBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imgBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int maxX = imgBg.getWidth();
                int maxY = imgBg.getHeight();
                moveableView.setMaxX(maxX);
                moveableView.setMaxY(maxY);
                moveableView.setInitLocation();
            }
        });
    }

    private void getMoveableView() {
        // A value outside 0..5 leaves moveableView unchanged, so replaseView re-adds the sticker
        // it has just removed.
        switch (position) {
            case 0:
                moveableView = new StickerView1(mContext);
                break;
            case 1:
                moveableView = new StickerView2(mContext);
                break;
            case 2:
                moveableView = new StickerView3(mContext);
                break;
            case 3:
                moveableView = new StickerView4(mContext);
                break;
            case 4:
                moveableView = new StickerView5(mContext);
                break;
            case 5:
                moveableView = new StickerView6(mContext);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            StickerData stickerData = (StickerData) data.getSerializableExtra("data");
            // isSetDate is updated even when no sticker data came back.
            isSetDate = data.getBooleanExtra("isSetDate", false);
            if (stickerData != null) {
                replaseView(stickerData);
            }
        }
    }

    @Override
    protected String getClassName() {
        return "添加水印";
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
