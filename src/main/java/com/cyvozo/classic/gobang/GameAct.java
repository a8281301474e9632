/*
 * Cocos2d-x game activity that, once created, starts ad requests and payment setup through shared
 * manager singletons.
 */
package com.cyvozo.classic.gobang;

import android.os.Bundle;

import com.weltaria.ad.AdsManager;
import com.weltaria.ad.PayManager;
import com.weltaria.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAct extends Cocos2dxActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the app reports a restored state, ads and payment are initialized against this
		// activity before the ad request below.
		if (UserApp.curApp().isRestored()) {
			AdsManager.getInstance().initAds(this);
			PayManager.getInstance().init(this);
		}
		AdsManager.getInstance().startRquestAds(this);
		PayManager.getInstance().init(this);
	}
}
