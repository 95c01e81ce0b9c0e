/*
 * Tests the push-notification preference screens reached from Explore. Each test starts a local
 * PushTagsServer on a free port and points the app at it through a system property, then checks
 * the tags the server received for APP_KEY and the push section rows the app stored through its
 * content provider. toggle and clickInLatestDialog idle the main looper after each click, so its
 * effects settle before the next check. sections reads the table afresh on every call, so each
 * check sees the current state.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification.service.impl.TagsServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import pushtags.PushTagsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push-notification preferences from the app's start, on the stand-in content server and the
 * stand-in push tags server: Explore › Push Notifications, the app's alerts, a journal's sections,
 * Save, and leaving with changes not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * The key under which the tags server records the tags the app sent.
     */
    private static final String APP_KEY = "local-development-app-key";
    /**
     * Section tags as the app stores them: a journal number, a category and a section title,
     * joined by underscores.
     */
    private static final String HEART_NEW_ISSUE = "90000011_Issues_New issue";
    private static final String HEART_AIP = "90000011_Issues_Articles in press";
    private static final String OPEN_NEW_ISSUE = "90000022_Issues_New issue";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    /**
     * Started before and stopped after each test, so no test sees another's tags.
     */
    private PushTagsServer mTagsServer;

    @Before
    public void startTagsServer() throws Exception {
        // Port 0 lets the server take any free port; getPort gives the one it got.
        mTagsServer = PushTagsServer.start(0);
        // Set before any test step starts the app, so every save goes to this server.
        System.setProperty(TagsServiceImpl.PUSH_TAGS_BASE_URL_PROPERTY, "http://127.0.0.1:" + mTagsServer.getPort() + "/");
    }

    @After
    public void stopTagsServer() {
        // Cleared so later tests do not use a stopped server's address.
        System.clearProperty(TagsServiceImpl.PUSH_TAGS_BASE_URL_PROPERTY);
        mTagsServer.stop();
    }

    @Test
    public void aJournalsSectionTurnedOffIsSavedToTheTagsServerAndTheDatabase() throws Exception {
        Activity home = openJournalPushSettings();
        AppDriver.waitForText(home, "Issues");
        AppDriver.waitForText(home, "Articles in press");

        // Turns off the first journal's New issue section.
        toggle(home, "New issue");
        AppDriver.tapText(home, "Save");

        // Only the sections still on are sent: with Heart's New issue off, the server holds just
        // Open Medicine's tag.
        assertTrue(ContentServerRule.await(() -> Collections.singletonList(OPEN_NEW_ISSUE).equals(mTagsServer.getTags(APP_KEY))));
        assertTrue(ContentServerRule.await(() -> sections().get(HEART_NEW_ISSUE) == 0));
        // Articles in press stays 0 and Open Medicine's New issue stays 1: only the changed
        // section is touched.
        assertEquals(Integer.valueOf(0), sections().get(HEART_AIP));
        assertEquals(Integer.valueOf(1), sections().get(OPEN_NEW_ISSUE));
        // Back on the app's settings the journal shows off: none of its sections is on now.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's settings reload asynchronously, so the journal's switch is polled until it
        // reads off.
        assertTrue(ContentServerRule.await(() -> !switchBeside(home, "Sample Journal of Heart Research").isChecked()));
        assertTrue(switchBeside(home, "Sample Open Medicine").isChecked());
    }

    @Test
    public void aJournalsSwitchOnTheAppsSettingsSavesAllItsSections() throws Exception {
        Activity home = openAppPushSettings();
        // Turning a journal off on the app's settings turns off every one of its sections, so only
        // Heart's tag is sent.
        toggle(home, "Sample Open Medicine");
        AppDriver.tapText(home, "Save");

        assertTrue(ContentServerRule.await(() -> Collections.singletonList(HEART_NEW_ISSUE).equals(mTagsServer.getTags(APP_KEY))));
        assertTrue(ContentServerRule.await(() -> sections().get(OPEN_NEW_ISSUE) == 0));
        assertEquals(Integer.valueOf(1), sections().get(HEART_NEW_ISSUE));
    }

    @Test
    public void leavingWithUnsavedChangesAsksToStayOrLeaveAndSavesNothing() throws Exception {
        Activity home = openJournalPushSettings();
        toggle(home, "New issue");

        // Back with an unsaved change shows the stay-or-leave dialog; Stay keeps the edit in
        // place.
        home.onBackPressed();
        clickInLatestDialog(R.id.d_save_push_settings_stay);
        assertFalse(switchBeside(home, "New issue").isChecked());

        home.onBackPressed();
        // Leave drops the edit: nothing reaches the server, so getTags has no tags for the key,
        // and the stored section is unchanged.
        clickInLatestDialog(R.id.d_save_push_settings_leave);
        AppDriver.waitForText(home, "Sample Open Medicine");
        assertNull(AppDriver.findText(home.getWindow().getDecorView(), "New issue"));
        assertNull(mTagsServer.getTags(APP_KEY));
        assertEquals(Integer.valueOf(1), sections().get(HEART_NEW_ISSUE));
    }

    @Test
    public void afterLeavingOnceNewEditsStillAskBeforeBackDropsThem() throws Exception {
        Activity home = openAppPushSettings();
        toggle(home, "Sample Open Medicine");
        // Opening another journal with an unsaved change asks too; Leave drops the Open Medicine
        // change, as the switch reads on again afterwards.
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        clickInLatestDialog(R.id.d_save_push_settings_leave);
        AppDriver.waitForText(home, "New issue");
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ContentServerRule.await(() -> switchBeside(home, "Sample Open Medicine").isChecked()));

        toggle(home, "Sample Open Medicine");
        // Kept so the check below proves a new dialog was shown and not the one from the earlier
        // Leave.
        Dialog left = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving once does not stop the screen from asking about later edits.
        assertTrue(ShadowDialog.getLatestDialog() != left && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(switchBeside(home, "Sample Open Medicine").isChecked());
    }

    @Test
    public void aFailedSaveFromTheJournalsOwnExploreKeepsTheOldSections() throws Exception {
        // Restarts the content server with that journal's data; the app's Explore then reaches
        // push settings through Information.
        mServerRule.restartWith("90000022");
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Explore");
        AppDriver.tapText(home, "Information");
        AppDriver.tapText(home, "Push Notifications");
        // In a journal's own settings the section switches follow the app's alerts, shown here too.
        assertFalse(switchBeside(home, "New issue").isEnabled());
        toggle(home, "Push notifications");
        toggle(home, "New issue");
        // With the tags server stopped the save fails.
        mTagsServer.stop();
        AppDriver.tapText(home, "Save");

        AppDriver.waitForText(home, "Could not save your push notification settings.");
        // A failed save leaves the stored section as it was and keeps Save enabled so it can be
        // tried again.
        assertEquals(Integer.valueOf(1), sections().get(OPEN_NEW_ISSUE));
        assertTrue(AppDriver.findText(home.getWindow().getDecorView(), "Save").isEnabled());
    }

    /** From the start to the app's push settings, with the app's alerts turned on. */
    private static Activity openAppPushSettings() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Explore");
        AppDriver.tapText(home, "Push Notifications");
        AppDriver.waitForText(home, "Sample Open Medicine");
        toggle(home, "Push notifications");
        return home;
    }

    /** From the start through the app's push settings to the first journal's sections. */
    private static Activity openJournalPushSettings() throws Exception {
        Activity home = openAppPushSettings();
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        AppDriver.waitForText(home, "New issue");
        return home;
    }

    private static SwitchCompat switchBeside(Activity activity, String text) throws Exception {
        // Expects the label and its switch to share a parent; the first SwitchCompat among the
        // parent's children is taken, and the test fails if there is none.
        ViewGroup row = (ViewGroup) AppDriver.waitForText(activity, text).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof SwitchCompat) {
                return (SwitchCompat) row.getChildAt(i);
            }
        }
        throw new AssertionError("no switch beside \"" + text + "\"");
    }

    private static void toggle(Activity activity, String text) throws Exception {
        switchBeside(activity, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickInLatestDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View button = dialog.findViewById(buttonId);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored sections: tag → is_enabled. */
    private static Map<String, Integer> sections() {
        // A TreeMap keyed by tag; if a tag appeared twice, the last row read would win.
        Map<String, Integer> sections = new TreeMap<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                JBSMContract.PushSectionTable.CONTENT_URI, new String[]{"tag", "is_enabled"}, null, null, null)) {
            while (cursor.moveToNext()) {
                sections.put(cursor.getString(0), cursor.getInt(1));
            }
        }
        return sections;
    }
}
