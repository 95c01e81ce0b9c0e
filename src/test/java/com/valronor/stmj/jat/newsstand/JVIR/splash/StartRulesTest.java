/*
 * Checks how the app starts. Tests launch SplashActivity, and sometimes IntroActivity, through
 * Robolectric controllers that are kept in mControllers so tearDown can end them. Navigation is
 * observed by nextAppActivity, which repeatedly idles the main looper, runs started services and
 * drains started intents until one targets the app's own package. State in JBSMSharedPreference
 * carries across launches within a test: the foreground-call flag, the journal count and the
 * intro-shown flag. gettingStartedShowsOnTheFirstLaunchOnly relies on this for its second launch.
 */
package com.valronor.stmj.jat.newsstand.JVIR.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkManager;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.onboarding.model.IntroScreenNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.onboarding.view.IntroActivity;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.splash.view.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the start rests on, run through SplashActivity against the stand-in content server:
 * the storage permission gate, the getting-started screens on the first launch only, and the home
 * screen chosen by the number of journals.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    /**
     * Every controller that launch creates, in order, so none outlives its test.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : mControllers) {
            // Takes each launched activity through the rest of its lifecycle.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void storagePermissionGatesTheForegroundCallsAndTheStart() throws Exception {
        final SplashActivity splash = launch(SplashActivity.class, new Intent(mApp, SplashActivity.class));

        // Without the permission, the splash screen asks for it first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // The flag for the foreground call at launch stays set while the permission is missing.
        assertTrue(JBSMSharedPreference.INSTANCE.isRequiredToDoForegroundApiCallAppLaunch(mApp));
        idle(500);
        // Half a second later the app has started nothing and loaded no journals.
        assertNull(nextAppActivity(splash, 1));
        assertEquals(0, JBSMSharedPreference.INSTANCE.getJournalCount(mApp));

        // Robolectric does not call back on a grant, so the grant is set and the result is
        // delivered by hand with request code 1.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertFalse(JBSMSharedPreference.INSTANCE.isRequiredToDoForegroundApiCallAppLaunch(mApp));
        // Up to 100 tries, about ten seconds, for the load to finish and the intro to start.
        assertEquals(IntroActivity.class.getName(), nextAppActivity(splash, 100).getComponent().getClassName());
    }

    @Test
    public void gettingStartedShowsOnTheFirstLaunchOnly() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final Intent toIntro = nextAppActivity(launch(SplashActivity.class, new Intent(mApp, SplashActivity.class)), 100);
        assertEquals(IntroActivity.class.getName(), toIntro.getComponent().getClassName());
        final IntroScreenNavigationModel model = toIntro.getParcelableExtra(mApp.getString(R.string.EXTRA_INTRO_SCREEN_NAVIGATION_MODEL));
        // The default server offers two journals, and the intro is told that count.
        assertEquals(2, model.getJournalsCount());

        final IntroActivity intro = launch(IntroActivity.class, toIntro);
        assertEquals(mApp.getString(R.string.intro_title_choose_journal),
                ((TextView) intro.findViewById(R.id.intro_page_tv_title)).getText().toString());
        final View next = intro.findViewById(R.id.intro_btn_next);
        // Four taps on Next go through the intro's pages. After them the intro finishes and opens
        // the multi-journal home.
        for (int page = 0; page < 4; page++) {
            next.performClick();
            idle(100);
        }
        assertTrue(intro.isFinishing());
        assertEquals(MultiJournalHomeScreenActivity.class.getName(), nextAppActivity(intro, 1).getComponent().getClassName());

        // A later launch opens the home screen at once.
        final Intent later = nextAppActivity(launch(SplashActivity.class, new Intent(mApp, SplashActivity.class)), 1);
        assertEquals(MultiJournalHomeScreenActivity.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void oneJournalOpensItsOwnHomeWithTheDeepLink() throws Exception {
        final String issn = "90000011";
        mServerRule.restartWith(issn);
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks the intro as seen so the splash screen goes straight to the home screen.
        JBSMSharedPreference.INSTANCE.setIntroScreenShown(mApp, true);
        // The parsed deep link travels as an extra. The splash screen must pass it on to the
        // journal's home together with the journal's ISSN.
        final DeepLinkInfoModel deepLink = DeepLinkManager.getInstance().parseDeepLink(Uri.parse("jvir://open?screen=journal&issn=" + issn));

        final Intent home = nextAppActivity(launch(SplashActivity.class, new Intent(mApp, SplashActivity.class)
                .putExtra(mApp.getString(R.string.EXTRA_DEEP_LINK_INFO), deepLink)), 100);

        assertEquals(JournalHomeScreenActivity.class.getName(), home.getComponent().getClassName());
        final JournalNavigationModel journal = home.getParcelableExtra(mApp.getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL));
        assertEquals(issn, journal.getJournalIssn());
        assertNotNull(home.getParcelableExtra(mApp.getString(R.string.EXTRA_DEEP_LINK_INFO)));
    }

    @Test
    public void withoutDataAFailingServerShowsTheErrorWithRetry() throws Exception {
        // Every server call fails with status 500 until the status is set back to 0.
        mServerRule.getServer().setFailureStatus(500);
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SplashActivity splash = launch(SplashActivity.class, new Intent(mApp, SplashActivity.class));
        idle(1000);

        // With no journals loaded, a failing server leaves the app on the splash screen with the
        // error message and a visible retry button.
        assertNull(nextAppActivity(splash, 10));
        assertEquals(mApp.getString(R.string.splash_error_loading_journals),
                ((TextView) splash.findViewById(R.id.splash_tv_message)).getText().toString());
        final TextView retry = splash.findViewById(R.id.splash_btn_action);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Status 0 ends the failures, so the retry loads the journals and moves on to the intro.
        mServerRule.getServer().setFailureStatus(0);
        retry.performClick();
        assertEquals(IntroActivity.class.getName(), nextAppActivity(splash, 100).getComponent().getClassName());
    }

    private <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume so its views exist.
        final ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /**
     * Waits, a tenth of a second at a time, for the next activity of the app the activity starts.
     */
    private static Intent nextAppActivity(Activity activity, int tries) throws Exception {
        // Each try idles 100 ms and runs any started services before reading the started intents.
        // With tries at 100, it gives up after about ten seconds and returns null.
        for (int i = 0; i < tries; i++) {
            idle(100);
            AppDriver.runStartedServices();
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                // Intents for other packages, or with no component, are drained and skipped.
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                    return intent;
                }
            }
        }
        return null;
    }

    private static void idle(long millis) throws InterruptedException {
        // Advances the main looper's clock 50 ms and also sleeps 50 ms of real time, so work on
        // other threads keeps pace. A wait rounds up to whole steps: idle(120) takes three steps.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
