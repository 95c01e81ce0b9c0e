/*
 * Downloads journal and article content as zip packages or single files, unpacks them into the
 * app's content folders and reports each result to ContentDownloadUtility.processDownload.
 * Abstracts and journal packages are fetched directly on an Rx io thread. Full texts and
 * multimedia are first written as rows of the sequential_download table and then run one at a time
 * by a single worker thread. The table row is the shared state: a download runs only while its row
 * exists, cancelDownload deletes the row and stops the running OkHttp call, and whichever side
 * deletes the row reports the outcome. Progress is written back to the row and broadcast at most
 * every half second.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Queues and runs the downloads (abstract, full text, multimedia, JS/CSS, branding images) from lists of
 * {@link DownloadInfo}. Used through {@link #getInstance()}.
 */
public class ContentDownloadManager {

    /**
     * Set once by getInstance. The instance holds the queue worker, the running call and the
     * receiver, so all queued work must go through the same one.
     */
    private static ContentDownloadManager sInstance;

    /**
     * File name of a journal's JS/CSS package on the content server.
     */
    private static final String JS_CSS_PACKAGE_FILE_NAME = "jscss.zip";

    /**
     * File name of a journal's branding images package on the content server.
     */
    private static final String BRANDING_PACKAGE_FILE_NAME = "branding.zip";

    /**
     * Least time between two progress updates of a running download.
     */
    private static final long PROGRESS_INTERVAL_MILLIS = 500;

