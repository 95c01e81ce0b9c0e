/*
 * Resets the app's process-wide singletons by reflection before each test, starts a content server
 * for it and, after it, ends the background work, the server and any copied data. before() clears
 * the shared state first and only then calls restart, which stops any running server, starts a new
 * one and writes its address into the base-URL system property. restartWith builds a trimmed copy
 * of the sample data and also goes through restart. The static helpers drive Robolectric's main
 * looper from the test thread, and field and setField reach private fields, static ones when given
 * a Class.
 */
package com.valronor.stmj.jat.newsstand.JVIR;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadManager;

import org.apache.commons.io.FileUtils;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;
import contentserver.ContentServer;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in content server in-process on a free port for one test (on the sample data of
 * stubs/, or on some of its journals) and points the app at it by the app's base-URL override
 * property; also waits for the app's background work. The app's process singletons outlive a test
 * under Robolectric while every test has a new application: the rule gives the test a database of
 * its own, the file provider no roots of an earlier one, and leaves the lifecycle handler only this
 * application's listener, in the background.
 */
public class ContentServerRule extends ExternalResource {

    /**
     * A relative path, so it is resolved against the working directory the tests run in;
     * restartWith copies from here as well.
     */
    private static final Path SAMPLE_DATA = Paths.get("stubs/contentserver/data");

    private ContentServer mServer;
    /**
     * Set only by restartWith. after deletes this folder, and a later restartWith in the same test
     * replaces it.
     */
    private Path mCopy;

    @Override
    protected void before() throws Throwable {
        // Each test gets a database of its own. The earlier one stays open: work that the earlier
        // test's screens left running ends on it, and not on a closed database in this test.
        setField(DBHelper.class, "sInstance", null);
        // Robolectric drops the app's content provider at the end of a test and makes it again at
        // the next query, on the database of that moment: a query by the earlier test's leftover
        // work since then has made it on the earlier database. Dropped here, it is made on this one.
        ((Map<?, ?>) field(ShadowContentResolver.class, "providers").get(null)).clear();
        // The loop removes from the front until one listener is left, so the last one added stays:
        // with three listeners, the first two go. An empty list is left as it is.
        ApplicationLifecycleHandler handler = ApplicationLifecycleHandler.INSTANCE;
        List<?> listeners = (List<?>) field(handler, "mListeners").get(handler);
        while (listeners.size() > 1) {
            listeners.remove(0);
        }
        // The counts go back to a fresh state, so the handler's view of the test's first activity
        // start does not depend on the earlier test's activities.
        setField(handler, "mStartedActivityCount", 0);
        setField(handler, "mAppInForeground", false);
        // The file provider keeps the roots of the first application's folders.
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        // A tap's guard against double taps opens again on the main looper: a tap just before the
        // end of the earlier test leaves it shut.
        setField(DebouncingOnClickListener.class, "enabled", true);
        // The local broadcasts go through one manager kept for the first application: the earlier
        // test's screens would go on receiving them.
        setField(LocalBroadcastManager.class, "mInstance", null);
        // Runs last, so the server and the URL property are set only once the app's state is
        // reset.
        restart(SAMPLE_DATA);
    }

    /**
     * Serves the data of the given directory from now on (a new server, on another port).
     */
    public void restart(Path dataDir) throws Exception {
        if (mServer != null) {
            mServer.stop();
        }
        // Port 0 lets the server take any free port, and getPort gives the one it took, so each
        // call gets a new address.
        mServer = ContentServer.start(0, dataDir);
        System.setProperty(AppURLs.CONTENT_SERVICES_BASE_URL_PROPERTY, "http://127.0.0.1:" + mServer.getPort() + "/");
    }

