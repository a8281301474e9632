/*
 * Base page that turns each Activity event into a two-step call. A public entry method stores the
 * caller's callback in a field kept for that event, then invokes an overridable hook. The hook's
 * default body calls that callback and, for some events, also saves or restores app info or
 * notifies BaseActivityHelper. Because the callback fields are private, a subclass that overrides
 * a hook reaches the callback only by calling the super hook. A hook called directly before its
 * entry method has stored a callback dereferences null. Boolean events return the callback's
 * result as the event's result.
 */
package com.common.common.act.v2.template;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActController;
import com.common.common.act.v2.callback.Callback;
import com.common.common.act.v2.callback.PageListener;

public abstract class PageTemplate {
    protected BaseActivityHelper activityHelper = null;
    /**
     * Set to true on the first resume, and this class never sets it back to false.
     */
    protected boolean resumed = false;
    /**
     * Each field keeps only the latest callback for its event, because the entry method overwrites
     * it just before running the hook.
     */
    private Callback<Object> onCreateCallback = null;
    private Callback<Object> pauseCallback = null;
    private Callback<Object> stopCallback = null;
    private Callback<Object> activityResultCallback = null;
    private Callback<Object> permissionResultCallback = null;
    private Callback<Object> permissionCallback = null;
    private Callback<Object> resumeCallback = null;
    private Callback<Object> restoreCallback = null;
    private Callback<Object> restoreInstanceCallback = null;
    private Callback<Boolean> touchCallback = null;
    private Callback<Object> configurationCallback = null;
    private Callback<Object> newIntentCallback = null;
    private Callback<Object> destroyCallback = null;
    private Callback<Boolean> touchEventCallback = null;
    private Callback<Boolean> motionCallback = null;
    private Callback<Object> userLeaveCallback = null;
    private Callback<Boolean> keyUpCallback = null;
    private Callback<Boolean> keyDownCallback = null;
    private Callback<Object> startCallback = null;
    /**
     * createCallback and onCreateCallback belong to the two different create overloads and are
     * never shared.
     */
    private Callback<Object> createCallback = null;
    private Callback<Object> restartCallback = null;

    protected void invokeStart() {
        startCallback.call();
    }

