/*
 * Turns what the screens pass in (ArticleInfo objects, journal titles, ISSNs, issue and volume
 * numbers, search counts) into article, journal and external link analytics beans. It hands these
 * to the tagging methods inherited from AnalyticsBaseClass, and many methods only forward to the
 * base version. Journal screens come in pairs: the app-level variant clears the journal data with
 * resetJournalInfo before tagging, while the single-journal variant builds a bean instead. Journal
 * beans all come from createJournalAnalyticsBean and article beans from getArticleAnalyticsBean; a
 * few methods add one field to the bean before tagging.
 */
package com.valronor.stmj.jat.newsstand.JVIR.analytics;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean.ArticleAnalyticsBean;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean.ExternalLinkBean;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean.JournalAnalyticsBean;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;

import java.util.HashMap;

/**
 * Public analytics facade used by the screens: turns screen and article data into the analytics beans
 * and passes them to the tagging of {@link AnalyticsBaseClass}, and forwards the lifecycle calls. Used
 * through {@link #getInstance()}.
 */
public class AnalyticsManager extends AnalyticsBaseClass {

    /**
     * Created by the first getInstance call and never reset in this class, so every later caller
     * shares one instance and whatever state the base class keeps in it.
     */
    private static AnalyticsManager sInstance;

    /**
     * Private, so getInstance is the only way to get an instance and no other class can make a
     * second one.
     */
    private AnalyticsManager() {
    }

    /**
     * Gets the single instance, created on first use.
     */
    public static synchronized AnalyticsManager getInstance() {
        // The null check and the creation both run under the class lock held by the synchronized
        // method, so two threads making the first call can't each create an instance.
        if (sInstance == null) {
            sInstance = new AnalyticsManager();
        }
        return sInstance;
    }

    /**
     * Resumes the collection of lifecycle data.
     */
    @Override
    public void onResume() {
        // Like the other one-line overrides here, this only calls the base class's version with
        // the same arguments.
        super.onResume();
    }

    /**
     * Pauses the collection of lifecycle data.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tags the downloads screen.
     */
    @Override
    public void tagDownloadScreen(Context context) {
        super.tagDownloadScreen(context);
    }

    /**
     * Tags a logout.
     */
    @Override
    public void tagLogoutAction(Context context) {
        super.tagLogoutAction(context);
    }

    /**
     * Tags the forgot password screen.
     */
    @Override
    public void tagForgotPasswordScreen(Context context) {
        super.tagForgotPasswordScreen(context);
    }

    /**
     * Tags a login.
     */
    @Override
    public void tagLoginAction(Context context) {
        super.tagLoginAction(context);
    }

    /**
     * Tags the login screen.
     */
    @Override
    public void tagLoginScreen(Context context) {
        super.tagLoginScreen(context);
    }

    /**
     * Tags the push notification settings of the app.
     */
    public void tagMultiJournalPushNotificationScreen(Context context) {
        // Clears the journal data before tagging, as the other app-level screens here (explore,
        // all-journals search, usage) do; the single-journal method below skips the clear and
        // passes a bean with the journal instead.
        resetJournalInfo();
        // Uses the one-argument overload of tagPushNotificationScreen, which takes no journal
        // bean.
        tagPushNotificationScreen(context);
    }

    /**
     * Tags the push notification settings of a journal.
     */
    public void tagSingleJournalPushNotificationScreen(Context context, String journalTitle, String journalIssn) {
        // Issue and volume go in as null; createJournalAnalyticsBean stores them exactly as given.
        tagPushNotificationScreen(context, createJournalAnalyticsBean(journalTitle, journalIssn, null, null));
    }

    /**
     * Tags a successful login.
     */
    @Override
    public void tagLoginActionSuccess(Context context) {
        super.tagLoginActionSuccess(context);
    }

    /**
     * Tags the app-level feed central.
     */
    @Override
    public void tagMultiJournalFeedCentral(Context context) {
        super.tagMultiJournalFeedCentral(context);
    }

