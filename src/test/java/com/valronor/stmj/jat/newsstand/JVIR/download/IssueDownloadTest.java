/*
 * Tests the issue download from the latest issue's header to the downloads screen, and holds the
 * shared pieces that DownloadRulesTest imports. Those are the journal's ISSN, the latest issue's
 * id, the app start with article packages served, the header wait and the issue status query. The
 * test holds the packages so the screen can be inspected mid-download, then releases them and
 * checks both the database and the files.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.download.view.ContentDownloadActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The issue download as a reader meets it, on the open-access journal: from the latest issue's
 * header the issue is downloaded; the toolbar's download badge opens the downloads screen while it
 * runs, which lists the issue; at the end the issue is downloaded (44) with its articles' files on
 * the device.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDownloadTest {

    /**
     * The ISSN of the one journal these tests load; it names the server's data folder and the
     * app's article folders.
     */
    static final String ISSN = "90000022";
    static final String LATEST_ISSUE = "J2-V5-N2";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void theLatestIssueDownloadsFromItsHeaderAndShowsOnTheDownloadsScreen() throws Exception {
        Activity home = startWithArticleFiles(mServerRule);
        waitForIssueHeader(home, "0 of 2 articles downloaded");
        // The hold keeps the issue at "0 of 2" while the downloads screen is opened and read.
        mServerRule.getServer().setPackagesHeld(true);

        home.findViewById(R.id.layout_download_action_view_iv_download).performClick();
        ((View) AppDriver.waitForShown(home, R.id.layout_menu_download_iv_download).getParent()).performClick();
        // The activity that the badge tap started must be the downloads screen.
        Activity downloads = AppDriver.next(home);
        assertEquals(ContentDownloadActivity.class, downloads.getClass());
        AppDriver.waitForText(downloads, "Vol 5 Issue 2");
        AppDriver.waitForText(downloads, "0 of 2 articles");
        AppDriver.tapText(downloads, "Vol 5 Issue 2");
        AppDriver.waitForText(downloads, "Vitamin D in a sample population");
        AppDriver.waitForText(downloads, "Telephone follow-up after discharge");

        // Once the hold is released, both articles finish and the screen's list empties to "No
        // downloads".
        mServerRule.getServer().setPackagesHeld(false);
        AppDriver.waitForText(downloads, "No downloads");
        assertEquals(44, issueDownloadStatus(LATEST_ISSUE));
        File fullText = DownloadUtils.getPathFolderArticleFullText(home, ISSN, "J2-V5-N2-A1");
        assertTrue(new File(fullText, "main.html").isFile());
        // The article's image subfolder is stored too, not only its main page.
        assertTrue(new File(fullText, "image/fig1.png").isFile());
        assertTrue(new File(DownloadUtils.getPathFolderArticleFullText(home, ISSN, "J2-V5-N2-A2"), "main.html").isFile());
        waitForIssueHeader(home, "All 2 articles downloaded");
    }

    /**
     * Starts the one-journal app of the open-access journal, its article packages served too.
     */
    static Activity startWithArticleFiles(ContentServerRule serverRule) throws Exception {
        // restartWith returns the folder the server serves from. The article packages are copied
        // into it so the download requests have files to send.
        Path copy = serverRule.restartWith(ISSN);
        Path articles = Paths.get("stubs/contentserver/data/journals", ISSN, "articles");
        FileUtils.copyDirectory(articles.toFile(), copy.resolve("journals").resolve(ISSN).resolve("articles").toFile());
        // The app starts only after the copy, so the server already has the packages when the
        // first request comes.
        return AppDriver.startToHome();
    }

    /**
     * Waits until the latest issue's header shows the download state.
     */
    static void waitForIssueHeader(Activity home, String text) throws Exception {
        // The one-element array lets the lambda keep the view it found while it polls for the
        // header text.
        TextView[] state = new TextView[1];
        assertTrue("header shows " + (state[0] == null ? null : state[0].getText()), ContentServerRule.await(() ->
                (state[0] = home.findViewById(R.id.layout_download_action_view_tv_articles_downloading_detail)) != null
                        && text.contentEquals(state[0].getText())));
    }

    /**
     * Returns -1 when no issue row has that id, which is different from 0, not downloaded.
     */
    static int issueDownloadStatus(String issuePii) {
        try (Cursor cursor = DBHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT download_status FROM issue WHERE issue_pii = ?", new String[]{issuePii})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }
}
