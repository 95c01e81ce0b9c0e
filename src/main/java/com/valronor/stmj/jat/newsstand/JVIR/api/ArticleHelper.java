package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.R;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.TableBean;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleOutlineModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.InterceptImageViewModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.InterceptTableViewModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleAipIssueCountBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.ArticleBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.database.NotesHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ArticlesSupplementsDownloadModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Main data-access helper for articles (a new instance per use): article lists for articles in press, most
 * read, issues, tables of contents and the article detail pager, read from the content provider;
 * download status, bookmarks, notes, media (figures, tables, audio, video, other files), outline, file
 * sizes and deletion of downloaded content.
 */
public class ArticleHelper {

    /**
     * The columns of an article read by readArticle: its row, its journal's and issue's data and
     * its notes count; FROM and ARTICLE_JOINS follow.
     */
    static final String ARTICLE_COLUMNS = "SELECT a.*, j.journal_title, j.journal_type, "
            + "j.oa_identifier AS journal_oa_identifier, i.vol, i.issue_no, i.oa_identifier AS issue_oa_identifier, "
            + "(SELECT COUNT(*) FROM highlight_object h WHERE h.selected_article_info_id = a.article_info_id) AS notes_count ";
    static final String ARTICLE_JOINS = " LEFT JOIN journal j ON j.journal_id = a.journal_id "
            + "LEFT JOIN issue i ON i.issue_pii = a.issue_pii ";

    /**
     * Gets the release dates of the given articles.
     */
    public Collection<String> getReleaseDatesForArticles(Context context, List<String> articleInfoIds) {
        return DatabaseQueries.getReleaseDatesForArticles(context, articleInfoIds);
    }

    /**
     * Tells whether all the given articles are open access.
     */
    public boolean isAllOpenAccessArticles(Context context, List<String> articleInfoIds) {
        return DatabaseQueries.isAllOpenAccessArticles(context, articleInfoIds);
    }

    /**
     * Gets the audio files of an article for the audio section of the article detail.
     */
    public List<MediaDetailsBean> fetchMediaForArticleDetailAudioSection(Context context, String articleInfoId, String journalIssn) {
        return getArticleMedia(context, articleInfoId, journalIssn, "m.media_type = 'audio'");
    }

    /**
     * Gets the figures of an article for the figure section of the article detail.
     */
    public ArrayList<ImageBean> fetchMediaForArticleDetailFigureSection(Context context, String articleInfoId) {
        // Their image files are in the "image" folder of the article's full text.
        ArrayList<ImageBean> figures = new ArrayList<>();
        for (MediaDetailsBean media : getArticleMedia(context, articleInfoId, null, "m.media_type = 'figure'")) {
            ImageBean imageBean = new ImageBean();
            imageBean.setmImageName(media.getMediaTitle());
            imageBean.setImageDescription(media.getMediaCaption());
            figures.add(imageBean);
        }
        return figures;
    }

    /**
     * Gets the other files of an article for the other-files section of the article detail.
     */
    public List<MediaDetailsBean> fetchMediaForArticleDetailOtherFilesSection(Context context, String articleInfoId) {
        return getArticleMedia(context, articleInfoId, null, "m.media_type = 'other'");
    }

    /**
     * Gets the tables of an article for the table section of the article detail: all of them, or
     * the one of the file name given.
     */
    public List<TableBean> fetchMediaForArticleDetailTableSection(Context context, String articleInfoId, String tableFileName) {
        // Their HTML files are in the article's full-text folder.
        List<TableBean> tables = new ArrayList<>();
        for (MediaDetailsBean media : getArticleMedia(context, articleInfoId, null, "m.media_type = 'table'")) {
            if (tableFileName != null && !tableFileName.equals(media.getMediaTitle())) {
                continue;
            }
            TableBean tableBean = new TableBean();
            tableBean.setFileName(media.getMediaTitle());
            tables.add(tableBean);
        }
        return tables;
    }

    /**
     * Gets the videos of an article for the video section of the article detail.
     */
    public List<MediaDetailsBean> fetchMediaForArticleDetailVideoSection(Context context, String journalIssn, String articleInfoId) {
        return getArticleMedia(context, articleInfoId, journalIssn, "m.media_type = 'video'");
    }

    /**
     * Gets the articles in press (and ad slots) for the article detail pager.
     */
    public List<Object> getAipArticlesDataForArticleDetailScreenFromDb(Context context, List<String> articleInfoIdList) {
        return getArticlesForArticleDetail(context, articleInfoIdList, "a.is_aip = 1");
    }

    /**
     * Gets the most read articles (and ad slots) for the article detail pager.
     */
    public List<Object> getMostReadArticlesDataForArticleDetailScreenFromDb(Context context, int journalId, List<String> articleInfoIdList) {
        return getArticlesForArticleDetail(context, articleInfoIdList,
                "a.article_info_id IN (SELECT article_info_id FROM top_articles WHERE journal_id = ?)", String.valueOf(journalId));
    }

    /**
     * Gets the articles with notes for the article detail pager.
     */
    public List<Object> getNotesArticlesDataForArticleDetailScreen(Context context, List<String> articleInfoIdList) {
        return getArticlesForArticleDetail(context, articleInfoIdList,
                "a.article_info_id IN (SELECT selected_article_info_id FROM highlight_object)");
    }

