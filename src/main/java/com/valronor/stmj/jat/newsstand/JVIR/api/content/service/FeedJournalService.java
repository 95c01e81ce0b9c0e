package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import java.util.List;

/**
 * Content service for the feed central (RSS feeds and medical alerts) of one journal.
 */
public interface FeedJournalService {

    /**
     * Fetches the journal's feed central items, stores them and emits them.
     */
    Maybe<List<MedicalAlertCentralModel>> process(Context context, int journalId, String journalIssn);

    /**
     * Fetches the journal's feed central items, stores them and passes them to the observer.
     */
    void process(MaybeObserver<List<MedicalAlertCentralModel>> observer, Context context, int journalId, String journalIssn);

    /**
     * Fetches the journal's feed central items and stores them, for deep links.
     */
    void processForDeepLink(Context context, int journalId, String journalIssn, MaybeObserver<List<MedicalAlertCentralModel>> observer);
}
