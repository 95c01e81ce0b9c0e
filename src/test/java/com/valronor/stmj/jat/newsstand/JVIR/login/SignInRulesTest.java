/*
 * Launches the app through Robolectric against the content server rule and the AE server rule,
 * seeding the AE server with users and entitlements before touching the UI. Sign-in and sign-out
 * are checked both on screen and through LoginHelper's entitlement answer. Failures are checked
 * through the login screen's text and the latest dialog's message. The forgot-password paths are
 * judged by the activity they open and by what its WebView loads. The last test leaves the UI out
 * and runs LoginUtils' timed background login on an account written straight into the app's
 * tables.
 */
package com.valronor.stmj.jat.newsstand.JVIR.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.view.ForgotPasswordActivity;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.view.SocietyForgotPasswordActivity;

import com.valronor.stmj.jat.newsstand.JVIR.utils.LoginUtils;

import io.reactivex.observers.TestObserver;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in rules from the app's start, on the stand-in content and sign-in servers: the
 * subscription journal's Explore signs in and out; a wrong password shows the server's message,
 * credentials without the journal's entitlement leave the reader signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    /**
     * The journal entered from the home; it is also the product id the partner's forgot-password
     * page receives and the key of the stored journal-user row.
     */
    private static final String ISSN = "90000011";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Rule
    public AEServerRule mAEServerRule = new AEServerRule();

    @Test
    public void exploreSignsInWithAnEntitledAccountAndOut() throws Exception {
        // An account known to the SOCIETY partner and entitled to this journal, so a correct
        // password both signs in and grants access.
        mAEServerRule.getServer().addUser(AEServerRule.SOCIETY, "reader", "secret");
        mAEServerRule.getServer().entitle(AEServerRule.SOCIETY, "reader", ISSN);
        Activity home = startToExplore();

        AppDriver.tapText(home, "Sign In");
        Activity login = AppDriver.next(home);
        // The help text is loaded once the partner list has come from an io thread.
        ShadowWebView help = shadowOf((WebView) login.findViewById(R.id.activity_login_webview));
        // The shadow records WebView loads instead of rendering them, so the test polls until the
        // first loadDataWithBaseURL call has been made.
        assertTrue(ContentServerRule.await(() -> help.getLastLoadDataWithBaseURL() != null));
        assertTrue(help.getLastLoadDataWithBaseURL().data
                .contains("Members sign in with the user name and password of the society's website."));
        // A wrong password comes first: the server's message shows, and tapping Try again leaves
        // the login screen open for the second attempt on it.
        AEServerRule.signIn(login, "reader", "wrong");
        AppDriver.waitForText(login, "The user name or password you entered is incorrect.");
        AppDriver.tapText(login, "Try again");
        AEServerRule.signIn(login, "reader", "secret");
        // Home only shows the account's identifier once returnTo has delivered the login screen's
        // result to it.
        AEServerRule.returnTo(home, login);

        AppDriver.waitForText(home, "reader");
        assertTrue(new LoginHelper().isJournalEntitledToAccessTheContent(home, ISSN));
        AppDriver.tapText(home, "Sign Out");
        // The sign-out confirmation appears asynchronously, so the latest dialog's message is
        // polled.
        assertTrue(ContentServerRule.await(() -> "You have been signed out.".equals(latestDialogMessage())));
        AppDriver.waitForText(home, "Sign In");
        assertFalse(new LoginHelper().isJournalEntitledToAccessTheContent(home, ISSN));
    }

    @Test
    public void credentialsWithoutTheJournalsEntitlementLeaveTheReaderSignedOut() throws Exception {
        // The user exists but has no entitle call, so the password is right yet gives no access to
        // ISSN.
        mAEServerRule.getServer().addUser(AEServerRule.SOCIETY, "reader", "secret");
        Activity home = startToExplore();

        AppDriver.tapText(home, "Sign In");
        Activity login = AppDriver.next(home);
        AEServerRule.signIn(login, "reader", "secret");
        AEServerRule.returnTo(home, login);

        // The app refuses the account and goes back to Sign In, so a correct password alone never
        // counts as signed in for this journal.
        assertTrue(ContentServerRule.await(() -> "These credentials do not give access to this journal.".equals(latestDialogMessage())));
        AppDriver.waitForText(home, "Sign In");
        assertFalse(new LoginHelper().isJournalEntitledToAccessTheContent(home, ISSN));
    }

    @Test
    public void aSignInServerOutOfReachGivesTheConnectionMessage() throws Exception {
        Activity home = startToExplore();
        // The server is stopped after launch but before Sign In, so the base URL points at a
        // closed port and the login screen's requests fail.
        mAEServerRule.getServer().stop();
        AppDriver.tapText(home, "Sign In");
        Activity login = AppDriver.next(home);
        AppDriver.waitForText(login, "Check your internet connection and try again.");
    }

    @Test
    public void forgotPasswordRefusesABadEmailInTheFormAndShowsTheServersMessage() throws Exception {
        Activity home = startToExplore();
        AppDriver.tapText(home, "Sign In");
        Activity login = AppDriver.next(home);
        AppDriver.waitForText(login, "Sample Heart Society Subscriber Sign In");

        AppDriver.tapText(login, "Forgot password?");
        Activity forgot = AppDriver.next(login);
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());
        EditText email = forgot.findViewById(R.id.activity_forgot_password_et_email);
        // An address with nothing after a dot in its domain is refused with the form's own
        // message.
        email.setText("reader@example");
        AppDriver.tapText(forgot, "Submit");
        AppDriver.waitForText(forgot, "Enter a valid email address");
        // A well-formed address reaches the server, whose reply names the address without saying
        // whether an account exists.
        email.setText("reader@example.org");
        AppDriver.tapText(forgot, "Submit");
        AppDriver.waitForText(forgot, "If reader@example.org belongs to a Sample Heart Society account, a link to reset its password has been sent to it.");
        // Bringing the login screen back to the front first lets its spinner be changed below.
        AEServerRule.returnTo(login, forgot);

        // A partner with a page of its own opens it, with the sign-in services' headers.
        ((Spinner) login.findViewById(R.id.activity_login_choose_account_spinner)).setSelection(1);
        AppDriver.waitForText(login, "Sample Medical Library Subscriber Sign In");
        AppDriver.tapText(login, "Forgot password?");
        Activity society = AppDriver.next(login);
        assertEquals(SocietyForgotPasswordActivity.class, society.getClass());
        ShadowWebView page = shadowOf((WebView) society.findViewById(R.id.webView));
        assertTrue(ContentServerRule.await(() -> page.getLastLoadedUrl() != null));
        // The page is served by the AE server itself at its forgot-password path, with the chosen
        // partner's id as a query parameter.
        assertEquals("http://127.0.0.1:" + mAEServerRule.getServer().getPort() + "/forgot-password?partnerId=12", page.getLastLoadedUrl());
        // productid carries the journal's ISSN and consumerid the consumer name; the shadow keeps
        // the header map passed with the last loadUrl.
        assertEquals("90000011", page.getLastAdditionalHttpHeaders().get("productid"));
        assertEquals("jvir-ae-consumer", page.getLastAdditionalHttpHeaders().get("consumerid"));
    }

    @Test
    public void theBackgroundLoginAuthorizesAStoredAccountAgainOnceItsTimeoutHasPassed() throws Exception {
        mAEServerRule.getServer().addUser(AEServerRule.SOCIETY, "reader", "secret");
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored yet, the deep-link check reports that a login is needed.
        assertEquals(Boolean.TRUE, loginNeededForDeepLink(context));
        // A sign-in of long ago, not entitled to the journal then.
        ContentValues user = new ContentValues();
        user.put("partner_id", AEServerRule.SOCIETY);
        user.put("partner_name", "Sample Heart Society");
        user.put("identifier", "reader");
        user.put("password", "secret");
        // A zero timestamp makes the stored login as old as it can be, so any timeout has passed.
        user.put("login_updated_timestamp", 0);
        context.getContentResolver().insert(JBSMContract.UsersTable.CONTENT_URI, user);
        ContentValues journalUser = new ContentValues();
        journalUser.put("journal_issn", ISSN);
        journalUser.put("partner_id", AEServerRule.SOCIETY);
        // The stored row says not entitled; only a new authorization against the server can change
        // it.
        journalUser.put("is_entitled", 0);
        context.getContentResolver().insert(JBSMContract.JournalUserTable.CONTENT_URI, journalUser);

        // The entitlement is granted only after the old rows are stored, so a later true answer
        // can only come from the timer's login reaching the server.
        mAEServerRule.getServer().entitle(AEServerRule.SOCIETY, "reader", ISSN);
        // The next assertion reads the result at once, so this call is expected to finish its
        // server round trip before it returns.
        new LoginUtils().handleLoginOnExecutionOfTimerInterval(context);
        assertTrue(new LoginHelper().isJournalEntitledToAccessTheContent(context, ISSN));
        assertEquals(Boolean.FALSE, loginNeededForDeepLink(context));
    }

    private static Boolean loginNeededForDeepLink(Context context) {
        // Waits up to 10 seconds for the observer to complete and fails on any error. It returns
        // the first value, where TRUE means a login is still needed; a stream with no value would
        // make get(0) throw.
        TestObserver<Boolean> observer = new TestObserver<>();
        new LoginUtils().performBackgroundLoginForDeepLink(context, ISSN, observer);
        observer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private Activity startToExplore() throws Exception {
        // The content server is restarted on ISSN's data before the app is launched, so home lists
        // this journal.
        mServerRule.restartWith(ISSN);
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Explore");
        return home;
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog has shown, which lets await keep polling; otherwise it
        // returns the text of the dialog's standard message view.
        return dialog == null ? null : String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
