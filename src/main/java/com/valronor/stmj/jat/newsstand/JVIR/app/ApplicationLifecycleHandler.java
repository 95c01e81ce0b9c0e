package com.valronor.stmj.jat.newsstand.JVIR.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks whether the app is in the foreground and which activity is current, from the activity and
 * component callbacks it is registered for, and tells its {@link Listener}s when the app comes to
 * the foreground or goes to the background. Used through {@link #INSTANCE}.
 */
public final class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * The single instance.
     */
    public static final ApplicationLifecycleHandler INSTANCE = new ApplicationLifecycleHandler();

    /**
     * Told when the app comes to the foreground or goes to the background.
     */
    public interface Listener {

        /**
         * Called when the app comes to the foreground.
         */
        void onBecameForeground();

        /**
         * Called when the app goes to the background.
         */
        void onBecameBackground();
    }

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    private boolean mAppInForeground;

    private Activity mCurrentActivity;

    private ApplicationLifecycleHandler() {
    }

    /**
     * Adds a listener of foreground and background changes.
     *
     * @param listener the listener
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * @return whether the app is in the foreground
     */
    public boolean isAppInForeground() {
        return mAppInForeground;
    }

    /**
     * @return the current activity, or null when there is none
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onTrimMemory(int level) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onLowMemory() {
        throw new UnsupportedOperationException("not written yet");
    }
}
