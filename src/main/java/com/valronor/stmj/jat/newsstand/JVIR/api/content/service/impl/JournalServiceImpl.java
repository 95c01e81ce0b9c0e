package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.JournalService;

/**
 * Implementation of {@link JournalService} on the content server.
 */
public class JournalServiceImpl implements JournalService {

    @Override
    public void processForDeepLink(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
