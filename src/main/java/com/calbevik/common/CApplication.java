package com.calbevik.common;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

/**
 * The application: the channel, and the ad placements and promote actions of res/values/app_settings.xml.
 */
public class CApplication extends Application {

    private static CApplication instance;

    public String appChannnel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appChannnel = getString(R.string.app_channel);
    }

    public static CApplication getInstance() {
        return instance;
    }

    /**
     * An ad type is shown when app_settings gives it a placement.
     */
    public boolean isShowAd(String type) {
        return getPlacement(type) != null;
    }

    public String getPlacementId(String type) {
        return getPlacement(type)[1];
    }

    public String getSceneId(String type) {
        return getPlacement(type)[2];
    }

    public boolean isOpenPromoteAction(String action) {
        List<String> actions = Arrays.asList(getResources().getStringArray(R.array.promote_actions));
        return actions.contains(action);
    }

    /**
     * @return type, placement id and scene id, or null when the type has no placement
     */
    private String[] getPlacement(String type) {
        for (String placement : getResources().getStringArray(R.array.ad_placements)) {
            String[] fields = placement.split(",");
            if (fields[0].equals(type)) {
                return fields;
            }
        }
        return null;
    }
}
