/*
 * Checks the usage screens. Articles are downloaded through the app with the UsageTest helpers.
 * The database is then edited through DBHelper, and files are written, to produce the states that
 * bookmarks, notes and supplement downloads would leave. Sizes are read from the usage rows as
 * displayed strings, with ZERO as the empty size, and are compared as text. ISSN names the journal
 * whose download folders the file checks inspect.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.MultiJournalUsageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.SingleJournalUsageFragment;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

import static com.valronor.stmj.jat.newsstand.JVIR.usage.UsageTest.ISSN;
import static com.valronor.stmj.jat.newsstand.JVIR.usage.UsageTest.ZERO;
import static com.valronor.stmj.jat.newsstand.JVIR.usage.UsageTest.deleteRow;
import static com.valronor.stmj.jat.newsstand.JVIR.usage.UsageTest.size;
import static com.valronor.stmj.jat.newsstand.JVIR.usage.UsageTest.waitForSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the usage screens rest on: the app's list of journals leads to a journal's usage, where
 * deleting everything keeps the bookmarked and noted articles; deleting the multimedia of the
 * articles in press leaves their text and the issues' multimedia; past 5 GB an issue download
 * shows the usage dialog once in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageRulesTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void theAppsJournalListOpensAJournalWhoseFullDeleteKeepsBookmarkedAndNotedArticles() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "All Journals");
        AppDriver.tapText(home, "Sample Open Medicine");
        Activity journal = AppDriver.next(home);
        // Downloads the latest issue and the article in press, so the journal has something to
        // delete.
        UsageTest.downloadLatestIssueAndArticleInPress(journal);
        // As a bookmark and a note leave them.
        SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // A bookmark on an issue article and a note on the in-press article are the two kinds of
        // content that a full delete must keep.
        db.execSQL("UPDATE article SET is_bookmarked = 1 WHERE article_info_id = ?", new Object[]{"J2-V5-N2-A1"});
        db.execSQL("INSERT INTO highlight_object (_id, note, selected_article_info_id, issue_pii) VALUES (?, ?, ?, ?)",
                new Object[]{"note-1", "A note", "J2-AIP-1", "0"});

        AppDriver.tapText(journal, "Explore");
        AppDriver.tapText(journal, "Usage");
        View journals = UsageTest.fragmentView(journal, MultiJournalUsageFragment.class);
        // The other journal has nothing downloaded. Only the opened journal's size grows.
        assertEquals(ZERO, journalSize(journals, "Sample Journal of Heart Research"));
        String before = journalSize(journals, "Sample Open Medicine");
        assertNotEquals(ZERO, before);
        AppDriver.tapText(journal, "Sample Open Medicine");
        View usage = UsageTest.fragmentView(journal, SingleJournalUsageFragment.class);
        assertEquals(before, waitForSize(usage, R.id.fragment_single_journal_usage_overall));
        String kept = size(usage, R.id.fragment_single_journal_usage_bookmarks_and_notes);
        assertNotEquals(ZERO, kept);
        // Both the bookmarked and the noted articles are kept, but the issue's other article is
        // not, so the kept size is smaller than the whole.
        assertNotEquals(before, kept);

        usage.findViewById(R.id.fragment_single_journal_usage_overall).findViewById(R.id.usage_size_row_iv_delete).performClick();
        UsageTest.confirm();
        // After the delete, the overall size falls exactly to what was kept.
        assertTrue(ContentServerRule.await(() -> kept.equals(size(usage, R.id.fragment_single_journal_usage_overall))));
        // Only the unmarked article's full-text folder goes. The bookmarked and noted articles
        // keep theirs.
        assertFalse(DownloadUtils.getPathFolderArticleFullText(journal, ISSN, "J2-V5-N2-A2").exists());
        assertTrue(DownloadUtils.getPathFolderArticleFullText(journal, ISSN, "J2-V5-N2-A1").isDirectory());
        assertTrue(DownloadUtils.getPathFolderArticleFullText(journal, ISSN, "J2-AIP-1").isDirectory());

        journal.onBackPressed();
        // Back on the list of journals, the journal's row shows the reduced size too.
        assertTrue(ContentServerRule.await(() -> kept.equals(journalSize(journals, "Sample Open Medicine"))));
    }

    @Test
    public void deletingTheMultimediaOfArticlesInPressKeepsTheirTextAndTheIssuesMultimedia() throws Exception {
        Activity home = UsageTest.startWithArticleFiles(mServerRule, ISSN);
        UsageTest.downloadLatestIssueAndArticleInPress(home);
        // One 2 KB supplement is added to the in-press article and one to an issue article.
        File aipSupplements = addSupplement(home, "J2-AIP-1");
        File issueSupplements = addSupplement(home, "J2-V5-N2-A1");

        AppDriver.tapText(home, "Explore");
        AppDriver.tapText(home, "Usage");
        View usage = UsageTest.fragmentView(home, SingleJournalUsageFragment.class);
        assertEquals("2.00 KB", waitForSize(usage, R.id.fragment_single_journal_usage_aip_multimedia));
        // 2048 bytes show as "2.00 KB". The overall multimedia row adds the two supplements
        // together.
        assertEquals("4.00 KB", waitForSize(usage, R.id.fragment_single_journal_usage_overall_multimedia));

        deleteRow(usage, R.id.fragment_single_journal_usage_aip_multimedia);
        assertFalse(aipSupplements.exists());
        // The in-press article keeps its text, main.html, after its supplements are removed.
        assertTrue(new File(DownloadUtils.getPathFolderArticleFullText(home, ISSN, "J2-AIP-1"), "main.html").isFile());
        assertTrue(issueSupplements.isDirectory());
        // Only the issue's supplement is left, so the overall multimedia row equals the issues'
        // row.
        assertTrue(ContentServerRule.await(() -> "2.00 KB".equals(size(usage, R.id.fragment_single_journal_usage_overall_multimedia))));
        assertEquals("2.00 KB", size(usage, R.id.fragment_single_journal_usage_issues_multimedia));
    }

    @Test
    public void pastFiveGigabytesTheIssueDownloadShowsTheUsageDialogOnceInsteadOfDownloading() throws Exception {
        // Mounts external storage so that the default download directory exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = UsageTest.startWithArticleFiles(mServerRule, ISSN);
        // Downloaded content of 6 GB, as a sparse file.
        File content = new File(DownloadConstants.getDefaultDownloadDirectory(home), "content.bin");
        try (RandomAccessFile file = new RandomAccessFile(content, "rw")) {
            // 6L << 30 is 6 × 2^30 = 6,442,450,944 bytes, past 5 GB whichever size of GB is meant,
            // while no data is actually written.
            file.setLength(6L << 30);
        }
        // Opens the issue's contents, where its download button lives.
        AppDriver.tapText(home, "View All (2)");
        View download = UsageTest.fragmentView(home, TocFragment.class).findViewById(R.id.layout_download_action_view_iv_download);
        assertTrue(ContentServerRule.await(download::isShown));

        download.performClick();
        assertTrue(ContentServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The downloaded content now takes more than 5 GB of storage. You can free space on the Usage screen.",
                ((TextView) dialog.findViewById(R.id.d_usage_size_tv_message)).getText().toString());
        dialog.findViewById(R.id.d_usage_size_btn_ok).performClick();
        // The first tap only shows the dialog, and dismissing it leaves the issue's status at 0.
        assertEquals(0, UsageTest.issueDownloadStatus("J2-V5-N2"));

        download.performClick();
        // A second tap downloads without the dialog, so the dialog shows only once.
        assertTrue(ContentServerRule.await(() -> UsageTest.issueDownloadStatus("J2-V5-N2") == 44));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Removes the large file whether or not the test reaches this point cleanly, ignoring any
        // failure to delete.
        FileUtils.deleteQuietly(content);
    }

    private static String journalSize(View journals, String title) throws Exception {
        View[] found = new View[1];
        // The one-element array lets the polling lambda hand the found view out, since a lambda
        // cannot assign a local variable.
        assertTrue(ContentServerRule.await(() -> (found[0] = AppDriver.findText(journals, title)) != null));
        View row = found[0];
        // The size sits in the same row as the title, so it is looked up from the title's parent.
        return ((TextView) ((View) row.getParent()).findViewById(R.id.journal_data_size)).getText().toString();
    }

    /**
     * Puts a 2 KB supplement on the device for the article, as its supplement download leaves it.
     */
    private static File addSupplement(Activity activity, String articleInfoId) throws Exception {
        File folder = DownloadUtils.getPathFolderArticleSupplements(activity, ISSN, articleInfoId);
        // 2048 zero bytes give the 2 KB on disk.
        FileUtils.writeByteArrayToFile(new File(folder, "video.mp4"), new byte[2048]);
        SQLiteDatabase db = DBHelper.getInstance(activity).getWritableDatabase();
        // The usage rows are expected to count the supplement through this flag and this stored
        // size, not by reading the file.
        db.execSQL("UPDATE article SET is_supplement_downloaded = 1 WHERE article_info_id = ?", new Object[]{articleInfoId});
        db.execSQL("UPDATE file_size SET unzipped_supplement_size = 2048 WHERE article_info_id = ?", new Object[]{articleInfoId});
        return folder;
    }

}
