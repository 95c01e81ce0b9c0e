/*
 * Tests the Explore screens against the local content server, first with one journal and then with
 * two. The sign-in test writes user and journal-user rows through the app's content provider, then
 * leaves Explore and reopens it so the screen reads the rows again. The links test rewrites the
 * served journal.json and restarts the server before the app starts, so the app sees a journal
 * with no push segments.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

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

/**
 * The rules the Explore screens rest on: the sign-in box shows only a stored login that entitles
 * the journal, and logging out clears it; a journal's Explore keeps to that journal's related links,
 * announcements (with the app's) and push button.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreRulesTest {

    /**
     * Gives each test a content server that it restarts with the journals it needs.
     */
    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void signInBoxShowsTheLoginEntitledToTheJournalAndLogOutClearsIt() throws Exception {
        // Serves only the open-access journal, so the app starts straight into that journal.
        mServerRule.restartWith("90000022");
        Activity journal = AppDriver.startToHome();
        ContentResolver resolver = journal.getContentResolver();
        ContentValues user = new ContentValues();
        // A stored login row, partner 7, for user u1.
        user.put("partner_id", 7);
        user.put("partner_name", "Sample Society");
        user.put("identifier", "reader@example.org");
        user.put("user_id", "u1");
        resolver.insert(JBSMContract.UsersTable.CONTENT_URI, user);
        ContentValues journalUser = new ContentValues();
        journalUser.put("journal_issn", "90000022");
        journalUser.put("partner_id", 7);
        journalUser.put("user_id", "u1");
        // The login is linked to the journal but not entitled, so it must stay hidden.
        journalUser.put("is_entitled", 0);
        resolver.insert(JBSMContract.JournalUserTable.CONTENT_URI, journalUser);

        AppDriver.tapText(journal, "Explore");
        AppDriver.waitForText(journal, "Sign In");
        // An unentitled login shows only "Sign In" and never the stored identifier.
        assertFalse(AppDriver.texts(journal).contains("reader@example.org"));

        journalUser.put("is_entitled", 1);
        // An update with a null selection changes every journal_user row; only the one inserted
        // row exists here.
        resolver.update(JBSMContract.JournalUserTable.CONTENT_URI, journalUser, null, null);
        // The Journal tab of the bottom bar, then Explore again: a new Explore screen.
        View journalTab = AppDriver.findText(journal.findViewById(R.id.layout_bottom_nav_holder_rv_options), "Journal");
        // Climbs from the tab's text to its first clickable ancestor, which takes the click.
        while (!journalTab.isClickable()) {
            journalTab = (View) journalTab.getParent();
        }
        journalTab.performClick();
        // The Explore screen opened now reads the updated row, entitled = 1.
        AppDriver.tapText(journal, "Explore");
        AppDriver.waitForText(journal, "reader@example.org");
        AppDriver.waitForText(journal, "Signed in as");

        AppDriver.tapText(journal, "Sign Out");
        AppDriver.waitForText(journal, "Sign In");
        assertFalse(AppDriver.texts(journal).contains("reader@example.org"));
        // Signing out shows a dialog, and its message view holds the confirmation text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You have been signed out.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Logging out removes both the user row and the journal link, not just the text on the
        // screen.
        assertEquals(0, count(resolver, JBSMContract.UsersTable.CONTENT_URI));
        assertEquals(0, count(resolver, JBSMContract.JournalUserTable.CONTENT_URI));
    }

    @Test
    public void journalExploreKeepsToItsOwnLinksAnnouncementsAndPushButton() throws Exception {
        // Serves two journals; the returned folder is the copy the server reads.
        Path data = mServerRule.restartWith("90000011", "90000022");
        Path openMedicine = data.resolve("journals/90000022/journal.json");
        String json = new String(Files.readAllBytes(openMedicine), StandardCharsets.UTF_8);
        // The greedy pattern replaces everything from "pushSegments" to the last "]" on that line
        // with an empty array.
        Files.write(openMedicine, json.replaceAll("\"pushSegments\": \\[.*\\]", "\"pushSegments\": []")
                .getBytes(StandardCharsets.UTF_8));
        // The restart makes the server serve the edited file.
        mServerRule.restart(data);
        Activity home = AppDriver.startToHome();

        AppDriver.tapText(home, "Sample Open Medicine");
        Activity journal = AppDriver.next(home);
        AppDriver.tapText(journal, "Explore");
        AppDriver.waitForText(journal, "A sample fully open-access journal.");
        AppDriver.waitForText(journal, "Usage");
        // findText returns null when no view shows the text, so this journal shows no related
        // links and no push button.
        assertNull(AppDriver.findText(journal.getWindow().getDecorView(), "Related links"));
        assertNull(AppDriver.findText(journal.getWindow().getDecorView(), "Push Notifications"));
        AppDriver.tapText(journal, "Announcements");
        AppDriver.waitForText(journal, "Welcome");
        // The announcement "New editor" must not be listed in this journal's Explore.
        assertFalse(AppDriver.texts(journal).contains("New editor"));

        // Home is still there under the first journal, so its list can be tapped again to open the
        // other journal.
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        Activity heart = AppDriver.next(home);
        AppDriver.tapText(heart, "Explore");
        AppDriver.waitForText(heart, "Author guidelines");
        AppDriver.waitForText(heart, "Push Notifications");
    }

    /**
     * Counts every row the provider returns for the uri, with a null projection and no selection.
     */
    private static int count(ContentResolver resolver, android.net.Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
