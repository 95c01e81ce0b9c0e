package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.FeedEntriesService;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;

import io.reactivex.MaybeObserver;

import java.util.List;

/**
 * Implementation of {@link FeedEntriesService} on the content server.
 */
public class FeedEntriesServiceImpl implements FeedEntriesService {

    @Override
    public void process(MaybeObserver<List<MedicalAlertRssEntriesModel>> observer, Context context, long feedId, int limit, int offset) {
        throw new UnsupportedOperationException("not written yet");
    }
}
