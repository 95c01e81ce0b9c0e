/*
 * Post-processes each finished, failed or cancelled download of articles, issues and shared
 * assets, and records the outcome in the app's database, shared preferences and in-process
 * broadcasts. processDownload is the entry point. It may first speak a completion message, then
 * handleDownloadData branches on the entry sub-type. Article branches go through
 * setArticleDownloadedStatus, which patches downloaded HTML on disk, fills two ContentValues maps
 * that are written to the article and file_size tables, and ends in updateIssueDownloadDetails to
 * roll the result up to the issue row. The sequential_download table acts as the queue of entries:
 * the count helpers and the three retrieve methods read it, and an article's rows are deleted from
 * it on status 45. The class keeps no state beyond its own lazily created instance, so every call
 * works only through the Context passed in.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.DatesHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.ServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.splash.view.SplashActivity;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Has no fields besides the singleton reference, and each method takes the Context it needs, so
 * callers pass one on every call rather than at construction.
 */
public class ContentDownloadUtility {

    /**
     * The single shared instance, set on the first getInstance call and never cleared afterwards.
     */
    private static ContentDownloadUtility mInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private ContentDownloadUtility() {
    }

    /**
     * Rewrites one HTML file in place. It reads the file as UTF-8, swaps the tblbor2 table class
     * for tblbor, injects a script into the head and hooks runner() onto the body's load event,
     * then writes the text back. An IOException from reading or writing goes to the caller, which
     * logs it and moves on to the next file.
     */
    private void changeStringInFile(String filePath) throws IOException {
        //get the file
        File file = new File(filePath);
        //read file into string
        String content = FileUtils.readFileToString(file, Charset.forName("UTF-8"));
        //replace specified string
        content = content.replaceAll("class=\"tblbor2\"", "class=\"tblbor\"");
        //script for deleting hyperlinks functionality
        String script = "function removehyperlinks() {" +
                "try {" +
                "for(i=0;i<document.anchors.length;i++) " +
                "{document.anchors[i].outerHTML = document.anchors[i].innerHTML}} " +
                "catch(e) {}}" +
                "" +
                "function runner() {" +
                "    for(i=1;document.anchors.length > 0;i++) " +
                "{removehyperlinks();}" +
                "}";
        // replace works on literal text, not a regex, and changes every occurrence of <head>. The
        // injected removehyperlinks sets each anchor's outerHTML to its innerHTML. runner repeats
        // that while document.anchors is non-empty, because the anchors collection shrinks as
        // items are replaced, so one pass over it can skip entries.
        content = content.replace("<head>", "<head><script>" + script + "</script>");
        // Matching only the bare '<body' prefix lets the onload attribute go in whatever
        // attributes the tag already carries. The page then runs runner() once it has loaded.
        content = content.replace("<body", "<body onload=\"runner()\"");
        //re-write file
        FileUtils.writeStringToFile(file, content, Charset.forName("UTF-8"));
    }