    /**
     * Sets the splash screen as the current page, without a journal.
     */
    @Override
    public void resetSplash(Context context) {
        super.resetSplash(context);
    }

    /**
     * Sets the getting-started screens as the current page, without a journal.
     */
    @Override
    public void setupGettingStarted(Context context) {
        super.setupGettingStarted(context);
    }

    /**
     * Tags the latest issue tab of a journal.
     */
    public void tagLatestIssueScreen(Context context, String journalName, String journalIssn, String issueNo, String volumeNo) {
        // Unlike most journal screens here, the issue and volume numbers are passed through; for
        // example, issue "3" and volume "12" end up in the bean's issueNo and volumeNo.
        tagLatestIssueScreen(context, createJournalAnalyticsBean(journalName, journalIssn, issueNo, volumeNo));
    }

    /**
     * Tags a link out of the app.
     */
    public void tagExternalLink(Context context, String journalIssn, String linkName, String linkUrl) {
        // This overload leaves the journal name and the media play action null; only the ISSN, the
        // link name (as title) and the URL are set.
        final ExternalLinkBean externalLinkBean = new ExternalLinkBean();
        externalLinkBean.setJournalIssn(journalIssn);
        externalLinkBean.setTitle(linkName);
        externalLinkBean.setUrl(linkUrl);
        tagContentExternalLink(context, externalLinkBean);
    }

    /**
     * Tags a link out of the app to a media file.
     */
    public void tagExternalLink(Context context, String journalIssn, String openSource, String fileName, String action) {
        // Java picks this overload by its five arguments: the media source goes in as the URL, the
        // file name as the title, and the play action is filled as well.
        final ExternalLinkBean externalLinkBean = new ExternalLinkBean();
        externalLinkBean.setJournalIssn(journalIssn);
        externalLinkBean.setTitle(fileName);
        externalLinkBean.setUrl(openSource);
        externalLinkBean.setMediaPlayAction(action);
        tagContentExternalLink(context, externalLinkBean);
    }

