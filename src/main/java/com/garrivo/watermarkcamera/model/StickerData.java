package com.garrivo.watermarkcamera.model;

import java.io.Serializable;
import java.util.List;

/**
 * What a watermark shows: the title and the date, each with its show flag (the boolean forms of
 * setTitle and setDate), and its rows.
 */
public class StickerData implements Serializable {

    private String title;
    private boolean isTitle = true;
    private String date;
    private boolean isDate = true;
    private List<StickerItemData> itemDataList;

    public StickerData(String title, String date, List<StickerItemData> itemDataList) {
        this.title = title;
        this.date = date;
        this.itemDataList = itemDataList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isDate() {
        return isDate;
    }

    public void setDate(boolean isDate) {
        this.isDate = isDate;
    }

    public List<StickerItemData> getItemDataList() {
        return itemDataList;
    }
}
