package com.valronor.stmj.jat.newsstand.JVIR.api.ci.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ci.service.ContentInnovationService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.Single;

/**
 * Implementation of {@link ContentInnovationService} on the content innovation client
 * ({@code ContentInnovationServiceUtils.getContentInnovationClient}).
 */
public class ContentInnovationServiceImpl implements ContentInnovationService {

    @Override
    public Single<ContentInnovationResponseBean> process(Context context, String articleInfoId, String journalIssn,
                                                         boolean isArticleOpenAccess) {
        throw new UnsupportedOperationException("not written yet");
    }
}
