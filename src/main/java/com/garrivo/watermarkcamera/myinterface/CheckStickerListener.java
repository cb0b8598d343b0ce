/*
 * Receives the CheckStickerData of the template that was picked.
 */
package com.garrivo.watermarkcamera.myinterface;

import com.garrivo.watermarkcamera.model.CheckStickerData;

public interface CheckStickerListener {

    void checkListener(CheckStickerData stickerData);
}
