package com.valronor.stmj.jat.newsstand.JVIR.api.content;

import android.os.Looper;

import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;

import org.junit.rules.ExternalResource;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in content server in-process on a free port for one test (on the sample data of
 * stubs/, or other data) and points the app at it by the app's base-URL override property; also
 * waits for the app's background work.
 */
public class ContentServerRule extends ExternalResource {

    private ContentServer mServer;

    @Override
    protected void before() throws Throwable {
        restart(Paths.get("stubs/contentserver/data"));
    }

    /**
     * Serves the data of the given directory from now on (a new server, on another port).
     */
    public void restart(Path dataDir) throws Exception {
        if (mServer != null) {
            mServer.stop();
        }
        mServer = ContentServer.start(0, dataDir);
        System.setProperty(AppURLs.CONTENT_SERVICES_BASE_URL_PROPERTY, "http://127.0.0.1:" + mServer.getPort() + "/");
    }

    @Override
    protected void after() {
        System.clearProperty(AppURLs.CONTENT_SERVICES_BASE_URL_PROPERTY);
        mServer.stop();
    }

    public ContentServer getServer() {
        return mServer;
    }

    /**
     * Idles the main looper until the condition holds, at most 10 s; tells whether it held.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Idles the main looper for the given time.
     */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
