/*
 * Checks the search rules two ways. The first two tests call SearchHelper directly: insertArticle
 * writes rows into the article table through the application's content resolver, and ids turns
 * each result list into ids so that both membership and order are compared. The last two tests
 * drive the app through AppDriver and the static SearchTest helpers against the content server
 * that ContentServerRule runs for each test. They type a query, wait for the result tabs, and act
 * on the rows.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.SearchHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchHistoryModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules search rests on: the text is found in titles, authors and the text kept from
 * downloaded abstracts and full texts, whatever its case and taken literally, newest first, within
 * an issue, a journal or all journals; the history keeps each text once, the last searched first,
 * until it is cleared; a found article's row deletes its download (its text is no longer found) and
 * asks for a sign-in before downloading a subscription article; a one-journal app has no
 * all-journals tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    /**
     * Rows are found by their displayed text, so this must match the article's title exactly.
     */
    private static final String BLOOD_PRESSURE = "Blood pressure at home and in the clinic";

    /**
     * Each test gets its own rule, so the one-journal restart in one test does not carry into the
     * others.
     */
    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void searchFindsTheTextInTitlesAuthorsAndDownloadedTextsOfTheScope() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        // Each row fills one searchable column. A, B, C and E hold "heart" in a title, an authors
        // field, a full text and an abstract. D's abstract lacks it. B's issue "0" marks it in
        // press. C belongs to journal 2.
        insertArticle(resolver, "A", 1, "I1", "2024-01-01", "title", "Resting heart rate");
        insertArticle(resolver, "B", 1, "0", "2024-03-01", "authors", "K. Heartwell");
        insertArticle(resolver, "C", 2, "I2", "2024-02-01", "fulltext_html_text", "Sleep and the HEART");
        insertArticle(resolver, "D", 1, "I1", "2024-04-01", "abstract_html_text", "Kidney function");
        insertArticle(resolver, "E", 1, "I1", "2023-12-01", "abstract_html_text", "An abstract on the heart");
        SearchHelper searchHelper = new SearchHelper();

        // The query's spaces are dropped and its case is ignored, since C's "HEART" still matches.
        // Journal 0 with no issue spans every journal. D is left out, and the rest come newest
        // first by date of release: B (March), C (February), A (January), E (December 2023).
        assertEquals(Arrays.asList("B", "C", "A", "E"), ids(searchHelper.getSearchDataFromDb(context, " Heart ", 0, null)));
        // Journal 1 drops C, which belongs to journal 2. B stays even though it is in press.
        assertEquals(Arrays.asList("B", "A", "E"), ids(searchHelper.getSearchDataFromDb(context, "heart", 1, null)));
        // Issue I1 also drops B, whose issue pii is "0".
        assertEquals(Arrays.asList("A", "E"), ids(searchHelper.getSearchDataFromDb(context, "heart", 0, "I1")));
        // The apostrophe is matched literally, and no stored text contains "heart's", so nothing
        // comes back and the quote does not break the query.
        assertTrue(searchHelper.getSearchDataFromDb(context, "heart's", 0, null).isEmpty());
    }

    @Test
    public void historyKeepsEachTextOnceLastSearchedFirstUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        SearchHelper searchHelper = new SearchHelper();
        searchHelper.insertOrUpdateSearchTextInDb(context, "heart");
        searchHelper.insertOrUpdateSearchTextInDb(context, "sleep");
        // Searching "heart" again must not add a second entry. It only moves "heart" back to the
        // top.
        searchHelper.insertOrUpdateSearchTextInDb(context, "heart");

        List<String> history = new ArrayList<>();
        for (SearchHistoryModel searchHistoryModel : searchHelper.getSearchHistoryFromDb(context)) {
            history.add(searchHistoryModel.getSearchText());
        }
        assertEquals(Arrays.asList("heart", "sleep"), history);
        // Deleting returns true when there was history to remove.
        assertTrue(searchHelper.deleteSearchHistoryFromDb(context));
        assertTrue(searchHelper.getSearchHistoryFromDb(context).isEmpty());
        // With the history already empty, the delete returns false.
        assertFalse(searchHelper.deleteSearchHistoryFromDb(context));
    }

    @Test
    public void oneJournalAppSearchesTheIssueAndTheJournalOnly() throws Exception {
        // The server restarts with just this journal, so the app starts as a one-journal app.
        mServerRule.restartWith("90000022");
        Activity journal = AppDriver.startToHome();
        AppDriver.waitForText(journal, "Latest Issue");
        AppDriver.tapText(journal, "Search");
        EditText box = journal.findViewById(R.id.fragment_search_et_search);
        box.setText("sample");
        // Pressing the keyboard's search action runs the search, just as a user would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitForText(journal, "This Issue");
        AppDriver.waitForText(journal, "This Journal");
        // A one-journal app shows no all-journals tab.
        assertFalse(AppDriver.texts(journal).contains("All Journals"));
    }

    @Test
    public void foundArticlesRowsDeleteADownloadAndAskASubscriberToSignIn() throws Exception {
        // This opens the two-journal app's journal at its Search tab.
        Activity journal = SearchTest.openJournalSearch();
        EditText box = journal.findViewById(R.id.fragment_search_et_search);
        SearchTest.search(box, "resting heart");
        SearchTest.assertResults(journal, SearchTest.EXERCISE);
        SearchTest.download(journal, SearchTest.EXERCISE);

        // After the download, the row shows the delete button. The confirmation dialog's positive
        // button performs the delete.
        SearchTest.tap(SearchTest.row(journal, SearchTest.EXERCISE).findViewById(R.id.ibArticleDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download button shows again once the article's files are gone.
        assertTrue(ContentServerRule.await(() ->
                SearchTest.row(journal, SearchTest.EXERCISE).findViewById(R.id.ibArticleDownload).isShown()));
        // "server" is a word only in the downloaded text. After the delete it must find nothing.
        SearchTest.search(box, "server");
        assertTrue(ContentServerRule.await(() -> AppDriver.findText(SearchTest.shownTab(journal), "No results found") != null));

        SearchTest.search(box, "blood pressure");
        SearchTest.assertResults(journal, BLOOD_PRESSURE);
        // This article asks for a sign-in before it downloads. "Existing member" in that dialog
        // must open LoginActivity.
        SearchTest.tap(SearchTest.row(journal, BLOOD_PRESSURE).findViewById(R.id.ibArticleDownload));
        assertTrue(ContentServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View existingMember = ShadowDialog.getLatestDialog().findViewById(R.id.d_iao_button_existing_member);
        SearchTest.tap(existingMember);
        assertEquals(LoginActivity.class.getName(), shadowOf(journal).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a row holding only what search reads. is_aip comes from the issue: issue "0" gives 1,
     * and "I1" gives 0. Each row gets the default title "Article A" and so on, which never
     * contains the query. For column "title", the last put overwrites that default, so A's title
     * becomes "Resting heart rate".
     */
    private static void insertArticle(ContentResolver resolver, String articleInfoId, int journalId, String issuePii,
                                      String releaseDate, String column, String text) {
        ContentValues values = new ContentValues();
        values.put("article_info_id", articleInfoId);
        values.put("journal_id", journalId);
        values.put("issue_pii", issuePii);
        values.put("is_aip", "0".equals(issuePii) ? 1 : 0);
        values.put("date_of_release", releaseDate);
        values.put("title", "Article " + articleInfoId);
        values.put(column, text);
        resolver.insert(JBSMContract.ArticleTable.CONTENT_URI, values);
    }

    /**
     * Keeps the result order, so the assertions above check the sort as well as the membership.
     */
    private static List<String> ids(List<ArticleInfo> articles) {
        List<String> ids = new ArrayList<>();
        for (ArticleInfo articleInfo : articles) {
            ids.add(articleInfo.getArticleInfoId());
        }
        return ids;
    }
}
