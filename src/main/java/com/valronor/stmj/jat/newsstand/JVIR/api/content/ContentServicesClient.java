package com.valronor.stmj.jat.newsstand.JVIR.api.content;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit client of the content services on {@link com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs#getContentServicesBaseUrl}.
 * Every call carries the headers of {@link ContentServiceUtils#getHeaders}.
 */
public interface ContentServicesClient {

    /**
     * The app metadata: config, themes, journals with their latest issues, links, licences, ...
     */
    @GET("app/metadata")
    @Headers({"Accept: application/json"})
    Single<AppDataResponseBean> getAppMetadata(@HeaderMap Map<String, String> headers);

    /**
     * The items of the app-level feed central.
     */
    @GET("feeds/app")
    @Headers({"Accept: application/json"})
    Single<List<MedicalAlertCentralModel>> getAppFeeds(@HeaderMap Map<String, String> headers);

    /**
     * The items of a journal's feed central.
     *
     * @param journalIssn ISSN of the journal, without hyphen
     */
    @GET("journals/{issn}/feeds")
    @Headers({"Accept: application/json"})
    Single<List<MedicalAlertCentralModel>> getJournalFeeds(@Path("issn") String journalIssn,
                                                           @HeaderMap Map<String, String> headers);

    /**
     * A page of the entries of an RSS feed: at most limit of them from offset.
     */
    @GET("feeds/{feedId}/entries")
    @Headers({"Accept: application/json"})
    Single<List<MedicalAlertRssEntriesModel>> getFeedEntries(@Path("feedId") long feedId, @Query("limit") int limit,
                                                             @Query("offset") int offset, @HeaderMap Map<String, String> headers);

    /**
     * A journal, in the shape of the app metadata's journals (with its latest issue and pages).
     *
     * @param journalIssn ISSN of the journal, without hyphen
     */
    @GET("journals/{issn}")
    @Headers({"Accept: application/json"})
    Single<AppDataResponseBean.Journal> getJournal(@Path("issn") String journalIssn, @HeaderMap Map<String, String> headers);

    /**
     * The issues of a journal, newest first.
     */
    @GET("journals/{issn}/issues")
    @Headers({"Accept: application/json"})
    Single<List<IssueInfo>> getIssues(@Path("issn") String journalIssn, @HeaderMap Map<String, String> headers);

    /**
     * The articles of an issue, in the issue's order; at most limit of them when limit is not null.
     */
    @GET("journals/{issn}/issues/{issuePii}/articles")
    @Headers({"Accept: application/json"})
    Single<List<ArticleInfo>> getIssueArticles(@Path("issn") String journalIssn, @Path("issuePii") String issuePii,
                                               @Query("limit") String limit, @HeaderMap Map<String, String> headers);

    /**
     * The articles in press of a journal, newest first; at most limit of them when limit is not null.
     */
    @GET("journals/{issn}/aip")
    @Headers({"Accept: application/json"})
    Single<List<ArticleInfo>> getAipArticles(@Path("issn") String journalIssn, @Query("limit") String limit,
                                             @HeaderMap Map<String, String> headers);

    /**
     * One article in press of a journal.
     */
    @GET("journals/{issn}/aip/{articleInfoId}")
    @Headers({"Accept: application/json"})
    Single<ArticleInfo> getAipArticle(@Path("issn") String journalIssn, @Path("articleInfoId") String articleInfoId,
                                      @HeaderMap Map<String, String> headers);

    /**
     * The most read articles of a journal, most read first; at most limit of them when limit is not null.
     */
    @GET("journals/{issn}/top-articles")
    @Headers({"Accept: application/json"})
    Single<List<ArticleInfo>> getTopArticles(@Path("issn") String journalIssn, @Query("limit") String limit,
                                             @HeaderMap Map<String, String> headers);

    /**
     * The PDF of an article.
     */
    @GET("pdf/{issn}/{articleInfoId}.pdf")
    Single<ResponseBody> getArticlePdf(@Path("issn") String journalIssn, @Path("articleInfoId") String articleInfoId,
                                       @HeaderMap Map<String, String> headers);
}
