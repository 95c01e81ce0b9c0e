/*
 * Starts an AEServer before each test on a port the system picks, and puts its loopback address in
 * the system property named by AE_SERVICES_BASE_URL_PROPERTY. After the test it clears the
 * property, stops the server and resets IPAuthManager's static sInstance, so the next test starts
 * without this one's authentication answer. The static helpers work as a pair: signIn fills in and
 * submits the login screen, then returnTo replays the lifecycle and result delivery that the
 * calling activity goes through when that screen finishes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.login;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.widget.EditText;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IPAuthManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.time.Duration;

import aeserver.AEServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in sign-in (AE) server in-process on a free port for one test and points the app
 * at it by its base-URL override property; signs in on the login screen as a reader does. The IP
 * authentication's answer the app keeps from this server goes with it.
 */
public class AEServerRule extends ExternalResource {

    /**
     * Partner ids that the server keys its users and entitlements by; the tests sign in as
     * SOCIETY's users.
     */
    public static final long SOCIETY = 11;
    static final long LIBRARY = 12;

    private AEServer mServer;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the server bind any free port, so the URL can only be built from getPort
        // after start has returned.
        mServer = AEServer.start(0);
        System.setProperty(AEServiceUtils.AE_SERVICES_BASE_URL_PROPERTY, "http://127.0.0.1:" + mServer.getPort() + "/");
    }

    @Override
    protected void after() {
        System.clearProperty(AEServiceUtils.AE_SERVICES_BASE_URL_PROPERTY);
        mServer.stop();
        try {
            // The static sInstance field outlives the test. Nulling it through reflection makes
            // the next test build a fresh manager instead of keeping this server's answer. A
            // missing field fails the test with IllegalStateException rather than being ignored.
            Field ipAuthManager = IPAuthManager.class.getDeclaredField("sInstance");
            ipAuthManager.setAccessible(true);
            ipAuthManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public AEServer getServer() {
        return mServer;
    }

    /**
     * Fills in the login screen's user name and password (once its partners are there) and taps
     * Sign in.
     */
    static void signIn(Activity login, String identifier, String password) throws Exception {
        // Waiting for the society's heading first ensures the partner list has loaded, so the text
        // is typed into the ready screen.
        AppDriver.waitForText(login, "Sample Heart Society Subscriber Sign In");
        ((EditText) login.findViewById(R.id.activity_login_et_username)).setText(identifier);
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText(password);
        AppDriver.tapText(login, "Sign in");
    }

    /**
     * Waits until the screen opened from the caller (the login screen, say) closes and returns to the
     * caller as Android does: the caller, stopped under it, gets its result and comes back to the front.
     */
    static void returnTo(Activity caller, Activity opened) throws Exception {
        // Each poll advances the main looper by 200 ms of virtual time until the opened screen
        // calls finish; a screen that never finishes fails with its class name in the message.
        assertTrue(opened.getClass().getSimpleName() + " stays open", ContentServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return opened.isFinishing();
        }));
        // The calls replay Android's order for the caller: it pauses and stops under the opened
        // screen, gets the result while stopped, then restarts, starts and resumes.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(caller);
        instrumentation.callActivityOnStop(caller);
        // The result is tied to the request by the opened activity's intent and carries the code
        // and data that screen set before finishing.
        shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        instrumentation.callActivityOnRestart(caller);
        instrumentation.callActivityOnStart(caller);
        instrumentation.callActivityOnResume(caller);
        // The final idle runs whatever the caller posted while resuming, such as showing the
        // signed-in account.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
