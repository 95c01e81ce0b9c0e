/*
 * Fetches an article's widget list from the content innovation client. The ISSN and PII are
 * normalised for the request, and every widget is then tagged with the original values.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ci.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.ci.ContentInnovationServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.ci.service.ContentInnovationService;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleContentInnovationModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.Single;

import java.util.NoSuchElementException;

/**
 * Implementation of {@link ContentInnovationService} on the content innovation client
 * ({@code ContentInnovationServiceUtils.getContentInnovationClient}).
 */
public class ContentInnovationServiceImpl implements ContentInnovationService {

    /**
     * No subscribeOn is set here, so the request runs on whatever scheduler the caller subscribes
     * on. Both ids must be non-null, or replace throws. For example, ISSN "1234-5678" is sent as
     * "12345678", and a PII "A(1)B" is sent as "A1B".
     */
    @Override
    public Single<ContentInnovationResponseBean> process(Context context, String articleInfoId, String journalIssn,
                                                         boolean isArticleOpenAccess) {
        // The service takes the ISSN without hyphen and the PII without parentheses; each widget
        // keeps the journal and article it was loaded for. An article without widgets is an error,
        // so the article screen shows no widget button for it.
        return ContentInnovationServiceUtils.getContentInnovationClient(context)
                .getCiWidgetList(journalIssn.replace("-", ""), articleInfoId.replaceAll("[()]", ""),
                        ContentInnovationServiceUtils.getHeaders(context))
                .map(contentInnovationResponseBean -> {
                    // A null list and an empty list are handled alike; the exception ends the
                    // Single with an error instead of a value.
                    if (contentInnovationResponseBean.getWidgetModel() == null || contentInnovationResponseBean.getWidgetModel().isEmpty()) {
                        throw new NoSuchElementException("no widgets for " + articleInfoId);
                    }
                    for (ArticleContentInnovationModel widget : contentInnovationResponseBean.getWidgetModel()) {
                        // The hyphenated ISSN and the PII with parentheses are stored, not the
                        // forms sent to the service.
                        widget.setJournalIssn(journalIssn);
                        widget.setArticlePii(articleInfoId);
                    }
                    // The same bean is returned, with its widgets changed in place.
                    return contentInnovationResponseBean;
                });
    }
}
