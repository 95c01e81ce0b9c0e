package com.valronor.stmj.jat.newsstand.JVIR.api.ae.partnerlist;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.partnerlist.model.PartnerModel;

import io.reactivex.Single;

import java.util.List;

/**
 * The Single emits an empty list, never an error, when there is nothing to request. Callers should
 * not treat empty as failure.
 */
public interface PartnerListService {

    /**
     * Returns partner list from backend service.
     * @param context Application context
     * @return Partner list
     */
    Single<List<PartnerModel>> processPartnerList(Context context);
}
