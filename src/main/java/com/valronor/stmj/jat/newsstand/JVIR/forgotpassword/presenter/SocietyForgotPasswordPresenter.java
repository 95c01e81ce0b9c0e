/*
 * Drives a society forgot-password page shown in a WebView. It loads the page URL from a
 * navigation model with identifying headers. It reads a JavaScript file stored for the journal off
 * the caller's thread, then runs that script in the page while a progress view is shown. The
 * script moves between these steps through the mForgotPasswordScript field:
 * applyScriptForForgotPasswordScreen only runs what setForgotPasswordScript stored, never what
 * handleForgotPassword emitted directly. As in the email variant, setting the navigation model
 * refreshes the theme from its ISSN.
 */
package com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.presenter;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.View;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.model.SocietyForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class SocietyForgotPasswordPresenter {

    /**
     * Pause in milliseconds, as Thread.sleep counts it, taken after the script reports a boolean
     * and before the progress view is hidden.
     */
    private final int THREAD_SLEEP_TIME = 300;

    private Context mContext;
    private ThemeModel mThemeModel;
    private SocietyForgotPasswordNavigationModel mSocietyForgotPasswordNavigationModel;
    /**
     * Null until setForgotPasswordScript runs; StringUtils.isBlank is true for null, so an unset
     * script is skipped the same way as a blank one.
     */
    private String mForgotPasswordScript;

    public SocietyForgotPasswordPresenter(Context context) {
        mThemeModel = new ThemeModel();
        mSocietyForgotPasswordNavigationModel = new SocietyForgotPasswordNavigationModel();
        this.mContext = context;
    }

    /**
     * Gets forgot password JavaScript.
     *
     * @return returns forgot password JavaScript.
     */
    private String getForgotPasswordScript() {
        return mForgotPasswordScript;
    }

    private String getForgotPasswordScriptFromLocation() {
        // The path depends on the current navigation model's ISSN, so that model must be set
        // before this runs.
        final File forgotJsFilePath = DownloadUtils.getPathForgotPasswordJsFile(mContext, mSocietyForgotPasswordNavigationModel.getJournalIssn());
        if (forgotJsFilePath.exists()) {
            try {
                // A missing file or any read failure yields an empty string instead of an
                // exception, so subscribers see an empty value and never an error from the read.
                return FileUtils.readFileToString(forgotJsFilePath, Charset.forName("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return StringUtils.EMPTY;
            }
        }
        return StringUtils.EMPTY;
    }

    private void setThemeModel(String journalIssn) {
        mThemeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
    }

    public SocietyForgotPasswordNavigationModel getSocietyForgotPasswordNavigationModel() {
        return mSocietyForgotPasswordNavigationModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }


    /**
     * Reads the script file on the scheduler given to subscribeOn(...) instead of the caller's thread; the
     * value emitted is empty when no script is available.
     */
    public Single<String> handleForgotPassword() {
        // fromCallable defers the read until subscription, and there is no observeOn, so the value
        // arrives on an io thread unless the subscriber switches threads.
        return Single.fromCallable(() -> getForgotPasswordScriptFromLocation())
                .subscribeOn(Schedulers.io());
    }

    public void loadUrlInView(WebView webView) {
        Map<String, String> extraHeaders = new HashMap<>();
        // These headers go with this one load call; shortcode and appid both carry the same
        // society name from AppUtils.
        extraHeaders.put("consumerid", mContext.getString(R.string.ae_consumer_id));
        extraHeaders.put("productid", mSocietyForgotPasswordNavigationModel.getJournalIssn());
        extraHeaders.put("shortcode", AppUtils.getSocietyName(mContext));
        extraHeaders.put("appid", AppUtils.getSocietyName(mContext));
        webView.loadUrl(mSocietyForgotPasswordNavigationModel.getForgotPasswordUrl(), extraHeaders);
    }

    public void sendAnalytics(Context context) {
        AnalyticsManager.getInstance().tagForgotPasswordScreen(context);
    }

    public void sendAnalytics(boolean resumeSubscription) {
        if (resumeSubscription) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void setForgotPasswordScript(String forgotPasswordScript) {
        this.mForgotPasswordScript = forgotPasswordScript;
    }

    public void applyScriptForForgotPasswordScreen(final WebView webView, final View progressBar) {
        // With no script, the progress view is switched off and the page is left untouched.
        if (StringUtils.isBlank(getForgotPasswordScript())) {
            UIUtils.showProgress(false, mContext, webView, progressBar);
            return;
        }
        UIUtils.showProgress(true, mContext, webView, progressBar);
        // The callback receives the script's final value encoded as JSON. Only a boolean result
        // hides the progress view, after the pause; a JSON null, string, number or object leaves
        // the view showing.
        webView.evaluateJavascript(getForgotPasswordScript(), scriptResult -> {

            JsonReader reader = new JsonReader(new StringReader(scriptResult));
            // Lenient mode lets the reader take a bare top-level value such as true or null, which
            // a script result can be.
            reader.setLenient(true);
            try {
                if (reader.peek() != JsonToken.NULL) {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        Thread.sleep(THREAD_SLEEP_TIME);
                        UIUtils.showProgress(false, mContext, webView, progressBar);
                    }
                }
            } catch (IOException | InterruptedException ex) {
                // A parse or interrupt failure also hides the progress view, so the page is not
                // left covered.
                UIUtils.showProgress(false, mContext, webView, progressBar);
                ex.printStackTrace();
            } finally {
                try {
                    // Runs on every path, including the early branches where nothing was read.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setSocietyForgotPasswordNavigationModel(SocietyForgotPasswordNavigationModel societyForgotPasswordNavigationModel) {
        this.mSocietyForgotPasswordNavigationModel = societyForgotPasswordNavigationModel;
        // As in the email presenter, the theme follows the new model's ISSN, and a null model
        // throws here.
        setThemeModel(mSocietyForgotPasswordNavigationModel.getJournalIssn());
    }
}
