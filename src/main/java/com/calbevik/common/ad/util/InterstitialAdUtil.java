/*
 * Loads and shows AnyThink interstitial ads from one shared instance. loadAd checks with
 * CApplication that the ad type may show, stores its scenario and placement ids, and builds a new
 * ATInterstitial. It then forwards load results and close to the caller's listener, and each shown
 * ad reports its revenue through UploadAdPriceUtil. Every allowed loadAd overwrites the stored
 * fields, so showAd acts on the latest load and needs one to have run first.
 */
package com.calbevik.common.ad.util;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;

public class InterstitialAdUtil {

    private String scenarioId; //场景id
    private ATInterstitial mInterstitialAd; //插屏
    private Activity context;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static InterstitialAdUtil instance;

    private String placementId; //代码位

    public InterstitialAdUtil() {

    }

    public static InterstitialAdUtil getInstance() {
        if (instance == null) {
            instance = new InterstitialAdUtil();
        }
        return instance;
    }

    /**
     * 加载插屏广告
     *
     * @param context
     * @param type
     * @param interstitialListener
     */
    public void loadAd(final Activity context, String type, final IntersititialAdListener interstitialListener) {
        // When the type is not allowed, no fields change, nothing loads and the listener never
        // receives any callback.
        boolean isShow = CApplication.getInstance().isShowAd(type);
        if (isShow) {
            this.scenarioId = CApplication.getInstance().getSceneId(type);
            this.context = context;
            placementId = CApplication.getInstance().getPlacementId(type);
            mInterstitialAd = new ATInterstitial(context, placementId);
            // Final copy captured by the listener, so the close callback can check whether this ad
            // is still the one held in mInterstitialAd.
            final ATInterstitial interstitialAd = mInterstitialAd;
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    interstitialListener.adLoaded();
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    interstitialListener.adLoadFail(adError);
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    //插屏点击事件回调。
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    // Revenue is reported at show time from this impression's ATAdInfo, whether or
                    // not the ad is later clicked.
                    UploadAdPriceUtil.uploadPrice(context, entity);
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    // Listeners are detached before adClose so this ad raises no further
                    // callbacks. A loadAd call made inside adClose builds a fresh ad and is
                    // unaffected, and so is one loaded while this ad was still shown.
                    if (interstitialAd == mInterstitialAd) {
                        destroyAd();
                    } else {
                        interstitialAd.setAdListener(null);
                    }
                    interstitialListener.adClose();
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {
                    //插屏视频开始播放。
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                    //插屏视频结束播放。
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    //插屏视频播放失败。
                }

            });
            mInterstitialAd.load();

        }
    }

    /**
     * 展示广告，必须在广告加载完成后才可调用该方法。
     */
    public void showAd() {

        // Runs before the readiness check, so the scenario entry is recorded even when no ad ends
        // up being shown.
        ATInterstitial.entryAdScenario(placementId, scenarioId);
        // If the ad is not ready, the call does nothing and the caller gets no callback.
        if (mInterstitialAd.isAdReady()) { //判断是否有广告可以展示
            mInterstitialAd.show(context, scenarioId);
        }


    }

    /**
     * 释放插屏广告引用
     */
    public void destroyAd() {
        // Only detaches listeners. mInterstitialAd keeps its reference, so a later showAd still
        // finds an object to query.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdSourceStatusListener(null);
            mInterstitialAd.setAdDownloadListener(null);
            mInterstitialAd.setAdListener(null);
            mInterstitialAd.setAdMultipleLoadedListener(null);

        }
    }

}
