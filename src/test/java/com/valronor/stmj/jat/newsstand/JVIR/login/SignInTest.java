/*
 * Opens a subscription article of the journal 90000011 through ArticleReadingTest's helpers, taps
 * its download button to bring up the sign-in prompt, and signs in with AEServerRule's helpers.
 * Success is judged by the article's full-text page loading from its download folder and by the AE
 * server recording a usage entry for the article. An account without the entitlement leaves no
 * text folder and no usage record. Tests run with a 1000dp-high screen qualifier.
 */
package com.valronor.stmj.jat.newsstand.JVIR.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.ArticleReadingTest;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in as a reader does, from the app's start on the stand-in content and sign-in servers: a
 * subscription article of the latest issue asks for a sign-in; "I am an existing member" opens the
 * login screen, and an account the sign-in server entitles to the journal reads the full text (its
 * use reported to the server), while one it does not entitle stays at the abstract.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SignInTest {

    /**
     * The article id, used both in the download folder path and as the usage record's
     * articleInfoId.
     */
    private static final String ARTICLE = "J1-V12-N3-A2";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Rule
    public AEServerRule mAEServerRule = new AEServerRule();

    @Test
    public void anEntitledAccountSignedInFromTheArticleReadsItsFullText() throws Exception {
        mAEServerRule.getServer().addUser(AEServerRule.SOCIETY, "reader", "secret");
        // The entitlement is set before the app opens anything, so the sign-in from the article
        // grants access.
        mAEServerRule.getServer().entitle(AEServerRule.SOCIETY, "reader", "90000011");
        Activity article = openSubscriptionArticle();

        signInFromTheArticle(article);

        // Waits for the full text's main.html from the article's download folder to be shown.
        ArticleReadingTest.awaitPage(article, new File(articleFolder(article), "text/main.html"));
        // Usage reaches the server asynchronously, so the records are polled before the first one
        // is read.
        assertTrue(ContentServerRule.await(() -> !mAEServerRule.getServer().getUsageRecords().isEmpty()));
        Map<String, Object> usage = mAEServerRule.getServer().getUsageRecords().get(0);
        assertEquals(ARTICLE, usage.get("articleInfoId"));
        assertEquals("90000011", usage.get("journalIssn"));
    }

    @Test
    public void anAccountNotEntitledToTheJournalStaysAtTheAbstract() throws Exception {
        mAEServerRule.getServer().addUser(AEServerRule.SOCIETY, "reader", "secret");
        Activity article = openSubscriptionArticle();

        signInFromTheArticle(article);

        // Asking for the full text again brings the sign-in prompt back, since the account still
        // lacks the entitlement.
        article.findViewById(R.id.ibArticleDetailArticleDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("I am an existing member"));
        // No text folder under the article's folder means no full text was downloaded.
        assertFalse(new File(articleFolder(article), "text").exists());
        assertTrue(mAEServerRule.getServer().getUsageRecords().isEmpty());
    }

    /**
     * From the app's start, opens the subscription article on its journal's latest-issue tab and
     * waits for its abstract.
     */
    private static Activity openSubscriptionArticle() throws Exception {
        Activity article = ArticleReadingTest.openArticle("Sample Journal of Heart Research", "Blood pressure at home and in the clinic");
        // The abstract page is what a subscription article shows before any sign-in.
        ArticleReadingTest.awaitPage(article, new File(articleFolder(article), "abstract/abstract.html"));
        return article;
    }

    /**
     * Asks for the full text, taps "I am an existing member" on the sign-in prompt and signs in.
     */
    private static void signInFromTheArticle(Activity article) throws Exception {
        // Without access, the download button opens the sign-in prompt; idling lets it show before
        // it is fetched as the latest dialog.
        article.findViewById(R.id.ibArticleDetailArticleDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.d_iao_button_existing_member).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt's button starts the login screen from the article, so returnTo hands the
        // result back to the article.
        Activity login = AppDriver.next(article);
        AEServerRule.signIn(login, "reader", "secret");
        AEServerRule.returnTo(article, login);
    }

    private static File articleFolder(Activity article) {
        // Articles are stored under the default download directory, in a hidden folder named by
        // the journal's ISSN and then a folder per article id.
        return new File(DownloadConstants.getDefaultDownloadDirectory(article), ".90000011/" + ARTICLE);
    }
}
