/*
 * Holds a choice's text and two image resource ids, all fixed at construction, plus a mutable
 * checked flag. A list can toggle selection through setCheck, and isCheck tells which of the two
 * ids applies.
 */
package com.garrivo.watermarkcamera.model;

/**
 * One choice of a ViewBottomDialog row, with its checked and normal backgrounds.
 */
public class BottomDialogData {

    private final String data;
    private boolean check;
    private final int checkImg;
    private final int normalImg;

    public BottomDialogData(String data, boolean check, int checkImg, int normalImg) {
        this.data = data;
        this.check = check;
        this.checkImg = checkImg;
        this.normalImg = normalImg;
    }

    public String getData() {
        return data;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * The checked flag is the only state that changes after construction.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCheckImg() {
        return checkImg;
    }

    public int getNormalImg() {
        return normalImg;
    }
}
