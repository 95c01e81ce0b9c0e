/*
 * Turns each web service interface into a callable client. Every call builds its own Retrofit
 * instance with a new OkHttpClient, so clients share no connection pool, timeouts or interceptors.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.retrofit;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients of the app's web services (Jackson for JSON, RxJava 2 call results).
 * A String request body is sent as it is (a JSON text the caller built), not as a JSON string.
 * Keys of a response that its bean does not have are ignored, so a server may send more than a
 * client reads.
 */
public abstract class RestClientFactory {

    /**
     * Builds a Retrofit client of the given interface on the given base URL.
     *
     * @param service the client interface
     * @param baseUrl base URL of the service
     * @param context an instance of {@link Context}
     * @param <T>     type of the client interface
     * @return the client
     */
    public static <T> T buildClient(Class<T> service, String baseUrl, Context context) {
        // Converter order matters: Retrofit asks the scalars converter first, so String and
        // primitive bodies never reach Jackson. A baseUrl without a trailing slash makes Retrofit
        // throw IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(
                        new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // With the synchronous RxJava 2 adapter, a request runs on whichever thread subscribes, so
        // a caller that wants it off its own thread must add subscribeOn.
        return retrofit.create(service);
    }
}
