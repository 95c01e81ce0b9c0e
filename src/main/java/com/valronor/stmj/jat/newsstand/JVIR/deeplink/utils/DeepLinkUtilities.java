/*
 * Gives the app one entry point to the deep link feature through a lazily created singleton, and
 * each IDeepLinkCallBack method here forwards to the DeepLinkManager singleton. A typical flow is
 * parseDeepLink or parseReferenceLink to build a model, then navigateToDestination to open the
 * content it describes. handleDeepLinkSectionWsCall passes the model and an
 * IDeepLinkNotificationCallBack to the manager's web-service handling.
 * showViewInAppNavigationDialog asks the user to confirm before the same navigation runs, with the
 * dialog themed for the link's journal.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkManager;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback.IDeepLinkCallBack;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Contains the methods that simplify the interaction between the deeplink module
 * and the external app.
 * <pre>
 *     DeepLinkUtilities.getInstance().initialize(getContext());
 * </pre>
 * The DeepLinkUtilities class is a singleton object that acts as a middleman for
 * the deeplink functionality, forwarding calls to the <code>DeepLinkManager</code>.
 */
public class DeepLinkUtilities implements IDeepLinkCallBack {

    /**
     * Created on the first getInstance call, then kept in this static field and returned by every
     * later call.
     */
    private static DeepLinkUtilities mDeepLinkUtilities;
    /**
     * Set by initialize, which replaces any context stored by an earlier call.
     */
    private Context mContext;

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private DeepLinkUtilities() {
    }

    /**
     * Used to get the current instance of this class.
     *
     * @return the current instance of this class.
     */
    public static DeepLinkUtilities getInstance() {
        if (mDeepLinkUtilities == null) {
            mDeepLinkUtilities = new DeepLinkUtilities();
        }
        return mDeepLinkUtilities;
    }

    @Override
    public DeepLinkInfoModel fetchInfo(ReferenceLink referenceLink, DeepLinkScreenId deepLinkScreenId) {
        return DeepLinkManager.getInstance().fetchInfo(referenceLink, deepLinkScreenId);
    }

    @Override
    public void handleDeepLinkSectionWsCall(Context context, DeepLinkInfoModel info, IDeepLinkNotificationCallBack callBack) {
        DeepLinkManager.getInstance().handleDeepLinkWsCall(context, info, callBack);
    }

    @Override
    public void initialize(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isDeepLink(DeepLinkInfoModel deepLinkInfoModel) {
        return DeepLinkManager.getInstance().isDeepLink(deepLinkInfoModel);
    }

    @Override
    public void navigateToDestination(Context context, DeepLinkInfoModel deepLinkResult) {
        DeepLinkManager.getInstance().navigateToDestination(context, deepLinkResult);
    }

    public void navigateToUsageSection(Context context, String journalIssn){
        // Builds the model for journalIssn through DeepLinkManager, then sends it through the same
        // navigation path as any parsed deep link.
        getInstance().navigateToDestination(context, DeepLinkManager.getInstance().getDeepLinkInfoForUsage(journalIssn));
    }

    @Override
    public DeepLinkInfoModel parseDeepLink(Context context, Uri uri) {
        return DeepLinkManager.getInstance().parseDeepLink(uri);
    }

    @Override
    public DeepLinkInfoModel parseDeepLink(Bundle extras) {
        return DeepLinkManager.getInstance().parseDeepLink(extras);
    }

    @Override
    public ReferenceLink parseReferenceLink(Context context, Uri uri, ReferenceLinkFactory.ReferenceLinkType referenceLinkType) {
        return DeepLinkManager.getInstance().parseReferenceLink(context, uri, referenceLinkType);
    }

    /**
     * Shows a two-button alert with an empty title: Continue navigates to the model's destination,
     * and Cancel only dismisses the dialog. The model must not be null, because its journal ISSN
     * is read first to pick the theme.
     */
    public void showViewInAppNavigationDialog(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        ThemeModel currentThemeModel;

        // isBlank treats null, "" and whitespace alike, so an ISSN of "  " falls back to the
        // app-wide theme, and any other value selects that journal's theme.
        if (StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            currentThemeModel = ThemeHelper.getInstance().getAppThemeModel();
        } else {
            currentThemeModel = ThemeHelper.getInstance().getThemeModel(deepLinkInfoModel.getJournalIssn());
        }

        AppUtils.showAlert(context, "", context.getString(R.string.text_deeplink_navigate_away), context.getString(R.string.text_deeplink_navigate_continue),
                (dialog, which) -> DeepLinkUtilities.getInstance().navigateToDestination(context, deepLinkInfoModel),
                context.getString(R.string.text_deeplink_navigate_cancel), (dialog, which) -> dialog.dismiss(), currentThemeModel);
    }

}
