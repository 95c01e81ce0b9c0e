package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import java.util.List;

/**
 * Content service for the app-level feed central (RSS feeds and medical alerts).
 */
public interface FeedAppService {

    /**
     * Fetches the app-level feed central items, stores them and emits them.
     */
    Maybe<List<MedicalAlertCentralModel>> process(Context context);

    /**
     * Fetches the app-level feed central items, stores them and passes them to the observer.
     */
    void process(MaybeObserver<List<MedicalAlertCentralModel>> observer, Context context, String journalIssn);

    /**
     * Fetches the feed central items of the society and stores them, for deep links.
     */
    void processForDeepLink(Context context, String societyName, MaybeObserver<List<MedicalAlertCentralModel>> observer);
}
