/*
 * Runs the whole first launch in one Robolectric test and records where it ended. The test repeats
 * the steps of AppDriver.startToHome inline so it can assert each screen: the intro after the
 * splash, then the multi-journal home. It then waits for two journal titles and passes the home
 * screen to report. report lays the window out at 480x800, clears running animations, draws the
 * window into a bitmap and writes the PNG, along with the activity name and visible texts.
 */
package com.valronor.stmj.jat.newsstand.JVIR;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.onboarding.view.IntroActivity;
import com.valronor.stmj.jat.newsstand.JVIR.splash.view.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job as a person meets it: with the stand-in content server on loopback, the app is
 * launched from its launcher activity, is allowed the storage it asks for, passes the
 * getting-started screens of the first launch and reaches the home screen listing the server's
 * journals. The test reports that screen (activity and visible texts) and saves a screenshot to
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * JUnit applies the rule around the test; the journal titles awaited below are the ones its
     * server lists.
     */
    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void firstLaunchPassesTheIntroAndListsTheServersJournals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        // The person allows the storage the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 is what the test reports back; the grant above makes later permission
        // checks agree with this result.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // next fails the test if the splash starts no activity of the app.
        Activity intro = AppDriver.next(splash);
        assertEquals(IntroActivity.class, intro.getClass());

        View nextPage = intro.findViewById(R.id.intro_btn_next);
        // Unlike startToHome, this assumes the intro has a next button; each click is followed by
        // idling the main looper so the page change or finish takes effect.
        while (!intro.isFinishing()) {
            nextPage.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity home = AppDriver.next(intro);

        assertEquals(MultiJournalHomeScreenActivity.class, home.getClass());
        // Each wait polls until a visible text view shows the exact title, so the journals' rows
        // must have loaded, not just the screen opened.
        AppDriver.waitForText(home, "Sample Journal of Heart Research");
        AppDriver.waitForText(home, "Sample Open Medicine");
        report(home, AppDriver.texts(home));
    }

    private static void endAnimations(View view) {
        // clearAnimation drops the animation running on this view, and removing the layout
        // animation keeps the group from starting another on the next layout.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setLayoutAnimation(null);
            for (int i = 0; i < group.getChildCount(); i++) {
                endAnimations(group.getChildAt(i));
            }
        }
    }

    /** Prints the screen reached and saves what it shows as a PNG. */
    private static void report(Activity screen, List<String> texts) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Measured and laid out explicitly at a fixed 480x800 with EXACTLY specs, so the picture's
        // size doesn't depend on the test's screen configuration.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The lists' rows come in with an animation that a drawing outside the window never ends:
        // the picture shows them where it leaves them.
        endAnimations(root);
        // The NATIVE graphics mode set on the class makes this drawing fill the bitmap with real
        // pixels.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run, and mkdirs creates
        // target/screenshots when it is missing.
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Visible texts: " + texts);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
