/*
 * Drives the app through its screens under Robolectric and checks each result three ways: the size
 * strings shown in the usage views, the files under the DownloadUtils folders, and rows of the
 * app's database. Each step taps a view, lets the main looper run, then polls with
 * ContentServerRule.await until the expected state appears, because downloads and size counts
 * finish asynchronously. The helpers are static and take the activity or view they act on, so they
 * keep no state between calls. fragmentView has to return the fragment's view before size or
 * deleteRow can read its rows. The sizes captured before a deletion are what the later assertions
 * compare against, so the order of steps matters.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.ArticleReadingTest;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view.ArticleInPressFragment;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.IssuesUsageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.SingleJournalUsageFragment;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The usage job from the app's start, on the one-journal app of the open-access journal: after its
 * latest issue, its article in press and the supplements of an article are downloaded, Explore ›
 * Usage shows their sizes; deleting the multimedia takes the supplements and keeps the articles;
 * deleting the issue from the sizes by issue takes its files, its size and its download state to
 * nothing while the article in press stays.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {

    /**
     * Chooses the journal data that the server restart serves, and is also the journal part of
     * every DownloadUtils folder checked below.
     */
    static final String ISSN = "90000022";
    /**
     * A size row that holds nothing shows this text. All comparisons are made on displayed
     * strings, so a change to the size format breaks them.
     */
    static final String ZERO = "0.00 KB";

    /**
     * startWithArticleFiles restarts this rule with one journal's data, and its await is the
     * polling used throughout.
     */
    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void usageShowsTheDownloadedSizesAndDeletesMultimediaAndAnIssue() throws Exception {
        Activity home = startWithArticleFiles(mServerRule, ISSN);
        downloadLatestIssueAndArticleInPress(home);
        // The supplements of an article of the issue, from the offer of its other files.
        View articleRow = AppDriver.waitForText(home, "Vitamin D in a sample population");
        // waitForText returns the text view, but the click handler sits on an ancestor row, so the
        // loop climbs to the first clickable parent. If no ancestor is clickable, getParent ends
        // in null and the cast view throws.
        while (!articleRow.isClickable()) {
            articleRow = (View) articleRow.getParent();
        }
        articleRow.performClick();
        // Runs the work the click posted, so the article activity exists before AppDriver.next
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = AppDriver.next(home);
        File fullText = DownloadUtils.getPathFolderArticleFullText(home, ISSN, "J2-V5-N2-A1");
        // Waiting for main.html makes sure the full text is on disk, which the later assertions
        // need. They check that deleting multimedia leaves it and that deleting the issue removes
        // it.
        ArticleReadingTest.awaitPage(article, new File(fullText, "main.html"));
        article.findViewById(R.id.fabArticleSupplement).performClick();
        // Runs main-thread work delayed up to 500 ms after the click, so "Other Files" can be
        // found before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppDriver.tapText(article, "Other Files");
        ShadowDialog.getLatestDialog().findViewById(R.id.d_da_button_ok).performClick();
        File supplements = DownloadUtils.getPathFolderArticleSupplements(home, ISSN, "J2-V5-N2-A1");
        // Requires both the file and the database flag, so the download counts as finished only
        // once the app has also recorded it.
        assertTrue(ContentServerRule.await(() -> new File(supplements, "appendix.pdf").isFile() && isSupplementDownloaded()));
        // Leaves the article as Back does, so its download listener reaches no later test.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // finish alone does not run the lifecycle callbacks here, so pause, stop and destroy are
        // called by hand in the platform's order.
        article.finish();
        instrumentation.callActivityOnPause(article);
        instrumentation.callActivityOnStop(article);
        instrumentation.callActivityOnDestroy(article);

        AppDriver.tapText(home, "Explore");
        AppDriver.tapText(home, "Usage");
        View usage = fragmentView(home, SingleJournalUsageFragment.class);
        AppDriver.waitForText(home, "Sample Open Medicine");
        // Each size is read once it is non-empty. These values are the baseline that the deletions
        // must change or keep.
        String issues = waitForSize(usage, R.id.fragment_single_journal_usage_issues);
        String aip = waitForSize(usage, R.id.fragment_single_journal_usage_aip);
        String overall = waitForSize(usage, R.id.fragment_single_journal_usage_overall);
        assertNotEquals(ZERO, issues);
        assertNotEquals(ZERO, aip);
        assertNotEquals(ZERO, size(usage, R.id.fragment_single_journal_usage_overall_multimedia));

        // Multimedia only: the supplements go, the articles and their files stay.
        deleteRow(usage, R.id.fragment_single_journal_usage_overall_multimedia);
        assertFalse(supplements.exists());
        assertTrue(new File(fullText, "main.html").isFile());
        // Both the issues size and the overall size must drop, which shows that the supplements
        // were counted under the issue as well as under multimedia.
        assertTrue(ContentServerRule.await(() -> !issues.equals(size(usage, R.id.fragment_single_journal_usage_issues))
                && !overall.equals(size(usage, R.id.fragment_single_journal_usage_overall))));
        // The issues size left after the supplements are gone. It must match the one issue row
        // below, since only one issue is downloaded.
        String articles = size(usage, R.id.fragment_single_journal_usage_issues);
        assertNotEquals(ZERO, articles);

        AppDriver.tapText(home, "Sizes by issue");
        View byIssue = fragmentView(home, IssuesUsageFragment.class);
        // Waits for the year group first, so the issue row has been laid out before it is looked
        // up.
        AppDriver.waitForText(home, "2024");
        View row = AppDriver.waitForText(home, "April 2024 (Regular)");
        // The title text and the size label share a parent row, so the size is read through
        // getParent.
        assertEquals(articles, ((TextView) ((View) row.getParent()).findViewById(R.id.label_issue_size)).getText().toString());
        ((View) row.getParent()).findViewById(R.id.delete_button_issue).performClick();
        confirm();
        assertTrue(ContentServerRule.await(() -> AppDriver.findText(byIssue, "April 2024 (Regular)") == null));
        assertFalse(fullText.exists());
        assertFalse(DownloadUtils.getPathFolderArticleFullText(home, ISSN, "J2-V5-N2-A2").exists());
        // issueDownloadStatus gives -1 when no row exists, so 0 means the issue row is kept with
        // its download state reset.
        assertEquals(0, issueDownloadStatus("J2-V5-N2"));

        // Returns to the usage fragment captured earlier. Once the issue is gone, the article in
        // press is the only content left, so the overall size must equal its size.
        home.onBackPressed();
        assertTrue(ContentServerRule.await(() -> ZERO.equals(size(usage, R.id.fragment_single_journal_usage_issues))
                && aip.equals(size(usage, R.id.fragment_single_journal_usage_overall))));
        assertEquals(aip, size(usage, R.id.fragment_single_journal_usage_aip));
        assertTrue(new File(DownloadUtils.getPathFolderArticleFullText(home, ISSN, "J2-AIP-1"), "main.html").isFile());
    }

    /**
     * Starts the app of the given journals, their article packages served too.
     */
    static Activity startWithArticleFiles(ContentServerRule serverRule, String issn) throws Exception {
        // restartWith returns the folder being served. Copying the journal's articles into it
        // makes their packages downloadable as well.
        Path copy = serverRule.restartWith(issn);
        FileUtils.copyDirectory(Paths.get("stubs/contentserver/data/journals", issn, "articles").toFile(),
                copy.resolve("journals").resolve(issn).resolve("articles").toFile());
        return AppDriver.startToHome();
    }

    /**
     * Downloads the latest issue from its header and the article in press from its list, on the
     * journal's home.
     */
    static void downloadLatestIssueAndArticleInPress(Activity journal) throws Exception {
        AppDriver.waitForShown(journal, R.id.layout_download_action_view_iv_download).performClick();
        // A one-element array lets the lambda store the view. The view is looked up again on every
        // poll because the status text may not exist yet.
        TextView[] issueState = new TextView[1];
        assertTrue(ContentServerRule.await(() -> (issueState[0] = journal.findViewById(R.id.layout_download_action_view_tv_articles_downloading_detail)) != null
                && "All 2 articles downloaded".contentEquals(issueState[0].getText())));
        // The article list opens from the "View All" link, whose count of 1 is the single article
        // in press.
        AppDriver.tapText(journal, "View All (1)");
        View articlesInPress = fragmentView(journal, ArticleInPressFragment.class);
        View downloadAll = articlesInPress.findViewById(R.id.iv_download_all_articles);
        assertTrue(ContentServerRule.await(downloadAll::isShown));
        downloadAll.performClick();
        TextView state = articlesInPress.findViewById(R.id.tv_articles_downloading_details);
        assertTrue(ContentServerRule.await(() -> "All 1 articles downloaded".contentEquals(state.getText())));
        // Goes back to the journal's home, where the test continues with the issue's articles.
        journal.onBackPressed();
    }

    /**
     * Taps the delete button of a size row, confirms, and waits for its size to fall to zero.
     */
    static void deleteRow(View usage, int rowId) throws Exception {
        // Each size row has its own delete button, found inside the row with the given id.
        usage.findViewById(rowId).findViewById(R.id.usage_size_row_iv_delete).performClick();
        confirm();
        // Waits until the row's size shows ZERO, not just until the dialog closes, so that callers
        // see the deletion already counted.
        assertTrue(ContentServerRule.await(() -> ZERO.equals(size(usage, rowId))));
    }

    static String size(View usage, int rowId) {
        // Throws NullPointerException if the row is not in this view.
        return ((TextView) usage.findViewById(rowId).findViewById(R.id.usage_size_row_tv_size)).getText().toString();
    }

    static String waitForSize(View usage, int rowId) throws Exception {
        // An empty size means the count has not been shown yet. Once it is non-empty, the text is
        // read again and returned.
        assertTrue(ContentServerRule.await(() -> !size(usage, rowId).isEmpty()));
        return size(usage, rowId);
    }

    static View fragmentView(Activity activity, Class<? extends Fragment> type) throws Exception {
        Fragment[] fragment = new Fragment[1];
        // Fragments are found by a tag equal to their simple class name. The check for a non-null
        // view is needed because a fragment can be attached before its view is created.
        assertTrue(ContentServerRule.await(() -> (fragment[0] = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(type.getSimpleName())) != null && fragment[0].getView() != null));
        return fragment[0].getView();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isSupplementDownloaded() {
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT is_supplement_downloaded FROM article WHERE article_info_id = ?", new String[]{"J2-V5-N2-A1"})) {
            // A missing article row gives false, the same as a flag that is not set.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    static int issueDownloadStatus(String issuePii) {
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT download_status FROM issue WHERE issue_pii = ?", new String[]{issuePii})) {
            // -1 stands for "no such issue row", which keeps it apart from a stored status of 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }
}
