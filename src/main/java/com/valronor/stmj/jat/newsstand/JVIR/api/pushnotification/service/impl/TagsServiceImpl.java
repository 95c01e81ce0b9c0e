/*
 * Sends the device's push tags to the push server. setTags picks the base URL and the app key,
 * builds a Retrofit client through RestClientFactory, and returns a Single whose request runs on
 * the io scheduler once subscribed.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification.service.TagsService;
import com.valronor.stmj.jat.newsstand.JVIR.api.retrofit.RestClientFactory;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.PUT;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Implementation of {@link TagsService}: {@code PUT {push_tags_base_url}tags} with the app's push key
 * in the header {@code appkey} and the tags as form fields {@code tag}; the list replaces the tags
 * the server kept before.
 */
public class TagsServiceImpl implements TagsService {

    /**
     * System property that, when set, replaces the string resource {@code push_tags_base_url} (tests
     * point the app at a tags server on another port with it).
     */
    public static final String PUSH_TAGS_BASE_URL_PROPERTY = "jvir.push_tags_base_url";

    @Override
    public Single<Response<ResponseBody>> setTags(Context context, List<String> tags) {
        String baseUrl = System.getProperty(PUSH_TAGS_BASE_URL_PROPERTY);
        // isBlank covers a missing, empty or whitespace-only property, and any of these falls back
        // to the resource. The URL must end with a slash, because Retrofit rejects a base URL that
        // does not.
        if (StringUtils.isBlank(baseUrl)) {
            baseUrl = context.getString(R.string.push_tags_base_url);
        }
        // The push keys in use are the production ones only when the app runs in PROD mode.
        String appKey = context.getString(context.getString(R.string.app_mode).equalsIgnoreCase("PROD")
                ? R.string.urban_airship_production_app_key : R.string.urban_airship_development_app_key);
        // The mode match above ignores case, so "prod" also picks the production key, and any
        // other value picks the development one. A new client is built on each call.
        return RestClientFactory.buildClient(TagsClient.class, baseUrl, context)
                .setTags(appKey, tags)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The tags endpoint.
     */
    public interface TagsClient {
        /**
         * Retrofit writes one tag field per list element, so tags [a, b] become the body
         * tag=a&tag=b, and an empty list sends an empty form.
         */
        @FormUrlEncoded
        @PUT("tags")
        Single<Response<ResponseBody>> setTags(@Header("appkey") String appKey, @Field("tag") List<String> tags);
    }
}
