/*
 * Opens an open-access article from the app's start through ArticleReadingTest and AppDriver, then
 * each media screen from the article's supplement button. It checks the files and the
 * is_downloaded flags the downloads leave. openMedia opens one screen, downloadFromDialog picks an
 * option from the download dialog once it appears, isDownloaded reads the first row's views, and
 * mediaDownloaded reads the flag straight from the database for ARTICLE. Screens are opened in
 * turn from the same article activity, so each test's later steps depend on the downloads before
 * them.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view.ZoomableImageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article's media from the app's start: the supplement button of an open-access article opens
 * its figures (the pager and the zoom of a figure), its tables, its videos and its audio; a video
 * downloads alone, then all the media in the article's supplements package, and the downloaded
 * audio plays from its file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ArticleMediaTest {

    /**
     * All media rows checked here belong to this article of the journal 90000022.
     */
    private static final String ARTICLE = "J2-V5-N2-A1";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void openAccessArticleShowsDownloadsAndPlaysItsMedia() throws Exception {
        Activity article = ArticleReadingTest.openArticle("Sample Open Medicine", "Vitamin D in a sample population");
        // The journal's downloaded content lives under the default download folder, in a folder
        // named after its ISSN with a leading dot.
        File root = new File(DownloadConstants.getDefaultDownloadDirectory(article), ".90000022");
        // Waits until the article's main page file exists before any media is opened.
        ArticleReadingTest.awaitPage(article, new File(root, ARTICLE + "/text/main.html"));

        Activity figures = openMedia(article, "Figures");
        AppDriver.waitForText(figures, "Figure 1");
        figures.findViewById(R.id.figures_img).performClick();
        AppDriver.waitForText(figures, "Figure 1. Sample figure.");
        figures.findViewById(R.id.figure_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The zoom fragment is looked up by its class's simple name as tag, after the tap's work
        // on the main looper has run.
        Fragment zoom = ((FragmentActivity) figures).getSupportFragmentManager().findFragmentByTag(ZoomableImageFragment.class.getSimpleName());
        assertTrue(zoom != null && zoom.isVisible());
        // The figure shown has its file in the article's text folder on disk.
        assertTrue(new File(root, ARTICLE + "/text/image/fig1.png").isFile());

        Activity tables = openMedia(article, "Tables");
        // The table's WebView may not exist yet, hence the null check; the last loaded URL must
        // end in the table's file.
        assertTrue(ContentServerRule.await(() -> {
            WebView table = tables.findViewById(R.id.wvArticleTable);
            return table != null && shadowOf(table).getLastLoadedUrl().endsWith(ARTICLE + "/text/table1.html");
        }));

        File supplements = new File(root, "suppl/" + ARTICLE + "_supplements");
        Activity videos = openMedia(article, "Videos");
        AppDriver.waitForText(videos, "Sampling procedure");
        // This option takes only the video, so the audio stays not downloaded, as the next two
        // checks read.
        downloadFromDialog(videos, "This video (0.05 KB)");
        assertTrue(ContentServerRule.await(() -> isDownloaded(videos)));
        assertTrue(new File(supplements, "procedure.mp4").isFile());
        assertEquals(1, mediaDownloaded("procedure.mp4"));
        assertEquals(0, mediaDownloaded("interview.mp3"));

        Activity audio = openMedia(article, "Audio");
        AppDriver.waitForText(audio, "Author interview");
        // This option takes the whole supplements package, which also holds appendix.pdf.
        downloadFromDialog(audio, "All multimedia (32.00 KB)");
        assertTrue(ContentServerRule.await(() -> isDownloaded(audio)));
        // 417 * 38 * 2 = 31692 bytes: the file from the package arrives whole.
        assertEquals(417 * 38 * 2, new File(supplements, "interview.mp3").length());
        assertTrue(new File(supplements, "appendix.pdf").isFile());
        assertEquals(1, mediaDownloaded("interview.mp3"));
        assertEquals(1, mediaDownloaded("appendix.pdf"));

        // Play hands the downloaded file to another app: the started intent views it as audio/mpeg
        // at its path in the supplements folder.
        audio.findViewById(R.id.button_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(audio).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("audio/mpeg", player.getType());
        assertTrue(player.getData().getPath().endsWith("suppl/" + ARTICLE + "_supplements/interview.mp3"));
    }

    @Test
    public void otherFilesComeWithTheSupplementsAndOpenWithAChooser() throws Exception {
        Activity article = ArticleReadingTest.openArticle("Sample Open Medicine", "Vitamin D in a sample population");
        File root = new File(DownloadConstants.getDefaultDownloadDirectory(article), ".90000022");
        ArticleReadingTest.awaitPage(article, new File(root, ARTICLE + "/text/main.html"));
        article.findViewById(R.id.fabArticleSupplement).performClick();
        // Lets the sheet's delayed work run for 500 ms so its rows can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppDriver.tapText(article, "Other Files");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(offer.getWindow().getDecorView()).contains("Download supplements"));
        // The offer's OK starts the supplements download; appendix.pdf's flag turning 1 shows it
        // ended.
        offer.findViewById(R.id.d_da_button_ok).performClick();
        assertTrue(ContentServerRule.await(() -> mediaDownloaded("appendix.pdf") == 1));
        // Lets the download's remaining handling end before the media screen reads the flags.
        ContentServerRule.idleFor(300);

        Activity otherFiles = openMedia(article, "Other Files");
        AppDriver.tapText(otherFiles, "appendix.pdf");
        ShadowDialog.getLatestDialog().findViewById(R.id.d_pdf_options_button_view_pdf).performClick();
        Intent chooser = shadowOf(otherFiles).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the view intent in EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().getPath().endsWith("suppl/" + ARTICLE + "_supplements/appendix.pdf"));
    }

    /**
     * Opens the article's media screen of the kind from its supplement button's sheet.
     */
    static Activity openMedia(Activity article, String kind) throws Exception {
        article.findViewById(R.id.fabArticleSupplement).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppDriver.tapText(article, kind);
        // next gives the activity the tap started, which must be the media screen.
        Activity media = AppDriver.next(article);
        assertEquals(ArticleDetailMediaActivity.class, media.getClass());
        return media;
    }

    /**
     * Taps the download button of the first row and, once the access check lets the dialog open,
     * its button with the text.
     */
    private static void downloadFromDialog(Activity media, String button) throws Exception {
        // Kept so the wait below looks for a newer dialog, not the one from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        media.findViewById(R.id.button_download).performClick();
        assertTrue(ContentServerRule.await(() -> ShadowDialog.getLatestDialog() != before));
        View option = AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        // On failure, the message lists the dialog's texts.
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(), option != null);
        option.performClick();
    }

    /**
     * Tells whether the first row shows its media downloaded: neither its download button nor the
     * progress of its download.
     */
    private static boolean isDownloaded(Activity media) {
        // isShown is also false when a parent is hidden, so a row out of view counts as
        // downloaded.
        return !media.findViewById(R.id.button_download).isShown() && !media.findViewById(R.id.progressBarDownload).isShown();
    }

    private static int mediaDownloaded(String fileName) {
        // Reads the flag of one media file of ARTICLE.
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT is_downloaded FROM article_media_type WHERE article_info_id = ? AND file_name = ?",
                new String[]{ARTICLE, fileName})) {
            // The row must exist; a missing one fails the test rather than reading as 0.
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }
}
