/*
 * Presenter behind a login screen that fetches partners, filters them by the current journal ISSN,
 * logs in against a chosen partner and then requests journal authorization using the login
 * session. Network calls go through service objects from AEServiceFactory, and each result is
 * handed to the caller's observer on the main thread. The expected order is
 * setLoginNavigationModel first, then handleLogin, handleUserAuthorization and, after
 * authorization succeeds, handleOnSuccessLoginAndUserAuthorization. The analytics map and login
 * timestamp are shared state: the authorization step stores them and the success step reads them.
 */
package com.valronor.stmj.jat.newsstand.JVIR.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.PartnerListHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginAuthorizationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.partnerlist.model.PartnerModel;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.LoginUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LoginPresenter {

    /**
     * Services receive the application context, while activity launches and the input-method
     * lookup use this context itself.
     */
    private Context mContext;
    /**
     * Placeholder until setLoginNavigationModel loads the theme for the journal's ISSN.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * Holds the analytics map from the last login result. If the success handler runs before
     * handleUserAuthorization, it saves this empty map.
     */
    private Map<String, String> analyticsInfoMap = new HashMap<>();
    private LoginNavigationModel mLoginNavigationModel = new LoginNavigationModel();
    /**
     * Stays zero until handleUserAuthorization copies the value from a login result.
     */
    private long mLoginUpdatedTimestamp;

    public LoginPresenter(Context context) {
        mContext = context;
    }

    private Map<String, String> getAnalyticsInfoMap() {
        return analyticsInfoMap;
    }

    private void setAnalyticsInfoMap(final Map<String, String> analyticsInfo) {
        this.analyticsInfoMap = analyticsInfo;
    }

    private void setThemeModel(final String journalIssn) {
        this.mThemeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
    }

    /**
     * The ISSN is read when the callable runs at subscription, not when this method is called.
     * There is no observeOn, so the list arrives on an io thread unless the caller switches
     * threads.
     */
    public Single<List<PartnerModel>> getFilteredPartnerList(final List<PartnerModel> partnerModelList) {
        return Single.fromCallable(() -> {
            PartnerListHelper helper = new PartnerListHelper();
            return helper.getFilteredPartnerList(partnerModelList, mLoginNavigationModel.getJournalIssn());
        }).subscribeOn(Schedulers.io());
    }

    public LoginNavigationModel getLoginNavigationModel() {
        return mLoginNavigationModel;
    }

    public long getLoginUpdatedTimestamp() {
        return mLoginUpdatedTimestamp;
    }

    public void getPartnerList(final SingleObserver<List<PartnerModel>> partnerListObserver) {
        // Without a network the method returns without subscribing, so the observer gets neither
        // onSuccess nor onError.
        if (!AppUtils.checkNetwork(mContext.getApplicationContext())) {
            return;
        }
        AEServiceFactory.getPartnerListService().processPartnerList(mContext.getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(partnerListObserver);
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void handleLogin(final String identifier, final String password, final PartnerModel selectedPartnerModel, final SingleObserver<LoginModel> loginModelObserver) {
        // The identifier is trimmed but the password is sent as given. A null partner model throws
        // before any request starts.
        AEServiceFactory.getLoginService()
                .processLogin(mContext.getApplicationContext(), identifier.trim(), password, selectedPartnerModel.getPartnerId(), selectedPartnerModel.getPartnerName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginModelObserver);
    }

    /**
     * Call this only after authorization succeeds, because it relies on the map and timestamp
     * stored by handleUserAuthorization.
     */
    public void handleOnSuccessLoginAndUserAuthorization(final List<UserAutzModel> userAutList) {
        JBSMSharedPreference.INSTANCE.saveLoginStatus(mContext, true);
        new LoginUtils().saveHashMapForLoginAnalyticsInfo(userAutList, AppUtils.transformMapToString(getAnalyticsInfoMap()), getLoginUpdatedTimestamp());
        AnalyticsManager.getInstance().tagLoginAction(mContext);
    }

    /**
     * The checks run in order and the method returns true only when an activity was started. A
     * mailto URL that contains "http" takes the browser branch. The "mailto:" match is
     * case-sensitive, while "tel:" is lowercased first, so "TEL:123" dials. A null URL or a failed
     * launch is caught and returns false.
     */
    public boolean handleUrl(String urlToOpen) {
        try {
            if (urlToOpen.contains("http")) {
                AppUtils.openBrowser(mContext, urlToOpen);
                return true;
            } else if (urlToOpen.contains("@") && urlToOpen.startsWith("mailto:")) {
                String email = urlToOpen.replace("mailto:", "").trim();
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                // This MIME type limits the apps that can handle the intent to those that accept
                // email messages.
                emailIntent.setType("message/rfc822");
                mContext.startActivity(emailIntent);
                return true;
            } else if (urlToOpen.toLowerCase().startsWith("tel:")) {
                // ACTION_DIAL only fills in the dialer and places no call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlToOpen));
                mContext.startActivity(callIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void handleUserAuthorization(final String identifier, final String password, final LoginModel loginModel, final PartnerModel selectedPartnerModel, final SingleObserver<List<UserAutzModel>> userAutzModelObserver) {
        // These values are stored before the request so that
        // handleOnSuccessLoginAndUserAuthorization can read them later.
        setAnalyticsInfoMap(loginModel.getAnalyticsMap());
        setLoginUpdatedTimestamp(loginModel.getLoginUpdatedTimestamp());
        // The session, IdP and user ID come from the login result, and the ISSN, partner ID,
        // access type and name come from the partner. The analytics map is passed in its
        // Map.toString form, which differs from the AppUtils conversion used when saving.
        LoginAuthorizationModel loginAuthorizationModel = new LoginAuthorizationModel(selectedPartnerModel.getJournalIssn(), selectedPartnerModel.getPartnerId()
                , loginModel.getSession()
                , loginModel.getIdp()
                , identifier.trim()
                , password
                , selectedPartnerModel.getJournalAccessType()
                , loginModel.getUserId()
                , selectedPartnerModel.getPartnerName()
                , loginModel.getAnalyticsMap().toString());
        AEServiceFactory.getUserAutzService().processJournalAutz(mContext.getApplicationContext(), loginAuthorizationModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userAutzModelObserver);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the system returns no InputMethodManager, the keyboard is left as it is.
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Passing true forwards onResume and false forwards onPause, so call it from the matching
     * lifecycle callbacks.
     */
    public void sendAnalytics(boolean isResume) {
        if (isResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendAnalyticsForAccountSelected(final Context context) {
        // This uses the current navigation model's ISSN, so setLoginNavigationModel must have been
        // called first.
        AnalyticsManager.getInstance().tagLoginAccountSelected(context, mLoginNavigationModel.getJournalIssn());
    }

    public void sendAnalyticsForScreen(final Context context) {
        AnalyticsManager.getInstance().tagLoginScreen(context);
    }

    /**
     * The mContext parameter shadows the field. The journal name is looked up on an io thread and
     * applied to the logo on the main thread.
     */
    public void setBrandingImageDescription(final Context mContext, final String journalIssn, final ImageView ivSeriesLogo) {
        Single.fromCallable(() -> {
            JournalHelper journalHelper = new JournalHelper();
            return journalHelper.getJournalNameFromIssn(mContext, journalIssn);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(final Throwable e) {
                        Log.e(getClass().getName(), "RxError on setBrandingImageDescription in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
                    }

                    @Override
                    public void onSubscribe(final Disposable d) {

                    }

                    @Override
                    public void onSuccess(final String journalName) {
                        // A null or empty name leaves the previous content description unchanged.
                        if (StringUtils.isEmpty(journalName)) {
                            return;
                        }
                        ivSeriesLogo.setContentDescription(journalName);
                    }
                });
    }

    public void setLoginNavigationModel(final LoginNavigationModel loginNavigationModel) {
        // Replacing the model also reloads the theme, so getThemeModel reflects the new journal
        // afterwards.
        this.mLoginNavigationModel = loginNavigationModel;
        setThemeModel(loginNavigationModel.getJournalIssn());
    }

    public void setLoginUpdatedTimestamp(long loginUpdateTimestamp) {
        // Overwritten by every call to handleUserAuthorization.
        mLoginUpdatedTimestamp = loginUpdateTimestamp;
    }
}
