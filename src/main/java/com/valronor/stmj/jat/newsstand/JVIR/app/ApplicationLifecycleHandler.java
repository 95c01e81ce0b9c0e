/*
 * Decides foreground and background from a count of started and stopped activities, with the
 * UI-hidden memory trim as a second route to background. It also remembers the latest created or
 * resumed activity. It receives events only once registered with the Application for both kinds of
 * callback. The flag changes before listeners run, so isAppInForeground already reports the new
 * state inside a listener.
 */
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

    /**
     * Iteration works on a snapshot, so a listener added during a notification misses that change.
     * A listener added twice is called twice.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    private boolean mAppInForeground;

    /**
     * Holds a strong reference from creation or resume until that same activity is destroyed.
     */
    private Activity mCurrentActivity;

    /**
     * Activities started and not yet stopped.
     */
    private int mStartedActivityCount;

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
        // For example, with A resumed, then B created, then A destroyed, the current activity
        // stays B.
        mCurrentActivity = activity;
    }

    /**
     * The first started activity brings the app to the foreground: on launch, and on every return
     * after all of its activities were stopped.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivityCount++;
        // Only the change out of background notifies listeners. With two activities started, the
        // first notifies them, and the second only raises the count to 2.
        if (!mAppInForeground) {
            mAppInForeground = true;
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * The app goes to the background when the last started activity stops; a change of
     * configuration stops an activity only to start it again, so it is not counted as leaving.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // The count is clamped at 0, so a stop without a counted start cannot make it negative. On
        // rotation the count drops to 0 and the stop is skipped as a configuration change. The
        // restart then raises the count to 1 without a new foreground notice, because the flag
        // stayed true.
        mStartedActivityCount = Math.max(0, mStartedActivityCount - 1);
        if (mStartedActivityCount == 0 && !activity.isChangingConfigurations()) {
            setInBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    /**
     * All of the app's UI is hidden: the app is in the background.
     */
    @Override
    public void onTrimMemory(int level) {
        // Catches a count of 0 with the flag still true, for example after the last stop was
        // skipped as a configuration change.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && mStartedActivityCount == 0) {
            setInBackground();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Tells the listeners once that the app went to the background.
     */
    private void setInBackground() {
        // The guard turns a second call, such as a stop followed by a trim, into a no-op, so
        // listeners hear of background once per foreground period.
        if (!mAppInForeground) {
            return;
        }
        mAppInForeground = false;
        for (Listener listener : mListeners) {
            listener.onBecameBackground();
        }
    }
}
