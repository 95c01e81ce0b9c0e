package com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification.service.TagsService;

import okhttp3.ResponseBody;
import retrofit2.Response;

import io.reactivex.Single;

import java.util.List;

/**
 * Implementation of {@link TagsService}.
 */
public class TagsServiceImpl implements TagsService {

    @Override
    public Single<Response<ResponseBody>> setTags(Context context, List<String> tags) {
        throw new UnsupportedOperationException("not written yet");
    }
}
