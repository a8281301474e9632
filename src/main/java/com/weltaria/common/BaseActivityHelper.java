package com.weltaria.common;

public class BaseActivityHelper {

    /**
     * The online parameter of that name as kept on the device; empty when none is stored.
     */
    public static String getOnlineConfigParams(String key) {
        return UserApp.curApp().getSharePrefParamValue(key, "");
    }
}
