/*
 * A plain stand-in for the Cocos2d-x engine's activity: the engine and its native board are not
 * in this build, so the game screen is a plain Activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public abstract class Cocos2dxActivity extends Activity {
}
