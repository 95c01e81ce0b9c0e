package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.ArticleReadingTest;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.valronor.stmj.jat.newsstand.JVIR.download.IssueDownloadTest.ISSN;
import static com.valronor.stmj.jat.newsstand.JVIR.download.IssueDownloadTest.LATEST_ISSUE;
import static com.valronor.stmj.jat.newsstand.JVIR.download.IssueDownloadTest.issueDownloadStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the downloads rest on, on the open-access journal: cancelling one article of a running
 * issue download, then the issue; deleting a downloaded issue; the downloads screen open to the end
 * of its downloads; a failing server; the notification of a pushed issue; the download badge of an
 * article opened during its download; the articles-in-press and most-read lists' download all,
 * cancel and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void aCancelledIssueDownloadAndADeletedIssueGoBackToNotDownloaded() throws Exception {
        Activity home = startHeldIssueDownload();

        // One article's download is cancelled on the downloads screen; the other stays queued.
        Activity downloads = openDownloads(home);
        AppDriver.tapText(downloads, "Vol 5 Issue 2");
        View row = AppDriver.waitForText(downloads, "Telephone follow-up after discharge");
        while (row.getId() != R.id.layout_item_download_card_rl_main) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.layout_item_download_card_ib_cancel).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ContentServerRule.await(() -> queueSize() == 1 && articleDownloadStatus("J2-V5-N2-A2") == 0));
        assertTrue(issueDownloadStatus(LATEST_ISSUE) != 0);
        downloads.finish();

        // Cancelling the issue takes its last download out and the issue back to not downloaded.
        View cancel = home.findViewById(R.id.layout_download_action_view_iv_cancel);
        assertTrue(ContentServerRule.await(cancel::isShown));
        cancel.performClick();
        assertTrue(ContentServerRule.await(() -> queueSize() == 0 && issueDownloadStatus(LATEST_ISSUE) == 0));
        assertEquals(0, articleDownloadStatus("J2-V5-N2-A1"));
        mServerRule.getServer().setPackagesHeld(false);
        ContentServerRule.awaitDownloadQueue();
        IssueDownloadTest.waitForIssueHeader(home, "0 of 2 articles downloaded");

        // Downloaded again, then deleted: its files go and it is not downloaded any more.
        View download = home.findViewById(R.id.layout_download_action_view_iv_download);
        assertTrue(ContentServerRule.await(download::isShown));
        download.performClick();
        IssueDownloadTest.waitForIssueHeader(home, "All 2 articles downloaded");
        File fullText = DownloadUtils.getPathFolderArticleFullText(home, ISSN, "J2-V5-N2-A1");
        assertTrue(fullText.isDirectory());
        View delete = home.findViewById(R.id.layout_download_action_view_iv_delete);
        assertTrue(ContentServerRule.await(delete::isShown));
        delete.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        IssueDownloadTest.waitForIssueHeader(home, "0 of 2 articles downloaded");
        assertFalse(fullText.exists());
        assertEquals(0, issueDownloadStatus(LATEST_ISSUE));
        assertEquals(0, articleDownloadStatus("J2-V5-N2-A1"));
    }

    @Test
    public void theDownloadsScreenFollowsAnIssueAndArticlesInPressToTheirEnd() throws Exception {
        Activity home = startHeldIssueDownload();
        AppDriver.tapText(home, "View All (1)");
        tap(fragmentView(home, "ArticleInPressFragment"), R.id.iv_download_all_articles);
        assertTrue(ContentServerRule.await(() -> queueSize() == 3));
        home.onBackPressed();
        Activity downloads = openDownloads(home);
        AppDriver.waitForText(downloads, "Vol 5 Issue 2");
        AppDriver.waitForText(downloads, "Walking programmes for older adults");

        // Each end of a download reaches the screen's list (some more than once) as it empties,
        // with no error on the main looper.
        List<Throwable> errors = new ArrayList<>();
        Thread main = Looper.getMainLooper().getThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, error) -> errors.add(error));
        try {
            mServerRule.getServer().setPackagesHeld(false);
            AppDriver.waitForText(downloads, "No downloads");
            ContentServerRule.awaitDownloadQueue();
            ContentServerRule.idleFor(2500);
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), errors);
        assertEquals(44, issueDownloadStatus(LATEST_ISSUE));
    }

    @Test
    public void downloadsThatTheServerFailsLeaveTheIssueNotDownloaded() throws Exception {
        Activity home = startHeldIssueDownload();

        mServerRule.getServer().setFailureStatus(500);
        mServerRule.getServer().setPackagesHeld(false);

        assertTrue(ContentServerRule.await(() -> queueSize() == 0 && issueDownloadStatus(LATEST_ISSUE) == 0
                && articleDownloadStatus("J2-V5-N2-A1") == 0 && articleDownloadStatus("J2-V5-N2-A2") == 0));
        assertFalse(DownloadUtils.getPathFolderArticleFullText(home, ISSN, "J2-V5-N2-A1").exists());
        View download = home.findViewById(R.id.layout_download_action_view_iv_download);
        assertTrue(ContentServerRule.await(download::isShown));
    }

    @Test
    public void aPushedIssueThatFinishesPostsItsNotification() throws Exception {
        Activity home = IssueDownloadTest.startWithArticleFiles(mServerRule);
        // As the push that announced the issue left them.
        home.getSharedPreferences("JBSMSharedPreference", Context.MODE_PRIVATE).edit().putString("PushMsg", "New issue: Vol 5 Issue 2")
                .putString("PushedIssuePII", LATEST_ISSUE).putBoolean("AlertStatus", true).apply();
        IssueDownloadTest.waitForIssueHeader(home, "0 of 2 articles downloaded");
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());

        home.findViewById(R.id.layout_download_action_view_iv_download).performClick();

        IssueDownloadTest.waitForIssueHeader(home, "All 2 articles downloaded");
        assertTrue(shadowOf(notifications).size() > 0);
        assertEquals("New issue: Vol 5 Issue 2", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theBadgeOfAnArticleOpenedDuringItsDownloadGoesWhenTheDownloadEnds() throws Exception {
        Activity home = IssueDownloadTest.startWithArticleFiles(mServerRule);
        AppDriver.tapText(home, "View All (1)");
        startHeldDownload(fragmentView(home, "ArticleInPressFragment"), R.id.iv_download_all_articles, "J2-AIP-1");
        AppDriver.tapText(home, "Walking programmes for older adults");
        Activity article = AppDriver.next(home);
        TextView badge = (TextView) AppDriver.waitForShown(article, R.id.layout_menu_download_tv_download_count);
        assertEquals("1", badge.getText().toString());

        mServerRule.getServer().setPackagesHeld(false);
        ArticleReadingTest.awaitPage(article, new File(DownloadUtils.getPathFolderArticleFullText(article, ISSN, "J2-AIP-1"), "main.html"));
        assertTrue(ContentServerRule.await(() -> !badge.isShown()));
    }

    @Test
    public void theArticlesInPressAndMostReadListsDownloadAllCancelAndDelete() throws Exception {
        Activity home = IssueDownloadTest.startWithArticleFiles(mServerRule);
        AppDriver.tapText(home, "View All (1)");
        View aip = fragmentView(home, "ArticleInPressFragment");
        downloadCancelDownloadAndDelete(aip, R.id.iv_download_all_articles, R.id.iv_cancel_articles_download,
                R.id.iv_delete_all_articles, R.id.tv_articles_downloading_details, "1", "J2-AIP-1");
        assertFalse(DownloadUtils.getPathFolderArticleFullText(home, ISSN, "J2-AIP-1").exists());

        home.onBackPressed();
        AppDriver.tapText(home, "View All (4)");
        View mostRead = fragmentView(home, "MostReadFragment");
        downloadCancelDownloadAndDelete(mostRead, R.id.layout_download_action_view_iv_download, R.id.layout_download_action_view_iv_cancel,
                R.id.layout_download_action_view_iv_delete, R.id.layout_download_action_view_tv_articles_downloading_detail, "4",
                "J2-V5-N2-A1", "J2-V5-N2-A2", "J2-V5-N1-A1", "J2-AIP-1");
        assertEquals(0, issueDownloadStatus(LATEST_ISSUE));
    }

    /**
     * Downloads all the articles of a list, cancels, downloads them all again and deletes them,
     * with the list's buttons.
     */
    private void downloadCancelDownloadAndDelete(View list, int download, int cancel, int delete, int state, String count,
                                                 String... articleInfoIds) throws Exception {
        startHeldDownload(list, download, articleInfoIds);
        tap(list, cancel);
        // A cancel takes the download out of the queue, then resets its article.
        assertTrue(ContentServerRule.await(() -> queueSize() == 0
                && Arrays.stream(articleInfoIds).allMatch(articleInfoId -> articleDownloadStatus(articleInfoId) == 0)));
        mServerRule.getServer().setPackagesHeld(false);
        // The cancelled download that the worker was on ends, and its handling clears the queue's
        // entries of its articles: they are downloaded again once that handling has ended.
        ContentServerRule.awaitDownloadQueue();
        startHeldDownload(list, download, articleInfoIds);
        mServerRule.getServer().setPackagesHeld(false);
        TextView downloadState = list.findViewById(state);
        assertTrue(ContentServerRule.await(() -> ("All " + count + " articles downloaded").contentEquals(downloadState.getText())));
        for (String articleInfoId : articleInfoIds) {
            assertEquals(44, articleDownloadStatus(articleInfoId));
            assertTrue(new File(DownloadUtils.getPathFolderArticleFullText(list.getContext(), ISSN, articleInfoId), "main.html").isFile());
        }
        tap(list, delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ContentServerRule.await(() -> ("0 of " + count + " articles downloaded").contentEquals(downloadState.getText())));
        for (String articleInfoId : articleInfoIds) {
            assertEquals(0, articleDownloadStatus(articleInfoId));
        }
    }

    /**
     * Starts a list's download with its packages held by the server, and waits for its articles to
     * be queued and marked downloading (42): the app marks them in an io task of its own after
     * queueing them, and a package that came at once could be stored as downloaded before that.
     */
    private void startHeldDownload(View list, int download, String... articleInfoIds) throws Exception {
        mServerRule.getServer().setPackagesHeld(true);
        tap(list, download);
        assertTrue(ContentServerRule.await(() -> queueSize() == articleInfoIds.length
                && Arrays.stream(articleInfoIds).allMatch(articleInfoId -> articleDownloadStatus(articleInfoId) == 42)));
    }

    /**
     * Starts the app and the latest issue's download from its header, its packages held by the
     * server, and waits for its two articles to be queued.
     */
    private Activity startHeldIssueDownload() throws Exception {
        Activity home = IssueDownloadTest.startWithArticleFiles(mServerRule);
        IssueDownloadTest.waitForIssueHeader(home, "0 of 2 articles downloaded");
        mServerRule.getServer().setPackagesHeld(true);
        home.findViewById(R.id.layout_download_action_view_iv_download).performClick();
        assertTrue(ContentServerRule.await(() -> queueSize() == 2));
        return home;
    }

    private static View fragmentView(Activity activity, String tag) throws Exception {
        Fragment[] fragment = new Fragment[1];
        assertTrue(ContentServerRule.await(() -> (fragment[0] = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && fragment[0].getView() != null));
        return fragment[0].getView();
    }

    private static void tap(View parent, int id) throws Exception {
        View view = parent.findViewById(id);
        assertTrue(ContentServerRule.await(view::isShown));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity openDownloads(Activity home) throws Exception {
        ((View) AppDriver.waitForShown(home, R.id.layout_menu_download_iv_download).getParent()).performClick();
        return AppDriver.next(home);
    }

    static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int queueSize() {
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM sequential_download", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    static int articleDownloadStatus(String articleInfoId) {
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT download_status FROM article WHERE article_info_id = ?", new String[]{articleInfoId})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }
}
