/*
 * Wraps the AppsFlyer SDK. init reads the dev key from a string resource, registers a conversion
 * listener whose callbacks only log, and starts tracking. onEventDurationByAppsflyer turns
 * play-time duration events into AppsFlyer events that carry a revenue value, unless the online
 * config switch CloseAFEvent is "1".
 */
package com.weltaria.third.manager;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerManager {
    private static final String TAG = AppsFlyerManager.class.getName();


    public static void init(Application application){
        // The resource id is looked up by name at runtime, so the key comes from whichever string
        // named appsflyer_key the app ships.
        String appsflyerKey = application.getResources().getString(
                CtUrlHelper.getIdByName("string", "appsflyer_key"));
        UserApp.LogD(TAG, "初始化AppsFlyer");

        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                UserApp.LogD(TAG, "onInstallConversionDataLoaded:  "+ map);
            }

            @Override
            public void onInstallConversionFailure(String s) {
                UserApp.LogD(TAG, "onInstallConversionFailure:  "+ s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                UserApp.LogD(TAG, "onAppOpenAttribution:  "+ map);
            }

            @Override
            public void onAttributionFailure(String s) {
                UserApp.LogD(TAG, "onAttributionFailure:  "+ s);
            }
        };

        AppsFlyerLib.getInstance().init(appsflyerKey, conversionDataListener, application);
        AppsFlyerLib.getInstance().startTracking(application);
    }

    public static void onEventDurationByAppsflyer(Context context,String event_id, String label, int ms){
    	if(!event_id.isEmpty()){
    		String isClose = BaseActivityHelper.getOnlineConfigParams("CloseAFEvent");
            if (!"1".equals(isClose)){
				String event_name =  event_id.toUpperCase();
				UserApp.LogD(TAG, String.format("AppsFlyer上传时长:%d", ms));
				// Only names that start with PLAYTIME go out, and PLAYTIME_VERSION ones are left
				// out; the match ignores case because the id was upper-cased, but the original
				// event_id is what gets sent.
				if (event_name.startsWith("PLAYTIME") && !event_name.startsWith("PLAYTIME_VERSION")) {
					Map<String, Object> eventValues = new HashMap<>();
					eventValues.put(UUID.randomUUID().toString(), 1);
					// Integer division first cuts the time to whole seconds, then it is divided by
					// 100 as a float: ms 250999 gives 250, then 2.5, reported as USD revenue.
					eventValues.put("af_revenue", ms / 1000 / 100.0f);
					eventValues.put("af_currency", "USD");
					eventValues.put("af_quantity", 1);
					// The event name joins event_id and label with "&&".
					AppsFlyerLib.getInstance().trackEvent(context, event_id+"&&"+label, eventValues);
				}
            }
    	}
    }

}
