/*
 * Backs the email forgot-password screen. It holds a navigation model that carries the journal
 * ISSN and partner id, and it derives a theme model from that ISSN. It sends the reset request
 * through the forgot-password service and forwards screen events to the analytics singleton. Both
 * models start as freshly built defaults. Setting a navigation model replaces the theme as well,
 * so callers should set the model before reading colors or submitting.
 */
package com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.presenter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.model.ForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForgotPasswordPresenter {

    /**
     * handleForgotPassword passes this context's application context to the service, while
     * hideKeyboard uses the context directly.
     */
    private Context mContext;
    private ForgotPasswordNavigationModel mForgotPasswordNavigationModel;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    /**
     * Holds a default ThemeModel until setForgotPasswordNavigationModel replaces it, so colors
     * read before that call come from the default.
     */
    private ThemeModel mThemeModel;

    public ForgotPasswordPresenter(Context context) {
        mThemeModel = new ThemeModel();
        mForgotPasswordNavigationModel = new ForgotPasswordNavigationModel();
        this.mContext = context;
    }

    private void setThemeModel(String journalIssn) {
        // The lookup result replaces the current theme model outright.
        mThemeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
    }

    public ForgotPasswordNavigationModel getForgotPasswordNavigationModel() {
        return mForgotPasswordNavigationModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * The request carries the journal ISSN and partner id from the current navigation model, so
     * the model must be set before this is called; the observer receives its result on the thread
     * given to the observeOn(...) call.
     */
    public void handleForgotPassword(String email, SingleObserver<String> observer) {
        // The stream is subscribed at once, and the observer receives the Disposable in
        // onSubscribe, so cancelling is up to the caller.
        AEServiceFactory.getForgotPasswordService().processForgotPassword(mContext.getApplicationContext(),
                email, mForgotPasswordNavigationModel.getJournalIssn(),
                mForgotPasswordNavigationModel.getPartnerId()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void hideKeyboard(View view) {
        // Uses the window token of the given view, so the keyboard of the window holding that view
        // is the one hidden.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void sendAnalytics(Context context) {
        AnalyticsManager.getInstance().tagForgotPasswordScreen(context);
    }

    public void sendAnalytics(boolean resumeSubscription) {
        // true forwards to the analytics onResume and false to onPause; the activity passes true
        // in onCreate and false in onDestroy.
        if (resumeSubscription) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendAnalyticsForgotPasswordSubmit(Context context) {
        // Tags the submit event together with the ISSN of the current navigation model.
        AnalyticsManager.getInstance().tagForgotPasswordSubmit(context, mForgotPasswordNavigationModel.getJournalIssn());
    }

    public void setForgotPasswordNavigationModel(ForgotPasswordNavigationModel forgotPasswordNavigationModel) {
        this.mForgotPasswordNavigationModel = forgotPasswordNavigationModel;
        // Keeps the theme in step with the new model's ISSN; a null model throws here when its
        // ISSN is read.
        setThemeModel(mForgotPasswordNavigationModel.getJournalIssn());
    }
}
