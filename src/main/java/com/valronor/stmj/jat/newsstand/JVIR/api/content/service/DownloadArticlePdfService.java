package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

import io.reactivex.Single;

import java.io.File;

/**
 * Content service that downloads the PDF of an article.
 */
public interface DownloadArticlePdfService {

    /**
     * Downloads the PDF of the article into the target folder and emits the file.
     */
    Single<File> process(Context context, String journalIssn, String articleInfoId, String targetFolderPath);
}