    /**
     * Applies changeStringInFile to each file directly inside the folder whose name starts with
     * Table or table and ends with html; subfolders are not searched. A path that is not a
     * directory returns at once and changes nothing.
     */
    private void changeTableClassIdToSupportCSS(File parentFolder) {
        if (!parentFolder.isDirectory()) {
            return;
        }
        //get all files inside folder path
        File[] listSubFiles = parentFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Both checks are case-sensitive. Example: Table1.html and table_2.xhtml match,
                // because endsWith html also accepts .xhtml, while TABLE1.html and Table1.htm do
                // not.
                return file.isFile() && file.getName().endsWith("html")
                        && (file.getName().startsWith("Table") || file.getName().startsWith("table"));
            }
        });
        //process all files
        for (File subFile : listSubFiles) {
            // Each file has its own try, so one unreadable file is logged and skipped without
            // stopping the rest of the folder.
            try {
                String filePath = subFile.getPath();
                changeStringInFile(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every sequential_download row carrying this article id, whatever its issue or
     * status. It goes straight through the database helper instead of the content resolver used
     * elsewhere in this class.
     */
    private void deleteSequentialDownloadItem(Context context, String articleId) {
        String whereClause = "article_info_id=?";
        String whereArgs[] = {articleId};
        DBHelper.getInstance(context).getWritableDatabase().delete("sequential_download", whereClause, whereArgs);
    }

    /**
     * On status 45 it drops the article from the queue and broadcasts twice: once on the app's
     * receiver action, and once on the pending-count broadcast with issueCancel set when no non-45
     * rows remain for the issue. The ACTION_DOWNLOADINGRECEIVER broadcast at the end goes out for
     * every status, including 41.
     */
    private void downloadFailedOrCancel(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo.getDownloadStatus() == 45) {
            deleteSequentialDownloadItem(context, downloadInfo.getArticleInfoId());
            sendDownloadingBroadcast(context, downloadInfo, context.getString(R.string.action_broadcast_receiver));
            // Counted after the delete above, so the article just removed no longer adds to the
            // remaining total.
            int downloadsRemaining = getDownloadsRemaining(context, downloadInfo.getIssuePii());
            //No other downloads remaining for this issue
            downloadInfo.setIssueCancel(downloadsRemaining <= 0);
            // setIssueCancel changes the shared DownloadInfo. updateIssueDownloadDetails, which
            // setArticleDownloadedStatus calls afterwards, therefore sees the flag and takes its
            // issue-reset branch when nothing else is left for the issue.
            sendDownloadingBroadcast(context, downloadInfo, getSequentialTotalPendingDownloadCount(context));
        }
        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
    }

    /**
     * Counts the issue's queue rows whose status is anything but 45, and treats a null cursor as
     * zero. Example: three rows for the issue with statuses 42, 45 and 43 give 2.
     */
    private int getDownloadsRemaining(Context context, String issuePii) {
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().
                query("sequential_download", null, "download_status!=? AND issue_pii=?",
                        new String[]{"45", "" + issuePii}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int count;
        // The count is read inside try, so the cursor is closed even if getCount throws.
        try {
            count = cursor.getCount();
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Builds the path of an article's abstract or full-text HTML without touching disk. It uses
     * the DownloadInfo's own file name when that is not blank, and otherwise the default name from
     * string resources. The file may not exist; stripHtml and updateFileWithScriptTags both check
     * for that before reading.
     */
    private File getFileToUpdate(Context context, DownloadInfo downloadInfo, boolean isAbstract) {
        File fileToUpdate;
        if (isAbstract) {
            File abstractFolderArticle = DownloadUtils.getPathFolderArticleAbstract(context, downloadInfo.getJournalISSN(), downloadInfo.getArticleInfoId());
            // isNotBlank treats null, empty and whitespace-only names alike, so each of them falls
            // back to the resource name.
            if (StringUtils.isNotBlank(downloadInfo.getFileNameAbstract())) {
                fileToUpdate = new File(abstractFolderArticle, downloadInfo.getFileNameAbstract());
            } else {
                fileToUpdate = new File(abstractFolderArticle, context.getString(R.string.file_name_abs_html));
            }
        } else {
            File fullTextFolderArticle = DownloadUtils.getPathFolderArticleFullText(context, downloadInfo.getJournalISSN(), downloadInfo.getArticleInfoId());
            if (StringUtils.isNotBlank(downloadInfo.getFileNameFullText())) {
                fileToUpdate = new File(fullTextFolderArticle, downloadInfo.getFileNameFullText());
            } else {
                fileToUpdate = new File(fullTextFolderArticle, context.getString(R.string.file_name_fulltext_html));
            }
        }
        return fileToUpdate;
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static ContentDownloadUtility getInstance() {
        if (mInstance == null) {
            mInstance = new ContentDownloadUtility();
        }
        return mInstance;
    }

    /**
     * Routes one finished download by its entry sub-type. An issue cancel with status 45 skips the
     * switch and goes straight to the issue roll-up. contentValues collects article-table columns
     * and fileSizeContentValues collects file_size columns; both are written later by
     * updateFileAndArticleTable or by the abstract branch. Sub-types outside the listed cases do
     * nothing here.
     */
    private void handleDownloadData(Context context, DownloadInfo downloadInfo,
                                    ContentValues contentValues, ContentValues fileSizeContentValues) {
        if (downloadInfo.isIssueCancel() && downloadInfo.getDownloadStatus() == 45) {
            //Issue cancelled
            updateIssueDownloadDetails(context, downloadInfo);
        } else {
            switch (downloadInfo.getEntrySubType()) {
                // Sub-types 1215 and 1211 record a per-journal date only on status 44. Any other
                // status leaves the stored date as it was.
                case 1215:
                    if (44 == downloadInfo.getDownloadStatus()) {
                        ContentValues dateContentValue = new ContentValues();
                        // The current ISO-8601 time is stored with journal_id in one set of
                        // values, handed to the insert-or-update helper.
                        dateContentValue.put("journal_branding_image_date", DateUtils.INSTANCE.getIso8601CurrentDateTime());
                        dateContentValue.put("journal_id", downloadInfo.getJournalId());
                        new DatesHelper().insertOrUpdateLastServiceCallDateData(context, dateContentValue);
                    }
                    break;
                // 1217 keeps an app-wide date in shared preferences instead of a per-journal row.
                // Any status other than 44 overwrites the saved date with an empty string.
                case 1217:
                    if (44 == downloadInfo.getDownloadStatus()) {
                        JBSMSharedPreference.INSTANCE.saveLastUpdateAppLevelImagesDate(
                                context, DateUtils.INSTANCE.getIso8601CurrentDateTime()
                        );
                    } else {
                        //Download not completed, clear the saved date
                        JBSMSharedPreference.INSTANCE.saveLastUpdateAppLevelImagesDate(context, "");
                    }
                    break;
                // 1211 uses the static DatabaseQueries helper instead of DatesHelper, and also
                // saves the downloaded amount as the CSS size.
                case 1211:
                    if (44 == downloadInfo.getDownloadStatus()) {
                        ContentValues dateContentValue = new ContentValues();
                        dateContentValue.put("css_date", DateUtils.INSTANCE.getIso8601CurrentDateTime());
                        dateContentValue.put("journal_id", downloadInfo.getJournalId());
                        DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, dateContentValue);
                        // The cast from double to long drops any fraction. Example: 1234.9 is
                        // saved as 1234.
                        JBSMSharedPreference.INSTANCE.saveCSSSize(context, (long) downloadInfo.getDataDownloaded());
                    }
                    break;
                // Sub-types 0 and 1212 share the same article handler, which itself treats both as
                // full-text downloads.
                case 0:
                case 1212:
                    setArticleDownloadedStatus(context, downloadInfo, contentValues, fileSizeContentValues);
                    break;
                // 1213 is handled here rather than in setArticleDownloadedStatus. The HTML is
                // patched before stripHtml reads it, so the stored abstract text comes from the
                // patched file.
                case 1213:
                    if (44 == downloadInfo.getDownloadStatus()) {
                        // Stored as the integer 1 here, while setArticleDownloadedStatus writes
                        // the string "1" to the same column.
                        contentValues.put("is_article_abstract_downloaded", 1);
                        File abstractFile = getFileToUpdate(context, downloadInfo, true);
                        // A failure to patch the file is logged, and text extraction still runs on
                        // whatever is on disk.
                        try {
                            updateFileWithScriptTags(context, abstractFile, downloadInfo.getArticleInfoId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String html_text_abstract = stripHtml(abstractFile);
                        contentValues.put("abstract_html_text", html_text_abstract);
                        // Written straight to the article table. updateFileAndArticleTable is not
                        // called, so this sub-type writes no authentication row and does not
                        // recompute the issue totals.
                        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, "article_info_id=?", new String[]{"" + downloadInfo.getArticleInfoId()});
                        //Save data in shared preference to update dashboard button
                        JBSMSharedPreference.INSTANCE.saveAbstractSize(context, (long) downloadInfo.getDataDownloaded());
                    }
                    break;
                // Media sub-types 1214, 1216 and 1218 update the media rows first, then run the
                // article handler. The supplement size is recomputed only for status 44, and two
                // broadcasts follow whatever the status.
                case 1214:
                case 1216:
                case 1218:
                    setArticleMediaDownloadedStatus(context, downloadInfo);
                    setArticleDownloadedStatus(context, downloadInfo, contentValues, fileSizeContentValues);
                    if (downloadInfo.getDownloadStatus() == 44) {
                        // Runs after setArticleDownloadedStatus, so fileSizeContentValues may
                        // already hold entries that method put there.
                        // updateFileSizeForSingleMediaFile writes those again together with its
                        // own value.
                        updateFileSizeForSingleMediaFile(context, downloadInfo, fileSizeContentValues);
                    }
                    sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO");
                    // Sends a pending count of 0 here instead of a fresh count from
                    // getSequentialTotalPendingDownloadCount.
                    sendDownloadingBroadcast(context, downloadInfo, 0);
                    break;
            }
        }
    }

    /**
     * Sends the DownloadInfo under extra_download_info on the given action through
     * LocalBroadcastManager, so only receivers registered inside this app process get it. The
     * application context is passed so the manager is not bound to a short-lived component.
     */
    private void sendDownloadingBroadcast(Context context, DownloadInfo downloadInfo, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("extra_download_info", downloadInfo);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Records the outcome of one article-level download. For status 44 it patches HTML, sets flags
     * chosen by the download URL's ending, fills file sizes and writes both tables. For 45 or 41
     * it resets the matching flags and runs the failure path. Other statuses write nothing to the
     * tables. Every path ends in updateIssueDownloadDetails, so the issue row is refreshed
     * whatever the outcome.
     */
    private void setArticleDownloadedStatus(Context context, DownloadInfo downloadInfo,
                                            ContentValues contentValues,
                                            ContentValues fileSizeContentValues) {
        String zipUrl = "";
        String html_text_fulltext = "";
        String webUrl = "";
        // Net effect: download_status is copied into the article map only for sub-type 1212 with a
        // status other than 45 or 41 and no single-media flag. It is written only if a later
        // branch calls updateFileAndArticleTable.
        if (!(downloadInfo.getDownloadStatus() == 45 ||
                downloadInfo.getDownloadStatus() == 41) &&
                !downloadInfo.isSingleMediaDownload() &&
                downloadInfo.getEntrySubType() != 1216 &&
                downloadInfo.getEntrySubType() != 1213) {
            if (downloadInfo.getEntrySubType() == 1212) {
                contentValues.put("download_status", downloadInfo.getDownloadStatus());
            }
        }
        if (downloadInfo.getDownloadStatus() == 44) {
            // Full-text sub-types first rewrite table pages, then patch the main HTML, then store
            // its plain text. Each step logs and continues on failure, so a partly patched file
            // can still be read.
            if (downloadInfo.getEntrySubType() == 1212 ||
                    downloadInfo.getEntrySubType() == 0) {
                try {
                    File dirFullTextFolder = DownloadUtils.getPathFolderArticleFullText(context, downloadInfo.getJournalISSN(),
                            downloadInfo.getArticleInfoId());
                    changeTableClassIdToSupportCSS(dirFullTextFolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //read content inside file and fill in contentValues obj.
                File fullTextFile = getFileToUpdate(context, downloadInfo, false);
                try {
                    updateFileWithScriptTags(context, fullTextFile, downloadInfo.getArticleInfoId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                html_text_fulltext = stripHtml(fullTextFile);
                contentValues.put("fulltext_html_text", html_text_fulltext);
            }
            // The flags below are set only when the article row exists. With no row, nothing in
            // this block runs, and the tables are still updated with whatever the maps already
            // hold.
            Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, new String[]{
                            "is_abs_supplement_downloaded",
                            "has_abs_supplement"
                    },
                    "article_info_id=?",
                    new String[]{downloadInfo.getArticleInfoId()}, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToNext();
                    // The URL ending decides which flag is set. The tests run in order: article id
                    // plus the ext_zip resource, then the supplements zip suffix, then the
                    // abstract zip suffix, with the single-media flag as the last case. Example:
                    // for article id A, a URL ending in A followed by ext_zip sets
                    // is_article_downloaded.
                    zipUrl = downloadInfo.getDownloadUrl();
                    String zip = context.getResources().getString(R.string.ext_zip);
                    if (zipUrl.endsWith(downloadInfo.getArticleInfoId() + zip)) {
                        contentValues.put("is_article_downloaded", "1");
                        try {
                            // When a file_size row exists, the first column of the result is
                            // copied into unzipped_fulltext_article_size and saved in preferences.
                            // Otherwise the downloaded amount is used in its place.
                            String query = "SELECT fulltext_article_size,supplement_size FROM file_size WHERE " +
                                    "article_info_id='" + downloadInfo.getArticleInfoId() + "'";
                            Cursor fileSizeCursor = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI, null, query, null, null);
                            try {
                                if (fileSizeCursor != null && fileSizeCursor.moveToFirst()) {
                                    int unzippedFulltextArticleSize = fileSizeCursor.getInt(0);
                                    fileSizeContentValues.put("unzipped_fulltext_article_size", unzippedFulltextArticleSize);
                                    JBSMSharedPreference.INSTANCE.saveFulltextSize(context, fileSizeCursor.getInt(0));
                                } else {
                                    fileSizeContentValues.put("unzipped_fulltext_article_size", downloadInfo.getDataDownloaded());
                                    JBSMSharedPreference.INSTANCE.saveFulltextSize(context, (long) downloadInfo.getDataDownloaded());
                                }
                            } finally {
                                if (fileSizeCursor != null) {
                                    fileSizeCursor.close();
                                }
                            }
                            sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
                        } catch (Exception e) {
                            // Any exception in the size lookup falls back to the downloaded
                            // amount. If the failure comes before the status broadcast inside the
                            // try, that broadcast is not sent.
                            fileSizeContentValues.put("unzipped_fulltext_article_size", downloadInfo.getDataDownloaded());
                            JBSMSharedPreference.INSTANCE.saveFulltextSize(context, (long) downloadInfo.getDataDownloaded());
                        }
                    } else if (zipUrl.endsWith(context.getResources().getString(R.string.ext_supplements) + context.getResources().getString(R.string.ext_zip))) {
                        // The inner test for the abstract-supplement suffix is reached only by
                        // URLs that also passed the supplements-suffix test above.
                        int unzippedSupplementSize;
                        // Sizes start at 0, so with no file_size row the new unzipped size depends
                        // only on those zero values.
                        int supplementSize = 0;
                        int abstractSupplementSize = 0;
                        int unzippedSize = 0;
                        String query = "SELECT supplement_size, filesize_abs_suppl, unzipped_supplement_size" +
                                " FROM file_size WHERE article_info_id='" + downloadInfo.getArticleInfoId() + "'";
                        Cursor fileSizeCursor = context.getContentResolver().query(JBSMContract.FileSizeTable.CONTENT_URI, null, query, null, null);
                        try {
                            if (fileSizeCursor != null && fileSizeCursor.moveToFirst()) {
                                abstractSupplementSize = fileSizeCursor.getInt(fileSizeCursor.getColumnIndex("filesize_abs_suppl"));
                                supplementSize = fileSizeCursor.getInt(fileSizeCursor.getColumnIndex("supplement_size"));
                                unzippedSize = fileSizeCursor.getInt(fileSizeCursor.getColumnIndex("unzipped_supplement_size"));
                            }
                        } finally {
                            if (fileSizeCursor != null) {
                                fileSizeCursor.close();
                            }
                        }
                        String extABSupplementZip = context.getResources().getString(R.string.ext_abs_supplements) + context.getResources().getString(R.string.ext_zip);
                        if (zipUrl.endsWith(extABSupplementZip)) {
                            contentValues.put("is_abs_supplement_downloaded", "1");
                            //rename abs_supplement folder name
                            File initSupplDir = new File(DownloadUtils.getPathFolderJournalSupplements(context, downloadInfo.getJournalISSN()),
                                    downloadInfo.getArticleInfoId() + context.getString(R.string.ext_abs_supplements));
                            File finalSupplDir = new File(DownloadUtils.getPathFolderJournalSupplements(context, downloadInfo.getJournalISSN()),
                                    downloadInfo.getArticleInfoId() + context.getString(R.string.ext_supplements));
                            // Moves the content of the folder named article id plus
                            // ext_abs_supplements into the one named article id plus
                            // ext_supplements under the journal's supplements directory, so both
                            // kinds of supplement share one folder.
                            ServiceUtils.moveDirContent(initSupplDir.getAbsolutePath(), finalSupplDir.getAbsolutePath());
                            // Adds this download's size to the unzipped size already stored.
                            // Example: a stored 500 plus a filesize_abs_suppl of 200 gives 700.
                            // The plain-supplement branch adds supplement_size instead.
                            unzippedSupplementSize = unzippedSize + abstractSupplementSize;
                        } else {
                            contentValues.put("is_supplement_downloaded", "1");
                            unzippedSupplementSize = unzippedSize + supplementSize;
                        }
                        fileSizeContentValues.put("unzipped_supplement_size",
                                unzippedSupplementSize);
                        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
                    } else if (zipUrl.endsWith(context.getResources().getString(R.string.ext_abstract) +
                            context.getResources().getString(R.string.ext_zip))) {
                        // Abstract zips set only the abstract flag and record no size.
                        contentValues.put("is_article_abstract_downloaded", "1");
                    } else if (downloadInfo.isSingleMediaDownload()) {
                        // Reached only when no URL suffix above matched.
                        contentValues.put("is_single_supplement_downloaded", 1);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Both maps are written only after every flag and size choice above, and only
            // non-empty maps are sent.
            updateFileAndArticleTable(context, downloadInfo, contentValues, fileSizeContentValues);
            //Analytics
            AnalyticsManager.getInstance().tagArticleDownload(context, downloadInfo.getJournalISSN(), downloadInfo.getIssuePii(), downloadInfo.getArticleInfoId());
            // Broadcasts after the tables are updated, with a pending count computed at that
            // moment, so receivers that read the database see the new values.
            sendAllDownloadBroadcast(context, downloadInfo);
        } else if (downloadInfo.getDownloadStatus() == 45 ||
                downloadInfo.getDownloadStatus() == 41) {
            // Failure path: full-text sub-types get download_status reset to the string "0".
            if (downloadInfo.getEntrySubType() == 1212 ||
                    downloadInfo.getEntrySubType() == 0) {
                contentValues.put("download_status", "0");
            }
            // Only status 45 clears supplement flags. It uses the same suffixes as the success
            // branch, but tests the abstract-supplement suffix first here.
            if (downloadInfo.getDownloadStatus() == 45) {
                webUrl = downloadInfo.getDownloadUrl();
                if (webUrl.endsWith(context.getResources().getString(R.string.ext_abs_supplements) + context.getResources().getString(R.string.ext_zip))) {
                    contentValues.put("is_abs_supplement_downloaded", "0");
                } else if (webUrl.endsWith(context.getResources().getString(R.string.ext_supplements) + context.getResources().getString(R.string.ext_zip))) {
                    contentValues.put("is_supplement_downloaded", "0");
                } else if (downloadInfo.isSingleMediaDownload()) {
                    contentValues.put("is_single_supplement_downloaded", 0);
                }
            }
            // The tables are written before downloadFailedOrCancel deletes the queue rows and may
            // set issueCancel, which the issue roll-up at the end then reads.
            updateFileAndArticleTable(context, downloadInfo, contentValues, fileSizeContentValues);
            downloadFailedOrCancel(context, downloadInfo);
            sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
        }
        // Runs for every status, including those that wrote nothing above.
        updateIssueDownloadDetails(context, downloadInfo);
    }

    /**
     * Passes the status to ArticleHelper either for one named media file, when the download is
     * single-media, or for all of the article's media otherwise. The single file name is wrapped
     * in a one-element list.
     */
    private void setArticleMediaDownloadedStatus(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo.isSingleMediaDownload()) {
            List<String> mediaFileNameList = new ArrayList<>();
            mediaFileNameList.add(downloadInfo.getDownloadedArticleMediaFileName());
            new ArticleHelper().setSingleArticleMediaDownloadStatus(context, downloadInfo.getArticleInfoId(), mediaFileNameList, downloadInfo.getDownloadStatus());
        } else {
            new ArticleHelper().setArticleMediaDownloadedStatus(context, downloadInfo.getArticleInfoId(), downloadInfo.getDownloadStatus());
        }
    }

    /**
     * Inserts one authentication row for entitled downloads, built from the JSON held in ipInfo.
     * Non-entitled downloads insert nothing.
     */
    private void setAuthenticationStatus(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo.isEntitled()) {
            ContentValues cv = new ContentValues();
            cv.put("article_info_id", downloadInfo.getArticleInfoId());
            try {
                // getString throws when a key is missing. The exception is logged, and the row is
                // still inserted with only the fields set before the failure. Example: JSON
                // lacking bannerText gives a row with every field except banner_text.
                JSONObject jsonObject = new JSONObject(downloadInfo.getIpInfo());
                cv.put("session", jsonObject.getString("session"));
                cv.put("primary_usage_info", jsonObject.getString("primaryUsageInfo"));
                cv.put("title_id", jsonObject.getString("titleId"));
                cv.put("auth_token", jsonObject.getString("authToken"));
                cv.put("authenticated_ip_address", jsonObject.getString("authenticatedIpAddress"));
                cv.put("organization_name", jsonObject.getString("organizationName"));
                cv.put("banner_text", jsonObject.getString("bannerText"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try, so a row with at least article_info_id is inserted even when
            // parsing failed.
            context.getContentResolver().insert(JBSMContract.AuthenticationTable.CONTENT_URI, cv);
        }
    }

    /**
     * Posts a notification only when this issue matches the issue id saved with the last push and
     * a non-empty push message is stored. The message becomes the body, and tapping the
     * notification opens SplashActivity.
     */
    private void showNotification(Context context, String issuePII) {
        String pushMsg = JBSMSharedPreference.INSTANCE.getPushMsg(context);
        String pushIssuePII = JBSMSharedPreference.INSTANCE.getPushedIssuePII(context);
        // Precondition: issuePII must not be null, since equals is called on it.
        if (issuePII.equals(pushIssuePII)) {
            if (pushMsg == null || pushMsg.length() == 0)
                return;
            // The id is the current time in whole seconds, taken modulo Integer.MAX_VALUE so it
            // fits an int. Example: 5,000,500 ms gives id 5,000. Notifications posted within the
            // same second share an id, and the later one replaces the earlier.
            int notificationId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
            Intent resultIntent = new Intent(context, SplashActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // notification posted from here.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                int notificationColor;
                String colorAccent;
                colorAccent = ThemeHelper.getInstance().getAppThemeModel().getColorAccent();
                // A blank theme accent falls back to the colorAccent resource. A non-empty value
                // must be in a format Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                if (StringUtils.isEmpty(colorAccent))
                    notificationColor = ContextCompat.getColor(context, R.color.colorAccent);
                else
                    notificationColor = Color.parseColor(colorAccent);
                // The channel id is the app name plus _Channel. The builder receives it on every
                // Android version, while the channel object itself is created only from Android O
                // on.
                String channelId = context.getString(R.string.app_name) + "_Channel";
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,channelId);
                mBuilder.setStyle(new NotificationCompat.BigTextStyle(mBuilder)
                        .bigText(pushMsg)
                        .setBigContentTitle(context.getResources().getString(R.string.app_name))
                        .setSummaryText(context.getResources().getString(R.string.app_name)))
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(pushMsg)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setColor(notificationColor)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setOnlyAlertOnce(true)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setAutoCancel(true)
                        .setGroup("com.valronor.stmj.jat.newsstand.JVIR")
                        .setGroupSummary(true)
                        .setContentIntent(pIntent);

                // From Android O, a notification needs an existing channel to be shown, so the
                // channel is created here before notify.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = context.getString(R.string.app_name);
                    String description = context.getString(R.string.app_name);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                    mChannel.setDescription(description);
                    mChannel.setShowBadge(true);
                    mChannel.setLightColor(notificationColor);
                    mNotificationManager.createNotificationChannel(mChannel);
                }
                // Posted only when the NotificationManager service was found.
                mNotificationManager.notify(notificationId, mBuilder.build());
            }
        }
    }

    /**
     * For status 44 on any sub-type but 1213, counts rows with DatabaseQueries' download-count
     * query over the article-issue join, and speaks the download_completed string when the count
     * is 0. Because processDownload calls this before handleDownloadData, the count reflects the
     * tables before this download's own results are written.
     */
    private void speakIfDownloadCompleted(Context context, DownloadInfo downloadInfo) {
        //check whether any downloads are still pending
        if (downloadInfo.getDownloadStatus() == 44 &&
                downloadInfo.getEntrySubType() != 1213) {
            DatabaseQueries databaseQueries = new DatabaseQueries();
            try {
                Cursor cursor = context.getContentResolver().query(
                        JBSMContract.ArticleTable.ARTICLES_JOIN_ISSUE_CONTENT_URI, null,
                        databaseQueries.getDownloadCountQuery(), null, null
                );
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            cursor.moveToFirst();
                            int count = cursor.getInt(0);
                            // Nothing is spoken for a positive count, an empty cursor, or any
                            // exception, which is logged below.
                            if (count == 0) {
                                //all downloads complete
                                AppUtils.textToSpeech(context, context.getString(R.string.download_completed));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the visible text of an HTML file, read as UTF-8 through Jsoup. A missing file or any
     * parse error gives an empty string, which callers store as the column value.
     */
    private String stripHtml(File htmlFile) {
        try {
            if (!htmlFile.exists()) {
                return "";
            }
            return Jsoup.parse(htmlFile, "UTF-8").text();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes each non-empty map to its table, matched by article_info_id. The file_size update
     * goes first.
     */
    private void updateFileAndArticleTable(Context context, DownloadInfo downloadInfo,
                                           ContentValues contentValues,
                                           ContentValues fileSizeContentValues) {
        if (fileSizeContentValues.size() > 0) {
            context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI, fileSizeContentValues, "article_info_id=?", new String[]{"" + downloadInfo.getArticleInfoId()});
        }
        if (contentValues.size() > 0) {
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, contentValues, "article_info_id=?", new String[]{"" + downloadInfo.getArticleInfoId()});
            // The authentication row is inserted only when the article map had something to write,
            // so an update of sizes alone adds none.
            setAuthenticationStatus(context, downloadInfo);
        }
    }

    /**
     * Acts only for sub-type 1218. It sets unzipped_supplement_size to the total DatabaseQueries
     * reports for all single media files of the article, converted to text, then writes the
     * file_size map.
     */
    private void updateFileSizeForSingleMediaFile(Context context, DownloadInfo downloadInfo, ContentValues fileSizeContentValues) {
        if (downloadInfo.getEntrySubType() == 1218) {
            // String.valueOf turns the reported total into its text form before it goes into the
            // map.
            String downloadedAllSingleMediaFileSize = String.valueOf(DatabaseQueries.getDownloadedAllSingleMediaFileSize(context, downloadInfo.getArticleInfoId()));
            if (StringUtils.isNotBlank(downloadedAllSingleMediaFileSize)) {
                fileSizeContentValues.put("unzipped_supplement_size", downloadedAllSingleMediaFileSize);
            }
            if (fileSizeContentValues.size() > 0) {
                context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI, fileSizeContentValues, "article_info_id=?", new String[]{"" + downloadInfo.getArticleInfoId()});
            }
        }
    }

    /**
     * Rewrites relative supplement paths to point three levels up into the suppl folder, turns
     * embed tags into video tags, and adds the notes scripts and stylesheet, which the app's own
     * (assets/notes_js) are copied to. A missing file is skipped silently.
     */
    private void updateFileWithScriptTags(Context context, File htmlFile, String articleInfoId) {
        // A null file does nothing and a missing one returns early. Read, rewrite and write all
        // happen in one pass over the whole file.
        if (htmlFile != null) {
            try {
                if (!htmlFile.exists()) {
                    return;
                }
                //read file into string
                String content = FileUtils.readFileToString(htmlFile, Charset.forName("UTF-8"));
                //replace specified string
                content = content.replaceAll("./" + articleInfoId + "_suppl", "../../suppl/" + articleInfoId + "_suppl");
                // Opening tags change from embed to video only when they carry class embedd, while
                // every closing </embed> is changed whatever its opening tag.
                content = content.replaceAll("<embed class=\"embedd\"", "<video class=\"embedd\"");
                content = content.replaceAll("</embed>", "</video>");
                // replaceFirst touches only the first <head>. It adds the notes stylesheet and
                // scripts, plus a rule that hides images inside links whose id contains mmc.
                content = content.replaceFirst("<head>", "<head> <link rel=\"stylesheet\" href=\"../../../notes_js/css/sample.css\"/><script src=\"../../../notes_js/jquery-1.8.3.js\"></script><script src=\"../../../notes_js/jpntext.js\"></script><script src=\"../../../notes_js/rangy-core.js\"></script><script src=\"../../../notes_js/rangy-serializer.js\"></script><script src=\"../../../notes_js/android.selection.js\"></script><script src=\"../../../notes_js/search.js\"></script> <style>\n    a[id*=mmc] img {\n        display:none;\n    }\n</style>");
                // custom.js is added just before the first </body>, so it loads after the page
                // content.
                content = content.replaceFirst("</body>", "<script src=\"../../../notes_js/custom.js\"></script></body>");
                //re-write file
                FileUtils.writeStringToFile(htmlFile, content, Charset.forName("UTF-8"));
                // Copies custom.js and css/sample.css from assets into notes_js under the default
                // download directory on every call, overwriting earlier copies. Only these two
                // files are copied here.
                for (String notesFile : new String[]{"custom.js", "css/sample.css"}) {
                    // Each asset stream is closed by try-with-resources. An IOException here is
                    // caught below and logged, after the HTML has already been rewritten.
                    try (InputStream in = context.getAssets().open("notes_js/" + notesFile)) {
                        FileUtils.copyInputStreamToFile(in, new File(DownloadConstants.getDefaultDownloadDirectory(context), "notes_js/" + notesFile));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rolls an article's result up to its issue row. It runs when the download is flagged as an
     * issue download, or when it carries an issue id that is not blank and not "0". It recomputes
     * the downloaded-article count, then branches on status 44, status 43, or an issue cancel with
     * 45. Any other status changes nothing.
     */
    private void updateIssueDownloadDetails(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo.getIsIssueDownload() == 1 ||
                (StringUtils.isNotBlank(downloadInfo.getIssuePii()) && !downloadInfo.getIssuePii().equalsIgnoreCase("0"))) {
            ContentValues contentValues = new ContentValues();
            int issueFulltextDownloadedCount = 0;
            // The helper returns per-kind counts for the issue. Index 1 is read as full text and
            // index 3 as abstract supplements, and an empty array leaves the count at 0.
            int[] downloadedArticleSupplementCount = DatabaseQueries.getArticleSupplementDownloadedCount(context, downloadInfo.getIssuePii());
            if (downloadedArticleSupplementCount.length > 0) {
                // The issue's queue rows with entry_type 1222 and sub-type 1214 or 1216 decide
                // whether abstract supplements are counted.
                List<DownloadInfo> singleSupplementDownloadList = retrieveDownloadListFromDownloadTable(context,
                        "entry_type=? AND issue_pii=? AND entry_sub_type IN ( ?, ? )",
                        new String[]{"1222", "" + downloadInfo.getIssuePii(), "1214", "1216"});
                //when single media downloads exist for the issue, abstract supplement downloads are counted too
                int ABS_SUPPLEMENT_INDEX = 3;
                int FULLTEXT_INDEX = 1;
                if (singleSupplementDownloadList != null && singleSupplementDownloadList.size() > 0) {
                    // Example: counts {x, 7, y, 2} give 9 when such queue rows exist and 7 when
                    // none do.
                    issueFulltextDownloadedCount = downloadedArticleSupplementCount[FULLTEXT_INDEX] + downloadedArticleSupplementCount[ABS_SUPPLEMENT_INDEX];
                } else {
                    issueFulltextDownloadedCount = downloadedArticleSupplementCount[FULLTEXT_INDEX];
                }
            }
            if (downloadInfo.getDownloadStatus() == 44) {
                contentValues.put("downloaded_articles_count", issueFulltextDownloadedCount + "");
                // The issue status is recomputed from the article table when queue rows remain for
                // the issue or ArticleHelper reports none in progress. Otherwise it is set to 43.
                int articlesInProgressCount = new ArticleHelper().getRemainingIssueArticlesInProgress(context, downloadInfo.getIssuePii());
                if (isIssueDownloading(context, downloadInfo.getIssuePii()) || articlesInProgressCount == 0) {
                    // Counts the issue's articles whose download_status is not 44.
                    Cursor cursor = context.getContentResolver().query(
                            JBSMContract.ArticleTable.CONTENT_URI, new String[]{"count(article_info_id)"},
                            "issue_pii='" + downloadInfo.getIssuePii() + "' AND download_status != 44",
                            null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            int notDownloadedCount = cursor.getInt(0);
                            // When every article is at 44 and isTopArticleExist is false for this
                            // article, the issue is marked fully downloaded with status 44.
                            if (notDownloadedCount == 0 && !new ArticleHelper().isTopArticleExist(context, downloadInfo.getArticleInfoId())) {
                                contentValues.put("is_all_article_downloaded", "1");
                                contentValues.put("download_status", 44);
                                context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValues,
                                        "issue_pii=?",
                                        new String[]{"" + downloadInfo.getIssuePii()});
                                sendAllDownloadBroadcast(context, downloadInfo);
                            } else if (articlesInProgressCount != 0) {
                                // When some articles are not at 44 and some are still in progress,
                                // the issue gets status 42 and no broadcast is sent.
                                contentValues.put("download_status", 42);
                                context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValues,
                                        "issue_pii=?",
                                        new String[]{"" + downloadInfo.getIssuePii()});
                            } else {
                                // When none are in progress but some are not at 44, the issue gets
                                // 44 only if the downloaded count equals IssueHelper's total for
                                // the issue, and 0 otherwise. Example: 12 of 12 gives 44, while 11
                                // of 12 gives 0.
                                contentValues.put("download_status",
                                        issueFulltextDownloadedCount == new IssueHelper().getTotalIssueArticlesCount(context, downloadInfo.getIssuePii())
                                                ? 44 : 0);
                                context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValues,
                                        "issue_pii=?",
                                        new String[]{"" + downloadInfo.getIssuePii()});
                                sendAllDownloadBroadcast(context, downloadInfo);
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    // The count put above goes in alongside status 43.
                    contentValues.put("download_status", 43);
                    context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValues, "issue_pii=?", new String[]{"" + downloadInfo.getIssuePii()});
                }
                // Runs after every status-44 roll-up, whichever branch was taken, when the alert
                // preference is on; showNotification itself filters by issue.
                if (JBSMSharedPreference.INSTANCE.getAlertStatus(context)) {
                    showNotification(context, downloadInfo.getIssuePii());
                }
            } else if (downloadInfo.getDownloadStatus() == 43) {
                // Status 43 updates the count and, unless the entry came from the reading list,
                // copies 43 into the issue's download_status.
                contentValues.put("downloaded_articles_count", issueFulltextDownloadedCount + "");
                if (!downloadInfo.isFromReadingList()) {
                    contentValues.put("download_status", downloadInfo.getDownloadStatus());
                }
                context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, contentValues, "issue_pii=?", new String[]{"" + downloadInfo.getIssuePii()});
            } else if (downloadInfo.isIssueCancel() && downloadInfo.getDownloadStatus() == 45) {
                // Issue cancel: the same contentValues map is reused. The article-table update
                // sets download_status 0 on rows at 42, and the issue update then also carries the
                // downloaded count.
                contentValues.put("download_status", 0);
                context.getContentResolver().
                        update(JBSMContract.ArticleTable.CONTENT_URI, contentValues,
                                "issue_pii=? AND download_status=?",
                                new String[]{"" + downloadInfo.getIssuePii(), "42"});
                contentValues.put("download_status", 0);
                contentValues.put("downloaded_articles_count", issueFulltextDownloadedCount + "");
                context.getContentResolver().
                        update(JBSMContract.IssueTable.CONTENT_URI, contentValues, "issue_pii=?", new String[]{"" + downloadInfo.getIssuePii()});
                // Supplement and abstract-supplement flags are reset to 0 only on the issue's rows
                // where they currently hold 42.
                ContentValues supplementContentValues = new ContentValues();
                supplementContentValues.put("is_supplement_downloaded", 0);
                context.getContentResolver().
                        update(JBSMContract.ArticleTable.CONTENT_URI, supplementContentValues,
                                "issue_pii=? AND is_supplement_downloaded=?",
                                new String[]{"" + downloadInfo.getIssuePii(), "42"});
                ContentValues abstractSupplementContentValues = new ContentValues();
                abstractSupplementContentValues.put("is_abs_supplement_downloaded", 0);
                context.getContentResolver().
                        update(JBSMContract.ArticleTable.CONTENT_URI, abstractSupplementContentValues,
                                "issue_pii=? AND is_abs_supplement_downloaded=?",
                                new String[]{"" + downloadInfo.getIssuePii(), "42"});
                // Clears the stored push data for the cancelled issue.
                JBSMSharedPreference.INSTANCE.clearPushData(context);
                // downloadFailedOrCancel runs with the issue-cancel flag already set. It repeats
                // its delete and sends its broadcasts again before the media rows are updated.
                downloadFailedOrCancel(context, downloadInfo);
                setArticleMediaDownloadedStatus(context, downloadInfo);
                sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO");
            }
        }
    }

    //retrieve list of download info with issuePii
    public List<DownloadInfo> getDownloadInfoListFromSequentialTableIssue(Context context, String issuePII) {
        // Reads every queue row for the issue with no ORDER BY, so rows come in the order SQLite
        // returns them, and maps each row to a new DownloadInfo.
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().
                query("sequential_download", null,
                        "issue_pii=?",
                        new String[]{issuePII}, null, null, null);
        try {
            // A null or empty result gives an empty list, never null.
            if (cursor != null && cursor.getCount() >= 1) {
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    // Mapping stops at the first row whose id is null or below 1, and rows after
                    // it are dropped even when valid. Example: ids 3, 0, 5 give a list holding
                    // only the first row.
                    if (cursor.isNull(cursor.getColumnIndex("id")) ||
                            cursor.getColumnIndex("id") == -1 ||
                            cursor.getInt(cursor.getColumnIndex("id")) < 1) {
                        break;
                    }
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
                    downloadInfo.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
                    downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
                    downloadInfo.setPriorityOrder(cursor.getInt(cursor.getColumnIndex("priority_order")));
                    downloadInfo.setCoverTitle(cursor.getString(cursor.getColumnIndex("cover_title")));
                    downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                    downloadInfo.setTotalData(cursor.getDouble(cursor.getColumnIndex("total_data")));
                    downloadInfo.setDataDownloaded(cursor.getDouble(cursor.getColumnIndex("downloaded_data")));
                    downloadInfo.setRemainingTime(cursor.getDouble(cursor.getColumnIndex("remaining_time")));
                    downloadInfo.setDownloadEntryType(cursor.getInt(cursor.getColumnIndex("entry_type")));
                    downloadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
                    downloadInfo.setJournalISSN(cursor.getString(cursor.getColumnIndex("journal_issn")));
                    downloadInfo.setArticleCount(cursor.getInt(cursor.getColumnIndex("issue_article_count")));
                    downloadInfo.setEntrySubType(cursor.getInt(cursor.getColumnIndex("entry_sub_type")));
                    // Only the full-text file name is mapped. The abstract file name stays unset,
                    // so getFileToUpdate falls back to the resource name for entries built here.
                    downloadInfo.setFileNameFullText(cursor.getString(cursor.getColumnIndex("file_name_fulltext")));
                    // is_readinglist counts as true for any value above 0, while is_entitled and
                    // is_single_media_download need exactly 1.
                    downloadInfo.setFromReadingList(cursor.getInt(cursor.getColumnIndex("is_readinglist")) > 0);
                    downloadInfo.setDownloadStartTime(cursor.getLong(cursor.getColumnIndex("download_start_time")));
                    downloadInfo.setIpInfo(cursor.getString(cursor.getColumnIndex("ip_info")));
                    downloadInfo.setEntitled(cursor.getInt(cursor.getColumnIndex("is_entitled")) == 1);
                    downloadInfo.setDownloadedArticleMediaFileName(cursor.getString(cursor.getColumnIndex("download_media_article_file_name")));
                    downloadInfo.setSingleMediaDownload(cursor.getInt(cursor.getColumnIndex("is_single_media_download")) == 1);
                    downloadInfo.setEnqueueID(cursor.getInt(cursor.getColumnIndex("download_id")));
                    downloadInfo.setIsIssueDownload(cursor.getInt(cursor.getColumnIndex("is_issue_download")));
                    //article images download field mapping
                    downloadInfo.setArticleImagesDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_images_downloaded")));
                    downloadInfo.setArticleImageDownloadUrl(cursor.getString(cursor.getColumnIndex("article_images_download_url")));
                    downloadInfoList.add(downloadInfo);
                } while (cursor.moveToNext());
                return downloadInfoList;
            }
            return new ArrayList<>(1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts queue entries as a union: rows with issue_pii 0, plus one row per other issue_pii
     * from the grouped second query. Example: two rows with issue_pii 0 and five rows spread over
     * two issues give 4.
     */
    public int getSequentialTotalPendingDownloadCount(Context context) {
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().
                rawQuery("SELECT * FROM sequential_download WHERE issue_pii ==0  OR issue_pii ==?  AND issue_pii =0"
                        + " union SELECT * FROM sequential_download WHERE issue_pii !=0 group by issue_pii"
                        + " ORDER BY priority_order ASC", new String[]{""});
        try {
            // A null cursor counts as zero, and the cursor is closed after the count is read.
            return (cursor != null) ? cursor.getCount() : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True while the issue has any queue row whose status is not 45.
     */
    public boolean isIssueDownloading(Context context, String issuePii) {
        return getDownloadsRemaining(context, issuePii) > 0;
    }

    /**
     * Fresh maps are created for each call, so no column values carry over between downloads.
     */
    public void processDownload(Context context, DownloadInfo downloadInfo) {
        ContentValues contentValues = new ContentValues();
        ContentValues fileSizeContentValues = new ContentValues();
        // Runs before handleDownloadData, so the completion check sees the database as it was
        // before this result.
        speakIfDownloadCompleted(context, downloadInfo);
        handleDownloadData(context, downloadInfo, contentValues, fileSizeContentValues);
    }

    //retrieves list of download info from sequential download table
    public List<DownloadInfo> retrieveAllIssueAndAipDataFromDb(Context context) {
        // Returns each queue row with issue_pii 0, plus one row for each other issue, ordered by
        // priority_order. SQLite chooses which row of a grouped issue stands for it.
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().
                rawQuery("SELECT * FROM sequential_download WHERE issue_pii = 0 AND issue_pii !=?  UNION"
                        + " SELECT * FROM sequential_download WHERE issue_pii !=0 group by issue_pii"
                        + " ORDER BY priority_order ASC", new String[]{""});
        try {
            // Mapping follows the same rules as the per-issue reader: an empty list for no rows,
            // and a stop at the first id that is null or below 1.
            if (cursor != null && cursor.getCount() >= 1) {
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    if (cursor.isNull(cursor.getColumnIndex("id")) ||
                            cursor.getColumnIndex("id") == -1 ||
                            cursor.getInt(cursor.getColumnIndex("id")) < 1) {
                        break;
                    }
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
                    downloadInfo.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
                    downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
                    downloadInfo.setPriorityOrder(cursor.getInt(cursor.getColumnIndex("priority_order")));
                    downloadInfo.setCoverTitle(cursor.getString(cursor.getColumnIndex("cover_title")));
                    downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                    downloadInfo.setTotalData(cursor.getDouble(cursor.getColumnIndex("total_data")));
                    downloadInfo.setDataDownloaded(cursor.getDouble(cursor.getColumnIndex("downloaded_data")));
                    downloadInfo.setRemainingTime(cursor.getDouble(cursor.getColumnIndex("remaining_time")));
                    downloadInfo.setDownloadEntryType(cursor.getInt(cursor.getColumnIndex("entry_type")));
                    downloadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
                    downloadInfo.setJournalISSN(cursor.getString(cursor.getColumnIndex("journal_issn")));
                    downloadInfo.setArticleCount(cursor.getInt(cursor.getColumnIndex("issue_article_count")));
                    downloadInfo.setEntrySubType(cursor.getInt(cursor.getColumnIndex("entry_sub_type")));
                    downloadInfo.setFileNameFullText(cursor.getString(cursor.getColumnIndex("file_name_fulltext")));
                    downloadInfo.setFromReadingList(cursor.getInt(cursor.getColumnIndex("is_readinglist")) > 0);
                    downloadInfo.setDownloadStartTime(cursor.getLong(cursor.getColumnIndex("download_start_time")));
                    downloadInfo.setIpInfo(cursor.getString(cursor.getColumnIndex("ip_info")));
                    downloadInfo.setEntitled(cursor.getInt(cursor.getColumnIndex("is_entitled")) == 1);
                    downloadInfo.setDownloadedArticleMediaFileName(cursor.getString(cursor.getColumnIndex("download_media_article_file_name")));
                    downloadInfo.setSingleMediaDownload(cursor.getInt(cursor.getColumnIndex("is_single_media_download")) == 1);
                    downloadInfo.setEnqueueID(cursor.getInt(cursor.getColumnIndex("download_id")));
                    downloadInfo.setIsIssueDownload(cursor.getInt(cursor.getColumnIndex("is_issue_download")));
                    //article images download field mapping
                    downloadInfo.setArticleImagesDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_images_downloaded")));
                    downloadInfo.setArticleImageDownloadUrl(cursor.getString(cursor.getColumnIndex("article_images_download_url")));
                    downloadInfoList.add(downloadInfo);
                } while (cursor.moveToNext());
                return downloadInfoList;
            }
            return new ArrayList<>(1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //Retrieving download List from download table
    public List<DownloadInfo> retrieveDownloadListFromDownloadTable(Context context, String whereClause, String[] whereArgs) {
        // A blank where clause or an empty argument array returns an empty list before any query,
        // so this method never reads the whole table. whereArgs must not be null, since its length
        // is read.
        if (StringUtils.isBlank(whereClause) || whereArgs.length == 0) {
            return new ArrayList<>(1);
        }
        // Sorted by priority_order ascending, unlike the per-issue reader, which gives no order.
        Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().
                query("sequential_download", null, whereClause, whereArgs,
                        null, null, "priority_order ASC"); // show list in ascending order
        try {
            if (cursor != null && cursor.getCount() >= 1) {
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    if (cursor.isNull(cursor.getColumnIndex("id")) ||
                            cursor.getColumnIndex("id") == -1 ||
                            cursor.getInt(cursor.getColumnIndex("id")) < 1) {
                        // Stops at the first row with a null or non-positive id, so the rows after
                        // it are not returned.
                        break;
                    }
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    downloadInfo.setArticleInfoId(cursor.getString(cursor.getColumnIndex("article_info_id")));
                    downloadInfo.setIssuePii(cursor.getString(cursor.getColumnIndex("issue_pii")));
                    downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
                    downloadInfo.setPriorityOrder(cursor.getInt(cursor.getColumnIndex("priority_order")));
                    downloadInfo.setCoverTitle(cursor.getString(cursor.getColumnIndex("cover_title")));
                    downloadInfo.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
                    downloadInfo.setTotalData(cursor.getDouble(cursor.getColumnIndex("total_data")));
                    downloadInfo.setDataDownloaded(cursor.getDouble(cursor.getColumnIndex("downloaded_data")));
                    downloadInfo.setRemainingTime(cursor.getDouble(cursor.getColumnIndex("remaining_time")));
                    downloadInfo.setDownloadEntryType(cursor.getInt(cursor.getColumnIndex("entry_type")));
                    downloadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
                    downloadInfo.setJournalISSN(cursor.getString(cursor.getColumnIndex("journal_issn")));
                    downloadInfo.setArticleCount(cursor.getInt(cursor.getColumnIndex("issue_article_count")));
                    downloadInfo.setEntrySubType(cursor.getInt(cursor.getColumnIndex("entry_sub_type")));
                    downloadInfo.setFileNameFullText(cursor.getString(cursor.getColumnIndex("file_name_fulltext")));
                    downloadInfo.setFromReadingList(cursor.getInt(cursor.getColumnIndex("is_readinglist")) > 0);
                    downloadInfo.setDownloadStartTime(cursor.getLong(cursor.getColumnIndex("download_start_time")));
                    downloadInfo.setIpInfo(cursor.getString(cursor.getColumnIndex("ip_info")));
                    downloadInfo.setEntitled(cursor.getInt(cursor.getColumnIndex("is_entitled")) == 1);
                    downloadInfo.setDownloadedArticleMediaFileName(cursor.getString(cursor.getColumnIndex("download_media_article_file_name")));
                    downloadInfo.setSingleMediaDownload(cursor.getInt(cursor.getColumnIndex("is_single_media_download")) == 1);
                    downloadInfo.setEnqueueID(cursor.getInt(cursor.getColumnIndex("download_id")));
                    downloadInfo.setIsIssueDownload(cursor.getInt(cursor.getColumnIndex("is_issue_download")));
                    //article images download field mapping
                    downloadInfo.setArticleImagesDownloaded(cursor.getInt(cursor.getColumnIndex("is_article_images_downloaded")));
                    downloadInfo.setArticleImageDownloadUrl(cursor.getString(cursor.getColumnIndex("article_images_download_url")));
                    downloadInfoList.add(downloadInfo);
                } while (cursor.moveToNext());
                return downloadInfoList;
            }
            return new ArrayList<>(1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sends three local broadcasts in order: the app's receiver action,
     * ACTION_DOWNLOADINGRECEIVER, and the downloading broadcast carrying the pending count. That
     * count is computed once, before any of them is sent.
     */
    public void sendAllDownloadBroadcast(Context context, DownloadInfo downloadInfo) {
        int totalPendingDownloadCount = getSequentialTotalPendingDownloadCount(context);
        sendDownloadingBroadcast(context, downloadInfo, context.getString(R.string.action_broadcast_receiver));
        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        sendDownloadingBroadcast(context, downloadInfo, totalPendingDownloadCount);
    }

    /**
     * Progress updates use ACTION_DOWNLOADINGRECEIVER and ACTION_DOWNLOAD_DETAILS only, without
     * running the pending-count query.
     */
    public void sendDownloadProgressBroadcast(Context context, DownloadInfo downloadInfo) {
        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        sendDownloadingBroadcast(context, downloadInfo, "com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
    }

    /**
     * Sends on the fixed downloadingbroadcast action with both the DownloadInfo and the pending
     * count as extras. Java picks this overload over the String one by argument type, so a literal
     * 0 lands here.
     */
    public void sendDownloadingBroadcast(Context context, DownloadInfo downloadInfo, int totalPendingDownloadCount) {
        Intent intent = new Intent("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        intent.putExtra("extra_download_info", downloadInfo);
        intent.putExtra("extra_total_pending_download_count", totalPendingDownloadCount);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
