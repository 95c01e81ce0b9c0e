/*
 * Runs the whole search job from the journal's home and supplies the static helpers that
 * SearchRulesTest also uses. Searches load asynchronously, so checks poll through
 * ContentServerRule.await. search and tap idle the main looper after acting so that posted work
 * runs first. shownTab resolves the result page currently in view. row and assertResults look only
 * at the RecyclerView children laid out in that page, so a row that is scrolled away is not found.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search job from the app's start: a journal's home stores its articles; its Search tab finds
 * a word of two articles' titles in the journal, downloads one of them from its row and then finds
 * it alone by a word of its downloaded text, opens it (back from it, its row shows the bookmark made
 * there), keeps the searched texts in its history, last first, and clears it; an empty query
 * searches nothing and keeps no history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Package-private so that SearchRulesTest can search for and act on the same article.
     */
    static final String EXERCISE = "Exercise and resting heart rate: a sample trial";
    private static final String HEART_FAILURE = "Heart failure clinics: a sample survey";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void searchesTitlesAndDownloadedTextsOpensAFoundArticleAndKeepsTheHistory() throws Exception {
        Activity journal = openJournalSearch();
        EditText box = journal.findViewById(R.id.fragment_search_et_search);

        search(box, "heart");
        AppDriver.waitForText(journal, "This Issue");
        AppDriver.tapText(journal, "This Journal");
        // "heart" is in both titles. assertResults requires exactly these rows in this order.
        assertResults(journal, HEART_FAILURE, EXERCISE);

        // The found open-access article's full text is downloaded from its row: its text is searched.
        download(journal, EXERCISE);
        // "server" appears only in EXERCISE's downloaded text, so it alone is found.
        search(box, "server");
        assertResults(journal, EXERCISE);

        tap(row(journal, EXERCISE));
        Intent detail = shadowOf(journal).getNextStartedActivity();
        // Opening a row starts the detail screen. Its transfer model carries the selected id, the
        // journal's ISSN and an id list holding only the found article.
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        ArticleDetailTransferModel transferModel = detail.getParcelableExtra(journal.getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL));
        assertEquals("J1-V12-N3-A1", transferModel.getSelectedArticleInfoId());
        assertEquals("90000011", transferModel.getJournalIssn());
        assertEquals(Collections.singletonList("J1-V12-N3-A1"), transferModel.getArticleInfoIdList());
        // Bookmarked in the article's screen: back on the results, its row shows it.
        new ArticleHelper().updateArticleBookmarkStatus(journal, true, "J1-V12-N3-A1");
        shadowOf(journal).receiveResult(detail, Activity.RESULT_OK, null);
        assertTrue(ContentServerRule.await(() -> "Remove from reading list".contentEquals(
                row(journal, EXERCISE).findViewById(R.id.ibArticleBookmark).getContentDescription())));

        // An empty box shows the history with the last search first: "server", then "heart".
        box.setText("");
        assertHistory(journal, "server", "heart");
        AppDriver.tapText(journal, "Clear history");
        assertHistory(journal);

        // A blank query is not searched and not stored. The wait gives any stray store time to
        // happen before the history is checked again, and no result tab appears.
        search(box, "   ");
        box.setText("");
        ContentServerRule.idleFor(1000);
        assertHistory(journal);
        assertFalse(AppDriver.texts(journal).contains("This Journal"));
    }

    /**
     * Opens the app, the journal with subscription and open-access articles (its home stores its
     * latest issue's articles and those in press), and its Search tab.
     */
    static Activity openJournalSearch() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        Activity journal = AppDriver.next(home);
        // Waits until the home lists its articles. Search reads stored articles, so searching any
        // earlier could find nothing.
        AppDriver.waitForText(journal, "0 of 2 articles downloaded");
        AppDriver.waitForText(journal, "Early results of a sample stent study");
        AppDriver.tapText(journal, "Search");
        return journal;
    }

    /**
     * Downloads the found article's full text from its row, and waits for its delete button.
     */
    static void download(Activity activity, String title) throws Exception {
        tap(row(activity, title).findViewById(R.id.ibArticleDownload));
        // The delete button shows only once the download has finished, so later steps see the
        // downloaded text.
        assertTrue(ContentServerRule.await(() -> row(activity, title).findViewById(R.id.ibArticleDelete).isShown()));
    }

    /**
     * Types the text in the search box and presses the keyboard's search key.
     */
    static void search(EditText box, String text) {
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view of the result tab in view.
     */
    static View shownTab(Activity activity) {
        // Takes the page at the pager's current index from the adapter and returns that fragment's
        // view. The result and row helpers all search inside it.
        ViewPager pager = activity.findViewById(R.id.fragment_search_view_pager);
        Fragment tab = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return tab.getView();
    }

    static void assertResults(Activity activity, String... titles) throws Exception {
        List<String> shown = new ArrayList<>();
        // Each poll rebuilds the list of titles from scratch. A failure message then shows what
        // was on screen at the last try, not an accumulation of every try.
        boolean found = ContentServerRule.await(() -> {
            shown.clear();
            RecyclerView results = shownTab(activity).findViewById(R.id.fragment_search_child_rv_results);
            for (int i = 0; i < results.getChildCount(); i++) {
                shown.add(((TextView) results.getChildAt(i).findViewById(R.id.tvArticleTitle)).getText().toString());
            }
            return shown.equals(Arrays.asList(titles));
        });
        assertTrue("results " + shown, found);
    }

    /**
     * The row of the found article with the title in the result tab in view.
     */
    static View row(Activity activity, String title) {
        RecyclerView results = shownTab(activity).findViewById(R.id.fragment_search_child_rv_results);
        for (int i = 0; i < results.getChildCount(); i++) {
            if (AppDriver.findText(results.getChildAt(i), title) != null) {
                // Returns the row's main view rather than the child itself. The tests click that
                // view and look up its buttons from it.
                return results.getChildAt(i).findViewById(R.id.rlArticleMainView);
            }
        }
        // A title that is not laid out fails the test at once instead of returning null.
        throw new AssertionError("no row " + title);
    }

    static void tap(View view) {
        view.performClick();
        // Idling after the click lets the click's posted work run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHistory(Activity activity, String... texts) throws Exception {
        View history = activity.findViewById(R.id.fragment_search_lv_history);
        List<String> shown = new ArrayList<>();
        boolean found = ContentServerRule.await(() -> {
            shown.clear();
            // A hidden list is reported as "(hidden)", which never equals an expected list. So
            // assertHistory(journal) with no texts passes only when the list is shown and empty.
            shown.addAll(history.isShown() ? AppDriver.texts(history) : Collections.singletonList("(hidden)"));
            return shown.equals(Arrays.asList(texts));
        });
        assertTrue("history " + shown, found);
        // "Clear history" must be present exactly when there is history to show.
        assertEquals(texts.length > 0, AppDriver.texts(activity).contains("Clear history"));
    }
}
