/*
 * Fetches a journal's feed central items by ISSN and stores them under that ISSN before emitting
 * them. The observer overload delivers on the main thread, and the deep-link overload runs the
 * fetch to completion on the caller's thread. The journal id is accepted but is never sent or
 * stored.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.FeedJournalService;
import com.valronor.stmj.jat.newsstand.JVIR.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implementation of {@link FeedJournalService} on the content server.
 */
public class FeedJournalServiceImpl implements FeedJournalService {

    @Override
    public Maybe<List<MedicalAlertCentralModel>> process(Context context, int journalId, String journalIssn) {
        // Runs on the io scheduler; emits the fetched list (also when empty) after storing it. The
        // server knows the journal by its ISSN.
        final Context appContext = context.getApplicationContext();
        return ContentServiceUtils.getClient(appContext)
                .getJournalFeeds(journalIssn, ContentServiceUtils.getHeaders(appContext))
                .map(feeds -> {
                    // The items are stored under the ISSN, unlike the app-level list, which is
                    // stored under null.
                    FeedServiceHelper.storeFeedCentral(appContext, journalIssn, feeds);
                    return feeds;
                })
                .toMaybe()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void process(MaybeObserver<List<MedicalAlertCentralModel>> observer, Context context, int journalId, String journalIssn) {
        // The callers pass the journal's id: the journal's whole feed central is fetched and stored.
        process(context, journalId, journalIssn).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, MaybeObserver<List<MedicalAlertCentralModel>> observer) {
        // Runs on the caller's thread, so the items are stored when it returns.
        Maybe.fromCallable(() -> process(context, journalId, journalIssn).blockingGet()).subscribe(observer);
    }
}
