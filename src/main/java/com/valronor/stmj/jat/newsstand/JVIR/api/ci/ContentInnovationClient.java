package com.valronor.stmj.jat.newsstand.JVIR.api.ci;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ContentInnovationClient {
    /**
     * Gets the current content innovation widget list response from content innovation service.
     *
     * @param issnWithoutHyphen ISSN without hyphens
     * @param articlePiiWithoutParenthesis Article PII without parenthesis
     * @param headerMap contains headers - userAgent, consumerId, appId
     * @return Widget list response bean
     */
    @GET("/ci/v1/widget/list")
    @Headers({
                     "Accept: application/json",
                     "Content-Type: application/json"
             })
    Single<ContentInnovationResponseBean> getCiWidgetList(@Query("issn") String issnWithoutHyphen,
                                                     @Query("articlepii") String articlePiiWithoutParenthesis,
                                                     @HeaderMap Map<String, String> headerMap);
}