    /**
     * Serves a copy of the sample data (without article files) with the given journals only, and
     * gives that copy.
     */
    public Path restartWith(String... issns) throws Exception {
        mCopy = Files.createTempDirectory("contentserver");
        // Files.copy fails if the source is missing or the target exists; the fresh temp folder
        // rules out the latter.
        Files.copy(SAMPLE_DATA.resolve("app.json"), mCopy.resolve("app.json"));
        Files.copy(SAMPLE_DATA.resolve("feeds.json"), mCopy.resolve("feeds.json"));
        for (String issn : issns) {
            Path journal = Files.createDirectories(mCopy.resolve("journals").resolve(issn));
            // Only these files of each journal are copied, not its articles folder, so a test that
            // needs article files copies them in itself. An ISSN whose folder in the sample data
            // lacks one of these files makes Files.copy throw.
            for (String file : new String[]{"journal.json", "issues.json", "articles.json", "aims.html", "editorial.html", "cover.png"}) {
                Files.copy(SAMPLE_DATA.resolve("journals").resolve(issn).resolve(file), journal.resolve(file));
            }
        }
        restart(mCopy);
        return mCopy;
    }

    @Override
    protected void after() {
        // Runs first, so that work still running does not go on while the property is cleared and
        // the server goes away.
        stopBackgroundWork();
        System.clearProperty(AppURLs.CONTENT_SERVICES_BASE_URL_PROPERTY);
        mServer.stop();
        if (mCopy != null) {
            FileUtils.deleteQuietly(mCopy.toFile());
        }
    }

    /**
     * Ends the test's background work, so that none of it reaches the next test's database or main
     * looper: the download queue's worker and the app's Rx threads are stopped and made anew.
     */
    private static void stopBackgroundWork() {
        try {
            // Read straight from the static field, so nothing is made here when the test never
            // used the manager; null then skips the shutdown.
            ContentDownloadManager manager = (ContentDownloadManager) field(ContentDownloadManager.class, "sInstance").get(null);
            if (manager != null) {
                ExecutorService queue = (ExecutorService) field(manager, "mQueueExecutor").get(manager);
                // shutdownNow interrupts the running task and drops queued ones. awaitTermination
                // waits up to 5 s and its result is not checked, so a worker still running after
                // that is left to end by itself.
                queue.shutdownNow();
                queue.awaitTermination(5, TimeUnit.SECONDS);
                // Cleared so the next test's manager, with its own executor, is made anew.
                setField(ContentDownloadManager.class, "sInstance", null);
            }
        } catch (Exception e) {
            // after() cannot throw checked exceptions, so reflection or interruption failures come
            // out unchecked.
            throw new IllegalStateException(e);
        }
        // Stopping and restarting RxJava's schedulers ends the threads of this test's Rx work and
        // gives the next test fresh ones.
        Schedulers.shutdown();
        Schedulers.start();
    }

    public ContentServer getServer() {
        return mServer;
    }

    /**
     * Idles the main looper until the condition holds, at most 10 s; tells whether it held.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // The looper is idled before each check, so work posted to it runs before the condition is
        // read. Between checks the loop sleeps 50 ms to let background threads progress, about 200
        // rounds in the 10 s. An exception from the condition ends the wait and goes to the
        // caller.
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
     * Waits until the download queue's worker has ended the work it was given so far: a download's
     * handling goes on after it has broadcast its end.
     */
    public static void awaitDownloadQueue() throws Exception {
        // An empty task is submitted and its future awaited, which returns once the worker reaches
        // it. get throws a TimeoutException after 10 s, which fails the test.
        ContentDownloadManager manager = ContentDownloadManager.getInstance();
        ((ExecutorService) field(manager, "mQueueExecutor").get(manager)).submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    /**
     * Idles the main looper for the given time.
     */
    public static void idleFor(long millis) throws InterruptedException {
        // With 2000 ms this is about 40 rounds of idling and a 50 ms sleep; with 0 or less nothing
        // is idled.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        // A Class owner means a static field, which Field.set takes with a null receiver.
        field(owner, name).set(owner instanceof Class ? null : owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at that exact class, not its superclasses, and throws
        // NoSuchFieldException when the name is absent. setAccessible lets private fields be read
        // and written.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
