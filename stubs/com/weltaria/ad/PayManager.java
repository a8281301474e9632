/*
 * A plain stand-in for the billing service: there is no store here, so it sets up nothing, makes
 * no purchase and answers unpaid.
 */
package com.weltaria.ad;

import android.app.Activity;

import com.weltaria.common.UserApp;

public class PayManager {
    private static final String TAG = "PayManager";
    private static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        UserApp.LogD(TAG, "init " + activity.getClass().getSimpleName() + ": no store here, unpaid");
    }
}
