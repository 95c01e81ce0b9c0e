/*
 * Drives the app through Robolectric from its home screen to bookmark and add a note to one
 * article in each of two journals, then checks the Notes and Reading List tabs inside a journal
 * and across the app. The helpers share nothing but the app's database, which count and bookmarked
 * read directly through DBHelper. bookmarkAndNote and assertOpens each start an article screen and
 * end with backTo, so the next step starts again from the list screen below it. The order of the
 * saves matters: the second journal's entries are saved in a later second, and the app-wide lists
 * show them first.
 */
package com.valronor.stmj.jat.newsstand.JVIR.notes;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailFragment;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Notes and Reading List tabs from the app's start: both lists are empty at first; an article
 * of each journal is bookmarked and gets a note in its article screen; a journal's tabs list its
 * own entries, a note opening its article at the note; the app's tabs list both journals' entries,
 * open a note's article and a bookmarked article, and remove a bookmark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NotesAndReadingListTest {

    /**
     * Article titles used both to find each article's row in a journal's latest issue and to check
     * the rows of the lists.
     */
    private static final String HEART_ARTICLE = "Exercise and resting heart rate: a sample trial";
    private static final String VITAMIN_ARTICLE = "Vitamin D in a sample population";

    /**
     * Gives the app its content for the test; its static await, used for every asynchronous step
     * below, returns whether the condition came true in time.
     */
    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void notesAndBookmarksOfTwoJournalsAreListedOpenedAndRemoved() throws Exception {
        // The home screen stays underneath every later screen, so its tabs are tapped directly
        // again once the journal screens are done.
        Activity home = AppDriver.startToHome();
        // Both empty-state texts are checked before anything is saved.
        AppDriver.tapText(home, "Reading List");
        AppDriver.waitForText(home, "Your reading list is empty.");
        AppDriver.tapText(home, "Notes");
        AppDriver.waitForText(home, "No notes yet.");
        // Back on the journal list, so openJournal can find the journals' titles.
        AppDriver.tapText(home, "All Journals");

        // The first journal's article gets highlight id 101 and article id J1-V12-N3-A1, which the
        // later checks expect back.
        bookmarkAndNote(openJournal(home, "Sample Journal of Heart Research"), HEART_ARTICLE, "J1-V12-N3-A1", "101", "Heart note");
        // This journal's screen is kept because its own tabs are checked later.
        Activity journal = openJournal(home, "Sample Open Medicine");
        // The app stores a bookmark's and a note's time to the second: this journal's are saved in
        // a later second than the first journal's.
        long second = System.currentTimeMillis() / 1000;
        // Waits until the clock enters the next whole second: with second = 1000 it waits until
        // the time reaches 1001000 ms.
        assertTrue(ContentServerRule.await(() -> System.currentTimeMillis() / 1000 > second));
        bookmarkAndNote(journal, VITAMIN_ARTICLE, "J2-V5-N2-A1", "102", "Vitamin note");
        // The month header the notes lists are expected to show, taken once both notes are saved.
        String month = new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(new Date());

        AppDriver.tapText(journal, "Reading List");
        AppDriver.waitForText(journal, VITAMIN_ARTICLE);
        // A journal's Reading List holds only its own bookmark, not the other journal's.
        assertNull(AppDriver.findText(journal.getWindow().getDecorView(), HEART_ARTICLE));
        AppDriver.tapText(journal, "Notes");
        AppDriver.waitForText(journal, "Notes in Sample Open Medicine");
        // The title shows as the screen is made; its rows come later, from the database.
        AppDriver.waitForText(journal, "Vitamin note");
        // Row texts in view order: the month header, then the article's title, the note and the
        // selected text given to saveNoteId.
        assertEquals(Arrays.asList(month, VITAMIN_ARTICLE, "Vitamin note", "selected 102"),
                AppDriver.texts(journal.findViewById(R.id.rvSingleJournalNotes)));
        AppDriver.tapText(journal, "Vitamin note");
        // Opened from this journal's notes, the article screen gets origin 3, the article and note
        // ids, and a position of 1 of 1 because the list holds one note.
        assertOpens(journal, 3, "J2-V5-N2-A1", "102", "1 of 1 articles");

        AppDriver.tapText(home, "Notes");
        AppDriver.waitForText(home, "Heart note");
        // The app-wide list also puts each article's journal under its title; the later-saved
        // Vitamin entry comes first.
        assertEquals(Arrays.asList(month, VITAMIN_ARTICLE, "Sample Open Medicine", "Vitamin note", "selected 102",
                HEART_ARTICLE, "Sample Journal of Heart Research", "Heart note", "selected 101"),
                AppDriver.texts(home.findViewById(R.id.rvMultiJournalNotes)));
        AppDriver.tapText(home, "Heart note");
        // Heart is the second of the two listed notes, so the article screen opens on entry 2 of
        // 2.
        assertOpens(home, 3, "J1-V12-N3-A1", "101", "2 of 2 articles");

        AppDriver.tapText(home, "Reading List");
        AppDriver.waitForText(home, HEART_ARTICLE);
        // The same order as the notes list: the later bookmark comes first.
        assertEquals(Arrays.asList(VITAMIN_ARTICLE, "Sample Open Medicine", HEART_ARTICLE, "Sample Journal of Heart Research"),
                AppDriver.texts(home.findViewById(R.id.rvMultiJournalReadingList)));
        // The first clickable ancestor of the title is the row, and the row holds the remove
        // button.
        View heartRow = AppDriver.waitForText(home, HEART_ARTICLE);
        while (!heartRow.isClickable()) {
            heartRow = (View) heartRow.getParent();
        }
        heartRow.findViewById(R.id.ibReadingListRemove).performClick();
        // The remove button shows a confirmation dialog; its text is checked before it is
        // dismissed.
        Dialog removed = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(removed.getWindow().getDecorView()).contains("Removed from Reading List"));
        removed.dismiss();
        // The row leaves the list once the list reloads, which happens asynchronously.
        assertTrue(ContentServerRule.await(() -> AppDriver.findText(home.getWindow().getDecorView(), HEART_ARTICLE) == null));
        // bookmarked reads the article's is_bookmarked value, so 0 means the flag was cleared and
        // the row was not deleted.
        assertEquals(0, bookmarked("J1-V12-N3-A1"));
        AppDriver.tapText(home, VITAMIN_ARTICLE);
        // Opened from the Reading List, the screen gets origin 4 and no note id; only one bookmark
        // is left, so the position is 1 of 1.
        assertOpens(home, 4, "J2-V5-N2-A1", null, "1 of 1 articles");
    }

    /**
     * Taps the journal on the app's home and gives its screen.
     */
    private static Activity openJournal(Activity home, String journalTitle) throws Exception {
        AppDriver.tapText(home, journalTitle);
        // AppDriver.next gives the screen started from home by the tap.
        return AppDriver.next(home);
    }

    /**
     * Opens the article from the journal's latest issue; once its full text is there, bookmarks it
     * and saves a note on a selection as the article screen does: the note dialog of the selection's
     * menu, then the page's script handing the highlight to the app.
     */
    private static void bookmarkAndNote(Activity journal, String articleTitle, String articleInfoId, String noteId,
                                        String note) throws Exception {
        // A one-element array lets the lambda store the row it finds, since a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        // The latest-issue list is built asynchronously, so the lookup repeats until the list
        // exists and holds the title.
        assertTrue(ContentServerRule.await(() -> journal.findViewById(R.id.id_rv_latest_issue) != null
                && (row[0] = AppDriver.findText(journal.findViewById(R.id.id_rv_latest_issue), articleTitle)) != null));
        while (!row[0].isClickable()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
        // Idling the main looper runs the click's posted work, including starting the article
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The journal is paused as the system would pause it when the article screen covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(journal);
        Activity article = AppDriver.next(journal);
        ArticleDetailFragment[] page = new ArticleDetailFragment[1];
        // Bookmarking and the note dialog are only used once the visible page has its full text.
        assertTrue(ContentServerRule.await(() -> (page[0] = currentPage(article)) != null && page[0].isFullTextAvailable()));

        ArrayList<View> found = new ArrayList<>();
        // The bookmark option is found by its content description; the click goes to the found
        // view's parent.
        article.findViewById(R.id.layout_bottom_nav_holder_rv_options).findViewsWithText(found, "Bookmark article",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((View) found.get(0).getParent()).performClick();
        // Advances the looper by 700 ms so delayed work from the bookmark click runs and its
        // dialog appears before it is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ShadowDialog.getLatestDialog().dismiss();

        // AppDriver.SelectionCallback supplies the action mode that showSaveNoteDialog expects for
        // a text selection.
        page[0].showSaveNoteDialog(article.startActionMode(new AppDriver.SelectionCallback()));
        Dialog noteDialog = ShadowDialog.getLatestDialog();
        ((TextView) noteDialog.findViewById(R.id.etArticleNote)).setText(note);
        noteDialog.findViewById(R.id.buttonSave).performClick();
        // The object the page registered on its web view as MyJavaScriptInterface; saveNoteId is
        // invoked by reflection with the selected text, the note id and the article id, as the
        // page's script would call it.
        Object bridge = shadowOf(page[0].webViewArticleDetail).getJavascriptInterface("MyJavaScriptInterface");
        Method saveNoteId = bridge.getClass().getMethod("saveNoteId", String.class, String.class, String.class);
        saveNoteId.setAccessible(true);
        saveNoteId.invoke(bridge, "selected " + noteId, noteId, articleInfoId);
        // Exactly one highlight_object row with that id and note text shows that the dialog's note
        // and the bridge call both reached the database.
        assertTrue(ContentServerRule.await(() -> count("SELECT COUNT(*) FROM highlight_object WHERE _id = ? AND note = ?",
                noteId, note) == 1));
        backTo(journal, article);
    }

    /**
     * Checks the article screen the list started (its origin, article and note) and that it opens
     * on that article.
     */
    private static void assertOpens(Activity list, int origin, String articleInfoId, String noteId, String position)
            throws Exception {
        // peekNextStartedActivity reads the intent but leaves it in the started-activity queue for
        // AppDriver.next.
        Intent intent = shadowOf(list).peekNextStartedActivity();
        // The extra's key is itself a string resource, so it is read from the list screen.
        ArticleDetailTransferModel model = intent.getParcelableExtra(list.getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL));
        assertEquals(origin, model.getArticleOriginScreen());
        assertEquals(articleInfoId, model.getSelectedArticleInfoId());
        assertEquals(noteId, model.getNoteSectionId());
        Activity article = AppDriver.next(list);
        AppDriver.waitForText(article, position);
        // The pager's visible page must be the expected article, not only a page showing the
        // position text.
        assertTrue(ContentServerRule.await(() -> currentPage(article) != null
                && articleInfoId.equals(currentPage(article).getCurrentArticleInfo().getArticleInfoId())));
        backTo(list, article);
    }

    /**
     * Leaves the article screen (it ends, as on Back) for the screen below it, which comes back from
     * its exit transition.
     */
    private static void backTo(Activity activity, Activity article) {
        // Robolectric does not drive the lifecycle of the screen below, so the article screen is
        // ended and the list resumed by hand, in the order Back would give; the final idle runs
        // what the resume posts.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        article.finish();
        instrumentation.callActivityOnPause(article);
        instrumentation.callActivityOnStop(article);
        instrumentation.callActivityOnDestroy(article);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the pager's visible, created page: the user-visible hint picks the current page and
     * a non-null view means it is laid out. Returns null until such a page exists.
     */
    private static ArticleDetailFragment currentPage(Activity article) {
        for (Fragment fragment : ((FragmentActivity) article).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleDetailFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return (ArticleDetailFragment) fragment;
            }
        }
        return null;
    }

    private static int bookmarked(String articleInfoId) {
        // count fails if no row matches, so a missing article fails the test instead of reading as
        // 0.
        return count("SELECT is_bookmarked FROM article WHERE article_info_id = ?", articleInfoId);
    }

    /**
     * Returns the first column of the first row of any query and fails if there is no row; a
     * COUNT(*) query always gives one. The cursor is closed by try-with-resources.
     */
    private static int count(String query, String... args) {
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery(query, args)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }
}
