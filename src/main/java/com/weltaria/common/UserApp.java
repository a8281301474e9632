package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weltaria.third.manager.AppsFlyerManager;

/**
 * The application: reachable from anywhere through curApp, it keeps the app's shared preferences
 * and starts the third-party SDKs.
 */
public class UserApp extends Application {
    private static UserApp instance;
    // A process is restored until the welcome screen runs its init in it.
    private boolean restored = true;

    public static UserApp curApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppsFlyerManager.init(this);
    }

    public boolean isRestored() {
        return restored;
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }

    public String getSharePrefParamValue(String key, String defValue) {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void setSharePrefParamValue(String key, String value) {
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean finish, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
