/*
 * Turns article rows from the app's content provider into DownloadInfo jobs and hands them to
 * ContentDownloadManager, then writes status columns on the issue and article tables so those rows
 * show as queued. downloadIssue and downloadIssueSupplements run a query and feed the cursor to
 * downloadArticles, downloadArticlesSupplement or downloadAbstractSupplement, which use the
 * builder methods to make one job per file. Jobs are always started before the status updates that
 * follow them. Some methods run on the calling thread, while others wrap their work in RxJava
 * Completables on the io scheduler. A nested image downloader adds request headers for image
 * loading.
 */
package com.valronor.stmj.jat.newsstand.JVIR.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadManager;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IPAuthManager;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import io.reactivex.Completable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

/**
 * Has only static members and no fields, so each call works only from the cursor and arguments it
 * is given.
 */
public class DownloadUtils {

    /**
     * Starts the abstract download for the articles of the given issue.
     */
    @Deprecated
    public static void downloadAllArticlesAbstractForIssue(final Context context, String issuePii, final String queryForArticles) {
        // Returns without doing anything for a null context or a blank issuePii, so the caller
        // gets no sign that nothing was queued.
        if (context == null || StringUtils.isBlank(issuePii))
            return;

        // The database read runs on the io scheduler, and the result arrives on the Android main
        // thread, where the download manager is started.
        Single.fromCallable(new Callable<List<DownloadInfo>>() {
            @Override
            public List<DownloadInfo> call() {
                // The true flag and queryForArticles go straight to the query helper; this method
                // adds no filtering of its own.
                return DatabaseQueries.getDownloadInfoListOfArticlesForIssue(context, issuePii, true, queryForArticles);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<List<DownloadInfo>>() {

            @Override
            public void onSuccess(List<DownloadInfo> downloadInfoArrayList) {
                try {
                    // An empty list ends here without starting the manager, and dispose still runs
                    // through the finally block.
                    if (downloadInfoArrayList.isEmpty())
                        return;

                    ContentDownloadManager.getInstance().startAbstractArticleDownload(context, downloadInfoArrayList);
                } finally {
                    // Disposing inside the callback releases the observer once its single value
                    // has arrived, because the subscription handle is not kept anywhere.
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the query are dropped after disposal, with nothing logged or
                // retried.
                dispose();
            }
        });
    }

    /**
     * Builds download jobs from every row of articleCursor: a full-text job unless download_status
     * is 44, plus abstract-supplement and supplement jobs when fetchSupplements is set and the
     * row's flags allow. All jobs go to startFullTextArticleDownload in one list, and then the
     * issue and the queued article rows get their status columns updated in background
     * Completables. The cursor is closed here, so callers must not read it afterwards. The cursor
     * work, and the issue update when nothing is queued, run on the calling thread.
     */
    public static void downloadArticles(final Context context, final Cursor articleCursor, String journalISSN, String journalId, final boolean fetchSupplements,
                                        String articleIdSelected, String issuePii, boolean entitled, String ipInfo) {
        // moveToFirst also rejects an empty cursor, so a cursor with no rows returns here without
        // being closed; downloadIssue closes it in its own finally block.
        if (articleCursor == null || !articleCursor.moveToFirst())
            return;

        if (StringUtils.isBlank(issuePii))
            return;

        // Main job list in start order: the selected article's full text and attachments first,
        // then each article's full text in visit order.
        List<DownloadInfo> downloadInfoArrayList = new ArrayList<>();
        // Holds the supplement jobs of the articles that are not selected until the loop ends, so
        // that they can be appended after every full-text job.
        List<DownloadInfo> articleAttachmentDownloadInfoList = new ArrayList<>();
        // Order in which cursor rows are visited; it is filled only when an article is selected.
        List<Integer> cursorPositionList = new ArrayList<>();
        // totalCount is the sum of the other three counters and decides whether anything is
        // started, while each of the others decides whether its status update runs.
        int totalCount = 0, fullTextCount = 0, absSuppCount = 0, suppCount = 0;
        // Each clause gathers quoted ids as "'a','b'," and is closed after the loop by replacing
        // the trailing comma with a parenthesis.
        String fullTextWhereClause = "article_info_id IN (", absSuppWhereClause = "article_info_id IN (", suppWhereClause = "article_info_id IN (";
        // Stays 0 when articleIdSelected is blank or matches no row, so the first row is then
        // treated as the selected one.
        int articleSelectedIndex = 0;
        if (StringUtils.isNotBlank(articleIdSelected) && articleCursor.getCount() > 0) {
            // the cursor already points at the first row, which is also the default index
            while (articleCursor.moveToNext()) {
                // Exact, case-sensitive match on article_info_id, and the search stops at the
                // first matching row.
                if (articleCursor.getString(articleCursor.getColumnIndex("article_info_id")).equals(articleIdSelected)) {
                    articleSelectedIndex = articleCursor.getPosition();
                    break;
                }
            }
        }
        if(StringUtils.isNotBlank(articleIdSelected)){
            // start with the selected article, then alternate between the following and the preceding ones
            final int articleCount = articleCursor.getCount();
            cursorPositionList.add(articleSelectedIndex);
            int decrementCursorPosition = articleSelectedIndex - 1;
            // Runs until both directions are used up. With 5 rows and selected index 2, the list
            // starts as [2], then gains 3 and 1, then 4 and 0, giving [2,3,1,4,0]; cursorPosition
            // is then 5 and the decrement is -1, so the loop stops. Each position appears once, so
            // the list size equals getCount, which the main loop relies on.
            for (int cursorPosition = articleSelectedIndex+1; !(decrementCursorPosition < 0 && cursorPosition > (articleCount - 1));) {
                // When one side is used up, the other keeps adding one position per pass; for
                // example, index 0 of 3 rows gives [0,1,2].
                if (cursorPosition <= (articleCount - 1)) {
                    cursorPositionList.add(cursorPosition);
                    cursorPosition = cursorPosition + 1;
                }
                if (decrementCursorPosition >= 0) {
                    cursorPositionList.add(decrementCursorPosition);
                    decrementCursorPosition = decrementCursorPosition - 1;
                }
            }
        }

        try {
            // position counts visits, not rows; with a selection it indexes cursorPositionList
            // instead of being used as the cursor row.
            for (int position = 0; position < articleCursor.getCount(); position++) {
                boolean moveToPosition = false;

                if (StringUtils.isNotBlank(articleIdSelected))  //to download selected article
                    moveToPosition = articleCursor.moveToPosition(cursorPositionList.get(position));
                else
                    moveToPosition = articleCursor.moveToPosition(position);

                // A failed move skips that visit without any job or counter change.
                if (moveToPosition) {
                    final int downloadStatus = articleCursor.getInt(articleCursor.getColumnIndex("download_status"));

                    // Rows with download_status 44 get no full-text job but can still yield
                    // supplement jobs below.
                    if (downloadStatus != 44) {
                        int articlePosition ;
                        articlePosition = articleCursor.getPosition();
                        // The helper moves the cursor to the position it already holds, so the
                        // reads after this call still see the same row.
                        DownloadInfo downloadInfo = getFullTextDownloadInfoData(context, articleCursor, articlePosition,null, journalISSN, journalId, issuePii, entitled, ipInfo);
                        downloadInfoArrayList.add(downloadInfo);
                        // Only ids that got a full-text job are added here, so the later update
                        // sets download_status 42 on exactly those rows.
                        fullTextWhereClause = fullTextWhereClause + "'" + articleCursor.getString(articleCursor.getColumnIndex("article_info_id")) + "',";
                        totalCount++;
                        fullTextCount++;
                    }

                    int isAbsSuppDownloadStatus = articleCursor.getInt(articleCursor.getColumnIndex("is_abs_supplement_downloaded"));
                    // An abstract supplement is queued only when fetchSupplements is set,
                    // has_abs_supplement is positive, and is_abs_supplement_downloaded is neither
                    // 1 nor 42.
                    if (fetchSupplements && articleCursor.getInt(articleCursor.getColumnIndex("has_abs_supplement")) > 0 &&
                            isAbsSuppDownloadStatus != 1 && isAbsSuppDownloadStatus != 42) {
                        int downloadPosition;
                        // With a selection, visit 0 is the selected article, so its attachments go
                        // into the main list right after its full text; every other article's
                        // attachments wait in articleAttachmentDownloadInfoList.
                        if (position == 0 && StringUtils.isNotBlank(articleIdSelected)) {
                            downloadPosition = articleCursor.getPosition();
                            DownloadInfo downloadInfo = getAbsSupplementDownloadInfoData(articleCursor, downloadPosition, null,journalISSN, journalId, context, issuePii);
                            downloadInfoArrayList.add(downloadInfo);
                        } else {
                            downloadPosition = articleCursor.getPosition();
                            DownloadInfo downloadInfo = getAbsSupplementDownloadInfoData(articleCursor, downloadPosition, null,journalISSN, journalId, context, issuePii);
                            articleAttachmentDownloadInfoList.add(downloadInfo);
                        }
                        absSuppWhereClause = absSuppWhereClause + "'" + articleCursor.getString(articleCursor.getColumnIndex("article_info_id")) + "',";
                        absSuppCount++;
                        totalCount++;
                    }

                    int suppDownloaded = articleCursor.getInt(articleCursor.getColumnIndex("is_supplement_downloaded"));
                    // supplement_size is read only when fetchSupplements is set; otherwise
                    // suppSize is 0, which also fails the size check below.
                    int suppSize = fetchSupplements? articleCursor.getInt(articleCursor.getColumnIndex("supplement_size")) : 0;
                    // A regular supplement also needs a positive supplement_size, which the
                    // abstract supplement above does not.
                    if (articleCursor.getInt(articleCursor.getColumnIndex("has_supplements")) > 0 && fetchSupplements &&
                            suppSize>0 && suppDownloaded != 1 && suppDownloaded != 42) {
                        int downloadPosition;
                        if (position == 0 && StringUtils.isNotBlank(articleIdSelected)) {
                            downloadPosition = articleCursor.getPosition();
                            DownloadInfo downloadInfo = getSupplementDownloadInfoData(articleCursor, downloadPosition,null,journalISSN, journalId, context, issuePii);
                            downloadInfoArrayList.add(downloadInfo);
                        } else {

                            downloadPosition = articleCursor.getPosition();

                            DownloadInfo downloadInfo = getSupplementDownloadInfoData(articleCursor, downloadPosition,null,journalISSN, journalId, context, issuePii);
                            articleAttachmentDownloadInfoList.add(downloadInfo);

                        }

                        suppWhereClause = suppWhereClause + "'" + articleCursor.getString(articleCursor.getColumnIndex("article_info_id")) + "',";
                        totalCount++;
                        suppCount++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on both success and failure.
            articleCursor.close();
        }

        // Appending after the loop puts the supplement jobs of the other articles behind every
        // full-text job.
        if (articleAttachmentDownloadInfoList.size() > 0)
            downloadInfoArrayList.addAll(articleAttachmentDownloadInfoList);


        // When nothing is queued, the issue row gets download_status 44 synchronously on the
        // calling thread, and no article rows are updated.
        if (totalCount == 0) {
            downloadInfoArrayList.clear();
            ContentValues contentValues = new ContentValues();
            contentValues.put("download_status", 44);
            context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValues, "issue_pii = ?", new String[]{issuePii});
            return;
        } else {
            ContentDownloadManager.getInstance().startFullTextArticleDownload(context, downloadInfoArrayList);
        }


        // Runs without waiting on the io scheduler: the issue is set to status 43 after the
        // manager has been started, and any result goes to AppUtils' empty observer.
        Completable.fromAction(() -> DatabaseQueries.updateIssueDownloadStatus(context, issuePii, 43))
                .subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());

        if (fullTextCount > 0) {
            // For ids a and b, "article_info_id IN ('a','b'," becomes "article_info_id IN
            // ('a','b')". A count above 0 guarantees there is a trailing comma to remove.
            fullTextWhereClause = fullTextWhereClause.substring(0, fullTextWhereClause.length() - 1) + ")";
            final ContentValues contentValues = new ContentValues();
            contentValues.put("download_status", 42);
            // Copied into a final local so the lambda can capture it, because fullTextWhereClause
            // itself is reassigned.
            final String whereClause = fullTextWhereClause;
            // The three article updates and the issue update are separate Completables on the io
            // scheduler, so the order in which they run against each other is not fixed.
            Completable.fromAction(() -> context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, whereClause, null))
                    .subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
        }

        if (absSuppCount > 0) {
            // Same trimming as the full-text clause; it covers only ids that got an
            // abstract-supplement job.
            absSuppWhereClause = absSuppWhereClause.substring(0, absSuppWhereClause.length() - 1) + ")";
            final ContentValues contentValues = new ContentValues();
            contentValues.put("is_abs_supplement_downloaded", 42);
            final String whereClause = absSuppWhereClause;
            Completable.fromAction(() -> context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, whereClause, null))
                    .subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
        }

        if (suppCount > 0) {
            // Same trimming; it covers only ids that got a regular supplement job.
            suppWhereClause = suppWhereClause.substring(0, suppWhereClause.length() - 1) + ")";
            final ContentValues contentValues = new ContentValues();
            contentValues.put("is_supplement_downloaded", 42);
            final String whereClause = suppWhereClause;
            Completable.fromAction(() -> context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, whereClause, null))
                    .subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
        }
    }


    /**
     * Full text only: fetchSupplements is false, so both supplement branches in downloadArticles
     * are skipped and supplement_size is never read.
     */
    public static void downloadArticlesFullText(final Context context, final Cursor articleCursor, String journalISSN, String journalId, String articleIdSelected,
                                                String issuePii, boolean entitled, String ipInfo){
        downloadArticles(context, articleCursor, journalISSN, journalId, false, articleIdSelected, issuePii, entitled, ipInfo);
    }
    /**
     * Queues an abstract-supplement job for each row that has one and whose
     * is_abs_supplement_downloaded is neither 1 nor 42, and a regular supplement job only when
     * supplementdownloadTypeFlag is positive. Unlike downloadArticles, it makes every database
     * write synchronously and leaves closing the cursor to its caller, downloadIssueSupplements.
     */
    private static void downloadArticlesSupplement(Context context, Cursor articleCursor, String journalISSN, String journalId, String issuePii, final int supplementdownloadTypeFlag) {

        // A null or empty cursor returns before the issue status is touched.
        if (articleCursor == null || !articleCursor.moveToFirst())
            return;

        if (StringUtils.isBlank(issuePii))
            return;

        List<DownloadInfo> downloadInfoArrayList = new ArrayList<>();

        String suppWhereClause = "article_info_id IN (", thumbImageWhereClause = "article_info_id IN (";
        int suppCount = 0, thumbImageCount = 0;

        // A do-while is used because moveToFirst above has already placed the cursor on the first
        // row.
        do {
            // skip abstract supplements that are already downloaded or downloading
            int isAbsImageDownloadStatus = articleCursor.getInt(articleCursor.getColumnIndex("is_abs_supplement_downloaded"));


            if (articleCursor.getInt(articleCursor.getColumnIndex("has_abs_supplement")) > 0 &&
                    isAbsImageDownloadStatus != 1 && isAbsImageDownloadStatus != 42) {
                DownloadInfo suppDownloadInfo = new DownloadInfo();
                suppDownloadInfo.setArticleInfoId(articleCursor.getString(articleCursor.getColumnIndex("article_info_id")));
                thumbImageWhereClause = thumbImageWhereClause + "'" + suppDownloadInfo.getArticleInfoId() + "',";
                suppDownloadInfo.setIssuePii(issuePii);
                // A non-numeric journalId throws here; the exception goes up to
                // downloadIssueSupplements, which prints it.
                suppDownloadInfo.setJournalId(Integer.parseInt(journalId));
                // Both job kinds use entry type 1222 and differ in subtype, 1216 here and 1214
                // below, and in the URL suffix.
                suppDownloadInfo.setDownloadEntryType(1222);
                suppDownloadInfo.setJournalISSN(journalISSN);
                suppDownloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));
                String suppCoverTitle = "Supplementary: " + articleCursor.getString(articleCursor.getColumnIndex("title"));
                suppDownloadInfo.setCoverTitle(suppCoverTitle);
                suppDownloadInfo.setEntrySubType(1216);
                // The file name is the article id followed by the abs-supplements and zip suffixes
                // from string resources.
                suppDownloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, suppDownloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_supplements) + context.getString(R.string.ext_zip)));
                downloadInfoArrayList.add(suppDownloadInfo);

                thumbImageCount++;
            }

            final int suppDownloaded = articleCursor.getInt(articleCursor.getColumnIndex("is_supplement_downloaded"));
            // supplementdownloadTypeFlag gates only regular supplements, and unlike
            // downloadArticles no supplement_size check is made here.
            if (articleCursor.getInt(articleCursor.getColumnIndex("has_supplements")) > 0 && supplementdownloadTypeFlag > 0
                    && suppDownloaded != 1 && suppDownloaded != 42) {
                final DownloadInfo suppDownloadInfo = new DownloadInfo();
                suppDownloadInfo.setArticleInfoId(articleCursor.getString(articleCursor.getColumnIndex("article_info_id")));
                suppWhereClause = suppWhereClause + "'" + suppDownloadInfo.getArticleInfoId() + "',";
                suppDownloadInfo.setIssuePii(issuePii);
                suppDownloadInfo.setJournalId(Integer.parseInt(journalId));
                suppDownloadInfo.setDownloadEntryType(1222);
                suppDownloadInfo.setJournalISSN(journalISSN);
                suppDownloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));
                final String suppCoverTitle = "Supplementary: " + articleCursor.getString(articleCursor.getColumnIndex("title"));
                suppDownloadInfo.setCoverTitle(suppCoverTitle);
                suppDownloadInfo.setEntrySubType(1214);
                suppDownloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, suppDownloadInfo.getArticleInfoId() + context.getString(R.string.ext_supplements) + context.getString(R.string.ext_zip)));
                downloadInfoArrayList.add(suppDownloadInfo);

                suppCount++;
            }

        } while (articleCursor.moveToNext());

        // The manager is started even with an empty list, and the issue is set to status 43 either
        // way.
        ContentDownloadManager.getInstance().startAllArticleMultimediaDownload(context, downloadInfoArrayList);

        ContentValues contentValues = new ContentValues();
        contentValues.put("download_status", 43);
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValues, "issue_pii = ?", new String[]{issuePii});

        // Article flags are set to 42 only for the ids actually queued, using the same
        // trailing-comma trimming as downloadArticles.
        if (thumbImageCount > 0) {
            thumbImageWhereClause = thumbImageWhereClause.substring(0, thumbImageWhereClause.length() - 1) + ")";
            ContentValues imgAbsContentValues = new ContentValues();
            imgAbsContentValues.put("is_abs_supplement_downloaded", 42);
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, imgAbsContentValues, thumbImageWhereClause, null);
        }

        if (suppCount > 0) {
            suppWhereClause = suppWhereClause.substring(0, suppWhereClause.length() - 1) + ")";
            ContentValues suppContentValues = new ContentValues();
            suppContentValues.put("is_supplement_downloaded", 42);
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, suppContentValues, suppWhereClause, null);
        }
    }

    /**
     * Queries one issue's article rows joined with file sizes and passes the cursor to
     * downloadArticles. All of it, including the content provider query, runs on the calling
     * thread.
     */
    public static void downloadIssue(final Context context, String journalISSN, String journalId, boolean fetchSupplements, final String articleIdSelected, String issuePii, boolean entitled, String ipInfo) {

        Cursor articleCursor = null;
        String query = DatabaseQueries.getQueryForArticlesJoinFileSizeToDownload(issuePii, null, null);
        try {
            articleCursor = context.getContentResolver().query(JBSMContract.ArticleTable.ARTICLES_JOIN_FILE_SIZE_CONTENT_URI,
                    null, query, null, null);
            // A null cursor from the provider ends the call with nothing queued and no status
            // change.
            if (articleCursor == null) {
                return;
            }

            downloadArticles(context, articleCursor, journalISSN, journalId, fetchSupplements, articleIdSelected, issuePii, entitled, ipInfo);
        } finally {
            // downloadArticles closes the cursor itself, but this close also covers the paths
            // where it returns early, such as an empty cursor.
            if (articleCursor != null) {
                articleCursor.close();
            }
        }
    }

    /**
     * Builds an abstract job from the row the cursor is on, so the caller must position the cursor
     * first. issue_pii falls back to "0" when the cursor lacks that column, a blank journalISSN is
     * looked up from journal_id, and an image URL is added only when has_abstract_image is 1. The
     * job gets subtype 1213.
     */
    @Deprecated
    public static DownloadInfo getAbstractDownloadInfoData(Context context, Cursor articleCursor, String journalISSN) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setArticleInfoId(articleCursor.getString(articleCursor.getColumnIndex("article_info_id")));
        int issuePiiColumnIndex = articleCursor.getColumnIndex("issue_pii");
        downloadInfo.setIssuePii(issuePiiColumnIndex != -1 ? articleCursor.getString(issuePiiColumnIndex) : "0");
        int journalId = Integer.parseInt(articleCursor.getString(articleCursor.getColumnIndex("journal_id")));
        downloadInfo.setJournalId(journalId);
        downloadInfo.setDownloadEntryType(1222);
        if (StringUtils.isBlank(journalISSN))
            journalISSN = DatabaseQueries.getJournalIssn(context, journalId);
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setCoverTitle(articleCursor.getString(articleCursor.getColumnIndex("title")));
        downloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abstract) + context.getString(R.string.ext_zip)));
        if (articleCursor.getInt(articleCursor.getColumnIndex("has_abstract_image")) == 1) {
            downloadInfo.setArticleImageDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_images) + context.getString(R.string.ext_zip)));
        }
        downloadInfo.setEntrySubType(1213);

        return downloadInfo;
    }

    /**
     * Moves the cursor to downloadPosition, then builds a new abstract-supplement job from that
     * row with subtype 1216, a "Supplementary: " title prefix and the abs-supplements zip URL.
     * Issue and journal come from the arguments, not from the row.
     */
    private static DownloadInfo getAbsSupplementDownloadInfoData(Cursor articleCursor, int downloadPosition, DownloadInfo downloadInfo,String journalISSN, String journalId, Context context, String issuePii) {
        articleCursor.moveToPosition(downloadPosition);
        downloadInfo = new DownloadInfo();
        downloadInfo.setArticleInfoId(articleCursor.getString(articleCursor.getColumnIndex("article_info_id")));
        downloadInfo.setIssuePii(issuePii);
        downloadInfo.setJournalId(Integer.parseInt(journalId));
        downloadInfo.setDownloadEntryType(1222);
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));
        String suppCoverTitle = "Supplementary: " + articleCursor.getString(articleCursor.getColumnIndex("title"));
        downloadInfo.setCoverTitle(suppCoverTitle);
        downloadInfo.setEntrySubType(1216);
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_supplements) + context.getString(R.string.ext_zip)));

        return downloadInfo;
    }

    /**
     * Moves the cursor to downloadPosition and builds a full-text job with subtype 1212, whose
     * entitlement and IP info are the caller's values. The main URL is the article id plus the zip
     * suffix, and an image URL is set only when has_figures is 1.
     */
    private static DownloadInfo getFullTextDownloadInfoData(Context context, Cursor articleCursor, int downloadPosition,DownloadInfo downloadInfo, String journalISSN,
                                                            String journalId, String issuePii, boolean entitled, String ipInfo) {
        articleCursor.moveToPosition(downloadPosition);
        downloadInfo = new DownloadInfo();

        downloadInfo.setArticleInfoId(articleCursor.getString(articleCursor.getColumnIndex("article_info_id")));
        downloadInfo.setIssuePii(issuePii);
        downloadInfo.setJournalId(Integer.parseInt(journalId));
        downloadInfo.setDownloadEntryType(1222);
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setIpInfo(ipInfo);
        downloadInfo.setEntitled(entitled);
        downloadInfo.setCoverTitle(articleCursor.getString(articleCursor.getColumnIndex("title")));
        downloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));
        if (articleCursor.getInt(articleCursor.getColumnIndex("has_figures")) == 1) {
            downloadInfo.setArticleImageDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_images) + context.getString(R.string.ext_zip)));
        }
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_zip)));
        downloadInfo.setEntrySubType(1212);
        return downloadInfo;
    }

    /**
     * Gives the same job shape as the private overload, but for the current cursor row and with
     * identity and access data worked out here. issue_pii and journal_id come from the row, a
     * blank journalISSN is looked up, IP info comes from IPAuthManager, and entitlement is checked
     * against the issue's release date when issue_pii exists, otherwise against the article's own
     * date_of_release.
     */
    public static DownloadInfo getFullTextDownloadInfoData(Context context, Cursor articleCursor, String journalISSN) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setArticleInfoId(articleCursor.getString(articleCursor.getColumnIndex("article_info_id")));
        int issuePiiColumnIndex = articleCursor.getColumnIndex("issue_pii");
        // getColumnIndex returns -1 for an absent column, and that case gives issue pii "0".
        downloadInfo.setIssuePii(issuePiiColumnIndex != -1 ? articleCursor.getString(issuePiiColumnIndex) : "0");
        int journalId = Integer.parseInt(articleCursor.getString(articleCursor.getColumnIndex("journal_id")));
        downloadInfo.setJournalId(journalId);
        downloadInfo.setDownloadEntryType(1222);
        if (StringUtils.isBlank(journalISSN))
            journalISSN = DatabaseQueries.getJournalIssn(context, journalId);
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setCoverTitle(articleCursor.getString(articleCursor.getColumnIndex("title")));
        downloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));
        downloadInfo.setIpInfo(IPAuthManager.getInstance().getIpInfoJSON());
        downloadInfo.setEntitled(AppUtils.isEntitledByIp(journalISSN, issuePiiColumnIndex != -1 ? DatabaseQueries.getIssueReleaseDate(context, articleCursor.getString(issuePiiColumnIndex))
                : articleCursor.getString(articleCursor.getColumnIndex("date_of_release"))));
        if (articleCursor.getInt(articleCursor.getColumnIndex("has_figures")) == 1) {
            downloadInfo.setArticleImageDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_images) + context.getString(R.string.ext_zip)));
        }
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_zip)));
        downloadInfo.setEntrySubType(1212);

        return downloadInfo;
    }

    /**
     * Moves the cursor to downloadPosition and builds a regular-supplement job with subtype 1214,
     * a "Supplementary: " title and the supplements zip URL, matching the inline builder in
     * downloadArticlesSupplement.
     */
    private static DownloadInfo getSupplementDownloadInfoData(Cursor articleCursor, int downloadPosition, DownloadInfo downloadInfo,String journalISSN, String journalId, Context context, String issuePii) {
        articleCursor.moveToPosition(downloadPosition);

        downloadInfo = new DownloadInfo();
        downloadInfo.setArticleInfoId(articleCursor.getString(articleCursor.getColumnIndex("article_info_id")));
        downloadInfo.setIssuePii(issuePii);
        downloadInfo.setJournalId(Integer.parseInt(journalId));
        downloadInfo.setDownloadEntryType(1222);
        downloadInfo.setJournalISSN(journalISSN);
        downloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));
        final String suppCoverTitle = "Supplementary: " + articleCursor.getString(articleCursor.getColumnIndex("title"));
        downloadInfo.setCoverTitle(suppCoverTitle);
        downloadInfo.setEntrySubType(1214);
        downloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, downloadInfo.getArticleInfoId() + context.getString(R.string.ext_supplements) + context.getString(R.string.ext_zip)));

        return downloadInfo;
    }

    /**
     * On the io scheduler, it queries the rows of issuePii, or only the selected article, whose
     * supplement flag column is 1, then passes the cursor to downloadAbstractSupplement when
     * entrySubType is 1216 or to downloadArticlesSupplement otherwise. Exceptions are printed and
     * go no further, and the cursor is closed here because neither worker closes it.
     */
    public static void downloadIssueSupplements(final Context context,  final String journalISSN, final String journalId, String articleIdSelected, final String issuePii, final int entrySubType, final int supplementsdownloadTypeFlag) {
        Completable.fromAction(() -> {
            Cursor articleCursor = null;

            try {
                String whereClause = "";

                // Both queries require the supplement flag to be 1: has_abs_supplement for 1216,
                // has_supplements otherwise.
                String suppColumn = entrySubType == 1216 ? "has_abs_supplement" : "has_supplements";
                // The flag column name is concatenated into the clause, while the values,
                // including "1", are passed as selection arguments in the same order as the
                // placeholders.
                if (StringUtils.isNotBlank(articleIdSelected))
                    whereClause = "issue_pii=? AND article_info_id=? AND " + suppColumn + "=?";
                else
                    whereClause = "issue_pii=? AND " + suppColumn + "=?";

                if (StringUtils.isNotBlank(articleIdSelected)) {
                    articleCursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null,
                            whereClause, new String[]{issuePii, articleIdSelected, "1"}, null);
                } else {
                    articleCursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null,
                            whereClause, new String[]{issuePii, "1"}, null);
                }

                // supplementsdownloadTypeFlag reaches only the non-1216 path.
                if (entrySubType == 1216) {
                    downloadAbstractSupplement(context, articleCursor, journalISSN, journalId, issuePii);
                } else {
                    downloadArticlesSupplement(context, articleCursor, journalISSN, journalId, issuePii, supplementsdownloadTypeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // The cursor is still null when the query threw before it was assigned.
                if (articleCursor != null && !articleCursor.isClosed())
                    articleCursor.close();
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }


    /**
     * Queues one abstract-supplement job for each row with has_abs_supplement above 0, then sets
     * the issue to status 43 and those rows' is_abs_supplement_downloaded to 42, all
     * synchronously. Unlike downloadArticlesSupplement, it does not check
     * is_abs_supplement_downloaded, so every flagged row the caller's query returns is queued.
     */
    private static void downloadAbstractSupplement(Context context, Cursor articleCursor, String journalISSN, String journalId, String issuePii) {
        if (articleCursor == null || !articleCursor.moveToFirst())
            return;

        if (StringUtils.isBlank(issuePii))
            return;

        List<DownloadInfo> downloadInfoArrayList = new ArrayList<>();

        String suppWhereClause = "article_info_id IN (";
        int suppCount = 0;

        do {
            if (articleCursor.getInt(articleCursor.getColumnIndex("has_abs_supplement")) > 0) {
                DownloadInfo suppDownloadInfo = new DownloadInfo();
                suppDownloadInfo.setArticleInfoId(articleCursor.getString(articleCursor.getColumnIndex("article_info_id")));
                suppWhereClause = suppWhereClause + "'" + suppDownloadInfo.getArticleInfoId() + "',";
                suppDownloadInfo.setIssuePii(issuePii);
                suppDownloadInfo.setJournalId(Integer.parseInt(journalId));
                suppDownloadInfo.setDownloadEntryType(1222);
                suppDownloadInfo.setJournalISSN(journalISSN);
                suppDownloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));
                String suppCoverTitle = "Supplementary: " + articleCursor.getString(articleCursor.getColumnIndex("title"));
                suppDownloadInfo.setCoverTitle(suppCoverTitle);
                suppDownloadInfo.setEntrySubType(1216);
                suppDownloadInfo.setDownloadUrl(ContentDownloadHelper.getInstance().getArticleContentDownloadUrl(context, journalISSN, suppDownloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_supplements) + context.getString(R.string.ext_zip)));
                downloadInfoArrayList.add(suppDownloadInfo);

                suppCount++;
            }

        } while (articleCursor.moveToNext());

        ContentDownloadManager.getInstance().startAllArticleMultimediaDownload(context, downloadInfoArrayList);

        ContentValues contentValues = new ContentValues();
        contentValues.put("download_status", 43);
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValues, "issue_pii = ?", new String[]{issuePii});

        // The trailing comma is trimmed as in downloadArticles, and only when at least one id was
        // added.
        if (suppCount > 0) {
            suppWhereClause = suppWhereClause.substring(0, suppWhereClause.length() - 1) + ")";
            ContentValues suppContentValues = new ContentValues();
            suppContentValues.put("is_abs_supplement_downloaded", 42);
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, suppContentValues, suppWhereClause, null);
        }
    }

    /**
     * Queues one media file of one article. A blank fileName, articleId or journalISSN, or a null
     * context, returns at once, and the rest runs on the io scheduler. fileUrl is used as given,
     * the caller's type becomes the entry type, and issue pii is "0" when type is 1221, otherwise
     * the row's issue_pii.
     */
    public static void downloadSingleArticleSupplement(final Context context, final String fileName, final String fileUrl, final String articleId, final String journalISSN, final int type) {
        if (StringUtils.isBlank(fileName) || StringUtils.isBlank(articleId) || StringUtils.isBlank(journalISSN))
            return;

        if (context == null)
            return;

        Completable.fromAction(() -> {
            Cursor articleCursor = null;

            try {
                articleCursor = context.getContentResolver().query(
                        JBSMContract.ArticleTable.CONTENT_URI,
                        null,
                        "article_info_id=?", new String[]{articleId},
                        null);

                if (articleCursor == null)
                    return;

                // The reads below assume that a row with articleId exists and that this move has
                // landed on it.
                articleCursor.moveToFirst();

                DownloadInfo suppDownloadInfo = new DownloadInfo();
                suppDownloadInfo.setArticleInfoId(articleId);
                suppDownloadInfo.setIssuePii(type == 1221 ? "0" : articleCursor.getString(articleCursor.getColumnIndex("issue_pii")));
                suppDownloadInfo.setJournalId(Integer.parseInt(articleCursor.getString(articleCursor.getColumnIndex("journal_id"))));
                suppDownloadInfo.setDownloadEntryType(type);
                suppDownloadInfo.setJournalISSN(journalISSN);
                suppDownloadInfo.setReleaseDate(articleCursor.getString(articleCursor.getColumnIndex("date_of_release")));
                // The title is the article title, then a string resource, then fileName.
                final String suppCoverTitle = articleCursor.getString(articleCursor.getColumnIndex("title")) + context.getString(R.string.download_single_media_file_text) + fileName;
                suppDownloadInfo.setCoverTitle(suppCoverTitle);
                suppDownloadInfo.setEntrySubType(1218);
                suppDownloadInfo.setDownloadUrl(fileUrl);
                // The job is marked as a single-media download that keeps fileName, and it is
                // started alone through startSingleArticleMultimediaDownload.
                suppDownloadInfo.setSingleMediaDownload(true);
                suppDownloadInfo.setDownloadedArticleMediaFileName(fileName);

                ContentDownloadManager.getInstance().startSingleArticleMultimediaDownload(context, suppDownloadInfo);
            } finally {
                if (articleCursor != null)
                    articleCursor.close();
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * On the io scheduler, it exits when there is no network or the selected article is not
     * stored, then builds one abstract job from either the issue query or the in-press query and
     * starts it. A null job queues nothing.
     */
    public static void startDownloadSelectedArticleAbstract(final Context context, final boolean fetchInfoForIssue, final int inPressId, final String journalISSN, final String issuePii, final String articleIdSelected) {
        Completable.fromAction(() -> {
            if (!AppUtils.checkNetwork(context) || !DatabaseQueries.isArticleExist(context, articleIdSelected))
                return;

            // fetchInfoForIssue picks the query: by issuePii through ArticleHelper, or by
            // inPressId through DatabaseQueries.
            DownloadInfo downloadInfo = DatabaseQueries.downloadSelectedArticleAbstract(
                    context,
                    fetchInfoForIssue ? new ArticleHelper().getQueryForArticles(issuePii, articleIdSelected, null) : DatabaseQueries.getQueryForArticleInPress(inPressId, articleIdSelected),
                    journalISSN
            );

            if (downloadInfo != null) {
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                downloadInfoList.add(downloadInfo);

                ContentDownloadManager.getInstance().startAbstractArticleDownload(context, downloadInfoList);
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Starts the JS/CSS download and then the branding image download for one journal, both on the
     * calling thread.
     */
    public static void startDownloadThemesAndBrandingImages(final Context context, final int journalId, final String journalISSN) {
        ContentDownloadManager.getInstance().startJsCssDownload(context, journalId, journalISSN);
        ContentDownloadManager.getInstance().startBrandingImageDownload(context, journalId, journalISSN);
    }

    /**
     * Universal Image Loader downloader that adds HTTP request headers to each connection it opens
     * for an image.
     */
    public static class CustomImageDownloader extends BaseImageDownloader {

        public CustomImageDownloader(Context context) {
            super(context);
        }

        /**
         * extra is the object attached to the image request, cast here to a map from header names
         * to values. A null extra adds no headers, and an extra that is not a Map fails the cast.
         */
        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            HttpURLConnection conn = super.createConnection(url, extra);

            Map<String, String> headers = (Map<String, String>) extra;
            if (headers != null) {
                // setRequestProperty replaces any earlier value with the same name, so each entry
                // holds one value per header.
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            return conn;
        }
    }
}