    /**
     * Gets the selected articles for the article detail pager opened from the given origin screen.
     */
    public List<Object> getArticleListForArticleDetailFromSelectedArticleInfoIds(Context context, int articleOriginScreen, List<String> articleInfoIdList) {
        // Every origin pages through the stored articles of the ids; the origin only tells the caller
        // how to title them.
        return getArticlesForArticleDetail(context, articleInfoIdList, null);
    }

    /**
     * Gets the media models (figures, tables, audio, video, other files) of an article.
     */
    public List<ArticleDetailMediaModel> getArticleMediaModelList(Context context, String articleInfoId, String journalIssn, boolean singleFileDownload) {
        // The audio and video files that download one by one, or every supplement file after a
        // supplements download.
        List<ArticleDetailMediaModel> mediaModels = new ArrayList<>();
        for (MediaDetailsBean media : getArticleMedia(context, articleInfoId, journalIssn, singleFileDownload
                ? "m.media_type IN ('audio', 'video')" : "m." + DatabaseQueries.SUPPLEMENT_MEDIA)) {
            ArticleDetailMediaModel mediaModel = new ArticleDetailMediaModel();
            mediaModel.setFileName(media.getMediaTitle());
            mediaModel.setDownloadStatus(media.getIsMediaDownloaded());
            mediaModels.add(mediaModel);
        }
        return mediaModels;
    }

