package com.weltaria.ad;

import android.app.Activity;

import com.lorlatra.adsjh.utils.NumUtil;
import com.weltaria.common.UserApp;

public class AdsManager {
    private static final String TAG = "AdsManager";
    private static AdsManager instance;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Starts the ad SDK's daily request counters.
     */
    public void initAds(Activity activity) {
        NumUtil.getInstance().initUtil(activity.getApplication());
    }

    /**
     * A plain stand-in: the ad networks are not in this build, so the request is only logged.
     */
    public void startRquestAds(Activity activity) {
        UserApp.LogD(TAG, "startRquestAds " + activity.getClass().getSimpleName());
    }
}
