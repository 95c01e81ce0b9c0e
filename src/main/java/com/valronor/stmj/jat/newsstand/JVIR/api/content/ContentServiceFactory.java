/*
 * Maps each content service interface to its implementation through a static getter, so callers
 * ask only for the interface and the class is chosen in one place. Nothing is cached: every call
 * constructs a new object, so any state an implementation holds stays with the caller that got it.
 * The class is abstract with no abstract members, which stops direct instantiation; everything is
 * reached statically.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.AIPArticleListService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.AIPArticleService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.AppMetadataService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.DownloadArticlePdfService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.FeedAppService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.FeedEntriesService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.FeedJournalService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.IssueArticleListService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.IssueArticleService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.IssueListService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.JournalService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.TopArticlesService;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.AIPArticleListServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.AIPArticleServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.AppMetadataServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.DownloadArticlePdfServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.FeedAppServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.FeedEntriesServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.FeedJournalServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.IssueArticleListServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.IssueArticleServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.IssueListServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.JournalServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.TopArticlesServiceImpl;

/**
 * Factory for the content web services (app metadata, journal, issue list, issue articles, articles
 * in press, top articles, feeds, PDF download). Each getter returns a new service instance.
 */
public abstract class ContentServiceFactory {

    /**
     * Gets a new instance of the app metadata service.
     *
     * @return app metadata service
     */
    public static AppMetadataService getAppMetadataService() {
        // New object per call; fetching the metadata service twice yields two separate instances.
        return new AppMetadataServiceImpl();
    }

    /**
     * Gets a new instance of the article PDF download service.
     *
     * @return article PDF download service
     */
    public static DownloadArticlePdfService getDownloadArticlePdfService() {
        // A fresh instance each time, so two PDF downloads started through this getter never share
        // a service object.
        return new DownloadArticlePdfServiceImpl();
    }

    /**
     * Gets a new instance of the articles-in-press list service.
     *
     * @return articles-in-press list service
     */
    public static AIPArticleListService getAIPArticleListService() {
        // Nothing is reused between calls; each caller gets its own articles-in-press list
        // service.
        return new AIPArticleListServiceImpl();
    }

    /**
     * Gets a new instance of the journal service.
     *
     * @return journal service
     */
    public static JournalService getJournalService() {
        // Returned as the interface type, so callers never depend on JournalServiceImpl directly.
        return new JournalServiceImpl();
    }

    /**
     * Gets a new instance of the issue article list service.
     *
     * @return issue article list service
     */
    public static IssueArticleListService getIssueArticleListService() {
        return new IssueArticleListServiceImpl();
    }

    /**
     * Gets a new instance of the issue article service.
     *
     * @return issue article service
     */
    public static IssueArticleService getIssueArticleService() {
        // A separate instance from the one getIssueArticleListService returns; the two are
        // distinct services.
        return new IssueArticleServiceImpl();
    }

    /**
     * Gets a new instance of the article-in-press service.
     *
     * @return article-in-press service
     */
    public static AIPArticleService getAIPArticleService() {
        // A separate instance from the one getAIPArticleListService returns, which handles the
        // list rather than a single article.
        return new AIPArticleServiceImpl();
    }

    /**
     * Gets a new instance of the top (most read) articles service.
     *
     * @return top articles service
     */
    public static TopArticlesService getTopArticlesService() {
        return new TopArticlesServiceImpl();
    }

    /**
     * Gets a new instance of the app-level feed central service.
     *
     * @return app feed service
     */
    public static FeedAppService getFeedAppService() {
        // App-level feed service; getFeedJournalService gives the journal-level one, and each call
        // makes a new object.
        return new FeedAppServiceImpl();
    }

    /**
     * Gets a new instance of the journal-level feed central service.
     *
     * @return journal feed service
     */
    public static FeedJournalService getFeedJournalService() {
        return new FeedJournalServiceImpl();
    }

    /**
     * Gets a new instance of the issue list service.
     *
     * @return issue list service
     */
    public static IssueListService getIssueListService() {
        return new IssueListServiceImpl();
    }

    /**
     * Gets a new instance of the feed entries service.
     *
     * @return feed entries service
     */
    public static FeedEntriesService getFeedEntriesService() {
        // Also a new object per call, like every other getter here.
        return new FeedEntriesServiceImpl();
    }
}
