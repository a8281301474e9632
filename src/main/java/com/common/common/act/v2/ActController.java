/*
 * Keeps one controller that holds the host Activity and two page templates built by reflection. It
 * forwards each Activity lifecycle, input, permission and result event to the current page,
 * together with a callback. init stores the Activity and then calls loadPages, which builds the
 * start and game pages and makes the start page current. Every forwarding method reads the page
 * through getCurrentPage, so init must run before any of them. A ContextHolder and a weakly held
 * ContextRef are also kept here for other code to read back.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.act.v2.template.GamePage;
import com.common.common.act.v2.template.PageTemplate;
import com.common.common.act.v2.template.StartPage;
import com.common.common.act.v2.callback.Callback;
import com.common.common.act.v2.callback.ContextHolder;
import com.common.common.act.v2.callback.ContextRef;
import com.common.common.act.v2.callback.PageListener;

import java.lang.ref.WeakReference;

public class ActController {

    /**
     * Shared instance: init replaces it, while getInstance only creates a bare one, with no
     * Activity and no pages, when none exists yet.
     */
    private static ActController instance = null;
    private Activity activity = null;
    private PageTemplate page = null;
    private StartPage startPage = null;
    private GamePage gamePage = null;
    /**
     * Held weakly, so the controller does not keep the ContextRef reachable, and getContext yields
     * null once the referent is collected.
     */
    private WeakReference<ContextRef> contextRef = null;
    private ContextHolder contextHolder = null;

    private ActController() {

    }

    /**
     * Builds a fresh controller on every call, so an earlier instance, with its pages,
     * ContextHolder and ContextRef, is dropped.
     */
    static void init(Activity activity) {
        ActController.instance = new ActController();

        instance.activity = activity;

        // The Activity is set before loadPages, so page code run during loading that calls getAct
        // already sees it through getInstance.
        instance.loadPages();
    }

    public static ActController getInstance() {
        if (null == instance) {
            instance = new ActController();
        }
        return instance;
    }


    public boolean dispatchKeyDown(int keyCode, KeyEvent event, Callback<Boolean> callback) {
        return getCurrentPage().dispatchKeyDown(keyCode, event, callback);
    }

    public void start(Callback<Object> callback) {
        getCurrentPage().start(callback);
    }

    public void userLeave(Callback<Object> callback) {
        getCurrentPage().userLeave(callback);
    }

    public void newIntent(Intent intent, Callback<Object> callback) {
        getCurrentPage().newIntent(intent, callback);
    }

    // Instantiates the app's StartAct and GameAct page templates by class name.
    public void loadPages() {
        // The class names are the app package name plus a fixed suffix; for example, package a.b
        // gives a.b.StartAct and a.b.GameAct.
        String pkg = UserAppHelper.curApp().getPackageName();
        PageTemplate startTemplate = createPage(pkg + ".StartAct");
        PageTemplate gameTemplate = createPage(pkg + ".GameAct");

        startPage = (StartPage) startTemplate;
        gamePage = (GamePage) gameTemplate;

        // createPage returns null for a class that is missing or cannot be instantiated, and this
        // turns that into a RuntimeException, so loading never finishes with a page absent.
        if (startPage == null || gamePage == null) {
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }
        // Each page gets a listener with no overridden methods, and what addPage does with it is
        // left to the page subclass, since the base version ignores it.
        startPage.addPage(new PageListener() {
        });
        gamePage.addPage(new PageListener() {
        });
        // The start page becomes current, and in this class only this method assigns page.
        page = startTemplate;
        gamePage.initPage();
    }

    public void setContextHolder(ContextHolder context) {
        contextHolder = context;
    }

    public void requestPermission(int requestCode, Callback<Object> callback) {
        getCurrentPage().requestPermission(requestCode, callback);
    }

    public void create(Bundle savedInstanceState, Callback<Object> callback) {
        // While the start page is current, the game page is created around it.
        if (gamePage != null && getCurrentPage() == startPage) {
            gamePage.beforeCreate(savedInstanceState);
        }
        getCurrentPage().create(savedInstanceState, callback);
        // The condition is evaluated again after create, so afterCreate runs only if the start
        // page is still current at that point.
        if (gamePage != null && getCurrentPage() == startPage) {
            gamePage.afterCreate(savedInstanceState);
        }
    }


    public void setPause(Callback<Object> callback) {
        getCurrentPage().setPause(callback);
    }

    public PageTemplate getCurrentPage() {
        return this.page;
    }

    public ContextHolder getContextHolder() {
        return contextHolder;
    }

    public boolean touchEvent(MotionEvent event, Callback<Boolean> callback) {
        return getCurrentPage().touchEvent(event, callback);
    }

    public void destroy(Callback<Object> callback) {
        getCurrentPage().destroy(callback);
    }

    public void stop(Callback<Object> callback) {
        getCurrentPage().stop(callback);
    }

    public boolean touchMotion(MotionEvent event, Callback<Boolean> callback) {
        return getCurrentPage().touchMotion(event, callback);
    }

    public boolean dispatchMotion(MotionEvent event, Callback<Boolean> callback) {
        return getCurrentPage().dispatchMotion(event, callback);
    }

    public void notifyNewIntent(Callback<Object> callback) {
        getCurrentPage().notifyNewIntent(callback);
    }

    public boolean keyUp(int keyCode, KeyEvent event, Callback<Boolean> callback) {
        return getCurrentPage().keyUp(keyCode, event, callback);
    }

    /**
     * Unlike the Bundle overload, this reaches the page's create(Callback) path, which stores a
     * separate callback and skips state restoration and helper setup.
     */
    public void create(Callback<Object> callback) {
        getCurrentPage().create(callback);
    }

    public void setContextRef(ContextRef ref) {
        this.contextRef = new WeakReference<>(ref);
    }


    public void activityResult(int requestCode, int resultCode, Intent data, Callback<Object> callback) {
        getCurrentPage().handleActivityResult(requestCode, resultCode, data, callback);
    }

    public void resume(Callback<Object> callback) {
        getCurrentPage().resume(callback);
    }


    public void permissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Callback<Object> callback) {
        getCurrentPage().handlePermissionResult(requestCode, permissions, grantResults, callback);
    }

    /**
     * Calls the public no-arg constructor reflectively; a lookup, access, instantiation or cast
     * failure is printed and reported as null, which loadPages checks for.
     */
    PageTemplate createPage(String clazzName) {
        try {
            Class clazz = Class.forName(clazzName);
            return (PageTemplate) clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void restoreInstance(Bundle outState, Callback<Object> callback) {
        getCurrentPage().restoreInstance(outState, callback);
    }

    public ContextRef getContext() {
        // Null both when no ref was ever set and when the referent has since been collected.
        return contextRef == null ? null : contextRef.get();
    }

    public void handleConfiguration(@NonNull Configuration newConfig, Callback<Object> callback) {
        getCurrentPage().handleConfiguration(newConfig, callback);
    }

    public Activity getActivity() {
        return activity;
    }

    public void restore(Bundle outState, Callback<Object> callback) {
        getCurrentPage().restore(outState, callback);
    }

}
