/*
 * Callbacks of the update prompt: closed, exit requested, or update chosen.
 */
package com.calbevik.common.myinterface;

public interface UpdateListener {

    void dismiss();

    void exit();

    void update();
}
