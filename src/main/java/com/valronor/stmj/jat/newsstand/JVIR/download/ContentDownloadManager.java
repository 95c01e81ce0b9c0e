package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Queues and runs the downloads (abstract, full text, multimedia, JS/CSS, branding images) from lists of
 * {@link DownloadInfo}. Used through {@link #getInstance()}.
 */
public class ContentDownloadManager {

    private static ContentDownloadManager sInstance;

    /**
     * File name of a journal's JS/CSS package on the content server.
     */
    private static final String JS_CSS_PACKAGE_FILE_NAME = "jscss.zip";

    private ContentDownloadManager() {
    }

    /**
     * Downloads a zip package and unpacks it into the folder; gives the size of the package.
     */
    private static long downloadAndUnzip(Context context, String url, File folder) throws IOException {
        final Request request = new Request.Builder().url(url)
                .header("consumerid", context.getString(R.string.content_consumer_id))
                .header("User-Agent", AppUtils.getAppTagForLog(context))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            final byte[] zip = response.body().bytes();
            final String folderPath = folder.getCanonicalPath() + File.separator;
            try (ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry entry = zipInputStream.getNextEntry(); entry != null; entry = zipInputStream.getNextEntry()) {
                    final File file = new File(folder, entry.getName());
                    // An entry may not leave the folder.
                    if (!file.getCanonicalPath().startsWith(folderPath)) {
                        throw new IOException("Bad entry " + entry.getName() + " in " + url);
                    }
                    if (entry.isDirectory()) {
                        FileUtils.forceMkdir(file);
                    } else {
                        FileUtils.copyToFile(zipInputStream, file);
                    }
                }
            }
            return zip.length;
        }
    }

    /**
     * Gets the single instance, created on first use.
     */
    public static synchronized ContentDownloadManager getInstance() {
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
        Completable.fromAction(() -> {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                downloadInfo.setDownloadStartTime(System.currentTimeMillis());
                try {
                    final long size = downloadAndUnzip(appContext, downloadInfo.getDownloadUrl(), DownloadUtils
                            .getPathFolderArticleAbstract(appContext, downloadInfo.getJournalISSN(), downloadInfo.getArticleInfoId()));
                    downloadInfo.setTotalData(size);
                    downloadInfo.setDataDownloaded(size);
                    downloadInfo.setDownloadStatus(44);
                } catch (IOException e) {
                    Log.e(getClass().getName(), "Abstract download of " + downloadInfo.getArticleInfoId() + " failed: " + e.getMessage(), e);
                    downloadInfo.setDownloadStatus(45);
                }
                ContentDownloadUtility.getInstance().processDownload(appContext, downloadInfo);
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Queues the abstract downloads of the given articles of an issue.
     */
    public void startAbstractArticleDownload(Context context, String journalIssn, int journalId, String issuePii, List<ArticleInfo> articleInfoList) {
        for (ArticleInfo articleInfo : articleInfoList) {
            ContentDownloadHelper.getInstance().startAbstractDownloadForSingleIssueArticle(context, journalIssn, journalId, issuePii, articleInfo);
        }
    }

    /**
     * Queues the full-text downloads.
     */
    public void startFullTextArticleDownload(Context context, List<DownloadInfo> downloadInfoList) {
        // One after the other on an io thread, each article package, and its figures package when it
        // has one, is unpacked into the article's full-text folder; the completion handling then
        // records the article downloaded (44) or resets it (45).
        final Context appContext = context.getApplicationContext();
        Completable.fromAction(() -> {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                downloadInfo.setDownloadStartTime(System.currentTimeMillis());
                final File folder = DownloadUtils.getPathFolderArticleFullText(appContext, downloadInfo.getJournalISSN(),
                        downloadInfo.getArticleInfoId());
                try {
                    long size = downloadAndUnzip(appContext, downloadInfo.getDownloadUrl(), folder);
                    if (StringUtils.isNotBlank(downloadInfo.getArticleImageDownloadUrl())) {
                        size += downloadAndUnzip(appContext, downloadInfo.getArticleImageDownloadUrl(), folder);
                        downloadInfo.setArticleImagesDownloaded(1);
                    }
                    downloadInfo.setTotalData(size);
                    downloadInfo.setDataDownloaded(size);
                    downloadInfo.setDownloadStatus(44);
                } catch (IOException e) {
                    Log.e(getClass().getName(), "Full-text download of " + downloadInfo.getArticleInfoId() + " failed: " + e.getMessage(), e);
                    downloadInfo.setDownloadStatus(45);
                }
                ContentDownloadUtility.getInstance().processDownload(appContext, downloadInfo);
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Queues the multimedia downloads of articles.
     */
    public void startAllArticleMultimediaDownload(Context context, List<DownloadInfo> downloadInfoList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Queues the download of a single media file of an article.
     */
    public void startSingleArticleMultimediaDownload(Context context, DownloadInfo downloadInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Queues the JS/CSS package download of a journal.
     */
    public void startJsCssDownload(Context context, int journalId, String journalIssn) {
        // The package is fetched at once on an io thread, outside the queue of the article
        // downloads, and unpacked into the journal's folder as its entries name them (css, js).
        // The result goes through the same completion handling as a queued download: a done
        // download (44) records the journal's CSS date and size, a failed one (45) nothing.
        final Context appContext = context.getApplicationContext();
        Completable.fromAction(() -> {
            final DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setJournalId(journalId);
            downloadInfo.setJournalISSN(journalIssn);
            downloadInfo.setEntrySubType(1211);
            downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(appContext, journalIssn, JS_CSS_PACKAGE_FILE_NAME));
            downloadInfo.setDownloadStartTime(System.currentTimeMillis());
            try {
                final long size = downloadAndUnzip(appContext, downloadInfo.getDownloadUrl(),
                        new File(DownloadConstants.getDefaultDownloadDirectory(appContext), "." + journalIssn));
                downloadInfo.setTotalData(size);
                downloadInfo.setDataDownloaded(size);
                downloadInfo.setDownloadStatus(44);
            } catch (IOException e) {
                Log.e(getClass().getName(), "JS/CSS download of " + journalIssn + " failed: " + e.getMessage(), e);
                downloadInfo.setDownloadStatus(45);
            }
            ContentDownloadUtility.getInstance().processDownload(appContext, downloadInfo);
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Queues the branding images download of a journal.
     */
    public void startBrandingImageDownload(Context context, int journalId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
