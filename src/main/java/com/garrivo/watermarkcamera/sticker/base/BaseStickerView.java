/*
 * A subclass passes its layout, its title index and its default rows. The constructor inflates the
 * layout, finds the title, date and row views, and makes a click send the current StickerData to
 * the edit screen. init must run before setDate, setLocationData or a tap, because each of them
 * reads stickerData. The host must set the picture size and the container bounds before
 * setInitLocation or any drag, because moveTo clamps the margins against them. The view takes
 * every touch itself: a short press counts as a click, and a longer motion drags the view.
 */
package com.garrivo.watermarkcamera.sticker.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbevik.common.util.DateUtil;
import com.garrivo.watermarkcamera.R;
import com.garrivo.watermarkcamera.activity.EditStickerActivity;
import com.garrivo.watermarkcamera.adapter.StickerItemAdapter;
import com.garrivo.watermarkcamera.model.StickerData;
import com.garrivo.watermarkcamera.model.StickerItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermark over the picture: a template's layout showing a StickerData. A finger moves it
 * within the picture, which is imgBgWidth x imgBgHeight centred in a maxX x maxY container; a tap
 * opens EditStickerActivity for request 1001.
 */
public abstract class BaseStickerView extends FrameLayout {

    /**
     * Key of the first default row. setLocationData finds the row to fill by this key, not by its
     * position.
     */
    private static final String LOCATION_KEY = "地点";

    private final int titleIndex;
    /**
     * Flattened pairs: even indexes hold keys and odd ones hold values, so the length must be even
     * or init reads past the end.
     */
    private final String[] defaultItems;
    private final TextView tvTitle;
    private final TextView tvDate;
    private final RecyclerView rvItems;
    private final int touchSlop;
    private StickerData stickerData;
    private float imgBgWidth;
    private float imgBgHeight;
    private int maxX;
    private int maxY;
    private float downX;
    private float downY;
    private int downLeft;
    private int downTop;
    /**
     * Set once a gesture passes the slop and cleared on the next ACTION_DOWN. While it is set,
     * ACTION_UP doesn't count the gesture as a tap.
     */
    private boolean moved;

    /**
     * @param titleIndex   the template's name in R.array.sticker_name, its default title
     * @param defaultItems the template's rows after 地点, as key and value pairs
     */
    protected BaseStickerView(Context context, int layoutId, int titleIndex, String... defaultItems) {
        super(context);
        this.titleIndex = titleIndex;
        this.defaultItems = defaultItems;
        inflate(context, layoutId, this);
        tvTitle = findViewById(R.id.tv_sticker_title);
        tvDate = findViewById(R.id.tv_sticker_date);
        rvItems = findViewById(R.id.rv_sticker_items);
        rvItems.setLayoutManager(new LinearLayoutManager(context));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditStickerActivity.class);
                // The whole StickerData travels as a Serializable extra under "data". The context
                // must be an Activity, because the result for request 1001 comes back to its
                // onActivityResult.
                intent.putExtra("data", stickerData);
                ((Activity) getContext()).startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * Shows data, or with null the template's own title, the current date and its rows.
     */
    public void init(StickerData data) {
        if (data == null) {
            // Default rows: 地点 with 未定位 first, then one shown row per pair in defaultItems.
            // Example: StickerView3's four strings give three rows.
            List<StickerItemData> items = new ArrayList<>();
            items.add(new StickerItemData(LOCATION_KEY, "未定位", true));
            for (int i = 0; i < defaultItems.length; i += 2) {
                items.add(new StickerItemData(defaultItems[i], defaultItems[i + 1], true));
            }
            // The default title comes from R.array.sticker_name at this template's index, and the
            // date is the current time in the pattern yyyy.MM.dd HH:mm.
            String title = getResources().getStringArray(R.array.sticker_name)[titleIndex];
            data = new StickerData(title, DateUtil.getCurrentDate("yyyy.MM.dd HH:mm"), items);
        }
        stickerData = data;
        tvTitle.setText(data.getTitle());
        tvTitle.setVisibility(data.isTitle() ? VISIBLE : GONE);
        tvDate.setText(data.getDate());
        tvDate.setVisibility(data.isDate() ? VISIBLE : GONE);
        // Only rows flagged as shown reach the adapter. Hidden rows stay in stickerData and appear
        // again if their flag is set and init runs again.
        List<StickerItemData> shown = new ArrayList<>();
        for (StickerItemData item : data.getItemDataList()) {
            if (item.getIsShow()) {
                shown.add(item);
            }
        }
        rvItems.setAdapter(new StickerItemAdapter(shown));
    }

    public void setDate(String date) {
        stickerData.setDate(date);
        tvDate.setText(date);
    }

    /**
     * @return the data with the address in its 地点 row
     */
    public StickerData setLocationData(String address) {
        // Every row keyed 地点 is changed in place. The adapter is not notified here, so calling
        // init with the returned data redraws the rows.
        for (StickerItemData item : stickerData.getItemDataList()) {
            if (LOCATION_KEY.equals(item.getKey())) {
                item.setValue(address);
            }
        }
        return stickerData;
    }

    public StickerData getStickerData() {
        return stickerData;
    }

    public float getImgBgWidth() {
        return imgBgWidth;
    }

    public void setImgBgWidth(float imgBgWidth) {
        this.imgBgWidth = imgBgWidth;
    }

    public float getImgBgHeight() {
        return imgBgHeight;
    }

    public void setImgBgHeight(float imgBgHeight) {
        this.imgBgHeight = imgBgHeight;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    /**
     * @return the top of the picture inside the container
     */
    public int getStartY() {
        // Example: a container 1920 px tall and a picture 1080 px tall give (1920 - 1080) / 2 =
        // 420, the picture's top edge.
        return (int) ((maxY - imgBgHeight) / 2);
    }

    /**
     * Puts the watermark at the picture's bottom left corner.
     */
    public void setInitLocation() {
        // x is the picture's left edge, and y puts the view's bottom on the picture's bottom.
        // getHeight is 0 before layout, so call this after the view has been measured.
        moveTo((maxX - imgBgWidth) / 2, getStartY() + imgBgHeight - getHeight());
    }

    private void moveTo(float x, float y) {
        float startX = (maxX - imgBgWidth) / 2;
        int startY = getStartY();
        // The parent must supply MarginLayoutParams, or this cast fails.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // Both margins are clamped so the view stays on the picture. Example: maxX 1080, a picture
        // 800 wide and a view 300 wide give startX 140, so leftMargin stays between 140 and 640,
        // and a drag to 700 becomes 640. A view wider than the picture stays at startX.
        params.leftMargin = (int) Math.max(startX, Math.min(x, startX + imgBgWidth - getWidth()));
        params.topMargin = (int) Math.max(startY, Math.min(y, startY + imgBgHeight - getHeight()));
        setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every touch here keeps child views from consuming it, so drags and taps both
        // reach onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, which
                // would shift coordinates taken relative to the view.
                downX = event.getRawX();
                downY = event.getRawY();
                downLeft = getLeft();
                downTop = getTop();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once the slop is passed, moved stays true, so later small offsets still move the
                // view. Example: with a slop of 24 px, an offset of (15, 20) has length 25 and
                // starts the drag.
                if (moved || Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                    moveTo(downLeft + dx, downTop + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A press that never passed the slop counts as a tap and fires the click
                    // listener. After a drag no click fires.
                    performClick();
                }
                break;
        }
        // Returning true for each action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
