/*
 * Receives the position and title of the row chosen in a bottom dialog.
 */
package com.garrivo.watermarkcamera.myinterface;

public interface ViewBottomListener {

    void checkListener(int position, String title);
}
