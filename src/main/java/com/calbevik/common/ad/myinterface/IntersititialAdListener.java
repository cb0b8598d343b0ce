/*
 * Callbacks of an interstitial ad: loaded, closed, or failed with its error.
 */
package com.calbevik.common.ad.myinterface;

import com.anythink.core.api.AdError;

public interface IntersititialAdListener {

    void adLoaded();

    void adClose();

    void adLoadFail(AdError adError);
}
