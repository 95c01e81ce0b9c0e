package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.AppDataResponseBean;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * Content service for the app metadata (config, journals, themes, links, licences, ...) that fills the local database.
 */
public interface AppMetadataService {

    /**
     * Reads the date of the last metadata call and passes it to the observer, so the caller can decide whether a refresh is due.
     */
    void checkIfRefreshNeeded(Context context, SingleObserver<Long> lastCallDateObserver);

    /**
     * Fetches the app metadata from the content server and stores it in the local database.
     */
    Single<AppDataResponseBean> process(Context context);
}
