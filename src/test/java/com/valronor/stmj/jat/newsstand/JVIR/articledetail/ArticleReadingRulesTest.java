/*
 * Checks rules of the app's data layer without opening any screen. setUp starts the app to home,
 * then blocks until it has stored journal 101's issue list and the articles of two issues from the
 * content server. Each test then calls the app's helpers directly and reads the article table.
 * Access is checked signed out, and again after a journal_user row is written as a sign-in stores
 * it. A download is made to fail and is then retried, and its status is followed through the app's
 * local broadcasts and the stored download_status. The pager's list is built from ids that include
 * one the app never stored.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.LoginUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules reading an article rests on, on the data the app stores from its start and from the
 * server's issue lists: who may download an article's full text, how its download ends (and starts
 * again after a failure), and which articles the pager pages through.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleReadingRulesTest {

    /**
     * The journal's id as a String for the access checks. setUp and the download calls pass the
     * same journal as the int 101.
     */
    private static final String JOURNAL_ID = "101";
    private static final String JOURNAL_ISSN = "90000011";
    /**
     * An article of the latest issue that the test expects to be readable without signing in.
     */
    private static final String OPEN_ACCESS_ARTICLE = "J1-V12-N3-A1";
    /**
     * An article of the latest issue that needs a sign-in unless the journal is entitled.
     */
    private static final String SUBSCRIPTION_ARTICLE = "J1-V12-N3-A2";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        AppDriver.startToHome();
        // blockingGet waits until the issue list is stored, so the article lists below can be
        // attached to their issues.
        ContentServiceFactory.getIssueListService().process(mApp, 101, JOURNAL_ISSN, "Free Abstract").blockingGet();
        // Both issues are stored because the access test also asks about an article of the older
        // issue, J1-V12-N2.
        for (String issuePii : new String[]{"J1-V12-N3", "J1-V12-N2"}) {
            ContentServiceFactory.getIssueArticleListService().processForLatestIssueArticles(mApp, 101, JOURNAL_ISSN, issuePii, null)
                    .blockingGet();
        }
    }

    @Test
    public void openAccessAndFreeIssueArticlesNeedNoSignInTheOthersOneThatEntitlesTheJournal() {
        assertFalse(AccessController.checkAccessForIssueArticle(mApp, JOURNAL_ID, "J1-V12-N3", OPEN_ACCESS_ARTICLE).isLoginNeeded);
        assertFalse(AccessController.checkAccessForIssueArticle(mApp, JOURNAL_ID, "J1-V12-N2", "J1-V12-N2-A1").isLoginNeeded);
        AccessParameters subscription = AccessController.checkAccessForIssueArticle(mApp, JOURNAL_ID, "J1-V12-N3", SUBSCRIPTION_ARTICLE);
        assertTrue(subscription.isLoginNeeded);
        // LoginUtils agrees with the access check: without an entitlement the reader must sign in.
        assertTrue(LoginUtils.isLoginRequired(mApp, subscription));

        // A sign-in that entitles the journal (as the sign-in stores it).
        ContentValues entitled = new ContentValues();
        entitled.put("journal_issn", JOURNAL_ISSN);
        entitled.put("is_entitled", 1);
        // Only this row is written and no session is created, so the results that follow rest on
        // the entitlement alone.
        DBHelper.getInstance(mApp).getWritableDatabase().insert("journal_user", null, entitled);

        // The same AccessParameters object now gives false. The entitlement is therefore read from
        // the database at call time, not taken from the object.
        assertFalse(LoginUtils.isLoginRequired(mApp, subscription));
        assertFalse(AccessController.checkAccessForIssueArticle(mApp, JOURNAL_ID, "J1-V12-N3", SUBSCRIPTION_ARTICLE).isLoginNeeded);
    }

    @Test
    public void aFailedFullTextDownloadLeavesTheArticleToDownloadAgain() throws Exception {
        // The status of every download broadcast, in the order they arrived.
        List<Integer> ended = new ArrayList<>();
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast carries its DownloadInfo under extra_download_info, and only the
                // status is kept from it.
                ended.add(((DownloadInfo) intent.getSerializableExtra("extra_download_info")).getDownloadStatus());
            }
        }, new IntentFilter("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER"));

        // Makes the content server answer with 500, so the article's download fails.
        mServerRule.getServer().setFailureStatus(500);
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mApp, 101, JOURNAL_ISSN, "J1-V12-N3", OPEN_ACCESS_ARTICLE);
        // A download's handling goes on after its broadcast (a failure also resets the issue's
        // downloads), and the broadcast carries the download itself: the article is read, and
        // downloaded again, once the handling has ended.
        assertTrue(ContentServerRule.await(() -> ended.contains(45)));
        ContentServerRule.awaitDownloadQueue();
        // After the failure the article's status is back to 0 and its full-text folder is gone, so
        // no part of the file stays behind.
        assertEquals(0, downloadStatus(OPEN_ACCESS_ARTICLE));
        assertFalse(DownloadUtils.getPathFolderArticleFullText(mApp, JOURNAL_ISSN, OPEN_ACCESS_ARTICLE).exists());

        // A failure status of 0 makes the server answer normally again.
        mServerRule.getServer().setFailureStatus(0);
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(mApp, 101, JOURNAL_ISSN, "J1-V12-N3", OPEN_ACCESS_ARTICLE);
        // 44 is the status that a completed download broadcasts, and the same value is then stored
        // for the article.
        assertTrue(ContentServerRule.await(() -> ended.contains(44)));
        ContentServerRule.awaitDownloadQueue();
        assertEquals(44, downloadStatus(OPEN_ACCESS_ARTICLE));
        // The lists mark the article downloading once they hand it over; a download already
        // ended stays downloaded.
        new ArticleHelper().updateArticleDownloadStatus(mApp, OPEN_ACCESS_ARTICLE, false, false);
        assertEquals(44, downloadStatus(OPEN_ACCESS_ARTICLE));
    }

    @Test
    public void thePagerPagesThroughTheStoredArticlesInTheListsOrder() {
        // The ids mix two stored articles with "J9-UNKNOWN", which was never stored.
        List<Object> articles = new ArticleHelper().getArticleListForArticleDetailFromSelectedArticleInfoIds(mApp, 1,
                Arrays.asList(SUBSCRIPTION_ARTICLE, "J9-UNKNOWN", OPEN_ACCESS_ARTICLE));

        // The unknown id is dropped rather than kept as a null entry, so two articles remain.
        assertEquals(2, articles.size());
        ArticleInfo first = (ArticleInfo) articles.get(0);
        // The list's order is kept, not the order inside the issue, so A2 comes first because it
        // was given first.
        assertEquals(SUBSCRIPTION_ARTICLE, first.getArticleInfoId());
        // The journal name and volume are filled in from the stored journal and issue rows.
        assertEquals("Sample Journal of Heart Research", first.getJournalName());
        assertEquals("12", first.getIssueVol());
        assertEquals(OPEN_ACCESS_ARTICLE, ((ArticleInfo) articles.get(1)).getArticleInfoId());
        // The open-access article carries an OA identifier of 1.
        assertEquals(1, ((ArticleInfo) articles.get(1)).getOaInfo().getOaIdentifier());
    }

    private int downloadStatus(String articleInfoId) {
        try (Cursor cursor = DBHelper.getInstance(mApp).getReadableDatabase().rawQuery(
                "SELECT download_status FROM article WHERE article_info_id = ?", new String[]{articleInfoId})) {
            // Asserts that the row exists, so a missing article fails the test and does not return
            // a default value.
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }
}
