/*
 * Drives the app through AppDriver and the rule's server to check two media rules. The first test
 * opens a subscription article signed out, adds an audio row for it and taps download on its media
 * screen: a sign-in dialog appears and no download is queued. The second serves one journal with
 * its article files and downloads one video twice, first while the server answers 500 and then
 * with no failure, listening to the media download broadcast. It finally deletes the article's
 * content.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.support.v4.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the article media: a media download stays behind the article's access check; a failed
 * single file leaves nothing behind and downloads again, and goes when the article's content is
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ArticleMediaRulesTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void aSubscriptionArticlesMediaSignedOutAskForASignInAndStayOnTheServer() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        AppDriver.next(home);
        // Waits until the article row is stored, since the media row below names it.
        assertTrue(ContentServerRule.await(() -> DatabaseQueries.isArticleExist(home, "J1-V12-N3-A2")));
        ContentValues audio = new ContentValues();
        audio.put("article_info_id", "J1-V12-N3-A2");
        audio.put("file_name", "lecture.mp3");
        audio.put("media_type", "audio");
        audio.put("media_text", "Lecture");
        // Written straight into article_media_type, so the media screen has an audio entry for
        // this article.
        DBHelper.getInstance(home).getWritableDatabase().insert("article_media_type", null, audio);

        Intent intent = new Intent(home, ArticleDetailMediaActivity.class).putExtra("arg_param_article_detail_media_transfer_model",
                new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_AUDIO, "Audio", "J1-V12-N3-A2",
                        "Blood pressure at home and in the clinic", "J1-V12-N3", "90000011", 101, null, "C. Okafor",
                        "Sample Journal of Heart Research", null, null, null, null, true));
        // The transfer model goes in the intent under the key the screen reads it from.
        Activity media = Robolectric.buildActivity(ArticleDetailMediaActivity.class, intent).setup().get();
        AppDriver.waitForText(media, "Lecture");
        media.findViewById(R.id.button_download).performClick();
        assertTrue(ContentServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("I am an existing member")));

        // Gives any download that was started time to reach the queue, then checks that none did:
        // no row in sequential_download and the file not marked downloaded.
        ContentServerRule.idleFor(500);
        assertEquals(0, DatabaseUtils.queryNumEntries(DBHelper.getInstance(home).getReadableDatabase(), "sequential_download"));
        assertFalse(DatabaseQueries.checkMediaFileDownloaded(home, "lecture.mp3", "J1-V12-N3-A2"));
    }

    @Test
    public void aFailedSingleFileLeavesNothingDownloadsAgainAndGoesWithTheArticlesContent() throws Exception {
        Path copy = mServerRule.restartWith("90000022");
        // restartWith copies no article files, so the journal's articles folder is copied in to
        // let downloads of its files succeed.
        FileUtils.copyDirectory(new File("stubs/contentserver/data/journals/90000022/articles"),
                copy.resolve("journals/90000022/articles").toFile());
        Activity home = AppDriver.startToHome();
        // Once the article's abstract is in (a failed one would take the article's queue entries).
        assertTrue(ContentServerRule.await(() -> DownloadUtils.isArticleAbstractFileAvailable(home, "90000022", "J2-V5-N2-A1")));
        // Lets the abstract download's remaining work and broadcasts pass before the receiver
        // listens.
        ContentServerRule.idleFor(300);
        List<DownloadInfo> done = new ArrayList<>();
        // Collects, in arrival order, each DownloadInfo broadcast under this action.
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add((DownloadInfo) intent.getSerializableExtra("extra_download_info"));
            }
        }, new IntentFilter("com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO"));
        File video = new File(DownloadUtils.getPathFolderSingleSupplement(home, "90000022", "J2-V5-N2-A1"), "procedure.mp4");

        mServerRule.getServer().setFailureStatus(500);
        // Starts the single-file download with the article's access check result, as the media
        // screen would.
        ContentDownloadHelper.getInstance().startDownloadSingleMedia(home, "procedure.mp4",
                AccessController.checkAccessForIssueArticle(home, "102", "J2-V5-N2", "J2-V5-N2-A1"));
        assertTrue(ContentServerRule.await(() -> !done.isEmpty()));
        // The broadcast under the failing server carries status 45, and the later success carries
        // 44.
        assertEquals(45, done.get(0).getDownloadStatus());
        // Lets the failed download's handling end after its broadcast before the file and the flag
        // are checked.
        ContentServerRule.idleFor(300);
        // Cleared so the next wait sees only the second download's broadcast.
        done.clear();
        assertFalse(video.exists());
        assertEquals(0, new ArticleHelper().fetchMediaForArticleDetailVideoSection(home, "90000022", "J2-V5-N2-A1")
                .get(0).getIsMediaDownloaded());

        // Status 0 turns the failure off, so the same download now succeeds.
        mServerRule.getServer().setFailureStatus(0);
        ContentDownloadHelper.getInstance().startDownloadSingleMedia(home, "procedure.mp4",
                AccessController.checkAccessForIssueArticle(home, "102", "J2-V5-N2", "J2-V5-N2-A1"));
        assertTrue(ContentServerRule.await(() -> !done.isEmpty()));
        assertEquals(44, done.get(0).getDownloadStatus());
        assertTrue(video.isFile());
        assertEquals(44, new ArticleHelper().fetchMediaForArticleDetailVideoSection(home, "90000022", "J2-V5-N2-A1")
                .get(0).getIsMediaDownloaded());

        // Deleting the article's content removes the video file and sets the media flag back to 0.
        assertTrue(new ArticleHelper().deleteArticleContent(home, new ArticleInfo("J2-V5-N2-A1")));
        assertFalse(video.exists());
        assertEquals(0, new ArticleHelper().fetchMediaForArticleDetailVideoSection(home, "90000022", "J2-V5-N2-A1")
                .get(0).getIsMediaDownloaded());
    }
}
