/*
 * Reports ad revenue to a fixed HTTP endpoint. Each overload first asks Umeng for the device OAID,
 * and only inside that callback does it build an UpoloadPrice, serialize it with Gson and post the
 * JSON as the request body. The ATAdInfo overload fills every field from the ad and the device,
 * while the double overload sends only oaid and money. Both response callbacks are empty, so the
 * outcome of a post has no effect on the app.
 */
package com.calbevik.common.ad.util;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.ro.UpoloadPrice;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SystemUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import okhttp3.Call;

/**
 * 广告价格上传
 */
public class UploadAdPriceUtil {

    /**
     * 广告上传
     *
     * @param context
     */
    public static void uploadPrice(final Context context, final ATAdInfo adInfo) {
        // Nothing is sent until Umeng delivers the OAID, and if the callback never fires the
        // revenue is never reported.
        UMConfigure.getOaid(context, new OnGetOaidListener() {

            @Override
            public void onGetOaid(String oaid) {

                UpoloadPrice upoloadPrice = new UpoloadPrice();
                upoloadPrice.setOaid(oaid);
                // Uses the publisher revenue exactly as the SDK reports it for this impression.
                upoloadPrice.setMoney(adInfo.getPublisherRevenue());
                upoloadPrice.setChannel(CApplication.getInstance().appChannnel);
                // The device brand goes into iphoneName and the system model into iphoneNumber,
                // whatever the field names suggest.
                upoloadPrice.setIphoneName(SystemUtil.getDeviceBrand());
                upoloadPrice.setIphoneNumber(SystemUtil.getSystemModel());
                upoloadPrice.setPackageName(PackageUtils.getPackageName(context));
                upoloadPrice.setAppName(context.getString(R.string.my_app_name));
                final String json = new Gson().toJson(upoloadPrice);
                String url = "https://ads.example/yg-api/advertisementController/income/record";

                HttpBuiler.postStringBuilder(url).content(json).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(PublicData response, int id) {

                    }
                });
            }
        });

    }


    /**
     * 广告上传
     *
     * @param context
     * @param money   广告收益
     */
    public static void uploadPrice(final Context context, final double money) {
        // For callers that have only a revenue amount and no ATAdInfo.
        UMConfigure.getOaid(context, new OnGetOaidListener() {

            @Override
            public void onGetOaid(String oaid) {

                UpoloadPrice upoloadPrice = new UpoloadPrice();
                upoloadPrice.setOaid(oaid);
                upoloadPrice.setMoney(money);
                // Gson leaves out null fields by default, so the channel, device and app fields
                // are absent from this body.
                final String json = new Gson().toJson(upoloadPrice);
                String url = "https://ads.example/yg-api/advertisementController/income/record";

                HttpBuiler.postStringBuilder(url).content(json).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(PublicData response, int id) {

                    }
                });
            }
        });

    }
}
