/*
 * Checks the issue list, contents and access rules, partly through the UI and partly by calling
 * the content services directly. The UI tests start from the home on the content server. The
 * direct tests fill the database with storeJournalsAndIssues, which must run before any contents
 * or access check, because those checks read what it stores. Several checks change the database or
 * the server's files in place and then reopen a screen, which reads the changed data when it opens
 * again.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the all-issues list and the contents rest on, on the stand-in content server: an
 * issue's article order beside the most read, open-access labels of online rows, the journal's
 * logo, the all-issues filter choices and an empty choice, the contents' bookmark and notes
 * filters, and the free and open-access content whose download needs no sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueRulesTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void allIssuesFilterShowsOpenArchiveOrDownloadedIssuesOrSaysThereAreNone() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        Activity journal = AppDriver.next(home);
        AppDriver.tapText(journal, "View All (3)");
        AppDriver.waitForText(journal, "Vol 12 Issue 2");
        // The journal has an open-archive issue: its filter offers All / Open archive / Downloaded.
        Spinner filter = journal.findViewById(R.id.spinnerAllIssuesFilter);
        assertEquals(3, filter.getCount());

        // Index 2 is Downloaded; nothing has been downloaded yet, so the list says there are none.
        filter.setSelection(2);
        AppDriver.waitForText(journal, "No downloaded issues");

        filter.setSelection(1);
        // Index 1 lists Vol 12 Issue 1 and leaves out Vol 12 Issue 3.
        AppDriver.waitForText(journal, "Vol 12 Issue 1");
        assertNull(AppDriver.findText(journal.getWindow().getDecorView(), "Vol 12 Issue 3"));

        // An issue with a downloaded article is a downloaded issue: a download marks the article
        // and stores its issue's downloaded-articles count, which the list opens with.
        ContentValues downloaded = new ContentValues();
        // Both rows are changed directly in the database, and the list reads them only when it
        // opens again.
        downloaded.put("download_status", 44);
        journal.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, downloaded,
                "article_info_id = ?", new String[]{"J1-V12-N3-A1"});
        ContentValues issueCount = new ContentValues();
        issueCount.put("downloaded_articles_count", 1);
        journal.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, issueCount,
                "issue_pii = ?", new String[]{"J1-V12-N3"});
        // Back closes the list, so opening it again reloads the issues with the new count.
        journal.onBackPressed();
        AppDriver.tapText(journal, "View All (3)");
        AppDriver.waitForText(journal, "Vol 12 Issue 2");
        // The spinner is looked up again, since the reopened list has its own.
        filter = journal.findViewById(R.id.spinnerAllIssuesFilter);
        filter.setSelection(2);
        AppDriver.waitForText(journal, "Vol 12 Issue 3");
        // Downloaded now lists Vol 12 Issue 3 alone.
        assertNull(AppDriver.findText(journal.getWindow().getDecorView(), "Vol 12 Issue 2"));

        filter.setSelection(0);
        // Choice 0 brings back every issue.
        AppDriver.waitForText(journal, "Vol 12 Issue 2");
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aJournalsListsKeepTheIssuesOrderShowOpenAccessLabelsOnlineAndItsLogo() throws Exception {
        // The most read ranks the latest issue's second article first.
        Path data = mServerRule.restartWith("90000011", "90000022");
        Path articles = data.resolve("journals/90000011/articles.json");
        Files.write(articles, new String(Files.readAllBytes(articles), StandardCharsets.UTF_8)
                .replace("\"_views\": 130", "\"_views\": 900").getBytes(StandardCharsets.UTF_8));
        mServerRule.restart(data);
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        Activity journal = AppDriver.next(home);
        // Waits until the most read has been stored in top_articles before any rows are read.
        assertTrue(ContentServerRule.await(() -> DatabaseUtils.queryNumEntries(DBHelper.getInstance(journal).getReadableDatabase(),
                "top_articles") > 0));

        // The open-access article of the subscription issue shows its label in its row online.
        View[] rows = new View[2];
        // The rows are found by title in the latest issue's list and polled until both exist; the
        // array lets the lambda hand them out.
        assertTrue(ContentServerRule.await(() -> journal.findViewById(R.id.id_rv_latest_issue) != null
                && (rows[0] = AppDriver.findText(journal.findViewById(R.id.id_rv_latest_issue), "Exercise and resting heart rate: a sample trial")) != null
                && (rows[1] = AppDriver.findText(journal.findViewById(R.id.id_rv_latest_issue), "Blood pressure at home and in the clinic")) != null));
        // Climbs to the row that holds the access-type label.
        while (rows[0].findViewById(R.id.e_list_child_textview_access_type) == null) {
            rows[0] = (View) rows[0].getParent();
        }
        assertTrue(rows[0].findViewById(R.id.e_list_child_textview_access_type).isShown());
        // Climbs to the clickable row.
        while (!rows[1].isClickable()) {
            rows[1] = (View) rows[1].getParent();
        }
        rows[1].performClick();
        // The journal is paused as the platform would pause it when another activity starts.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(journal);
        Activity article = AppDriver.next(journal);
        // Opened from the latest issue, the article is 2 of 2 in the issue's order, even though it
        // ranks first in the most read.
        AppDriver.waitForText(article, "2 of 2 articles");
        article.finish();

        // The journal's branding images come once, and its logo shows in its toolbar.
        File logo = new File(DownloadUtils.getPathFolderJournalBrandingImages(journal, "90000011"), "brand_logo_phone@3x.png");
        // A single branding date row means the branding images were fetched once.
        assertTrue(ContentServerRule.await(() -> logo.isFile() && DatabaseUtils.queryNumEntries(DBHelper.getInstance(journal)
                .getReadableDatabase(), "dates", "journal_branding_image_date IS NOT NULL") == 1));
        // Setting the logo's modification time to 0 means any rewrite on reopening would change
        // it; the time is checked again at the end.
        assertTrue(logo.setLastModified(0));
        journal.finish();
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        ImageView toolbarLogo = AppDriver.next(home).findViewById(R.id.ivBrandingImage);
        // The reopened journal's toolbar must show the stored logo as a bitmap, which is checked
        // by its height.
        assertTrue(ContentServerRule.await(() -> toolbarLogo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) toolbarLogo.getDrawable()).getBitmap().getHeight() == 80));
        ContentServerRule.idleFor(1000);
        // After a second of idling the file still has time 0, so reopening the journal didn't
        // fetch the logo again.
        assertEquals(0, logo.lastModified());
    }

    @Test
    public void contentsFiltersKeepTheBookmarkedOrTheNotedArticles() {
        Context context = RuntimeEnvironment.getApplication();
        storeJournalsAndIssues(context);
        // With no filters, both articles of the latest issue come back in their order.
        assertEquals(ids("J1-V12-N3-A1", "J1-V12-N3-A2"), contents(context, false, false));

        // The first article gets a bookmark and the second gets a note, which is stored as a
        // highlight row pointing at that article.
        new ArticleHelper().updateArticleBookmarkStatus(context, true, "J1-V12-N3-A1");
        ContentValues note = new ContentValues();
        note.put("_id", "note-1");
        note.put("note", "Compare with the home readings");
        note.put("selected_article_info_id", "J1-V12-N3-A2");
        context.getContentResolver().insert(JBSMContract.HighLightObjectTable.CONTENT_URI, note);

        // The bookmark filter keeps the first article and the notes filter keeps the second; with
        // both filters on, an article matching either is kept.
        assertEquals(ids("J1-V12-N3-A1"), contents(context, true, false));
        assertEquals(ids("J1-V12-N3-A2"), contents(context, false, true));
        assertEquals(ids("J1-V12-N3-A1", "J1-V12-N3-A2"), contents(context, true, true));

        new ArticleHelper().updateArticleBookmarkStatus(context, false, "J1-V12-N3-A1");
        // Removing the bookmark leaves the bookmark-filtered list empty.
        assertEquals(ids(), contents(context, true, false));
    }

    @Test
    public void freeIssuesAndOpenAccessContentDownloadWithoutSignIn() {
        Context context = RuntimeEnvironment.getApplication();
        storeJournalsAndIssues(context);
        // The open-access journal's issue contents are stored as well, because its access is
        // checked below.
        ContentServiceFactory.getIssueArticleListService()
                .processForIssueToc(context, 102, "90000022", "Journal", "J2-V5-N2", false, false).blockingGet();

        // A free issue of a subscription journal, and an issue of an open-access journal.
        AccessParameters freeIssue = AccessController.checkAccessForIssue(context, "101", "J1-V12-N2");
        // The free issue counts as an open-access issue, needs no sign-in, and reports its
        // journal's ISSN and its issue date.
        assertTrue(freeIssue.hasOpenAccessIssue);
        assertFalse(freeIssue.isLoginNeeded);
        assertEquals("90000011", freeIssue.journalISSN);
        assertEquals("2024-03-01", freeIssue.issueDate);
        AccessParameters openAccessIssue = AccessController.checkAccessForIssue(context, "102", "J2-V5-N2");
        // The open-access journal's issue needs no sign-in even though hasOpenAccessIssue is
        // false.
        assertFalse(openAccessIssue.hasOpenAccessIssue);
        assertFalse(openAccessIssue.isLoginNeeded);

        // An open-access article of a subscription issue.
        AccessParameters article = AccessController.checkAccessForIssueArticle(context, "101", "J1-V12-N3", "J1-V12-N3-A1");
        assertFalse(article.isLoginNeeded);
        // The article's open-access identifier and title come from the stored contents.
        assertEquals(1, article.articleOAIdentifier);
        assertEquals("Exercise and resting heart rate: a sample trial", article.title);
    }

    /**
     * Stores the app metadata, the heart journal's issues and its latest issue's articles.
     */
    private static void storeJournalsAndIssues(Context context) {
        ContentServiceFactory.getAppMetadataService().process(context).blockingGet();
        // 101 and 102 are the journal ids that the access checks later pass as strings.
        ContentServiceFactory.getIssueListService().process(context, 101, "90000011", "Free Abstract").blockingGet();
        ContentServiceFactory.getIssueListService().process(context, 102, "90000022", "Free Access").blockingGet();
        // This call stores the latest issue's articles, which the filter and access checks read.
        contents(context, false, false);
    }

    /**
     * The ids of the latest issue's contents from the server, with the filters.
     */
    private static List<String> contents(Context context, boolean bookmarkFiltered, boolean notesFiltered) {
        List<String> ids = new ArrayList<>();
        // Each call asks the issue article service for issue J1-V12-N3 of journal 101 with the
        // given filters and blocks until it has the list.
        for (ArticleInfo articleInfo : ContentServiceFactory.getIssueArticleListService().processForIssueToc(context,
                101, "90000011", "Journal", "J1-V12-N3", bookmarkFiltered, notesFiltered).blockingGet()) {
            ids.add(articleInfo.getArticleInfoId());
        }
        return ids;
    }

    private static List<String> ids(String... ids) {
        // A fixed-size list; List equality compares elements in order, so it matches contents'
        // ArrayList.
        return java.util.Arrays.asList(ids);
    }
}