    /**
     * Tags the sharing of an article.
     */
    public void tagShareArticle(Context context, ArticleInfo articleInfo) {
        // Every article event follows this path: getArticleAnalyticsBean turns the ArticleInfo
        // into a bean, which is then passed to the matching tag method.
        tagContentShareArticle(context, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Tags the opening of a content innovation widget of an article.
     */
    public void tagContentInnovation(Context context, ArticleInfo articleInfo, String innovationName) {
        final ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
        // The innovation name is set on the bean after it is built from the ArticleInfo and before
        // tagging; this is the only field that differs from a plain article bean.
        articleAnalyticsBean.setContentInnovationName(innovationName);
        tagContentInnovation(context, articleAnalyticsBean);
    }

    /**
     * Tags the view of an article.
     */
    public void tagArticleContent(Context context, ArticlePageNameAndType articlePageNameAndType, ArticleInfo articleInfo) {
        // The page name and type object is passed on next to the bean, not stored in it.
        tagArticleContentView(context, articlePageNameAndType, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Tags the download of an article.
     */
    public void tagArticleDownload(Context context, ArticleInfo articleInfo) {
        tagArticleDownload(context, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Tags the download of an article given by its journal, issue and id.
     */
    public void tagArticleDownload(Context context, String journalIssn, String issuePii, String articleInfoId) {
        // Only the journal and the article are known here; the issue is given by its PII, which
        // has no place among the issue and volume numbers.
        tagArticleDownload(context, new ArticleAnalyticsBean(journalIssn, "", "", "", "", articleInfoId, "", "", true));
    }

    /**
     * Tags the adding of an article to the reading list.
     */
    public void tagAddToReadingList(Context context, ArticleInfo articleInfo) {
        // The boolean tells the shared base method add (true) from remove (false);
        // tagRemoveFromReadingList passes false to the same method.
        tagContentAddRemoveReadingList(context, getArticleAnalyticsBean(articleInfo), true);
    }

    /**
     * Tags the removal of an article from the reading list.
     */
    public void tagRemoveFromReadingList(Context context, ArticleInfo articleInfo) {
        tagContentAddRemoveReadingList(context, getArticleAnalyticsBean(articleInfo), false);
    }

    /**
     * Tags the opening of a reference link of an article.
     */
    public void tagReferenceLinkB(Context context, ArticleInfo articleInfo) {
        tagContentReferenceLink(context, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Tags the e-mailing of a note of an article.
     */
    public void tagEmailNote(Context context, ArticleInfo articleInfo) {
        tagContentEmailNote(context, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Tags the adding of a note to an article.
     */
    public void tagAddNote(Context context, ArticleInfo articleInfo) {
        tagContentAddNoteToArticle(context, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Tags the deletion of a note of an article.
     */
    public void tagDeleteNote(Context context, ArticleInfo articleInfo) {
        tagContentDeleteArticleNote(context, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Tags the expanding or collapsing of the authors of an article.
     */
    public void tagArticleAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {
        tagContentArticleAuthorExpandCollapse(context, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Tags the articles in press screen.
     */
    public void tagAipScreen(Context context, String journalName, String journalIssn) {
        tagAipScreen(context, createJournalAnalyticsBean(journalName, journalIssn, null, null));
    }

    /**
     * Tags the deletion of an article.
     */
    public void tagArticleDelete(Context context, ArticleInfo articleInfo) {
        tagContentDelete(context, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Tags the multi-journal explore screen.
     */
    public void tagMultiJournalExploreScreen(Context context) {
        // Same pattern as the app-level push settings: clear the journal data, then call the
        // one-argument overload.
        resetJournalInfo();
        tagExploreScreen(context);
    }

    /**
     * Tags the explore screen of a journal.
     */
    public void tagSingleJournalExploreScreen(Context context, String journalTitle, String journalIssn) {
        tagExploreScreen(context, createJournalAnalyticsBean(journalTitle, journalIssn, null, null));
    }

    /**
     * Tags a forgot password request.
     */
    public void tagForgotPasswordSubmit(Context context, String journalIssn) {
        // These callers know only the ISSN, so the name is blank and the issue and volume are
        // null; the filter, issue, TOC, login and feed-central methods below build the same bean.
        tagForgotPasswordSubmit(context, createJournalAnalyticsBean("", journalIssn, null, null));
    }

    /**
     * Tags the all-issues filter.
     */
    public void tagAllIssuesFilter(Context context, String journalIssn) {
        tagAllIssuesFilter(context, createJournalAnalyticsBean("", journalIssn, null, null));
    }

    /**
     * Tags the download of an issue.
     */
    public void tagIssuesDownload(Context context, String journalIssn, String issuePii) {
        tagIssueDownload(context, createJournalAnalyticsBean("", journalIssn, null, null));
    }

    /**
     * Tags the deletion of an issue.
     */
    public void tagIssueDelete(Context context, String journalIssn, String issuePii) {
        tagIssueDelete(context, createJournalAnalyticsBean("", journalIssn, null, null));
    }

    /**
     * Tags the all-issues screen.
     */
    public void tagAllIssueScreen(Context context, String journalTitle, String journalIssn) {
        tagAllIssueScreen(context, createJournalAnalyticsBean(journalTitle, journalIssn, null, null));
    }

    /**
     * Tags the expanding or collapsing of an issue section.
     */
    public void tagIssueExpandCollapse(Context context, String journalIssn, String issuePii, boolean isExpand) {
        // isExpand is handed on unchanged; the bean carries only the ISSN.
        tagIssueExpandCollapse(context, createJournalAnalyticsBean("", journalIssn, null, null), isExpand);
    }

    /**
     * Tags the bookmark filter of an issue.
     */
    public void tagIssueBookmarkFilter(Context context, String journalIssn, String issuePii) {
        tagIssueBookmarkFilter(context, createJournalAnalyticsBean("", journalIssn, null, null));
    }

    /**
     * Tags the notes filter of an issue.
     */
    public void tagIssueNotesFilter(Context context, String journalIssn, String issuePii) {
        tagIssueNotesFilter(context, createJournalAnalyticsBean("", journalIssn, null, null));
    }

    /**
     * Tags the table of contents screen.
     */
    public void tagTocScreen(Context context, String journalIssn, String issuePii) {
        tagTocScreen(context, createJournalAnalyticsBean("", journalIssn, null, null));
    }

    /**
     * Tags the selection of an account for login.
     */
    public void tagLoginAccountSelected(Context context, String journalIssn) {
        tagLoginAccountSelected(context, createJournalAnalyticsBean("", journalIssn, null, null));
    }

    /**
     * Tags the opening of app-level feed items.
     */
    public void tagMultiJournalFeedItems(Context context, MedicalAlertType medicalAlertType) {
        // No journal bean is built here; the alert type alone goes to the base method.
        tagMultiJournalFeedItem(context, medicalAlertType);
    }

    /**
     * Tags the opening of feed items of a journal.
     */
    public void tagSingleJournalFeedItems(Context context, MedicalAlertType medicalAlertType, String journalTitle, String journalIssn) {
        // The single-journal variant passes a bean with the journal's title and ISSN next to the
        // alert type.
        tagSingleJournalFeedItem(context, medicalAlertType, createJournalAnalyticsBean(journalTitle, journalIssn, null, null));
    }

    /**
     * Tags the feed central of a journal.
     */
    public void tagSingleJournalFeedCentral(Context context, String journalIssn) {
        tagSingleJournalFeedCentral(context, createJournalAnalyticsBean("", journalIssn, null, null));
    }

    /**
     * Tags the most read screen.
     */
    public void tagMostReadScreen(Context context, String journalName, String journalIssn) {
        tagMostReadScreen(context, createJournalAnalyticsBean(journalName, journalIssn, null, null));
    }

    /**
     * Tags the notes screen of a journal.
     */
    public void tagJournalNotesScreen(Context context, String journalName, String journalIssn) {
        tagJournalNotesScreen(context, createJournalAnalyticsBean(journalName, journalIssn, null, null));
    }

    /**
     * Tags the notes screen of all journals.
     */
    @Override
    public void tagMultiJournalNotesScreen(Context context) {
        super.tagMultiJournalNotesScreen(context);
    }

    /**
     * Tags the reading list of a journal.
     */
    public void tagSingleJournalBookmarkScreen(Context context, String journalName, String journalIssn) {
        tagSingleJournalBookmarkScreen(context, createJournalAnalyticsBean(journalName, journalIssn, null, null));
    }

    /**
     * Tags the reading list of all journals.
     */
    @Override
    public void tagMultiJournalBookmarkScreen(Context context) {
        super.tagMultiJournalBookmarkScreen(context);
    }

    /**
     * Tags the marking or unmarking of a journal as favourite.
     */
    public void tagFavoriteJournal(Context context, String journalName, String journalIssn, String issueNo, String issueVolNo, boolean isFavorite) {
        // No action is named for a favourite: the journal's info is kept for the events that follow.
        updateJournalInfo(context, createJournalAnalyticsBean(journalName, journalIssn, issueNo, issueVolNo));
    }

    /**
     * Tags the favourite journals filter.
     */
    public void tagFilterFavoriteJournal(Context context, boolean isOn) {
        // No action is named for the filter: the home, now filtered or not, is tagged again.
        tagMultiJournalScreen(context);
    }

    /**
     * Tags the multi-journal home screen.
     */
    public void tagMultiJournalScreen(Context context) {
        // resetForMultiJournal runs first, so the page is sent with the base class's state set for
        // the home; tagFilterFavoriteJournal reaches the same two calls. The page name is the
        // page_name_home string read from the given context.
        resetForMultiJournal(context);
        fireTrackPage(context, context.getString(R.string.page_name_home));
    }

    /**
     * Tags the search results.
     */
    public void tagSearchResults(Context context, String searchText, int currentResults, int totalResults, boolean newSearch) {
        final HashMap<String, Object> eventMap = new HashMap<>();
        // The new-search key is added only for a new search, with the string "1"; on other calls
        // the key is absent rather than holding another value.
        if (newSearch) {
            eventMap.put(context.getString(R.string.search_new_search), "1");
        }
        // Counts go in as Integer values and texts as strings, since the map holds Object; for
        // example, a page of 20 out of 135 results puts 135 under total and 20 under current.
        eventMap.put(context.getString(R.string.search_total_results), totalResults);
        eventMap.put(context.getString(R.string.search_current_results), currentResults);
        eventMap.put(context.getString(R.string.search_criteria), searchText);
        eventMap.put(context.getString(R.string.search_type), context.getString(R.string.content_value_search_type));
        // The action name is both stored under the event_name key and passed as the action
        // argument of fireTrackAction.
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_search_results));
        fireTrackAction(context, context.getString(R.string.action_search_results), eventMap);
    }

    /**
     * Tags the opening of a search result.
     */
    public void tagSearchItemClicked(Context context, boolean isAllJournals, int position, ArticleInfo articleInfo) {
        final ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
        // The clicked position is set on the article bean before tagging; it is the only search
        // detail sent with the click.
        articleAnalyticsBean.setSearchItemPosition(position);
        tagContentSearchSelected(context, articleAnalyticsBean);
    }

    /**
     * Tags a change of the search scope.
     */
    public void tagSearchScopeChanged(Context context, boolean isAllJournals) {
        // No action is named for a change of scope: the search screen is tagged again in its scope.
        tagSearchScreen(context, isAllJournals);
    }

    /**
     * Tags the clearing of the search history.
     */
    public void tagSearchHistoryCleared(Context context, boolean isAllJournals) {
        // No action is named for clearing the history, so nothing is sent.
    }

    /**
     * Tags the search screen.
     */
    public void tagSearchScreen(Context context, boolean isAllJournals) {
        // Only the all-journals case clears the journal data; a journal's search is tagged with
        // whatever journal data the base class holds at that moment.
        if (isAllJournals) {
            resetJournalInfo();
        }
        // The one-argument overload is used in both cases.
        tagSearchScreen(context);
    }

    /**
     * Tags the multi-journal usage screen.
     */
    public void tagMultiJournalUsageScreen(Context context) {
        // Clears the journal data, then tags without a bean, like the other app-level screens.
        resetJournalInfo();
        tagUsageScreen(context);
    }

    /**
     * Tags the usage screen of one journal within the multi-journal usage.
     */
    public void tagIndividualJournalUsageScreen(Context context, String journalIssn, String issueYear) {
        // Builds the same ISSN-only bean as the single-journal usage; the last argument (true
        // here, false there) is all that tells the two apart for the base method.
        tagUsageScreen(context, createJournalAnalyticsBean("", journalIssn, null, null), true);
    }

    /**
     * Tags the usage screen of a journal.
     */
    public void tagSingleJournalUsageScreen(Context context, String journalIssn, String issueYear) {
        tagUsageScreen(context, createJournalAnalyticsBean("", journalIssn, null, null), false);
    }

    /**
     * Copies the four values as given, nulls included: callers pass "" for an unknown journal name
     * and null for issue and volume when the screen has none.
     */
    private JournalAnalyticsBean createJournalAnalyticsBean(String journalName, String journalIssn, String issueNo, String volumeNo) {
        final JournalAnalyticsBean journalAnalyticsBean = new JournalAnalyticsBean();
        journalAnalyticsBean.setJournalName(journalName);
        journalAnalyticsBean.setJournalIssn(journalIssn);
        journalAnalyticsBean.setIssueNo(issueNo);
        journalAnalyticsBean.setVolumeNo(volumeNo);
        return journalAnalyticsBean;
    }
}
