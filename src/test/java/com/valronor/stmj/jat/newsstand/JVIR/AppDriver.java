/*
 * Static helpers that walk the app's screens in a Robolectric test the way a user would.
 * startToHome runs the splash activity, answers its storage request and clicks through the intro.
 * It follows each started activity with next, which also runs any services the app has started in
 * the meantime. The text helpers search the visible view tree depth first. The wait helpers poll
 * through ContentServerRule.await and fail the test, listing the texts found, when the condition
 * never holds. sServices is shared across calls and is cleared at the start of each startToHome.
 */
package com.valronor.stmj.jat.newsstand.JVIR;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.splash.view.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person does, for the job tests: opens it from its launcher activity, allows
 * the storage it asks for, passes the getting-started screens, follows the activities it starts,
 * and reads and taps what the screens show.
 */
public final class AppDriver {

    /**
     * Holds strong references to the services this driver created, so they stay reachable as long
     * as a running service would.
     */
    private static final List<Service> sServices = new ArrayList<>();

    private AppDriver() {
    }

    /**
     * Opens the app from its launcher (SplashActivity) on a first launch, through the intro, and
     * gives the home screen it reaches.
     */
    public static Activity startToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is the one the package manager reports for the app's own package,
        // the same intent a launcher tap would send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return startToHome(launcher);
    }

    /**
     * Opens the app with the given launcher intent (a deep link's data or a push's extras, say),
     * through the intro, and gives the screen it reaches.
     */
    public static Activity startToHome(Intent launcher) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drops services from an earlier start so this run keeps only its own.
        sServices.clear();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The permission is granted first and then reported to the activity, so checks the
        // activity makes while handling the result see it as granted; the request code passed is
        // 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity intro = next(splash);
        View nextPage = intro.findViewById(R.id.intro_btn_next);
        // Clicks through the intro pages until the intro finishes itself; the main looper is idled
        // after each click so the click's posted work, such as changing page or starting the next
        // activity, runs.
        while (nextPage != null && !intro.isFinishing()) {
            nextPage.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a next button, the intro activity itself is given back instead of the activity
        // it starts.
        return nextPage == null ? intro : next(intro);
    }

    /**
     * Waits for the next activity of the app that the activity starts (or that a service the app
     * starts, run as the system runs it, starts), and runs it.
     */
    public static Activity next(Activity from) throws Exception {
        // One-element array so the lambda can hand the found intent out, since locals it captures
        // must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue("no activity started from " + from.getClass().getSimpleName(), ContentServerRule.await(() -> {
            // Services run first on each try, as they may be what starts the activity.
            runStartedServices();
            Intent intent;
            // getNextStartedActivity removes each intent it returns, so intents for other packages
            // are consumed and skipped.
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(from.getPackageName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        }));
        // The activity class is loaded from the intent's component name and built with that same
        // intent, which setup takes through create, start and resume.
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Creates and starts the services that the app has started since, as the system does, and
     * keeps them as the system keeps a running service (their handlers hold them weakly).
     */
    public static void runStartedServices() throws ClassNotFoundException {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            // Each service is created and given one start command, with flags 0 and start id 1, as
            // the system would do after startService.
            sServices.add(Robolectric.buildService(type, service).create().startCommand(0, 1).get());
        }
    }

    /**
     * The texts of the visible text views under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /**
     * The texts of the visible text views of the activity's window.
     */
    public static List<String> texts(Activity activity) {
        // Starts at the decor view, so every text in the window counts, not only the content
        // layout's.
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Waits until a visible view of the activity shows the text, and gives it (fails if none does).
     */
    public static View waitForText(Activity activity, String text) throws Exception {
        View[] found = new View[1];
        // The assignment inside the check keeps the latest match, so the view returned is the one
        // found when the wait succeeded.
        assertTrue("no \"" + text + "\" in " + texts(activity), ContentServerRule.await(() ->
                (found[0] = findText(activity.getWindow().getDecorView(), text)) != null));
        return found[0];
    }

    /**
     * Waits until the activity's first view of the id is shown, and gives it (fails if it never is):
     * looked up again on each try, as a screen may lay out another view of the id first.
     */
    public static View waitForShown(Activity activity, int id) throws Exception {
        View[] found = new View[1];
        assertTrue("no shown " + activity.getResources().getResourceEntryName(id), ContentServerRule.await(() ->
                (found[0] = activity.findViewById(id)) != null && found[0].isShown()));
        return found[0];
    }

    /**
     * Waits until a visible view shows the text and taps it (or the nearest clickable view holding it).
     */
    public static void tapText(Activity activity, String text) throws Exception {
        View view = waitForText(activity, text);
        // Climbs to the nearest clickable ancestor; when none is clickable, it stops at the top
        // view and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first visible text view under the view that shows exactly the text, or null.
     */
    public static View findText(View view, String text) {
        // isShown checks this view and all its ancestors, so a hidden container prunes its whole
        // subtree.
        if (!view.isShown()) {
            return null;
        }
        // Exact match through contentEquals, so styled text counts by its characters alone; a text
        // that merely contains the wanted words doesn't match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same pre-order walk as findText, but it keeps every non-empty text instead of stopping at
     * the first match.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The action mode of a text selection, as the web view starts it for a selected text.
     */
    public static final class SelectionCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // True lets the action mode start; the menu is left empty.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False: nothing in the menu changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // No item is handled; the menu has none.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
