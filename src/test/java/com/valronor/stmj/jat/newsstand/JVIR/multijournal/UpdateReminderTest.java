/*
 * Rewrites updateVersion in the served app.json, restarts the content server on the edited data,
 * launches the app, and waits for the reminder dialog. Two journals put the app on
 * MultiJournalHomeScreenActivity and one journal on JournalHomeScreenActivity, and the reminder
 * shows on both with different wording. Upgrade must start an ACTION_VIEW for the market details
 * page of the app's own package, while Remind Me Later must start nothing; both close the dialog.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app-update reminder of the home, from the app's start: the server's config names the newest
 * version of the app (its version code, 1 here), and a newer one brings up the reminder, whose
 * "Upgrade" opens the app's store page and whose "Remind Me Later" closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateReminderTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void aNewerVersionOnTheServerBringsUpTheReminderAndUpgradeOpensTheStore() throws Exception {
        // "2" is above the version 1 named in the config, so the reminder is due; two ISSNs give
        // the multi-journal home.
        serveNewestVersion("2", "90000011", "90000022");
        Activity home = AppDriver.startToHome();
        assertEquals(MultiJournalHomeScreenActivity.class, home.getClass());

        Dialog reminder = awaitReminder();
        assertTrue(AppDriver.texts(reminder.getWindow().getDecorView()).contains("A new version of the app is available."));
        tap(reminder, "Upgrade");

        assertFalse(reminder.isShowing());
        // Robolectric hands back the intent that home started and removes it from the queue, so it
        // can be read only once.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }

    @Test
    public void theSameVersionBringsUpNoReminder() throws Exception {
        Activity home = AppDriver.startToHome();
        // The home lists the journals only once the config has been looked at.
        AppDriver.waitForText(home, "Sample Open Medicine");

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void remindLaterClosesTheReminder() throws Exception {
        serveNewestVersion("2", "90000011", "90000022");
        Activity home = AppDriver.startToHome();

        Dialog reminder = awaitReminder();
        tap(reminder, "Remind Me Later");

        assertFalse(reminder.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aOneJournalAppRemindsOnTheJournalsHome() throws Exception {
        // One ISSN makes a one-journal app, which starts on that journal's own home.
        serveNewestVersion("2", "90000022");
        Activity home = AppDriver.startToHome();
        assertEquals(JournalHomeScreenActivity.class, home.getClass());

        Dialog reminder = awaitReminder();
        assertTrue(AppDriver.texts(reminder.getWindow().getDecorView()).contains("Update available"));
    }

    /** Serves the given journals with a config naming the given version as the app's newest. */
    private void serveNewestVersion(String version, String... issns) throws Exception {
        // restartWith returns the folder it serves. The edit is written there and the server
        // restarted on it so the new config is served. The replace needs the exact text with one
        // space after the colon; otherwise nothing changes and the version stays 1.
        Path data = mServerRule.restartWith(issns);
        Path app = data.resolve("app.json");
        String config = new String(Files.readAllBytes(app), StandardCharsets.UTF_8);
        Files.write(app, config.replace("\"updateVersion\": \"1\"", "\"updateVersion\": \"" + version + "\"")
                .getBytes(StandardCharsets.UTF_8));
        mServerRule.restart(data);
    }

    private static Dialog awaitReminder() throws Exception {
        // The reminder comes after the config arrives, so the latest dialog is polled until one
        // exists and is showing.
        assertTrue("no reminder", ContentServerRule.await(() ->
                ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, String text) {
        AppDriver.findText(dialog.getWindow().getDecorView(), text).performClick();
        // Idling lets the click's dismissal and any activity start finish before the caller's
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