    public void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the Activity is being recreated, so app info is restored before
        // the callback runs.
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }
        onCreateCallback.call();
        // Helpers are set up only after the callback, so on a first create activityHelper is still
        // null while the callback runs.
        setupHelpers();
    }

    public boolean dispatchMotionEvent(MotionEvent event) {
        return motionCallback.call();
    }

    /**
     * dispatchMotion, touchMotion and touchEvent each use their own field, so each hook returns
     * the result of the callback stored by its own entry method.
     */
    public boolean dispatchMotion(MotionEvent event, Callback<Boolean> callback) {
        this.motionCallback = callback;
        return dispatchMotionEvent(event);
    }

    protected void invokeStop() {
        // App info is saved before the stop callback, whereas pause and resume run the callback
        // first and notify the helpers afterwards.
        UserAppHelper.getInstance().saveAppInfo();
        stopCallback.call();
    }

    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionResultCallback.call();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Callback<Object> callback) {
        this.activityResultCallback = callback;
        invokeActivityResult(requestCode, resultCode, data);
    }

    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Callback<Object> callback) {
        this.permissionResultCallback = callback;
        onPermissionResult(requestCode, permissions, grantResults);
    }

    public void markResumed() {
        resumed = true;
    }

    public void setPause(Callback<Object> callback) {
        this.pauseCallback = callback;
        invokePause();
    }

    public void handleConfiguration(@NonNull Configuration newConfig, Callback<Object> callback) {
        this.configurationCallback = callback;
        invokeConfiguration(newConfig);
    }

    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        return keyDownCallback.call();
    }

    public void requestPermission(int requestCode, Callback<Object> callback) {
        this.permissionCallback = callback;
        invokePermissionCallback(requestCode);
    }

    public void resume(Callback<Object> callback) {
        this.resumeCallback = callback;
        invokeResume();
    }

    public void initHelper() {
        activityHelper = new BaseActivityHelper();
        activityHelper.init(getAct());
    }

    public boolean touchMotion(MotionEvent event, Callback<Boolean> callback) {
        this.touchCallback = callback;
        return handleMotion(event);
    }

    protected void restoreState(Bundle outState) {
        // The callback runs here before app info is restored, which is the reverse of onCreate,
        // where restoring comes first.
        restoreInstanceCallback.call();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    public boolean dispatchTouch(MotionEvent event) {
        return touchEventCallback.call();
    }

    /**
     * newIntent goes through this hook with restartCallback, while notifyNewIntent goes through
     * invokeNewIntent with newIntentCallback.
     */
    protected void startNewIntent(Intent intent) {
        restartCallback.call();
    }

    public void newIntent(Intent intent, Callback<Object> callback) {
        this.restartCallback = callback;
        startNewIntent(intent);
    }

    protected void invokePause() {
        pauseCallback.call();
        BaseActivityHelper.onPause(getAct());
    }

    public void create(Bundle savedInstanceState, Callback<Object> callback) {
        this.onCreateCallback = callback;
        onCreate(savedInstanceState);
    }

    protected void setupHelpers() {
        // The layout is initialized before the helper is created and bound to the Activity.
        initLayout();
        initHelper();
    }

    public void notifyNewIntent(Callback<Object> callback) {
        this.newIntentCallback = callback;
        invokeNewIntent();
    }

    public boolean handleMotion(MotionEvent event) {
        return touchCallback.call();
    }

    public void stop(Callback<Object> callback) {
        stopCallback = callback;
        invokeStop();
    }

    public void finishAct() {
        closeAct();
    }

    public void start(Callback<Object> callback) {
        startCallback = callback;
        invokeStart();
    }

    public Activity getAct() {
        // Pages hold no Activity of their own: each call reads it from the ActController
        // singleton, so it is null until ActController.init has run.
        return ActController.getInstance().getActivity();
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return keyUpCallback.call();
    }

    public void destroy(Callback<Object> callback) {
        this.destroyCallback = callback;
        invokeDestroy();
    }

    protected void invokeCreate() {
        this.createCallback.call();
    }

    public void invokePermissionCallback(int requestCode) {
        permissionCallback.call();
    }

    public void restore(Bundle outState, Callback<Object> callback) {
        this.restoreCallback = callback;
        // restore only runs its callback, while restoreInstance goes through restoreState, which
        // also restores app info.
        invokeRestore(outState);
    }

    public void invokeNewIntent() {
        newIntentCallback.call();
    }

    public void invokeDestroy() {
        destroyCallback.call();
    }

    public void invokeUserLeave() {
        userLeaveCallback.call();
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event, Callback<Boolean> callback) {
        this.keyDownCallback = callback;
        return dispatchKeyEvent(keyCode, event);
    }

    public void closeAct() {
        // Both finishAct and closeAct end up finishing the Activity returned by getAct.
        getAct().finish();
    }

    /**
     * Empty by default; a subclass supplies its layout here, and onCreate runs it before
     * initHelper.
     */
    public void initLayout() {

    }

    protected void invokeResume() {
        resumeCallback.call();
        UserAppHelper.getInstance().onResume(getAct());
        BaseActivityHelper.onResume(getAct());
        // The flag is set only once, but the callback and both helper notifications still run on
        // every later resume.
        if (!resumed) {
            markResumed();
        }
    }

    protected void invokeRestore(Bundle outState) {
        restoreCallback.call();
    }

    public void create(Callback<Object> callback) {
        this.createCallback = callback;
        invokeCreate();
    }

    public boolean keyUp(int keyCode, KeyEvent event, Callback<Boolean> callback) {
        this.keyUpCallback = callback;
        return dispatchKeyUp(keyCode, event);
    }

    public void restoreInstance(Bundle outState, Callback<Object> callback) {
        this.restoreInstanceCallback = callback;
        restoreState(outState);
    }

    protected void invokeActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultCallback.call();
    }

    public void invokeConfiguration(@NonNull Configuration newConfig) {
        configurationCallback.call();
    }

    public boolean touchEvent(MotionEvent event, Callback<Boolean> callback) {
        this.touchEventCallback = callback;
        return dispatchTouch(event);
    }

    public void userLeave(Callback<Object> callback) {
        this.userLeaveCallback = callback;
        invokeUserLeave();
    }

    /**
     * Ignores the listener by default; ActController passes each page a listener with no
     * overridden methods when it loads the pages.
     */
    public void addPage(PageListener listener) {
    }

}