    /**
     * Gets the outline (section headings) of an article.
     */
    public List<ArticleOutlineModel> getArticleOutlineList(Context context, String articleInfoId) {
        // The outline is the sections of the article's stored page that have an id and a heading: the
        // full text when it is downloaded, else the abstract; none when neither is stored.
        List<ArticleOutlineModel> outline = new ArrayList<>();
        String journalIssn = null;
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"journal_issn"}, "article_info_id = ?", new String[]{articleInfoId}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                journalIssn = cursor.getString(0);
            }
        }
        if (StringUtils.isBlank(journalIssn)) {
            return outline;
        }
        File page = new File(DownloadUtils.getPathFolderArticleFullText(context, journalIssn, articleInfoId),
                context.getString(R.string.file_name_fulltext_html));
        if (!page.exists()) {
            page = new File(DownloadUtils.getPathFolderArticleAbstract(context, journalIssn, articleInfoId),
                    context.getString(R.string.file_name_abs_html));
        }
        if (!page.exists()) {
            return outline;
        }
        try {
            for (Element section : Jsoup.parse(page, "UTF-8").select("section[id]")) {
                Element heading = section.selectFirst("h2, h3");
                if (heading != null) {
                    ArticleOutlineModel model = new ArticleOutlineModel();
                    model.setTitle(heading.text());
                    model.setElementId(section.id());
                    outline.add(model);
                }
            }
        } catch (IOException e) {
            Log.e(ArticleHelper.class.getSimpleName(), "Outline of " + articleInfoId + " not read", e);
        }
        return outline;
    }

    /**
     * Gets the file names of the media of an article.
     */
    public List<String> getArticleMediaFileNamesList(Context context, String articleInfoId) {
        // The supplement files, which a supplements download brings.
        List<String> fileNames = new ArrayList<>();
        for (MediaDetailsBean media : getArticleMedia(context, articleInfoId, null, "m." + DatabaseQueries.SUPPLEMENT_MEDIA)) {
            fileNames.add(media.getMediaTitle());
        }
        return fileNames;
    }

    /**
     * Fills the image view model of an intercepted GIF image of an article.
     */
    public InterceptImageViewModel getArticleImageViewModelForGif(Context context, InterceptImageViewModel interceptImageViewModel, String articleInfoId, String imageName) {
        // A GIF in the page is a figure of the article, zoomed when downloaded, or the picture of a table.
        InterceptImageViewModel model = getArticleImageViewModelForPng(context, interceptImageViewModel, articleInfoId, imageName);
        model.setAvailable(model.isAvailable() && "figure".equals(getMediaColumn(context, articleInfoId, imageName, "media_type")));
        return model;
    }

    /**
     * Fills the image view model of an intercepted PNG image of an article.
     */
    public InterceptImageViewModel getArticleImageViewModelForPng(Context context, InterceptImageViewModel interceptImageViewModel, String articleInfoId, String imageName) {
        // The page's image is the downloaded file itself; its caption is on the article's media row.
        File image = new File(Uri.parse(interceptImageViewModel.getUrl()).getPath());
        interceptImageViewModel.setUrl(image.getAbsolutePath());
        interceptImageViewModel.setAvailable(image.exists());
        interceptImageViewModel.setShareable(image.exists());
        interceptImageViewModel.setMediaCaption(getMediaColumn(context, articleInfoId, imageName, "caption"));
        return interceptImageViewModel;
    }

    /**
     * Fills the table view model of an intercepted table of an article.
     */
    public InterceptTableViewModel getArticleTableViewModel(Context context, InterceptTableViewModel interceptTableViewModel, String articleInfoId, String journalIssn) {
        // The table pictured by the image is the article's table of the same name ("table1.gif"
        // pictures "table1.html").
        String imageName = interceptTableViewModel.getImageFileName();
        String baseName = imageName.contains(".") ? imageName.substring(0, imageName.lastIndexOf('.')) : imageName;
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT file_name FROM article_media_type"
                        + " WHERE article_info_id = ? AND media_type = ? AND file_name LIKE ?",
                new String[]{articleInfoId, InterceptTableViewModel.MEDIA_TYPE.toLowerCase(Locale.US), baseName + ".%"})) {
            if (cursor.moveToFirst()) {
                interceptTableViewModel.setTableName(cursor.getString(0));
                interceptTableViewModel.setAvailable(true);
            }
        }
        return interceptTableViewModel;
    }

    /**
     * Gets a note of an article by its id.
     */
    public NotesBean getNoteBeanBasedOnNoteId(Context context, String noteId, String articleInfoId) {
        // Null (an error for the caller's Single) when the article has no note of that id.
        for (NotesBean notesBean : new NotesHelper().getNotesBeanList(context, articleInfoId, null).blockingGet()) {
            if (notesBean.getNotesId().equals(noteId)) {
                return notesBean;
            }
        }
        return null;
    }

    /**
     * Sets or clears the bookmark of an article.
     */
    public void updateArticleBookmarkStatus(Context context, boolean isBookmarked, String articleInfoId) {
        ContentValues values = new ContentValues();
        values.put("is_bookmarked", isBookmarked ? 1 : 0);
        values.put("bookmarked_on", isBookmarked ? DateUtils.INSTANCE.getIso8601CurrentDateTime() : null);
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, "article_info_id = ?",
                new String[]{articleInfoId});
    }

    /**
     * Deletes the downloaded content of all the given articles in press.
     */
    public boolean deleteAllAipDownloadedArticlesContent(Context context, List<ArticleInfo> articleInfoList) {
        return deleteDownloadedArticlesOfList(context, articleInfoList);
    }

    /**
     * Gets the newest articles in press of a journal from the database, at most limit of them.
     */
    public List<ArticleInfo> getAipArticlesFromDb(Context context, String journalIssn, int journalId, String limit) {
        // Newest first, as the service gives them; limit is the number of articles wanted, all of
        // them when blank.
        return getArticlesFromDb(context, ARTICLE_COLUMNS + "FROM article a" + ARTICLE_JOINS + "WHERE a.journal_id = ? AND a.is_aip = 1 "
                + "ORDER BY a.date_of_release DESC, a.article_order" + getLimitClause(limit), String.valueOf(journalId));
    }

    /**
     * Deletes the downloaded content of an article.
     */
    public boolean deleteArticleContent(Context context, ArticleInfo articleInfo) {
        // The full-text folder and the supplements folder go, the article's download columns and
        // unzipped sizes are reset and the IP authentication row kept with the download is removed;
        // an issue article also takes its issue out of the downloaded state. True when the folders
        // are gone.
        final String articleInfoId = articleInfo.getArticleInfoId();
        String journalIssn = articleInfo.getJournalISSN();
        String issuePii = articleInfo.getIssuePII();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"journal_issn", "issue_pii"}, "article_info_id = ?", new String[]{articleInfoId}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                journalIssn = cursor.getString(0);
                issuePii = cursor.getString(1);
            }
        }
        final File fullTextFolder = DownloadUtils.getPathFolderArticleFullText(context, journalIssn, articleInfoId);
        final File supplementsFolder = DownloadUtils.getPathFolderArticleSupplements(context, journalIssn, articleInfoId);
        FileUtils.deleteQuietly(fullTextFolder);
        FileUtils.deleteQuietly(supplementsFolder);
        ContentValues articleValues = new ContentValues();
        articleValues.put("download_status", 0);
        articleValues.put("is_article_downloaded", 0);
        articleValues.put("is_article_images_downloaded", 0);
        articleValues.put("is_supplement_downloaded", 0);
        articleValues.put("is_abs_supplement_downloaded", 0);
        articleValues.put("is_single_supplement_downloaded", 0);
        articleValues.putNull("fulltext_html_text");
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, articleValues, "article_info_id = ?", new String[]{articleInfoId});
        // Its media files went with the supplements folder.
        ContentValues mediaValues = new ContentValues();
        mediaValues.put("is_downloaded", 0);
        DBHelper.getInstance(context).getWritableDatabase().update("article_media_type", mediaValues, "article_info_id = ?",
                new String[]{articleInfoId});
        ContentValues sizeValues = new ContentValues();
        sizeValues.put("unzipped_fulltext_article_size", 0);
        sizeValues.put("unzipped_supplement_size", 0);
        context.getContentResolver().update(JBSMContract.FileSizeTable.CONTENT_URI, sizeValues, "article_info_id = ?", new String[]{articleInfoId});
        context.getContentResolver().delete(JBSMContract.AuthenticationTable.CONTENT_URI, "article_info_id = ?", new String[]{articleInfoId});
        if (StringUtils.isNotBlank(issuePii) && !"0".equals(issuePii)) {
            ContentValues issueValues = new ContentValues();
            issueValues.put("download_status", 0);
            issueValues.put("is_all_article_downloaded", 0);
            issueValues.put("downloaded_articles_count", countRows(context, JBSMContract.ArticleTable.CONTENT_URI,
                    "issue_pii = ? AND download_status = 44", issuePii));
            context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, issueValues, "issue_pii = ?", new String[]{issuePii});
        }
        return !fullTextFolder.exists() && !supplementsFolder.exists();
    }

    /**
     * Updates the download status of an article.
     */
    public void updateArticleDownloadStatus(Context context, String articleInfoId, boolean isDownloaded, boolean isAbstractDownloaded) {
        // Called as a download is handed over (false): the article is downloading (42), unless its
        // download already ended; true marks it downloaded (44). The abstract flag is only ever set.
        ContentValues values = new ContentValues();
        values.put("download_status", isDownloaded ? 44 : 42);
        values.put("is_article_downloaded", isDownloaded ? 1 : 0);
        if (isAbstractDownloaded) {
            values.put("is_article_abstract_downloaded", 1);
        }
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values,
                isDownloaded ? "article_info_id = ?" : "article_info_id = ? AND download_status != 44",
                new String[]{articleInfoId});
    }

    /**
     * Counts the articles in press of a journal in the database.
     */
    public Integer getAipTotalArticlesCountFromDb(Context context, int journalId) {
        return countRows(context, JBSMContract.ArticleTable.CONTENT_URI, "journal_id = ? AND is_aip = 1",
                String.valueOf(journalId));
    }

    /**
     * Gets the total size of the downloaded files of the given articles, formatted for display.
     */
    public String getDownloadedArticlesFileSize(Context context, List<String> articleInfoIds) {
        // The unzipped full-text and supplement sizes that the downloads stored, e.g. "1.50 MB".
        long size = 0;
        List<String> clauses = DatabaseQueries.getInClause(articleInfoIds, "article_info_id");
        String[] ids = articleInfoIds.toArray(new String[0]);
        for (int i = 0; i < clauses.size(); i++) {
            try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                    "SELECT IFNULL(SUM(unzipped_fulltext_article_size + unzipped_supplement_size), 0) FROM file_size WHERE "
                            + clauses.get(i), DatabaseQueries.getInClauseParams(ids, i))) {
                if (cursor.moveToFirst()) {
                    size += cursor.getLong(0);
                }
            }
        }
        return AppUtils.convertBytesToString(size);
    }

    /**
     * Gets, per article id, the download status, notes count and bookmark of the given articles.
     */
    public Map<String, ArticleInfo> getArticlesDownloadStatusNotesAndBookmarkCountUpdates(Context context, List<String> articleInfoIds) {
        // Only the download status, notes and bookmark of each stored article are filled in; ids
        // that are not stored are left out.
        Map<String, ArticleInfo> updates = new LinkedHashMap<>();
        String[] ids = articleInfoIds.toArray(new String[0]);
        List<String> clauses = DatabaseQueries.getInClause(articleInfoIds, "a.article_info_id");
        for (int i = 0; i < clauses.size(); i++) {
            for (ArticleInfo stored : queryArticles(context, clauses.get(i), DatabaseQueries.getInClauseParams(ids, i))) {
                ArticleInfo update = new ArticleInfo(stored.getArticleInfoId());
                update.setArticleBean(stored.getArticleBean());
                update.setDownloadStatus(stored.getDownloadStatus());
                update.setArticleDownloaded(stored.isArticleDownloaded());
                update.setNotesCount(stored.getNotesCount());
                update.setNoteAdded(stored.isNoteAdded());
                update.setArticleBookmarked(stored.isArticleBookmarked());
                updates.put(update.getArticleInfoId(), update);
            }
        }
        return updates;
    }

    /**
     * Gets the details of one article from the database, with its journal, issue and article open-access information.
     */
    public ArticleInfo getArticleInfoDetails(Context context, String articleInfoId, String journalIssn, OAInfo journalOaInfo, OAInfo issueOaInfo, OAInfo articleOaInfo, boolean isTopArticle) {
        // An article that is not stored gives an ArticleInfo without id. Whether it is a top
        // article changes nothing that is stored with it.
        List<ArticleInfo> articles = queryArticles(context, "a.article_info_id = ? AND a.journal_issn = ?",
                new String[]{articleInfoId, journalIssn});
        if (articles.isEmpty()) {
            return new ArticleInfo();
        }
        ArticleInfo articleInfo = articles.get(0);
        articleInfo.setOaInfo(articleOaInfo == null ? new OAInfo() : articleOaInfo);
        setOaIdentifiersAndVisibility(articleInfo, journalOaInfo, issueOaInfo);
        return articleInfo;
    }

    /**
     * Tells whether the article is among the top (most read) articles.
     */
    public boolean isTopArticleExist(Context context, String articleInfoId) {
        return countRows(context, JBSMContract.TopArticlesTable.CONTENT_URI, "article_info_id = ?", articleInfoId) > 0;
    }

    /**
     * Sets the download status of single media files of an article.
     */
    public void setSingleArticleMediaDownloadStatus(Context context, String articleInfoId, List<String> mediaFileNames, int downloadStatus) {
        // Like setArticleMediaDownloadedStatus, for the named files only.
        if (downloadStatus != 44) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_downloaded", 1);
        List<String> clauses = DatabaseQueries.getInClause(mediaFileNames, "file_name");
        for (int i = 0; i < clauses.size(); i++) {
            DBHelper.getInstance(context).getWritableDatabase().update("article_media_type", values, clauses.get(i)
                    + " AND article_info_id = ?", ArrayUtils.add(DatabaseQueries.getInClauseParams(mediaFileNames.toArray(new String[0]), i), articleInfoId));
        }
    }

    /**
     * Sets the download status of the media of an article.
     */
    public void setArticleMediaDownloadedStatus(Context context, String articleInfoId, int downloadStatus) {
        // A finished media download (44) marks the article's media files downloaded; after a cancelled
        // or failed one they keep what they had.
        if (downloadStatus == 44) {
            ContentValues values = new ContentValues();
            values.put("is_downloaded", 1);
            DBHelper.getInstance(context).getWritableDatabase().update("article_media_type", values,
                    "article_info_id = ?", new String[]{articleInfoId});
        }
    }

    /**
     * Counts the articles of an issue whose download is still in progress.
     */
    public int getRemainingIssueArticlesInProgress(Context context, String issuePii) {
        return countRows(context, JBSMContract.ArticleTable.CONTENT_URI, "issue_pii = ? AND download_status = 42", issuePii);
    }

    /**
     * Gets the downloaded and total counts of the supplements of the articles of an issue.
     */
    public ArticlesSupplementsDownloadModel getIssueArticleSupplementDownloadedAndTotalCountInfo(Context context, String issuePii) {
        // The articles are counted as the issue counts them (with its server count), the
        // supplements over the stored articles that have some.
        final int[] downloadedCounts = DatabaseQueries.getArticleSupplementDownloadedCount(context, issuePii);
        final ArticlesSupplementsDownloadModel model = new ArticlesSupplementsDownloadModel();
        model.setTotalArticles(getIssueArticleCountWithAipSetFromDb(context, issuePii).getTotalArticleCount());
        model.setDownloadedArticles(downloadedCounts[1]);
        model.setTotalSupplements(countRows(context, JBSMContract.ArticleTable.CONTENT_URI, "issue_pii = ? AND has_supplements = 1", issuePii));
        model.setDownloadedSupplements(downloadedCounts[2]);
        return model;
    }

    /**
     * Deletes the downloaded content of the articles of an issue.
     */
    public boolean deleteIssueDownloadedArticlesContent(Context context, String journalIssn, String issuePii) {
        // Articles with a bookmark or a note keep their download; true when all the others are
        // deleted.
        boolean deleted = true;
        for (String articleInfoId : getDownloadedArticleIds(context, "a.issue_pii = ?", issuePii)) {
            if (!isBookmarkedOrNoted(context, articleInfoId)) {
                ArticleInfo articleInfo = new ArticleInfo(articleInfoId);
                articleInfo.setJournalISSN(journalIssn);
                articleInfo.setIssuePII(issuePii);
                deleted &= deleteArticleContent(context, articleInfo);
            }
        }
        return deleted;
    }

    /**
     * Gets the articles of an issue from the database.
     */
    public List<ArticleInfo> getIssueArticlesFromDb(Context context, String journalIssn, String issuePii, String limit) {
        // In the issue's order, with their open-access info; limit is the number of articles
        // wanted (as for the latest issue's fetch), null for all.
        List<ArticleInfo> articles = queryArticles(context, "a.issue_pii = ? AND a.journal_issn = ?",
                new String[]{issuePii, journalIssn});
        if (StringUtils.isNotBlank(limit) && articles.size() > Integer.parseInt(limit)) {
            articles = new ArrayList<>(articles.subList(0, Integer.parseInt(limit)));
        }
        return withOaInfo(context, articles, OaUtils.getOaInfoWithDefault(context, journalIssn),
                OaUtils.getOaInfoWithDefault(context, issuePii));
    }

    /**
     * Gets all the articles of an issue from the database for its table of contents, filtered by bookmarks or notes when asked.
     */
    public List<ArticleInfo> getAllArticlesForAnIssueFromDbForToc(Context context, String journalIssn, String issuePii, String journalAccessType, boolean bookmarkFiltered, boolean notesFiltered, OAInfo journalOaInfo, OAInfo issueOaInfo) {
        // In the issue's order. A filter keeps the bookmarked or the noted articles, both filters
        // either of them. The access type does not change what is stored.
        String selection = "a.issue_pii = ? AND a.journal_issn = ?";
        if (bookmarkFiltered && notesFiltered) {
            selection += " AND (a.is_bookmarked = 1 OR notes_count > 0)";
        } else if (bookmarkFiltered) {
            selection += " AND a.is_bookmarked = 1";
        } else if (notesFiltered) {
            selection += " AND notes_count > 0";
        }
        return withOaInfo(context, queryArticles(context, selection, new String[]{issuePii, journalIssn}),
                journalOaInfo, issueOaInfo);
    }

    /**
     * Gets the PIIs of the articles of an issue.
     */
    public Set<String> getArticlePiiSetOfIssue(Context context, String issuePii) {
        // In the issue's order, the order the article pager pages in.
        Set<String> articleInfoIds = new LinkedHashSet<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id"}, "issue_pii = ?", new String[]{issuePii}, "article_order")) {
            while (cursor != null && cursor.moveToNext()) {
                articleInfoIds.add(cursor.getString(0));
            }
        }
        return articleInfoIds;
    }

    /**
     * Counts the articles of an issue, with and without articles in press.
     */
    public ArticleAipIssueCountBean getIssueArticleCountWithAipSetFromDb(Context context, String issuePii) {
        // The total is the issue's article count from the server, or the stored articles when that is
        // larger (or the issue is not stored); the set holds the stored articles that were in press.
        ArticleAipIssueCountBean countBean = new ArticleAipIssueCountBean();
        int total = countRows(context, JBSMContract.ArticleTable.CONTENT_URI, "issue_pii = ?", issuePii);
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"total_article_count"}, "issue_pii = ?", new String[]{issuePii}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                total = Math.max(total, cursor.getInt(0));
            }
        }
        countBean.setTotalArticleCount(total);
        List<String> aipArticleSet = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id"}, "issue_pii = ? AND was_aip = 1", new String[]{issuePii}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                aipArticleSet.add(cursor.getString(0));
            }
        }
        countBean.setAipArticleSet(aipArticleSet);
        return countBean;
    }

    /**
     * Deletes the downloaded content of all the given most read articles.
     */
    public boolean deleteAllMostReadDownloadedArticlesContent(Context context, List<ArticleInfo> articleInfoList) {
        return deleteDownloadedArticlesOfList(context, articleInfoList);
    }

    /**
     * Gets the top most read articles of a journal from the database, at most limit of them.
     */
    public List<ArticleInfo> getMostReadArticlesFromDb(Context context, String journalIssn, int journalId, String limit) {
        // In the order of the stored ranking; limit is the number of articles wanted, all of them
        // when blank.
        return getArticlesFromDb(context, ARTICLE_COLUMNS + "FROM top_articles t JOIN article a ON a.article_info_id = t.article_info_id"
                + ARTICLE_JOINS + "WHERE t.journal_id = ? ORDER BY t.rank" + getLimitClause(limit), String.valueOf(journalId));
    }

    /**
     * Counts the most read articles of a journal in the database.
     */
    public Integer getMostReadTotalArticlesCountFromDb(Context context, int journalId) {
        return countRows(context, JBSMContract.TopArticlesTable.CONTENT_URI, "journal_id = ?", String.valueOf(journalId));
    }

    /**
     * Builds the query that selects issue articles for download.
     */
    public String getQueryForArticles(String issuePii, String articleInfoId, String orderBy) {
        // The query is handed on as text and run as it is, so its values are quoted as SQL
        // literals here.
        return "SELECT * FROM article WHERE issue_pii = " + DatabaseUtils.sqlEscapeString(issuePii)
                + (StringUtils.isBlank(articleInfoId) ? "" : " AND article_info_id = " + DatabaseUtils.sqlEscapeString(articleInfoId))
                + " ORDER BY " + (StringUtils.isBlank(orderBy) ? "article_order" : orderBy);
    }

    /**
     * Reads the stored articles that the selection (on ARTICLE_COLUMNS, the article table as {@code a})
     * finds, in the issue's order. Open-access info is not read here.
     */
    private static List<ArticleInfo> queryArticles(Context context, String selection, String[] selectionArgs) {
        List<ArticleInfo> articles = new ArrayList<>();
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(ARTICLE_COLUMNS + "FROM article a"
                + ARTICLE_JOINS + "WHERE " + selection + " ORDER BY a.article_order", selectionArgs)) {
            while (cursor.moveToNext()) {
                articles.add(readArticle(cursor));
            }
        }
        return articles;
    }

    /**
     * Sets on each article its stored open-access info (empty when none) and the journal's and
     * issue's identifiers; gives the list.
     */
    private static List<ArticleInfo> withOaInfo(Context context, List<ArticleInfo> articles, OAInfo journalOaInfo, OAInfo issueOaInfo) {
        List<String> ids = new ArrayList<>();
        for (ArticleInfo articleInfo : articles) {
            ids.add(articleInfo.getArticleInfoId());
        }
        Map<String, OAInfo> oaInfoMap = OaUtils.getOaInfoWithDefault(context, ids);
        for (ArticleInfo articleInfo : articles) {
            articleInfo.setOaInfo(oaInfoMap.get(articleInfo.getArticleInfoId()));
            setOaIdentifiersAndVisibility(articleInfo, journalOaInfo, issueOaInfo);
        }
        return articles;
    }

    /**
     * Sets the journal's and issue's open-access identifiers on the article, and shows its own
     * open-access label only where the issue is not open access as a whole: an open-access article
     * in a subscription issue, or in an open-archive issue.
     */
    public static void setOaIdentifiersAndVisibility(ArticleInfo articleInfo, OAInfo journalOaInfo, OAInfo issueOaInfo) {
        int journalOaIdentifier = journalOaInfo == null ? 0 : journalOaInfo.getOaIdentifier();
        int issueOaIdentifier = issueOaInfo == null ? 0 : issueOaInfo.getOaIdentifier();
        int articleOaIdentifier = articleInfo.getOaInfo().getOaIdentifier();
        articleInfo.setJournalOaIdentifier(journalOaIdentifier);
        articleInfo.setIssueOaIdentifier(issueOaIdentifier);
        articleInfo.setOAVisible(StringUtils.isNotBlank(articleInfo.getOaInfo().getOaStatusDisplay())
                && ((!OaUtils.isIssueOpenAccessOrOpenArchiveOrOpenAccessFundedBy(issueOaIdentifier)
                && OaUtils.isOpenAccessIndividualArticle(journalOaIdentifier, issueOaIdentifier, articleOaIdentifier))
                || (OaUtils.isIssueOpenArchive(issueOaIdentifier) && OaUtils.isArticleOaIdentifierOpenAccess(articleOaIdentifier))));
    }

    /**
     * Reads the stored articles of the ids, in the order of the ids (ids not stored are left out),
     * with their journal and issue data, notes count and open-access info; the selection, when not
     * null, narrows them with its arguments.
     */
    private List<Object> getArticlesForArticleDetail(Context context, List<String> articleInfoIds, String selection,
                                                     String... selectionArgs) {
        Map<String, ArticleInfo> articles = new HashMap<>();
        String[] ids = articleInfoIds.toArray(new String[0]);
        List<String> inClauses = DatabaseQueries.getInClause(articleInfoIds, "a.article_info_id");
        SQLiteDatabase db = DBHelper.getInstance(context).getReadableDatabase();
        for (int i = 0; i < inClauses.size(); i++) {
            List<String> args = new ArrayList<>(Arrays.asList(DatabaseQueries.getInClauseParams(ids, i)));
            args.addAll(Arrays.asList(selectionArgs));
            try (Cursor cursor = db.rawQuery(ARTICLE_COLUMNS + "FROM article a" + ARTICLE_JOINS + "WHERE " + inClauses.get(i)
                    + (selection == null ? "" : " AND " + selection), args.toArray(new String[0]))) {
                while (cursor.moveToNext()) {
                    ArticleInfo articleInfo = readArticle(cursor);
                    articles.put(articleInfo.getArticleInfoId(), articleInfo);
                }
            }
        }
        Map<String, OAInfo> oaInfoMap = OaUtils.getOaInfoWithDefault(context, articles.keySet());
        List<Object> result = new ArrayList<>();
        for (String articleInfoId : articleInfoIds) {
            ArticleInfo articleInfo = articles.get(articleInfoId);
            if (articleInfo != null) {
                articleInfo.setOaInfo(oaInfoMap.get(articleInfoId));
                result.add(articleInfo);
            }
        }
        return result;
    }

    /**
     * Reads the media of an article that the selection (on article_media_type m) finds, in their
     * order: file name as title, text, caption, duration, full-text flag, the stream URL when the
     * journal is given, and the download status: 44 downloaded, 42 while the file or the
     * article's supplements are in the download queue, else 0.
     */
    private static List<MediaDetailsBean> getArticleMedia(Context context, String articleInfoId, String journalIssn, String selection) {
        List<MediaDetailsBean> mediaList = new ArrayList<>();
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT m.file_name, m.media_text, "
                + "m.caption, m.duration, m.is_full_text_asset, CASE WHEN m.is_downloaded = 1 THEN 44 WHEN EXISTS (SELECT 1 FROM "
                + "sequential_download s WHERE s.article_info_id = m.article_info_id AND (s.entry_sub_type IN (1214, 1216) "
                + "OR s.download_media_article_file_name = m.file_name)) THEN 42 ELSE 0 END FROM article_media_type m "
                + "WHERE m.article_info_id = ? AND " + selection + " ORDER BY m.media_order", new String[]{articleInfoId})) {
            while (cursor.moveToNext()) {
                MediaDetailsBean media = new MediaDetailsBean();
                media.setMediaTitle(cursor.getString(0));
                media.setMediaText(cursor.getString(1));
                media.setMediaCaption(cursor.getString(2));
                media.setMediaFileDuration(cursor.getString(3));
                media.setIsFullTextAsset(cursor.getInt(4));
                media.setIsMediaDownloaded(cursor.getInt(5));
                if (journalIssn != null) {
                    media.setMediaUrl(AppURLs.createMediaStreamUrl(context, journalIssn, articleInfoId, media.getMediaTitle(),
                            media.getIsFullTextAsset() == 0));
                }
                mediaList.add(media);
            }
        }
        return mediaList;
    }

    /**
     * Gets a column of an article's media row for a file, or null when there is no such row.
     */
    private static String getMediaColumn(Context context, String articleInfoId, String fileName, String column) {
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT " + column
                + " FROM article_media_type WHERE article_info_id = ? AND file_name = ?", new String[]{articleInfoId, fileName})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Reads the article of the cursor's row (article columns joined with its journal and issue).
     */
    static ArticleInfo readArticle(Cursor cursor) {
        ArticleInfo articleInfo = new ArticleInfo(cursor.getString(cursor.getColumnIndexOrThrow("article_info_id")));
        // The article's PII is its id: the lists key their updates by it.
        ArticleBean articleBean = new ArticleBean();
        articleBean.setArticlePii(articleInfo.getArticleInfoId());
        articleInfo.setArticleBean(articleBean);
        articleInfo.setIssuePII(cursor.getString(cursor.getColumnIndexOrThrow("issue_pii")));
        articleInfo.setJournalId(cursor.getString(cursor.getColumnIndexOrThrow("journal_id")));
        articleInfo.setJournalISSN(cursor.getString(cursor.getColumnIndexOrThrow("journal_issn")));
        articleInfo.setJournalName(cursor.getString(cursor.getColumnIndexOrThrow("journal_title")));
        articleInfo.setJournalType(cursor.getString(cursor.getColumnIndexOrThrow("journal_type")));
        articleInfo.setJournalOaIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("journal_oa_identifier")));
        articleInfo.setIssueOaIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("issue_oa_identifier")));
        articleInfo.setIssueVol(cursor.getString(cursor.getColumnIndexOrThrow("vol")));
        articleInfo.setIssueNo(cursor.getString(cursor.getColumnIndexOrThrow("issue_no")));
        articleInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        articleInfo.setAuthors(cursor.getString(cursor.getColumnIndexOrThrow("authors")));
        articleInfo.setPageRange(cursor.getString(cursor.getColumnIndexOrThrow("page_range")));
        articleInfo.setReleaseDate(cursor.getString(cursor.getColumnIndexOrThrow("date_of_release")));
        articleInfo.setReleaseDateDisplay(cursor.getString(cursor.getColumnIndexOrThrow("release_date_display")));
        articleInfo.setDoiLink(cursor.getString(cursor.getColumnIndexOrThrow("doi_link")));
        articleInfo.setCitationText(cursor.getString(cursor.getColumnIndexOrThrow("citation_text")));
        articleInfo.setCopyrightInformation(cursor.getString(cursor.getColumnIndexOrThrow("copyright_information")));
        articleInfo.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        articleInfo.setSubType(cursor.getString(cursor.getColumnIndexOrThrow("sub_type")));
        articleInfo.setSectionColor(cursor.getString(cursor.getColumnIndexOrThrow("section_color")));
        articleInfo.setAccessType(cursor.getString(cursor.getColumnIndexOrThrow("access_type")));
        articleInfo.setAip(cursor.getInt(cursor.getColumnIndexOrThrow("is_aip")) == 1);
        articleInfo.setWasAip(cursor.getInt(cursor.getColumnIndexOrThrow("was_aip")) == 1);
        articleInfo.setCmeArticle(cursor.getInt(cursor.getColumnIndexOrThrow("is_cme")) == 1);
        articleInfo.setUpdated(cursor.getInt(cursor.getColumnIndexOrThrow("Is_Updated")) == 1);
        articleInfo.setHasFigure(cursor.getInt(cursor.getColumnIndexOrThrow("has_figures")));
        articleInfo.setHasTable(cursor.getInt(cursor.getColumnIndexOrThrow("has_tables")));
        articleInfo.setHasAudio(cursor.getInt(cursor.getColumnIndexOrThrow("has_audio")));
        articleInfo.setHasVideo(cursor.getInt(cursor.getColumnIndexOrThrow("has_video")));
        articleInfo.setHasOtherFiles(cursor.getInt(cursor.getColumnIndexOrThrow("has_other_files")));
        articleInfo.setAudioCount(cursor.getString(cursor.getColumnIndexOrThrow("audio_count")));
        articleInfo.setVideoCount(cursor.getString(cursor.getColumnIndexOrThrow("video_count")));
        articleInfo.setHasSuppliments(cursor.getInt(cursor.getColumnIndexOrThrow("has_supplements")) == 1);
        articleInfo.setSupplementStatus(cursor.getInt(cursor.getColumnIndexOrThrow("is_supplement_downloaded")));
        articleInfo.setSupplementDownloaded(articleInfo.getSupplementStatus() == 1);
        articleInfo.setAbsSupplPresent(cursor.getInt(cursor.getColumnIndexOrThrow("has_abs_supplement")));
        articleInfo.setAbsSupplDownloaded(cursor.getInt(cursor.getColumnIndexOrThrow("is_abs_supplement_downloaded")));
        articleInfo.setIsAbstractPresent(cursor.getInt(cursor.getColumnIndexOrThrow("has_abstract")));
        articleInfo.setIsAbstractDownloaded(cursor.getInt(cursor.getColumnIndexOrThrow("is_article_abstract_downloaded")));
        articleInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_status")));
        articleInfo.setArticleDownloaded(cursor.getInt(cursor.getColumnIndexOrThrow("is_article_downloaded")) == 1);
        articleInfo.setArticleBookmarked(cursor.getInt(cursor.getColumnIndexOrThrow("is_bookmarked")) == 1);
        articleInfo.setNotesCount(cursor.getInt(cursor.getColumnIndexOrThrow("notes_count")));
        articleInfo.setNoteAdded(articleInfo.getNotesCount() > 0);
        return articleInfo;
    }

    /**
     * Deletes the downloaded content of the listed articles that have neither a bookmark nor a
     * note; false when one of those was kept or a deletion failed.
     */
    private boolean deleteDownloadedArticlesOfList(Context context, List<ArticleInfo> articleInfoList) {
        boolean deleted = true;
        for (ArticleInfo articleInfo : articleInfoList) {
            if (getDownloadedArticleIds(context, "a.article_info_id = ?", articleInfo.getArticleInfoId()).isEmpty()) {
                continue;
            }
            deleted &= !isBookmarkedOrNoted(context, articleInfo.getArticleInfoId()) && deleteArticleContent(context, articleInfo);
        }
        return deleted;
    }

    /**
     * Gets the ids of the downloaded articles that the selection (with one argument) finds.
     */
    private static List<String> getDownloadedArticleIds(Context context, String selection, String selectionArg) {
        List<String> articleInfoIds = new ArrayList<>();
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT a.article_info_id FROM article a WHERE "
                + selection + " AND (a.download_status = 44 OR a.is_article_downloaded = 1)", new String[]{selectionArg})) {
            while (cursor.moveToNext()) {
                articleInfoIds.add(cursor.getString(0));
            }
        }
        return articleInfoIds;
    }

    /**
     * Tells whether the article is bookmarked or has a note.
     */
    private static boolean isBookmarkedOrNoted(Context context, String articleInfoId) {
        return countRows(context, JBSMContract.ArticleTable.CONTENT_URI, "article_info_id = ? AND is_bookmarked = 1", articleInfoId) > 0
                || countRows(context, JBSMContract.HighLightObjectTable.CONTENT_URI, "selected_article_info_id = ?", articleInfoId) > 0;
    }

    /**
     * Gives " LIMIT n" for a number of articles, "" when blank.
     */
    private static String getLimitClause(String count) {
        return StringUtils.isBlank(count) ? "" : " LIMIT " + Integer.parseInt(count.trim());
    }

    /**
     * Reads the articles of the query (ARTICLE_COLUMNS), with one argument, and their open-access
     * information.
     */
    private static List<ArticleInfo> getArticlesFromDb(Context context, String query, String selectionArg) {
        List<ArticleInfo> articles = new ArrayList<>();
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(query, new String[]{selectionArg})) {
            while (cursor.moveToNext()) {
                ArticleInfo articleInfo = readArticle(cursor);
                articleInfo.setOaInfo(OaUtils.getOaInfoWithDefault(context, articleInfo.getArticleInfoId()));
                articles.add(articleInfo);
            }
        }
        return articles;
    }

    /**
     * Counts the rows of the table that the selection (with one argument) finds.
     */
    private static int countRows(Context context, Uri uri, String selection, String selectionArg) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"rowid"}, selection,
                new String[]{selectionArg}, null)) {
            return cursor != null ? cursor.getCount() : 0;
        }
    }
}
