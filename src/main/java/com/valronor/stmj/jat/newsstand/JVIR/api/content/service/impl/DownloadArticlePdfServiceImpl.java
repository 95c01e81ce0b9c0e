/*
 * Downloads an article's PDF from the content server, writes it under the target folder, and emits
 * the written file, all on the io scheduler.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.DownloadArticlePdfService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * Implementation of {@link DownloadArticlePdfService} on the content server.
 */
public class DownloadArticlePdfServiceImpl implements DownloadArticlePdfService {

    @Override
    public Single<File> process(Context context, String journalIssn, String articleInfoId, String targetFolderPath) {
        // Runs on the io scheduler: the PDF is kept as <target folder>/<articleInfoId>/main.pdf,
        // where the article's PDF options look for it.
        final Context appContext = context.getApplicationContext();
        return ContentServiceUtils.getClient(appContext)
                .getArticlePdf(journalIssn, articleInfoId, ContentServiceUtils.getHeaders(appContext))
                .map(body -> {
                    // The file name comes from the file_name_pdf string resource.
                    // copyInputStreamToFile creates the article folder if it is missing and
                    // overwrites an existing file.
                    File file = new File(new File(targetFolderPath, articleInfoId), appContext.getString(R.string.file_name_pdf));
                    // try-with-resources closes the response stream even if the copy fails. An
                    // IOException from the copy becomes the Single's error.
                    try (InputStream pdf = body.byteStream()) {
                        FileUtils.copyInputStreamToFile(pdf, file);
                    }
                    // The file is emitted only after it is fully written.
                    return file;
                })
                .subscribeOn(Schedulers.io());
    }
}
