package com.garrivo.watermarkcamera.model;

import java.io.Serializable;

/**
 * One row of a watermark, such as 地点: its key, its value and whether it is shown.
 */
public class StickerItemData implements Serializable {

    private final String key;
    private String value;
    private boolean isShow;

    public StickerItemData(String key, String value, boolean isShow) {
        this.key = key;
        this.value = value;
        this.isShow = isShow;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
