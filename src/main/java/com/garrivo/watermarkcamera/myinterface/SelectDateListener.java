/*
 * Receives a picked date as text, together with its year and month.
 */
package com.garrivo.watermarkcamera.myinterface;

public interface SelectDateListener {

    void selectListener(String date, int year, int month);
}
