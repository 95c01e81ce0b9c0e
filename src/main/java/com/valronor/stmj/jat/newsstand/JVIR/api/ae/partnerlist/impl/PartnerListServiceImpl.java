/*
 * Fetches the partner list from the backend and flattens it into one PartnerModel per journal and
 * partner pair. processPartnerList builds the request body with PartnerListHelper, sends it
 * through the client from AEServiceUtils on the io scheduler, and converts the response on the
 * computation scheduler. The conversion loads a map from ISSN to access type through JournalHelper
 * once per response and passes it to the per-journal step. That step strips hyphens from the
 * journal ISSN and uses the result both in the model and as the key for the access type lookup.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.ae.partnerlist.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.PartnerListHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.partnerlist.PartnerListService;
import com.valronor.stmj.jat.newsstand.JVIR.partnerlist.model.PartnerModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PartnerListServiceImpl
        implements PartnerListService {

    // ---------- Variables ----------

    private final PartnerListHelper mPartnerListHelper;

    {
        // Set in an instance initializer, so every instance gets its own helper whichever
        // constructor runs.
        mPartnerListHelper = new PartnerListHelper();
    }

    // ---------- Overriding methods ----------

    @Override
    public Single<List<PartnerModel>> processPartnerList(Context context) {
        String partnerListRequestBody = mPartnerListHelper.getBodyForPartnerListCall(context);

        // A null, empty or whitespace-only body skips the network call, and the Single emits an
        // empty list at once instead of an error.
        if (StringUtils.isBlank(partnerListRequestBody)) {
            return Single.just(Collections.emptyList());
        }

        // The request runs on io and the conversion, including the JournalHelper lookup, runs on
        // computation; a network or parsing error is not caught here and reaches the subscriber as
        // the Single's error. The flatMap around Single.just acts as a plain map.
        return AEServiceUtils.getClient(context).getPartnerList(partnerListRequestBody, AEServiceUtils.getHeaders(context))
                             .subscribeOn(Schedulers.io())
                             .observeOn(Schedulers.computation())
                             .flatMap(partnerListObjectResponseBean -> Single.just(transformNetworkModelToPartnerBeanList(context, partnerListObjectResponseBean)));
    }

    // ---------- Helper methods ----------

    private List<PartnerModel> createPartnerBeanListWithRequiredInfo(PartnerListResponseBean partnerListResponseBean,
                                                                     Map<String, String> journalsAccessTypeWithIssnMap) {
        // Returns null rather than an empty list when the journal has no partners; the caller
        // skips null results.
        List<PartnerResponseBean> partnerResponseBeanList = partnerListResponseBean.getPartnerList();
        if (partnerResponseBeanList != null && !partnerResponseBeanList.isEmpty()) {
            List<PartnerModel> partnerModelList = new ArrayList<>();
            for (PartnerResponseBean partnerResponseBean : partnerResponseBeanList) {
                // For example "1234-5678" becomes "12345678"; if the map has no entry for that
                // key, the model gets a null access type.
                String issnWithOutHyphen = partnerListResponseBean.getJournalIssn().replaceAll("-", StringUtils.EMPTY);
                partnerModelList.add(new PartnerModel(issnWithOutHyphen, partnerListResponseBean.getJournalName(),
                                                      partnerListResponseBean.getJournalAcronym(),
                                                      partnerResponseBean.getPartnerId(), partnerResponseBean.getPartnerName(),
                                                      partnerResponseBean.isForgotPasswordServiceAvailable(),
                                                      partnerResponseBean.getForgotPasswordUrl(), partnerResponseBean.getHelpText(),
                                                      journalsAccessTypeWithIssnMap.get(issnWithOutHyphen)));
            }
            return partnerModelList;
        }
        return null;
    }

    private List<PartnerModel> transformNetworkModelToPartnerBeanList(Context context, PartnerListObjectResponseBean
                                                                              partnerListObjectResponseBean) {
        // A null or empty journal list returns an empty list without building the access type map.
        List<PartnerListResponseBean> listResponseBeanList = partnerListObjectResponseBean.getPartnerListResponseBeanList();
        if (listResponseBeanList != null && !listResponseBeanList.isEmpty()) {
            JournalHelper journalHelper = new JournalHelper();
            // Built once and shared by every journal in this response, so the lookup is not
            // repeated per partner.
            Map<String, String> journalsAccessTypeWithIssnMap = journalHelper.getJournalsAccessTypeWithIssnMap(context);
            List<PartnerModel> partnerModelList = new ArrayList<>();
            for (PartnerListResponseBean partnerListResponseBean : listResponseBeanList) {
                List<PartnerModel> partnerModelListForEachPartnerList = createPartnerBeanListWithRequiredInfo(partnerListResponseBean,
                                                                                                              journalsAccessTypeWithIssnMap);
                if (partnerModelListForEachPartnerList != null) {
                    partnerModelList.addAll(partnerModelListForEachPartnerList);
                }
            }
            // Journals keep their response order, partners their order within a journal; for
            // example, journals with two and zero partners give two models.
            return partnerModelList;
        }
        return Collections.emptyList();
    }
}
