package com.valronor.stmj.jat.newsstand.JVIR.api.ae;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.partnerlist.impl.PartnerListObjectResponseBean;
import com.valronor.stmj.jat.newsstand.JVIR.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.UsageTrackingBean;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit client of the authentication and entitlement ("AE") services.
 */
public interface AEClient {
    /**
     * Gets the login partners (societies, institutions) of the given journals.
     *
     * @param body      request body, built by {@code PartnerListHelper.getBodyForPartnerListCall}
     * @param headerMap AE service headers
     * @return partner list response bean
     */
    @POST("partners")
    @Headers({
                     "Accept: application/json",
                     "Content-Type: application/json"
             })
    Single<PartnerListObjectResponseBean> getPartnerList(@Body String body,
                                                         @HeaderMap Map<String, String> headerMap);

    /**
     * Signs in at a partner.
     *
     * @param body      identifier, password, partnerId and partnerName
     * @param headerMap AE service headers
     * @return the session, identity provider, user id and analytics keys
     */
    @POST("login")
    Single<LoginModel> login(@Body Map<String, Object> body, @HeaderMap Map<String, String> headerMap);

    /**
     * Asks whether the signed-in user is entitled to a journal.
     *
     * @param body      issn, partnerId, session, idp, identifier, userId, journalAccessType, analyticsInfo
     * @param headerMap AE service headers
     * @return the journal's authorisation
     */
    @POST("authorization")
    Single<List<UserAutzModel>> getJournalAutz(@Body Map<String, Object> body, @HeaderMap Map<String, String> headerMap);

    /**
     * Asks for a password reset mail.
     *
     * @param body      email, issn and partnerId
     * @param headerMap AE service headers
     * @return the server's message under "message"
     */
    @POST("forgot-password")
    Single<Map<String, String>> forgotPassword(@Body Map<String, Object> body, @HeaderMap Map<String, String> headerMap);

    /**
     * Reports the use of an article.
     *
     * @param usageTrackingBean the usage record
     * @param headerMap         AE service headers
     * @return completes when the record is taken
     */
    @POST("usage")
    Completable sendUsage(@Body UsageTrackingBean usageTrackingBean, @HeaderMap Map<String, String> headerMap);

    /**
     * Asks whether the network the app calls from belongs to an institution entitled to journals.
     *
     * @param headerMap AE service headers
     * @return the answer as a JSON text: session, primaryUsageInfo, titleId, authToken,
     * authenticatedIpAddress, organizationName, bannerText and the journals the network entitles
     * ("entitlements": [{issn, from, to}], empty when none)
     */
    @GET("ipauth")
    Single<String> authenticateIp(@HeaderMap Map<String, String> headerMap);
}
