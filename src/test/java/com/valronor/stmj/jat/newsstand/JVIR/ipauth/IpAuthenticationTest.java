/*
 * Runs two reading scenarios end to end on the article screen opened through ArticleReadingTest.
 * In the first, the sign-in server entitles the local address and the full text is reached. In the
 * second, the app stops at the abstract. setNetwork drives the app's reaction to connectivity by
 * setting the active network and sending the system's connectivity broadcast. The server's list of
 * IP authentication callers counts how often the app asked. The files under articleFolder show
 * which part of the article was downloaded.
 */
package com.valronor.stmj.jat.newsstand.JVIR.ipauth;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.LoginIpAccessController;
import com.valronor.stmj.jat.newsstand.JVIR.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.ArticleReadingTest;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.login.AEServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IP authentication from the app's start, on the stand-in content and sign-in servers: on a network
 * that the sign-in server entitles to the subscription journal, its article reads in full with the
 * institution's banner, which closes; on any other network it stays at its abstract until the
 * network, back after a loss, is found entitled (and a sign-in due for its re-check is made again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class IpAuthenticationTest {

    /**
     * The title of the subscription article that both tests open.
     */
    private static final String ARTICLE = "Blood pressure at home and in the clinic";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Rule
    public AEServerRule mAEServerRule = new AEServerRule();

    @Test
    public void anEntitledNetworkReadsTheSubscriptionArticleWithTheInstitutionsBanner() throws Exception {
        // Entitling before the article opens lets the IP check made on the way in find the journal
        // entitled.
        mAEServerRule.getServer().entitleIpRange("127.0.0.1", "127.0.0.1", "Sample University Library", "90000011", "");
        Activity article = ArticleReadingTest.openArticle("Sample Journal of Heart Research", ARTICLE);

        // The full-text file on disk shows that the whole article was downloaded, not only its
        // abstract.
        ArticleReadingTest.awaitPage(article, new File(articleFolder(article), "text/main.html"));
        View banner = AppDriver.waitForText(article, "Access provided by Sample University Library");

        article.findViewById(R.id.ibArticleAuthorizationClose).performClick();
        // The close hides the banner asynchronously, so its visibility is polled.
        assertTrue(ContentServerRule.await(() -> !banner.isShown()));
    }

    @Test
    public void aNetworkNotEntitledStaysAtTheAbstractUntilItIsFoundEntitledOnItsReturn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The network is connected from the start, so the loss and return later are real changes
        // from this state.
        setNetwork(app, NetworkInfo.State.CONNECTED);
        // A sign-in of long ago, not entitled to the journal then.
        ContentValues user = new ContentValues();
        user.put("partner_id", AEServerRule.SOCIETY);
        user.put("identifier", "reader");
        user.put("password", "secret");
        user.put("login_updated_timestamp", 0);
        app.getContentResolver().insert(JBSMContract.UsersTable.CONTENT_URI, user);
        ContentValues journalUser = new ContentValues();
        journalUser.put("journal_issn", "90000011");
        journalUser.put("partner_id", AEServerRule.SOCIETY);
        // Linking the stored user to the journal's ISSN gives the app a sign-in for this journal
        // that can be re-checked.
        app.getContentResolver().insert(JBSMContract.JournalUserTable.CONTENT_URI, journalUser);
        Activity article = ArticleReadingTest.openArticle("Sample Journal of Heart Research", ARTICLE);
        ArticleReadingTest.awaitPage(article, new File(articleFolder(article), "abstract/abstract.html"));
        // Opening the article made exactly one IP call, from the local address, and it found
        // nothing.
        assertEquals(Collections.singletonList("127.0.0.1"), mAEServerRule.getServer().getIpAuthCallers());
        // Without entitlement, the download tap offers the sign-in choices instead of downloading:
        // the dialog shows the member option and no text folder appears.
        article.findViewById(R.id.ibArticleDetailArticleDownload).performClick();
        // Running the main looper lets the dialog be created before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("I am an existing member"));
        assertFalse(new File(articleFolder(article), "text").exists());

        // The server now entitles both the network and the stored user, but the app learns of this
        // only when it asks again.
        mAEServerRule.getServer().entitleIpRange("127.0.0.1", "127.0.0.1", "Sample University Library", "90000011", "");
        mAEServerRule.getServer().addUser(AEServerRule.SOCIETY, "reader", "secret");
        mAEServerRule.getServer().entitle(AEServerRule.SOCIETY, "reader", "90000011");
        // The periodic re-check stopped, so that only the network's return makes it.
        LoginIpAccessController.getInstance().disposeCompositeDisposable();
        // Losing the network makes no IP call, so the count is still one after the idle.
        setNetwork(article, NetworkInfo.State.DISCONNECTED);
        ContentServerRule.idleFor(300);
        assertEquals(1, mAEServerRule.getServer().getIpAuthCallers().size());
        setNetwork(article, NetworkInfo.State.CONNECTED);
        // The return of a connected network makes a second IP call, which runs in the background
        // and so is awaited.
        assertTrue(ContentServerRule.await(() -> mAEServerRule.getServer().getIpAuthCallers().size() == 2));
        assertTrue(ContentServerRule.await(() ->
                AccessController.checkAccessForIssueArticle(article, "101", "J1-V12-N3", "J1-V12-N3-A2").isEntitledByIPAuth));
        // The sign-in's re-check that came due is made on the network's return too.
        assertTrue(ContentServerRule.await(() -> new LoginHelper().isJournalEntitledToAccessTheContent(app, "90000011")));
    }

    /**
     * Changes the device's network as Android does: the active network, then the connectivity
     * broadcast, sticky (a receiver gets the last one when it registers).
     */
    private static void setNetwork(Context context, NetworkInfo.State state) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The DetailedState is the one with the same name as the State, which keeps the two
        // consistent, for example CONNECTED with CONNECTED.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(connectivityManager).setActiveNetworkInfo(network);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network);
        // EXTRA_NO_CONNECTIVITY is true for every state except CONNECTED.
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, state != NetworkInfo.State.CONNECTED);
        context.sendStickyBroadcast(intent);
        // Idling delivers the broadcast to the receivers before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The opened article's download folder is a folder named after the ISSN followed by the
     * article's id; its text and abstract subfolders show what was fetched.
     */
    private static File articleFolder(Activity article) {
        return new File(DownloadConstants.getDefaultDownloadDirectory(article), ".90000011/J1-V12-N3-A2");
    }
}
