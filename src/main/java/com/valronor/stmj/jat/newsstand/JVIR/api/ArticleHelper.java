package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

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
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ArticlesSupplementsDownloadModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Main data-access helper for articles (a new instance per use): article lists for articles in press, most
 * read, issues, tables of contents and the article detail pager, read from the content provider;
 * download status, bookmarks, notes, media (figures, tables, audio, video, other files), outline, file
 * sizes and deletion of downloaded content.
 */
public class ArticleHelper {

    /**
     * Gets the release dates of the given articles.
     */
    public Collection<String> getReleaseDatesForArticles(Context context, List<String> articleInfoIds) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether all the given articles are open access.
     */
    public boolean isAllOpenAccessArticles(Context context, List<String> articleInfoIds) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the audio files of an article for the audio section of the article detail.
     */
    public List<MediaDetailsBean> fetchMediaForArticleDetailAudioSection(Context context, String articleInfoId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the figures of an article for the figure section of the article detail.
     */
    public ArrayList<ImageBean> fetchMediaForArticleDetailFigureSection(Context context, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the other files of an article for the other-files section of the article detail.
     */
    public List<MediaDetailsBean> fetchMediaForArticleDetailOtherFilesSection(Context context, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the tables of an article for the table section of the article detail.
     */
    public List<TableBean> fetchMediaForArticleDetailTableSection(Context context, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the videos of an article for the video section of the article detail.
     */
    public List<MediaDetailsBean> fetchMediaForArticleDetailVideoSection(Context context, String articleInfoId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the articles in press (and ad slots) for the article detail pager.
     */
    public List<Object> getAipArticlesDataForArticleDetailScreenFromDb(Context context, List<String> articleInfoIdList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the most read articles (and ad slots) for the article detail pager.
     */
    public List<Object> getMostReadArticlesDataForArticleDetailScreenFromDb(Context context, int journalId, List<String> articleInfoIdList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the articles with notes for the article detail pager.
     */
    public List<Object> getNotesArticlesDataForArticleDetailScreen(Context context, List<String> articleInfoIdList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the selected articles for the article detail pager opened from the given origin screen.
     */
    public List<Object> getArticleListForArticleDetailFromSelectedArticleInfoIds(Context context, int articleOriginScreen, List<String> articleInfoIdList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the media models (figures, tables, audio, video, other files) of an article.
     */
    public List<ArticleDetailMediaModel> getArticleMediaModelList(Context context, String articleInfoId, String journalIssn, boolean singleFileDownload) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the outline (section headings) of an article.
     */
    public List<ArticleOutlineModel> getArticleOutlineList(Context context, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the file names of the media of an article.
     */
    public List<String> getArticleMediaFileNamesList(Context context, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Fills the image view model of an intercepted GIF image of an article.
     */
    public InterceptImageViewModel getArticleImageViewModelForGif(Context context, InterceptImageViewModel interceptImageViewModel, String articleInfoId, String imageName) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Fills the image view model of an intercepted PNG image of an article.
     */
    public InterceptImageViewModel getArticleImageViewModelForPng(Context context, InterceptImageViewModel interceptImageViewModel, String articleInfoId, String imageName) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Fills the table view model of an intercepted table of an article.
     */
    public InterceptTableViewModel getArticleTableViewModel(Context context, InterceptTableViewModel interceptTableViewModel, String articleInfoId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets a note of an article by its id.
     */
    public NotesBean getNoteBeanBasedOnNoteId(Context context, String noteId, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets or clears the bookmark of an article.
     */
    public void updateArticleBookmarkStatus(Context context, boolean isBookmarked, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Deletes the downloaded content of all the given articles in press.
     */
    public boolean deleteAllAipDownloadedArticlesContent(Context context, List<ArticleInfo> articleInfoList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets a page of articles in press of a journal from the database.
     */
    public List<ArticleInfo> getAipArticlesFromDb(Context context, String journalIssn, int journalId, String resultStartIndex) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Deletes the downloaded content of an article.
     */
    public boolean deleteArticleContent(Context context, ArticleInfo articleInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Updates the download status of an article.
     */
    public void updateArticleDownloadStatus(Context context, String articleInfoId, boolean isDownloaded, boolean isAbstractDownloaded) {
        throw new UnsupportedOperationException("not written yet");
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
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets, per article id, the download status, notes count and bookmark of the given articles.
     */
    public Map<String, ArticleInfo> getArticlesDownloadStatusNotesAndBookmarkCountUpdates(Context context, List<String> articleInfoIds) {
        // Each stored article of the ids with its download status, bookmark and count of notes.
        Map<String, ArticleInfo> articles = new HashMap<>();
        String[] ids = articleInfoIds.toArray(new String[0]);
        List<String> inClauses = DatabaseQueries.getInClause(articleInfoIds, "article_info_id");
        for (int i = 0; i < inClauses.size(); i++) {
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                    new String[]{"article_info_id", "download_status", "is_bookmarked", "(SELECT COUNT(*) FROM highlight_object h "
                            + "WHERE h.selected_article_info_id = article.article_info_id)"},
                    inClauses.get(i), DatabaseQueries.getInClauseParams(ids, i), null)) {
                while (cursor != null && cursor.moveToNext()) {
                    ArticleInfo articleInfo = new ArticleInfo(cursor.getString(0));
                    articleInfo.setDownloadStatus(cursor.getInt(1));
                    articleInfo.setArticleBookmarked(cursor.getInt(2) == 1);
                    articleInfo.setNotesCount(cursor.getInt(3));
                    articles.put(articleInfo.getArticleInfoId(), articleInfo);
                }
            }
        }
        return articles;
    }

    /**
     * Gets the details of one article from the database, with its journal, issue and article open-access information.
     */
    public ArticleInfo getArticleInfoDetails(Context context, String articleInfoId, String journalIssn, OAInfo journalOaInfo, OAInfo issueOaInfo, OAInfo articleOaInfo, boolean isTopArticle) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the article is among the top (most read) articles.
     */
    public boolean isTopArticleExist(Context context, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets the download status of single media files of an article.
     */
    public void setSingleArticleMediaDownloadStatus(Context context, String articleInfoId, List<String> mediaFileNames, int downloadStatus) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets the download status of the media of an article.
     */
    public void setArticleMediaDownloadedStatus(Context context, String articleInfoId, int downloadStatus) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Counts the articles of an issue whose download is still in progress.
     */
    public int getRemainingIssueArticlesInProgress(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the downloaded and total counts of the supplements of the articles of an issue.
     */
    public ArticlesSupplementsDownloadModel getIssueArticleSupplementDownloadedAndTotalCountInfo(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Deletes the downloaded content of the articles of an issue.
     */
    public boolean deleteIssueDownloadedArticlesContent(Context context, String journalIssn, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the articles of an issue from the database.
     */
    public List<ArticleInfo> getIssueArticlesFromDb(Context context, String journalIssn, String issuePii, String articleOrderById) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets all the articles of an issue from the database for its table of contents, filtered by bookmarks or notes when asked.
     */
    public List<ArticleInfo> getAllArticlesForAnIssueFromDbForToc(Context context, String journalIssn, String issuePii, String journalAccessType, boolean bookmarkFiltered, boolean notesFiltered, OAInfo journalOaInfo, OAInfo issueOaInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the PIIs of the articles of an issue.
     */
    public Set<String> getArticlePiiSetOfIssue(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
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
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets a page of most read articles of a journal from the database.
     */
    public List<ArticleInfo> getMostReadArticlesFromDb(Context context, String journalIssn, int journalId, String fetchArticlesFrom) {
        throw new UnsupportedOperationException("not written yet");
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
        throw new UnsupportedOperationException("not written yet");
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
