package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.valronor.stmj.jat.newsstand.JVIR.download.IssueDownloadTest.ISSN;
import static com.valronor.stmj.jat.newsstand.JVIR.download.IssueDownloadTest.LATEST_ISSUE;
import static com.valronor.stmj.jat.newsstand.JVIR.download.IssueDownloadTest.issueDownloadStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the downloads rest on, on the open-access journal: cancelling one article of a running
 * issue download, then the issue; deleting a downloaded issue; a failing server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void aCancelledIssueDownloadAndADeletedIssueGoBackToNotDownloaded() throws Exception {
        Activity home = IssueDownloadTest.startWithArticleFiles(mServerRule);
        IssueDownloadTest.waitForIssueHeader(home, "0 of 2 articles downloaded");
        mServerRule.getServer().setPackagesHeld(true);
        home.findViewById(R.id.layout_download_action_view_iv_download).performClick();
        assertTrue(ContentServerRule.await(() -> queueSize() == 2));

        // One article's download is cancelled on the downloads screen; the other stays queued.
        Activity downloads = openDownloads(home);
        AppDriver.tapText(downloads, "Vol 5 Issue 2");
        View row = AppDriver.waitForText(downloads, "Telephone follow-up after discharge");
        while (row.getId() != R.id.layout_item_download_card_rl_main) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.layout_item_download_card_ib_cancel).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ContentServerRule.await(() -> queueSize() == 1));
        assertEquals(0, articleDownloadStatus("J2-V5-N2-A2"));
        assertTrue(issueDownloadStatus(LATEST_ISSUE) != 0);
        downloads.finish();

        // Cancelling the issue takes its last download out and the issue back to not downloaded.
        View cancel = home.findViewById(R.id.layout_download_action_view_iv_cancel);
        assertTrue(ContentServerRule.await(cancel::isShown));
        cancel.performClick();
        assertTrue(ContentServerRule.await(() -> queueSize() == 0 && issueDownloadStatus(LATEST_ISSUE) == 0));
        assertEquals(0, articleDownloadStatus("J2-V5-N2-A1"));
        mServerRule.getServer().setPackagesHeld(false);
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

    static Activity openDownloads(Activity home) throws Exception {
        View[] badge = new View[1];
        assertTrue("no download badge", ContentServerRule.await(() ->
                (badge[0] = home.findViewById(R.id.layout_menu_download_iv_download)) != null && badge[0].isShown()));
        ((View) badge[0].getParent()).performClick();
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
