package com.valronor.stmj.jat.newsstand.JVIR.api.ae;

import com.valronor.stmj.jat.newsstand.JVIR.api.ae.partnerlist.impl.PartnerListObjectResponseBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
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
}