    /**
     * Runs the queued downloads one after the other, in the order they were queued.
     */
    private final ExecutorService mQueueExecutor = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "content-download-queue");
        // A daemon thread, so a pending download never keeps the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Shared by all queued downloads, so a cancel can stop the call it created; the journal and
     * abstract packages build their own client in downloadAndUnzip.
     */
    private final OkHttpClient mHttpClient = new OkHttpClient();

    /**
     * The queue entry being downloaded (0: none) and its call, which a cancel stops.
     */
    private int mRunningEntryId;
    /**
     * Written under the instance lock by runQueuedDownload, once per package it fetches, and read
     * by cancelDownload under the same lock, so a cancel reaches the call in flight.
     */
    private Call mRunningCall;

    /**
     * Hears the network state that the app broadcasts, once a download has been queued.
     */
    private BroadcastReceiver mNetworkStateReceiver;

    /**
     * Private: the only instance comes from getInstance.
     */
    private ContentDownloadManager() {
    }

    /**
     * Downloads a zip package and unpacks it into the folder; gives the size of the package.
     */
    private static long downloadAndUnzip(Context context, String url, File folder) throws IOException {
        // The try closes the response, and with it the connection, whether unzipping succeeds or
        // throws.
        try (Response response = new OkHttpClient().newCall(newRequest(context, url)).execute()) {
            // The whole package is held in memory, and a non-success answer throws before any file
            // is touched.
            final byte[] zip = getBody(response, url).bytes();
            unzip(zip, url, folder);
            // The size is the zip's byte count, not the unpacked size; callers store it as both
            // total and downloaded data.
            return zip.length;
        }
    }

    /**
     * Builds the request of a content file, with the headers the content services want.
     */
    private static Request newRequest(Context context, String url) {
        // Every content request, queued or direct, is built here, so the consumer id and the app
        // tag as User-Agent go with all of them.
        return new Request.Builder().url(url)
                .header("consumerid", context.getString(R.string.content_consumer_id))
                .header("User-Agent", AppUtils.getAppTagForLog(context))
                .build();
    }

    /**
     * Gets the body of a successful answer.
     */
    private static ResponseBody getBody(Response response, String url) throws IOException {
        // Both a non-2xx status and a missing body raise an IOException, which the callers turn
        // into a failed download (45).
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return response.body();
    }

    /**
     * Unpacks a zip package into the folder.
     */
    private static void unzip(byte[] zip, String url, File folder) throws IOException {
        // The trailing separator makes the prefix test exact: with folder /a/b, an entry ../bc/x
        // resolves to /a/bc/x, which starts with /a/b but not with /a/b/, so it is rejected.
        final String folderPath = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Entries are handled in stream order; ZipInputStream reports the end of the current
            // entry as end of stream, so each copy writes just that entry's bytes.
            for (ZipEntry entry = zipInputStream.getNextEntry(); entry != null; entry = zipInputStream.getNextEntry()) {
                final File file = new File(folder, entry.getName());
                // An entry may not leave the folder.
                if (!file.getCanonicalPath().startsWith(folderPath)) {
                    throw new IOException("Bad entry " + entry.getName() + " in " + url);
                }
                if (entry.isDirectory()) {
                    // forceMkdir also creates missing parent folders and throws if a plain file of
                    // that name is in the way.
                    FileUtils.forceMkdir(file);
                } else {
                    // An existing file is overwritten, and the copy creates the file's parent
                    // folders, so an entry need not be preceded by its directory entry.
                    FileUtils.copyToFile(zipInputStream, file);
                }
            }
        }
    }

    /**
     * Puts a download in the queue table (queued, 43) after the entries already there, and gives
     * its entry id; -1 when the same content of the article is queued already.
     */
    private synchronized int enqueue(Context context, DownloadInfo downloadInfo) {
        // Synchronized, so two callers cannot both pass the duplicate test for the same content or
        // take the same priority order.
        final SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        // An entry matches on article, sub-type and media file name; IFNULL and defaultString make
        // null and empty names equal, so a second full text of the same article is refused while a
        // different media file of it is not.
        if (DatabaseUtils.queryNumEntries(db, "sequential_download", "article_info_id = ? AND entry_sub_type = ? AND "
                        + "IFNULL(download_media_article_file_name, '') = ?", new String[]{downloadInfo.getArticleInfoId(),
                String.valueOf(downloadInfo.getEntrySubType()), StringUtils.defaultString(downloadInfo.getDownloadedArticleMediaFileName())}) > 0) {
            return -1;
        }
        final ContentValues values = new ContentValues();
        values.put("article_info_id", downloadInfo.getArticleInfoId());
        values.put("issue_pii", downloadInfo.getIssuePii());
        values.put("journal_id", downloadInfo.getJournalId());
        values.put("journal_issn", downloadInfo.getJournalISSN());
        // The row starts as queued; runQueuedDownload later writes the status of a started run
        // through updateEntry.
        values.put("download_status", 43);
        values.put("cover_title", downloadInfo.getCoverTitle());
        values.put("release_date", downloadInfo.getReleaseDate());
        values.put("entry_type", downloadInfo.getDownloadEntryType());
        values.put("entry_sub_type", downloadInfo.getEntrySubType());
        values.put("download_url", downloadInfo.getDownloadUrl());
        values.put("issue_article_count", downloadInfo.getArticleCount());
        values.put("file_name_fulltext", downloadInfo.getFileNameFullText());
        values.put("file_name_abstract", downloadInfo.getFileNameAbstract());
        values.put("is_readinglist", downloadInfo.isFromReadingList() ? 1 : 0);
        values.put("ip_info", downloadInfo.getIpInfo());
        values.put("is_entitled", downloadInfo.isEntitled() ? 1 : 0);
        values.put("download_media_article_file_name", downloadInfo.getDownloadedArticleMediaFileName());
        values.put("is_single_media_download", downloadInfo.isSingleMediaDownload() ? 1 : 0);
        values.put("is_issue_download", downloadInfo.getIsIssueDownload());
        values.put("article_images_download_url", downloadInfo.getArticleImageDownloadUrl());
        // The new entry goes after the last one: with orders 3 and 7 in the table it gets 8, and
        // with an empty table IFNULL yields 0 + 1 = 1.
        final long priorityOrder = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(priority_order), 0) + 1 FROM sequential_download", null);
        values.put("priority_order", priorityOrder);
        // The caller's object carries the same order and status as its row, for the broadcasts
        // sent later.
        downloadInfo.setPriorityOrder((int) priorityOrder);
        downloadInfo.setDownloadStatus(43);
        // SQLiteDatabase.insert gives the new row id, or -1 when the row cannot be inserted, which
        // queueDownloads then skips just like a duplicate.
        return (int) db.insert("sequential_download", null, values);
    }

    /**
     * Gets the single instance, created on first use.
     */
    public static synchronized ContentDownloadManager getInstance() {
        // Synchronized, so threads racing on first use still share one queue worker and one
        // receiver.
        if (sInstance == null) {
            sInstance = new ContentDownloadManager();
        }
        return sInstance;
    }

    /**
     * Queues the abstract downloads.
     */
    public void startAbstractArticleDownload(Context context, List<DownloadInfo> downloadInfoList) {
        // One after the other on an io thread, each abstract package is unpacked into the
        // article's abstract folder; the completion handling then marks the abstract downloaded
        // and keeps its text (44), or leaves the article as it was (45).
        final Context appContext = context.getApplicationContext();
        // The whole list runs in one action, so each article waits for the one before, and a
        // failure marks only that article while the loop goes on.
        Completable.fromAction(() -> {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                // Stamped before the request, so the recorded start covers the whole fetch and
                // unpack.
                downloadInfo.setDownloadStartTime(System.currentTimeMillis());
                try {
                    final long size = downloadAndUnzip(appContext, downloadInfo.getDownloadUrl(), DownloadUtils
                            .getPathFolderArticleAbstract(appContext, downloadInfo.getJournalISSN(), downloadInfo.getArticleInfoId()));
                    // The package arrives in one step, so total and downloaded data are both its
                    // size.
                    downloadInfo.setTotalData(size);
                    downloadInfo.setDataDownloaded(size);
                    downloadInfo.setDownloadStatus(44);
                } catch (IOException e) {
                    Log.e(getClass().getName(), "Abstract download of " + downloadInfo.getArticleInfoId() + " failed: " + e.getMessage(), e);
                    downloadInfo.setDownloadStatus(45);
                }
                // Called for both outcomes from the io thread; the status just set decides what
                // the completion handling does.
                ContentDownloadUtility.getInstance().processDownload(appContext, downloadInfo);
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Queues the abstract downloads of the given articles of an issue.
     */
    public void startAbstractArticleDownload(Context context, String journalIssn, int journalId, String issuePii, List<ArticleInfo> articleInfoList) {
        for (ArticleInfo articleInfo : articleInfoList) {
            // Each article is handed on one at a time with the issue's journal ISSN, id and PII.
            ContentDownloadHelper.getInstance().startAbstractDownloadForSingleIssueArticle(context, journalIssn, journalId, issuePii, articleInfo);
        }
    }

    /**
     * Queues the full-text downloads.
     */
    public void startFullTextArticleDownload(Context context, List<DownloadInfo> downloadInfoList) {
        // Each download goes into the queue table, unless the article's full text is queued already,
        // and the queue's worker runs them in turn: the article package, then its figures package,
        // unpacked into the article's full-text folder. The completion handling then marks a done
        // article downloaded (44) and a failed one not downloaded (45); the badge counts the queue.
        queueDownloads(context, downloadInfoList);
    }

    /**
     * Queues the multimedia downloads of articles.
     */
    public void startAllArticleMultimediaDownload(Context context, List<DownloadInfo> downloadInfoList) {
        // Like the full texts: each supplements package (1214) is unpacked into the article's
        // supplements folder, an abstract supplements package (1216) beside it, where its
        // completion handling moves it in.
        queueDownloads(context, downloadInfoList);
    }

    /**
     * Queues the download of a single media file of an article.
     */
    public void startSingleArticleMultimediaDownload(Context context, DownloadInfo downloadInfo) {
        // Like the full texts: the file is written into the article's supplements folder.
        queueDownloads(context, Collections.singletonList(downloadInfo));
    }

    /**
     * Queues the JS/CSS package download of a journal.
     */
    public void startJsCssDownload(Context context, int journalId, String journalIssn) {
        // The package is fetched at once on an io thread, outside the queue of the article
        // downloads, and unpacked into the journal's folder as its entries name them (css, js).
        // The result goes through the same completion handling as a queued download: a done
        // download (44) records the journal's CSS date and size, a failed one (45) nothing.
        startJournalPackageDownload(context, journalId, journalIssn, 1211, JS_CSS_PACKAGE_FILE_NAME,
                new File(DownloadConstants.getDefaultDownloadDirectory(context), "." + journalIssn));
    }

    /**
     * Queues the branding images download of a journal.
     */
    public void startBrandingImageDownload(Context context, int journalId, String journalIssn) {
        // Like the JS/CSS package, into the journal's branding images folder (logo, default
        // covers); a done download (44) records the journal's branding image date.
        startJournalPackageDownload(context, journalId, journalIssn, 1215, BRANDING_PACKAGE_FILE_NAME,
                DownloadUtils.getPathFolderJournalBrandingImages(context, journalIssn));
    }

    /**
     * Cancels a queued download: takes it out of the queue, stops it when it is running and
     * finishes it as cancelled (45). Nothing happens when it has left the queue already.
     */
    public void cancelDownload(Context context, DownloadInfo downloadInfo) {
        // The application context is kept so nothing holds on to an activity passed in.
        final Context appContext = context.getApplicationContext();
        synchronized (this) {
            // Deleting the row is what cancels: runQueuedDownload checks the row before it starts
            // and again before a figures package, and its own final delete then finds nothing, so
            // only one side reports the outcome.
            if (!dequeue(appContext, downloadInfo.getId())) {
                return;
            }
            // Only the running entry has a call to stop; a waiting one finds its row gone and
            // returns. Cancelling the call makes its execute or read throw, which the worker
            // catches.
            if (mRunningEntryId == downloadInfo.getId() && mRunningCall != null) {
                mRunningCall.cancel();
            }
        }
        // Reported outside the lock, so the completion handling does not hold up the worker's
        // progress updates.
        downloadInfo.setDownloadStatus(45);
        ContentDownloadUtility.getInstance().processDownload(appContext, downloadInfo);
    }

    /**
     * Fetches a journal package on an io thread, unpacks it into the folder and finishes it through
     * the completion handling of the sub-type.
     */
    private void startJournalPackageDownload(Context context, int journalId, String journalIssn, int entrySubType,
                                             String fileName, File folder) {
        final Context appContext = context.getApplicationContext();
        Completable.fromAction(() -> {
            // A fresh DownloadInfo without article or queue id: journal packages never enter the
            // queue table.
            final DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setJournalId(journalId);
            downloadInfo.setJournalISSN(journalIssn);
            downloadInfo.setEntrySubType(entrySubType);
            // The package URL is built from the journal's ISSN and the package file name.
            downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(appContext, journalIssn, fileName));
            downloadInfo.setDownloadStartTime(System.currentTimeMillis());
            try {
                final long size = downloadAndUnzip(appContext, downloadInfo.getDownloadUrl(), folder);
                downloadInfo.setTotalData(size);
                downloadInfo.setDataDownloaded(size);
                downloadInfo.setDownloadStatus(44);
            } catch (IOException e) {
                Log.e(getClass().getName(), fileName + " download of " + journalIssn + " failed: " + e.getMessage(), e);
                downloadInfo.setDownloadStatus(45);
            }
            // As with abstracts, the sub-type set above tells the completion handling which
            // journal field to record.
            ContentDownloadUtility.getInstance().processDownload(appContext, downloadInfo);
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Puts the downloads in the queue table, unless the same content is queued already, and has the
     * queue's worker run them in turn; the badge counts the queue.
     */
    private void queueDownloads(Context context, List<DownloadInfo> downloadInfoList) {
        final Context appContext = context.getApplicationContext();
        // Armed on the first queued batch and kept registered from then on.
        listenForNetworkLoss(appContext);
        DownloadInfo lastQueued = null;
        for (DownloadInfo downloadInfo : downloadInfoList) {
            // A refused entry keeps its old id and gets no task and no broadcast.
            final int entryId = enqueue(appContext, downloadInfo);
            if (entryId != -1) {
                downloadInfo.setId(entryId);
                // One task per accepted entry on the single worker, so queued downloads never run
                // at the same time.
                mQueueExecutor.execute(() -> runQueuedDownload(appContext, downloadInfo));
                lastQueued = downloadInfo;
            }
        }
        // One downloading broadcast for the batch, naming its last accepted download together with
        // the count of pending entries, so the badge reflects all of them.
        if (lastQueued != null) {
            ContentDownloadUtility.getInstance().sendDownloadingBroadcast(appContext, lastQueued,
                    ContentDownloadUtility.getInstance().getSequentialTotalPendingDownloadCount(appContext));
        }
    }

    /**
     * When the network goes while downloads are queued or running, shows the no-network dialog if
     * it is required and not showing already; its OK and the network's return arm it again.
     */
    private synchronized void listenForNetworkLoss(Context appContext) {
        // Only one receiver is ever registered; later calls return here.
        if (mNetworkStateReceiver != null) {
            return;
        }
        mNetworkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as connected, so only an explicit false counts as a loss;
                // the dialog also needs pending entries, the preference asking for it and no such
                // dialog already visible.
                if (!intent.getBooleanExtra(appContext.getString(R.string.KEY_NETWORK_INFO_STATE), true)
                        && ContentDownloadUtility.getInstance().getSequentialTotalPendingDownloadCount(appContext) > 0
                        && JBSMSharedPreference.INSTANCE.isRequiredToDisplayNetworkDialogOnDownload(appContext)
                        && !JBSMSharedPreference.INSTANCE.isNetworkDialogVisibleOnDownload(appContext)) {
                    // An empty theme color falls back to the app's primary color resource;
                    // otherwise the theme string is parsed with Color.parseColor.
                    final String themeColor = ThemeHelper.getInstance().getAppThemeModel().getColorPrimary();
                    UIUtils.displayNoNetworkConnectivityDialogOnDownload(StringUtils.isEmpty(themeColor)
                            ? ContextCompat.getColor(appContext, R.color.colorPrimary) : Color.parseColor(themeColor));
                }
            }
        };
        final IntentFilter filter = new IntentFilter(appContext.getString(R.string.GET_NETWORK_INFO));
        // Matches intents sent on the network info action with the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(appContext).registerReceiver(mNetworkStateReceiver, filter);
    }

    /**
     * Gets where a queued download goes: the folder its package is unpacked into, or the file of a
     * single media file.
     */
    private static File getDownloadTarget(Context context, DownloadInfo downloadInfo) {
        // The sub-type picks the target; every sub-type not listed, such as a full text, unpacks
        // into the article's full-text folder.
        switch (downloadInfo.getEntrySubType()) {
            case 1214:
                return DownloadUtils.getPathFolderArticleSupplements(context, downloadInfo.getJournalISSN(), downloadInfo.getArticleInfoId());
            case 1216:
                // A path in the journal's supplements folder, named by the article id plus the
                // abstract supplements extension, beside the article folders.
                return new File(DownloadUtils.getPathFolderJournalSupplements(context, downloadInfo.getJournalISSN()),
                        downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_supplements));
            // Sub-type 1218 names a file, not a folder, inside the article's single-supplement
            // folder; runQueuedDownload writes it whole when the download is a single media one.
            case 1218:
                return new File(DownloadUtils.getPathFolderSingleSupplement(context, downloadInfo.getJournalISSN(),
                        downloadInfo.getArticleInfoId()), downloadInfo.getDownloadedArticleMediaFileName());
            default:
                return DownloadUtils.getPathFolderArticleFullText(context, downloadInfo.getJournalISSN(), downloadInfo.getArticleInfoId());
        }
    }

    /**
     * Runs one queued download on the queue's worker, unless it was cancelled meanwhile.
     */
    private void runQueuedDownload(Context context, DownloadInfo downloadInfo) {
        Call call;
        // The check, the call creation and the publishing of mRunningCall happen under one lock,
        // so a cancel either removes the row before this and the task returns, or finds the call
        // and stops it.
        synchronized (this) {
            if (!isQueued(context, downloadInfo.getId())) {
                return;
            }
            call = mHttpClient.newCall(newRequest(context, downloadInfo.getDownloadUrl()));
            mRunningEntryId = downloadInfo.getId();
            mRunningCall = call;
            // The status of a started run is stored in the row and sent before any bytes arrive.
            downloadInfo.setDownloadStatus(42);
            downloadInfo.setDownloadStartTime(System.currentTimeMillis());
            updateEntry(context, downloadInfo);
            // Under the lock, so that a cancel's reset is announced after this and not before.
            ContentDownloadUtility.getInstance().sendDownloadProgressBroadcast(context, downloadInfo);
        }
        boolean done = false;
        // Computed before the fetch so the catch can delete the same path.
        final File target = getDownloadTarget(context, downloadInfo);
        try {
            // A single media file is written as the raw body; everything else is a zip unpacked
            // into the target folder.
            if (downloadInfo.isSingleMediaDownload()) {
                FileUtils.writeByteArrayToFile(target, fetch(context, call, downloadInfo));
            } else {
                unzip(fetch(context, call, downloadInfo), downloadInfo.getDownloadUrl(), target);
            }
            // A second package, the article's figures, is fetched only when an image URL is set,
            // and goes into the same target.
            if (StringUtils.isNotBlank(downloadInfo.getArticleImageDownloadUrl())) {
                synchronized (this) {
                    // A cancel between the two packages is caught here and sent down the failure
                    // path.
                    if (!isQueued(context, downloadInfo.getId())) {
                        throw new IOException("Cancelled");
                    }
                    call = mHttpClient.newCall(newRequest(context, downloadInfo.getArticleImageDownloadUrl()));
                    // Swapped under the lock so a cancel during the second fetch stops this call,
                    // not the finished one.
                    mRunningCall = call;
                }
                unzip(fetch(context, call, downloadInfo), downloadInfo.getArticleImageDownloadUrl(), target);
                // Recorded only after the images unpacked; a failure in them fails the whole
                // download.
                downloadInfo.setArticleImagesDownloaded(1);
            }
            done = true;
        } catch (IOException | OutOfMemoryError e) {
            Log.e(getClass().getName(), "Download " + downloadInfo.getEntrySubType() + " of " + downloadInfo.getArticleInfoId()
                    + " failed: " + e.getMessage(), e);
            // What a failed or stopped full text unpacked goes, or the single file; a supplements
            // package leaves the folder, which holds files downloaded one by one before.
            if (downloadInfo.getEntrySubType() != 1214 && downloadInfo.getEntrySubType() != 1216) {
                // deleteQuietly removes a folder with its contents and ignores errors, for example
                // when nothing was written yet.
                FileUtils.deleteQuietly(target);
            }
        }
        synchronized (this) {
            // Cleared before the delete, so a late cancel finds no call to stop.
            mRunningEntryId = 0;
            mRunningCall = null;
            // A cancelled download was finished by the cancel.
            if (!dequeue(context, downloadInfo.getId())) {
                return;
            }
        }
        // Reached only when the row was still there, so every queued download is reported once,
        // here or by cancelDownload.
        downloadInfo.setDownloadStatus(done ? 44 : 45);
        ContentDownloadUtility.getInstance().processDownload(context, downloadInfo);
    }

    /**
     * Reads the body of a call, keeping the download's size, progress and remaining time up to date
     * in its queue entry and in progress broadcasts.
     */
    private byte[] fetch(Context context, Call call, DownloadInfo downloadInfo) throws IOException {
        // The response is closed when the method leaves, also when the read throws or the call is
        // cancelled.
        try (Response response = call.execute()) {
            final ResponseBody body = getBody(response, call.request().url().toString());
            // Progress carries over between the two packages: after a 400-byte article package, a
            // 600-byte figures package starts at 400 with a total of 1000.
            final double downloadedBefore = downloadInfo.getDataDownloaded();
            // An unknown length (-1) adds nothing, so the total may trail the downloaded count
            // until the end.
            downloadInfo.setTotalData(downloadedBefore + Math.max(0, body.contentLength()));
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            long lastProgress = System.currentTimeMillis();
            try (InputStream in = body.byteStream()) {
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    bytes.write(buffer, 0, read);
                    downloadInfo.setDataDownloaded(downloadedBefore + bytes.size());
                    // Progress is written and broadcast at most every PROGRESS_INTERVAL_MILLIS,
                    // not on every 8 KB read.
                    if (System.currentTimeMillis() - lastProgress >= PROGRESS_INTERVAL_MILLIS) {
                        lastProgress = System.currentTimeMillis();
                        // Remaining time extrapolates the average rate since the run's start: 250
                        // of 1000 bytes after 2000 ms gives 750 × 2000 / 250 = 6000 ms. A figures
                        // package thus counts the article package's time too.
                        final double elapsed = lastProgress - downloadInfo.getDownloadStartTime();
                        downloadInfo.setRemainingTime(Math.max(0, downloadInfo.getTotalData() - downloadInfo.getDataDownloaded())
                                * elapsed / downloadInfo.getDataDownloaded());
                        synchronized (this) {
                            // A cancelled download's entry is gone: it announces no progress after the reset.
                            if (updateEntry(context, downloadInfo)) {
                                ContentDownloadUtility.getInstance().sendDownloadProgressBroadcast(context, downloadInfo);
                            }
                        }
                    }
                }
            }
            // Brings the total up to the bytes actually read, which matters when the length was
            // unknown.
            downloadInfo.setTotalData(Math.max(downloadInfo.getTotalData(), downloadInfo.getDataDownloaded()));
            downloadInfo.setRemainingTime(0);
            return bytes.toByteArray();
        }
    }

    /**
     * Tells whether the entry is still in the queue table.
     */
    private static boolean isQueued(Context context, int entryId) {
        // Counted on the id column; a row deleted by cancelDownload gives 0.
        return DatabaseUtils.queryNumEntries(DBHelper.getInstance(context).getReadableDatabase(), "sequential_download",
                "id = ?", new String[]{String.valueOf(entryId)}) > 0;
    }

    /**
     * Removes the entry from the queue table; false when it was not there.
     */
    private static boolean dequeue(Context context, int entryId) {
        // The cancel and the worker's final step both call this under the instance lock, so only
        // one of them sees a count above 0.
        return DBHelper.getInstance(context).getWritableDatabase().delete("sequential_download", "id = ?",
                new String[]{String.valueOf(entryId)}) > 0;
    }

    /**
     * Writes the download's state and progress to its queue entry; false when it has left the queue.
     */
    private static boolean updateEntry(Context context, DownloadInfo downloadInfo) {
        // Only run-time fields are written; the fields set by enqueue stay as they were queued.
        final ContentValues values = new ContentValues();
        values.put("download_status", downloadInfo.getDownloadStatus());
        values.put("download_start_time", downloadInfo.getDownloadStartTime());
        values.put("total_data", downloadInfo.getTotalData());
        values.put("downloaded_data", downloadInfo.getDataDownloaded());
        values.put("remaining_time", downloadInfo.getRemainingTime());
        // No row updated means a cancel deleted the entry.
        return DBHelper.getInstance(context).getWritableDatabase().update("sequential_download", values, "id = ?",
                new String[]{String.valueOf(downloadInfo.getId())}) > 0;
    }
}
