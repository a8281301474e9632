package com.weltaria.common.ct;

import com.weltaria.common.UserApp;

public class CtUrlHelper {

    /**
     * The id of the app's resource of that type and name, or 0 when there is none.
     */
    public static int getIdByName(String type, String name) {
        UserApp app = UserApp.curApp();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
