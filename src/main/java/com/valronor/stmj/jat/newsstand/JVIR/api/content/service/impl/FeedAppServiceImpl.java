/*
 * Fetches the app-level feed central items and stores them before emitting them. The
 * Maybe-returning process is the base: the observer overload delivers its result on the main
 * thread, and the deep-link overload runs it to completion on the calling thread.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.FeedAppService;
import com.valronor.stmj.jat.newsstand.JVIR.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implementation of {@link FeedAppService} on the content server.
 */
public class FeedAppServiceImpl implements FeedAppService {

    @Override
    public Maybe<List<MedicalAlertCentralModel>> process(Context context) {
        // Runs on the io scheduler; emits the fetched list (also when empty) after storing it.
        final Context appContext = context.getApplicationContext();
        return ContentServiceUtils.getClient(appContext)
                .getAppFeeds(ContentServiceUtils.getHeaders(appContext))
                .map(feeds -> {
                    // The null ISSN stores these as the app's own items, whereas journal items are
                    // stored under their ISSN.
                    FeedServiceHelper.storeFeedCentral(appContext, null, feeds);
                    return feeds;
                })
                .toMaybe()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void process(MaybeObserver<List<MedicalAlertCentralModel>> observer, Context context, String journalIssn) {
        // The app-level items are the same for every journal: the ISSN does not change the request.
        process(context).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public void processForDeepLink(Context context, String societyName, MaybeObserver<List<MedicalAlertCentralModel>> observer) {
        // The app's society is the one the server serves: the name does not change the request.
        // Runs on the caller's thread, so the items are stored when it returns.
        Maybe.fromCallable(() -> process(context).blockingGet()).subscribe(observer);
    }
}
