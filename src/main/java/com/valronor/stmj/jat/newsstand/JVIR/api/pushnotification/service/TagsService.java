package com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification.service;

import android.content.Context;

import okhttp3.ResponseBody;
import retrofit2.Response;

import io.reactivex.Single;

import java.util.List;

/**
 * Push-notification service that sets the device's push tags (enabled journals and sections).
 */
public interface TagsService {

    /**
     * Sends the device's tags to the push server and emits the server's response.
     */
    Single<Response<ResponseBody>> setTags(Context context, List<String> tags);
}
