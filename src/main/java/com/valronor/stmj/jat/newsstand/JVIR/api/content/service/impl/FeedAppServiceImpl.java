package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.FeedAppService;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import java.util.List;

/**
 * Implementation of {@link FeedAppService} on the content server.
 */
public class FeedAppServiceImpl implements FeedAppService {

    @Override
    public Maybe<List<MedicalAlertCentralModel>> process(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void process(MaybeObserver<List<MedicalAlertCentralModel>> observer, Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void processForDeepLink(Context context, String societyName, MaybeObserver<List<MedicalAlertCentralModel>> observer) {
        throw new UnsupportedOperationException("not written yet");
    }
}
