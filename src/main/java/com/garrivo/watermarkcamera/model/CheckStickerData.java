/*
 * A mutable holder filled through setters: the sticker view it stands for, a checked flag, a
 * title, a list position and an image resource id. Only the flag, the position and the image id
 * can be read back here, so the view and the title are set but not read in this class.
 */
package com.garrivo.watermarkcamera.model;

import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;

/**
 * One template of CheckStickerDialog; position counts from 1.
 */
public class CheckStickerData {

    private BaseStickerView baseStickerView;
    private boolean check;
    private String title;
    private int position;
    private int imageId;

    public void setBaseStickerView(BaseStickerView baseStickerView) {
        this.baseStickerView = baseStickerView;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
