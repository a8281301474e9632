/*
 * Welcome screen that opens GameAct once its base-class initialization ends, whether it succeeds
 * or fails.
 */
package com.cyvozo.classic.gobang;

import com.weltaria.common.UserApp;
import com.weltaria.game.WelcomeGameAct;

public class StartAct extends WelcomeGameAct {
	
	@Override
	public void initSuccess() {		
		UserApp.startActivity(this, GameAct.class, true, null);		
	}
	
	@Override
	public void initFail() {
		// On failure the launch is skipped when this activity is already finishing.
		if(!this.isFinishing()) {
			UserApp.startActivity(this, GameAct.class, true, null);
		}		
	}
}
