/*
 * A single callback, finsh, fired when a countdown has ended.
 */
package com.garrivo.watermarkcamera.myinterface;

public interface TimerEndListener {

    void finsh();
}
