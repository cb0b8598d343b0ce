/*
 * Receives the result of the edit dialog: the entered text, or a cancel.
 */
package com.calbevik.common.myinterface;

public interface PublicEditInterface {

    void enter(String content);

    void cancle();
}
