package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.AppMetadataService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.AppDataResponseBean;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * Implementation of {@link AppMetadataService} on the content server.
 */
public class AppMetadataServiceImpl implements AppMetadataService {

    @Override
    public void checkIfRefreshNeeded(Context context, SingleObserver<Long> lastCallDateObserver) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public Single<AppDataResponseBean> process(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
