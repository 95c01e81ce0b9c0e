/*
 * Fetches one page of a feed's entries, stores it under the feed id, and delivers it to the
 * observer on the main thread.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.FeedEntriesService;
import com.valronor.stmj.jat.newsstand.JVIR.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implementation of {@link FeedEntriesService} on the content server.
 */
public class FeedEntriesServiceImpl implements FeedEntriesService {

    @Override
    public void process(MaybeObserver<List<MedicalAlertRssEntriesModel>> observer, Context context, long feedId, int limit, int offset) {
        // Fetches and stores on the io scheduler; the observer gets the page (also when empty) on
        // the main thread.
        final Context appContext = context.getApplicationContext();
        ContentServiceUtils.getClient(appContext)
                .getFeedEntries(feedId, limit, offset, ContentServiceUtils.getHeaders(appContext))
                .map(entries -> {
                    // The page is stored before delivery, so the observer can read it back from
                    // the database.
                    FeedServiceHelper.storeFeedEntries(appContext, feedId, entries);
                    return entries;
                })
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
