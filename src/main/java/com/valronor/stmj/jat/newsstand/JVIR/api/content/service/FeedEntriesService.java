package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;

import io.reactivex.MaybeObserver;

import java.util.List;

/**
 * Content service for the entries of one RSS feed, page by page.
 */
public interface FeedEntriesService {

    /**
     * Fetches at most {@code limit} entries of the feed from {@code offset}, stores them and passes them to the observer.
     */
    void process(MaybeObserver<List<MedicalAlertRssEntriesModel>> observer, Context context, long feedId, int limit, int offset);
}
