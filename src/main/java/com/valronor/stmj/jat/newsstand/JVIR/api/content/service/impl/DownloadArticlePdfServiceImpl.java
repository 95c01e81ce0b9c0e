package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.DownloadArticlePdfService;

import io.reactivex.Single;

import java.io.File;

/**
 * Implementation of {@link DownloadArticlePdfService} on the content server.
 */
public class DownloadArticlePdfServiceImpl implements DownloadArticlePdfService {

    @Override
    public Single<File> process(Context context, String journalIssn, String articleInfoId, String targetFolderPath) {
        throw new UnsupportedOperationException("not written yet");
    }
}
