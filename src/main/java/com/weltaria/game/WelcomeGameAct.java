package com.weltaria.game;

import android.app.Activity;
import android.os.Bundle;

import com.weltaria.ad.AdsManager;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;

/**
 * The welcome screen: it runs the welcome init, then hands on to initSuccess, or to initFail when
 * the init throws.
 */
public abstract class WelcomeGameAct extends Activity {
    private static final String TAG = "WelcomeGameAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CtUrlHelper.getIdByName("layout", "act_welcome"));
        UserApp.curApp().setRestored(false);
        try {
            AdsManager.getInstance().initAds(this);
        } catch (Exception e) {
            UserApp.LogD(TAG, "welcome init failed: " + e);
            initFail();
            return;
        }
        initSuccess();
    }

    public abstract void initSuccess();

    public abstract void initFail();
}
