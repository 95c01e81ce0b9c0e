package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.FeedJournalService;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import java.util.List;

/**
 * Implementation of {@link FeedJournalService} on the content server.
 */
public class FeedJournalServiceImpl implements FeedJournalService {

    @Override
    public Maybe<List<MedicalAlertCentralModel>> process(Context context, int journalId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void process(MaybeObserver<List<MedicalAlertCentralModel>> observer, Context context, int feedId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, MaybeObserver<List<MedicalAlertCentralModel>> observer) {
        throw new UnsupportedOperationException("not written yet");
    }
}
