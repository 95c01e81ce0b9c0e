/*
 * Shows a deep-linked article inside a WebView, choosing between a locally stored abstract page
 * and a full-text page from the result of an access check. onCreate reads the DeepLinkInfoModel
 * from the intent and themes the screen. setupArticle then resolves the journal id,
 * processIssueContent loads the issue release date for the navigation button, and
 * processArticleContent loads the article details before callAccessControlForArticleDisplay runs
 * the access check. When the article is not found locally, a web-service call is handed to
 * DeepLinkUtilities, and its completion comes back through the static OnCallAccessControl holder.
 * Database and access work runs on the io scheduler with results observed on the main thread, and
 * every subscription goes into mCompositeDisposable, which onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.DeepLinkUtilities;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.ArticleDownloadReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Relies on inherited members of AppBaseActivity, such as handleDownloadBadge and
 * setAppBaseActivityDataToDisplayDownloadBadge, for the toolbar download badge.
 */
public class ViewInAppViewActivity extends AppBaseActivity {

    /**
     * Static so that the static OnServiceCallbackComplete can reach it. It holds the instance
     * created by the most recent web-service fallback in processArticleContent.
     */
    private static OnCallAccessControl mOnCallAccessControl;
    @BindView(R.id.ibArticleDetailArticleDownload)
    ImageButton ibArticleDetailArticleDownload;
    @BindView(R.id.flArticleDownloadContentContainer)
    View mArticleDownloadContentContainer;
    @BindView(R.id.activity_view_in_app_web_view)
    WebView mWvViewInApp;
    @BindView(R.id.activity_view_in_app_btn_go_to_view)
    Button mBtnViewArticleInIssue;
    @BindView(R.id.ivBrandingImage)
    ImageView mIvBrandingImage;
    @BindView(R.id.toolBar)
    Toolbar mToolbar;
    @BindView(R.id.progressBarArticleDownload)
    ProgressBar mProgressArticleDownload;
    @BindView(R.id.activity_view_in_app_pb_content)
    ProgressBar mProgressBarWebViewLoader;
    @BindView(R.id.activity_view_in_app_rl_content)
    RelativeLayout mRlContent;

    /**
     * Replaced in onCreate by setupThemeModel; the default instance exists only until then.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    private String mIssueReleaseDate;
    private DeepLinkInfoModel mDeepLinkInfoModel;
    private int mJournalID;
    /**
     * Starts as an empty object so onPageFinished and the OA lookups can read it before
     * processArticleContent stores the real details.
     */
    private ArticleInfo mArticleInfo = new ArticleInfo();
    /**
     * Makes the first access check that needs a login show only the abstract without a dialog.
     * Later checks, such as one started by tapping the download button, show the login dialog.
     */
    private boolean isFirstTime = true;
    private WebViewReferenceClient mWebViewReferenceClient
            = new WebViewReferenceClient();
    private CompositeDisposable mCompositeDisposable;
    private MyFileObserver mFileObserver;
    /**
     * The AccessParameters last passed to openAbstract or openFullText. The download listener,
     * onPageFinished and setAbstractFileDownloaded all read and change this shared object.
     */
    private AccessParameters mParams;
    private ArticleDownloadReceiver mDownloadBroadcastReceiver;
    private ArticleDownloadReceiver.OnDownloadStatusChangeListener mArticleDownloadStatusChangeListener =
            info -> {
                showArticleDownloadOptions(info.getDownloadStatus());
                if (info.getEntrySubType() == 1212 && info.getDownloadStatus() == 44 && mParams != null) {
                    mParams.articleDownloadStatus = info.getDownloadStatus();
                    openFullText(mParams);
                }
            };

    // region Configuration
    @OnClick({R.id.ibArticleDetailArticleDownload, R.id.flArticleDownloadContentContainer})
    public void callAccessControlForArticleDisplay() {
        // AIP articles are checked by journal and article id alone; other articles also need the
        // issue PII. Besides the click binding, this runs after article details load, after OA
        // info loads, and after a successful login.
        mCompositeDisposable.add((mArticleInfo.isAip() ?
                getAipArticleAccessController(getApplicationContext(), String.valueOf(mJournalID),
                        mDeepLinkInfoModel.getArticleInfoId()) :
                getIssueArticleAccessController(getApplicationContext(), String.valueOf(mJournalID),
                        mDeepLinkInfoModel.getIssuePii(), mDeepLinkInfoModel.getArticleInfoId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getArticleAccessControllerObserver(getApplicationContext())));
    }

    /*Get access Control observable*/
    private Single<AccessParameters> getAipArticleAccessController(Context context, String journalId, String articleInfoId) {
        return Single.fromCallable(() -> AccessController.checkAccessForAipArticle(context, journalId, articleInfoId));
    }

    private Single<AccessParameters> getIssueArticleAccessController(Context context, String journalId, String issuePii, String articleInfoId) {
        return Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(context, journalId, issuePii, articleInfoId));
    }

    /*Get access Control observer*/
    private Consumer<AccessParameters> getArticleAccessControllerObserver(Context context) {
        // Refreshes the release date first without restarting article setup (false). Statuses 42
        // and 43 show the abstract and stop, and 44 shows the full text and stops. Statuses 0 and
        // 41 show the abstract and then continue to the network and login checks; any other value
        // goes straight to those checks.
        return parameters -> {
            processIssueContent(parameters.issuePii, false);
            switch (parameters.articleDownloadStatus) {
                case 0:
                case 41:
                    openAbstract(parameters);
                    break;
                case 42:
                case 43:
                    openAbstract(parameters);
                    return;
                case 44:
                    openFullText(parameters);
                    handleDownloadBadge();
                    return;
                default:
                    break;
            }
            // With no network nothing more happens; for status 0 or 41 the abstract is already
            // displayed.
            if (!AppUtils.checkNetwork(context))
                return;
            // A login requirement keeps the abstract on screen; the dialog appears only from the
            // second such check onward.
            if (parameters.isLoginNeeded) {
                openAbstract(parameters);
                if (!isFirstTime) {
                    CustomDialog dialog = new CustomDialog(this, parameters);
                    dialog.setThemeModel(mThemeModel);
                    dialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
                    dialog.showDialog(CustomDialog.DIALOG_ISSUE_ACCESS, "", "");
                }
                isFirstTime = false;
                return;
            }
            // With access granted, the full-text download starts. The status on mParams is set to
            // 42 first so the spinner shows before any download broadcast arrives.
            mParams.articleDownloadStatus = 42;
            showArticleDownloadOptions(mParams.articleDownloadStatus);
            ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(getApplicationContext(),
                    Integer.parseInt(parameters.journalId), parameters.journalISSN, parameters.issuePii, parameters.articleInfoId);
            handleDownloadBadge();
        };
    }

    /*Method to Open Abstract Html file*/
    private void openAbstract(final AccessParameters parameters) {
        // Stores the parameters as the current ones, so the listeners and onPageFinished work on
        // this object. Loads the stored abstract file if it exists; otherwise it loads a generated
        // placeholder page.
        this.mParams = parameters;
        this.mParams.isReferenceLink = true;
        mWvViewInApp.setVisibility(View.VISIBLE);
        File file = new File(DownloadUtils.getPathFolderArticleAbstract(this, parameters.journalISSN, parameters.articleInfoId).getAbsolutePath(), getString(R.string.file_name_abs_html));
        if (file.exists())
            mWvViewInApp.loadUrl(AppUtils.getUrlForView(file));
        else
            loadNoAbstractHtml(parameters);
    }

    /*Method to Open FullText Html file*/
    private void openFullText(final AccessParameters parameters) {
        this.mParams = parameters;
        this.mParams.isReferenceLink = true;
        mWvViewInApp.setVisibility(View.VISIBLE);
        // The full-text file name comes from parameters.html. If that file is missing, nothing is
        // loaded and the WebView keeps whatever it showed before.
        File file = new File(DownloadUtils.getPathFolderArticleFullText(getApplicationContext(), parameters.journalISSN, parameters.articleInfoId), parameters.html);
        if (file.exists()) {
            mWvViewInApp.loadUrl(AppUtils.getUrlForView(file));
            // Two seconds after the load starts, two JavaScript calls are injected into the page.
            // The isDestroyed check skips them if the activity ended before the timer fired.
            mCompositeDisposable.add(Completable.timer(2000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        if(isDestroyed()) {
                            return;
                        }
                        // Passes the cross-reference URL and the content consumer id as two
                        // single-quoted string arguments to the page's handleReferenceLinks
                        // function.
                        String loadUrl = "javascript:handleReferenceLinks('" + AppURLs.getCrossReferenceUrl(this, parameters.journalISSN, parameters.articleInfoId) + "','" + getString(R.string.content_consumer_id) + "');";
                        mWvViewInApp.loadUrl(loadUrl);
                        loadUrl = "javascript: attachTableEvents();";
                        mWvViewInApp.loadUrl(loadUrl);
                    }));

        }
    }

    /*Method to load NO Abstract Html*/
    private void loadNoAbstractHtml(AccessParameters parameters) {
        // True only when an abstract exists, is not yet downloaded, and no download is at status
        // 42. Example: present=true, downloaded=false, status 41 gives true; with status 42 it
        // gives false.
        boolean isAbstract = parameters.isAbstractPresent && !parameters.isAbstractDownloaded && parameters.articleDownloadStatus != 42;
        // When the abstract is still expected and a login is needed, the abstract file is watched
        // so the page can switch to it once the file is written.
        if (isAbstract && parameters.isLoginNeeded) {
            String absPath = DownloadUtils.getPathFolderArticleAbstract(this, parameters.journalISSN, parameters.articleInfoId).getAbsolutePath();
            String absFileName = getString(R.string.file_name_abs_html);
            setFileObserver(new File(absPath, absFileName));
        }
        // The placeholder gets the Lancet colour name and the OA HTML, each falling back to an
        // empty string when the article info or OA info is missing.
        File file = AppUtils.getNoAbstractHtml(this, mArticleInfo == null ? StringUtils.EMPTY : mArticleInfo.getLancetArticleColorName(), parameters, isAbstract,
                mArticleInfo == null || mArticleInfo.getOaInfo() == null || mArticleInfo.getOaInfo().getOaInfoHtml() == null ? StringUtils.EMPTY : mArticleInfo.getOaInfo().getOaInfoHtml());
        mWvViewInApp.loadUrl(AppUtils.getUrlForView(file));
    }
    // endregion

    // region Configuration
    private void setupArticle() {
        // The journal id is looked up by ISSN only when the deep link does not already carry one.
        if (mDeepLinkInfoModel.getJournalId() == 0) {
            // Once the journal id is resolved by ISSN, the WebView is hidden and the loader is set
            // to 20 before issue processing continues. On error the failure is only logged, so
            // setup goes no further.
            mCompositeDisposable.add(
                    Single.fromCallable(() -> new JournalHelper().getJournalId(this, mDeepLinkInfoModel.getJournalIssn()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(journalId -> {
                                mJournalID = journalId;
                                mDeepLinkInfoModel.setJournalId(mJournalID);
                                mWvViewInApp.setVisibility(View.GONE);
                                mProgressBarWebViewLoader.setProgress(20);
                                processIssueContent(mDeepLinkInfoModel.getIssuePii(), true);
                            }, e -> Log.e(getClass().getName(), "RxError on setupArticle get journal id from db Call: " + e.getMessage(), e)));
        } else {
            // A non-zero journal id from the deep link is used as is, with no database lookup.
            mJournalID = mDeepLinkInfoModel.getJournalId();
            processIssueContent(mDeepLinkInfoModel.getIssuePii(), true);
        }
    }

    /**
     * Both success and error update the button text and, when setupArticle is true, go on to
     * article content, so a failed date lookup never blocks the article. A null release date is an
     * error in RxJava 2's fromCallable, and then the button keeps whatever mIssueReleaseDate
     * already held.
     */
    private void processIssueContent(String issuePii, final boolean setupArticle) {
        mCompositeDisposable.add(Single.fromCallable(() -> getIssueTitleFromDb(issuePii))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        releaseDate -> {
                            mIssueReleaseDate = releaseDate;
                            setupTitleAndNavigationButton();
                            if (setupArticle)
                                processArticleContent();
                        },
                        e -> {
                            setupTitleAndNavigationButton();
                            if (setupArticle)
                                processArticleContent();
                            Log.e(getClass().getName(), "RxError on processIssueContent Call: " + e.getMessage(), e);
                        }));
    }

    /**
     * Runs on the io thread and returns the release date string that IssueHelper gives for the
     * issue PII.
     */
    private String getIssueTitleFromDb(final String issuePii) {
        return (new IssueHelper()).getIssueReleaseDateBasedOnResolution(getApplicationContext(), issuePii);
    }

    private void processArticleContent() {
        // OA info for the journal ISSN, the issue PII and the article id, plus the top-article
        // flag, are all looked up in the background before the article details are built.
        mCompositeDisposable.add(
                Single.fromCallable(() ->
                        (new ArticleHelper())
                                .getArticleInfoDetails(this, mDeepLinkInfoModel.getArticleInfoId(), mDeepLinkInfoModel.getJournalIssn(),
                                        OaUtils.getOaInfoWithDefault(getApplicationContext(), mDeepLinkInfoModel.getJournalIssn()),
                                        OaUtils.getOaInfoWithDefault(getApplicationContext(), mDeepLinkInfoModel.getIssuePii()),
                                        OaUtils.getOaInfoWithDefault(getApplicationContext(), mDeepLinkInfoModel.getArticleInfoId()),
                                        (new ArticleHelper()).isTopArticleExist(getApplicationContext(), mDeepLinkInfoModel.getArticleInfoId())
                                )
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                articleInfo -> {
                                    // A blank article id means no local article record was found.
                                    // The article is then fetched through DeepLinkUtilities, whose
                                    // completion calls back through mOnCallAccessControl.
                                    if (StringUtils.isBlank(articleInfo.getArticleInfoId())) {

                                        mOnCallAccessControl = new OnCallAccessControl();
                                        DeepLinkUtilities.getInstance().handleDeepLinkSectionWsCall(
                                                getApplicationContext(),
                                                mDeepLinkInfoModel,
                                                new OnServiceCallbackComplete());
                                        return;
                                    }
                                    // Order matters: the info is stored before the download
                                    // controls, analytics and access check read mArticleInfo.
                                    mArticleInfo = articleInfo;
                                    showArticleDownloadOptions(mArticleInfo.getDownloadStatus());
                                    processAnalytics();
                                    callAccessControlForArticleDisplay();
                                },
                                e -> {
                                    Log.e(getClass().getName(), "RxError on processArticleContent Call: " + e.getMessage(), e);
                                    // A failed lookup takes the same web-service fallback as a
                                    // missing article.
                                    mOnCallAccessControl = new OnCallAccessControl();
                                    DeepLinkUtilities.getInstance().handleDeepLinkSectionWsCall(
                                            getApplicationContext(),
                                            mDeepLinkInfoModel,
                                            new OnServiceCallbackComplete());
                                }
                        )
        );
    }

    /**
     * Used after the web-service fallback. It attaches OA info to the current mArticleInfo and
     * then runs the access check; errors are only logged and stop the flow.
     */
    private void processArticleOaInfoFromDb(String articleInfoId) {
        mCompositeDisposable.add(
                Single.fromCallable(() -> OaUtils.getOaInfoWithDefault(this, articleInfoId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                oaInfo -> {
                                    mArticleInfo.setOaInfo(oaInfo);
                                    callAccessControlForArticleDisplay();
                                },
                                e -> {
                                    Log.e(getClass().getName(), "RxError on processArticleOaInfoFromDb Call: " + e.getMessage(), e);
                                }
                        )
        );
    }

    private void processAnalytics() {
        AnalyticsManager.getInstance().tagReferenceLinkB(getApplicationContext(), mArticleInfo);
    }
    // endregion

    // region WebView
    private void loadUrlInView(final WebView wvViewInApp, final String url) {
        // Only links ending in the abstract or full-text file name load inside the WebView. Any
        // other link, including a blank one, opens the navigation dialog instead.
        if (StringUtils.isNotBlank(url) && (url.endsWith(getString(R.string.file_name_abs_html)) || url.endsWith(getString(R.string.file_name_fulltext_html)))) {
            wvViewInApp.loadUrl(url);
        } else {
            DeepLinkUtilities.getInstance().showViewInAppNavigationDialog(this, mDeepLinkInfoModel);
        }
    }

    private void setWebViewData() {
        // JavaScript is needed because the page functions are invoked later through javascript:
        // URLs.
        mWvViewInApp.getSettings().setJavaScriptEnabled(true);
        mWvViewInApp.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvViewInApp.setWebViewClient(mWebViewReferenceClient);
        mWvViewInApp.setWebChromeClient(new WebChromeClient());
    }

    private class WebViewReferenceClient extends WebViewClient {
        /**
         * Lets the loader appear only on the first page start. Later loads, including injected
         * javascript: URLs, leave the content visible.
         */
        private boolean alreadyLoaded = false;

        @Override
        public boolean shouldOverrideKeyEvent(WebView wv, KeyEvent event) {
            // Key events are not intercepted; returning false lets the WebView handle the key normally.
            return super.shouldOverrideKeyEvent(wv, event);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView wv, WebResourceRequest request) {
            // Returning true stops the WebView from navigating by itself; loadUrlInView decides
            // what happens. This overload serves API 21 and up, and the String overload serves
            // older platforms.
            if (request.getUrl() != null) {
                loadUrlInView(wv, request.getUrl().toString());
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String stringUrl) {
            // A blank URL goes straight to the navigation dialog without calling loadUrlInView.
            if (StringUtils.isNotBlank(stringUrl)) {
                loadUrlInView(wv, stringUrl);
            } else
                DeepLinkUtilities.getInstance().showViewInAppNavigationDialog(ViewInAppViewActivity.this, mDeepLinkInfoModel);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (alreadyLoaded)
                return;
            super.onPageStarted(view, url, favicon);
            mProgressBarWebViewLoader.setVisibility(View.VISIBLE);
            mRlContent.setVisibility(View.GONE);
            alreadyLoaded = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After the page finishes, the loader is swapped for the content, theme colours are
            // applied through script, and populateArticleInfoHtmlForAndroid receives the OA HTML,
            // the updated flag and whether the status is not 44. Example: status 42 passes true as
            // the last argument.
            super.onPageFinished(view, url);
            mProgressBarWebViewLoader.setVisibility(View.GONE);
            mRlContent.setVisibility(View.VISIBLE);
            // apply the theme colours to the page
            String script = AppUtils.scriptToApplyNewJsChanges(mThemeModel.getColorPrimary(), mThemeModel.getColorSecondary());
            AppUtils.handleInlineScript(script, mWvViewInApp);

            // escapeEcmaScript keeps quotes and line breaks in the OA HTML from ending the
            // double-quoted JavaScript string literal. mParams is set here because each page load
            // starts after openAbstract or openFullText, or from a link in such a page.
            String loadUrl = "javascript:populateArticleInfoHtmlForAndroid(\"" + StringEscapeUtils.escapeEcmaScript(
                    mArticleInfo.getOaInfo() == null || mArticleInfo.getOaInfo().getOaInfoHtml() == null ? StringUtils.EMPTY : mArticleInfo.getOaInfo().getOaInfoHtml()) + "\"," + mArticleInfo.isUpdated() + ","
                    + (mParams.articleDownloadStatus != 44) + ")";
            view.loadUrl(loadUrl);

            mBtnViewArticleInIssue.setVisibility(View.VISIBLE);
        }
    }
    // endregion

    // region Download Receiver

    /*Method to Register and Unregister Download BroadCast Receiver*/
    private void registerUnregisterDownloadReceiver(boolean isSupposedToRegister) {
        // Each registration creates a new receiver that listens for the article-status action in
        // the default category. Unregistering removes the last receiver created, so registration
        // must be paired with onResume and onPause.
        if (isSupposedToRegister) {
            IntentFilter filter = new IntentFilter("com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            mDownloadBroadcastReceiver = new ArticleDownloadReceiver();
            mDownloadBroadcastReceiver.setDownloadStatusChangeListener(mArticleDownloadStatusChangeListener);
            LocalBroadcastManager.getInstance(this).registerReceiver(mDownloadBroadcastReceiver, filter);
        } else
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloadBroadcastReceiver);
    }
    // endregion

    // region Configuration
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_view_in_app);
        ButterKnife.bind(this);
        AppUtils.setPortraitMode(this);
        // Created before any step that subscribes, since setupArticle and the later callbacks add
        // to it.
        mCompositeDisposable = new CompositeDisposable();

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(StringUtils.EMPTY);
        }

        // Without the deep-link extra the activity closes. The return skips theming and setup,
        // which all dereference mDeepLinkInfoModel.
        if ((getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)) == null)) {
            finish();
            return;
        }
        mDeepLinkInfoModel = getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO));

        // The theme model must load before setupThemeBasedOnJournal and setAppBaseActivityData
        // read its colours. Article setup runs last because its callbacks update the themed views.
        setupThemeModel();

        setupThemeBasedOnJournal();

        configureBrandingLogoInToolBar(mIvBrandingImage);

        setAppBaseActivityData();

        setWebViewData();

        setupArticle();
    }

    private void setupThemeModel() {
        // A blank ISSN falls back to the app-wide theme instead of a journal theme.
        mThemeModel = StringUtils.isBlank(mDeepLinkInfoModel.getJournalIssn())
                ? ThemeHelper.getInstance().getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(mDeepLinkInfoModel.getJournalIssn());
    }

    private void setupThemeBasedOnJournal() {
        // Every theme colour string must be parseable by Color.parseColor, which throws
        // IllegalArgumentException otherwise.
        mProgressBarWebViewLoader.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mBtnViewArticleInIssue.setBackgroundColor(Color.parseColor(mThemeModel.getColorAccent()));

        Drawable artDownBtnDrawable = ibArticleDetailArticleDownload.getDrawable();
        // mutate() gives each view its own drawable state, so the tint does not spread to other
        // views sharing the same resource.
        DrawableCompat.setTint(artDownBtnDrawable.mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        Drawable artDownContDrawable = mArticleDownloadContentContainer.getBackground();
        DrawableCompat.setTint(artDownContDrawable.mutate(), Color.WHITE);
        Drawable artProgDrawable = mProgressArticleDownload.getIndeterminateDrawable();
        DrawableCompat.setTint(artProgDrawable.mutate(), Color.parseColor(mThemeModel.getColorAccent()));

        UIUtils.setStatusBarColor(this, Color.parseColor(mThemeModel.getColorPrimaryDark()));

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar the toolbar background colour is not applied, but the status bar
        // colour has already been set.
        if (actionBar == null) {
            return;
        }
        UIUtils.setToolBarBackground(actionBar, this, Color.parseColor(mThemeModel.getColorToolBar()));
    }

    public void configureBrandingLogoInToolBar(ImageView imageView) {
        if (StringUtils.isBlank(mDeepLinkInfoModel.getJournalIssn())) {
            UIUtils.setAppBrandingImageInToolBar(getApplicationContext(), imageView);
        } else {
            UIUtils.setBrandingImageInToolBar(getApplicationContext(), imageView, mDeepLinkInfoModel.getJournalIssn());
        }
    }

    private void setupTitleAndNavigationButton() {
        // Shows the plain label until a release date is known, then the label formatted with that
        // date.
        if (StringUtils.isBlank(mIssueReleaseDate)) {
            mBtnViewArticleInIssue.setText(R.string.title_go_to_view);
        } else {
            mBtnViewArticleInIssue.setText(getString(R.string.title_go_to_view_with_title, mIssueReleaseDate));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The download receiver is registered only while the activity is in the foreground, so
        // broadcasts sent while paused are not received.
        registerUnregisterDownloadReceiver(true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        registerUnregisterDownloadReceiver(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login request reruns the access check. The download badge data is
        // refreshed for every result.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)) {
            if (resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
                callAccessControlForArticleDisplay();
            }
        }
        setAppBaseActivityData();
    }

    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(mDeepLinkInfoModel.getJournalIssn(), mThemeModel.getColorToolBarMenuItem());
    }

    /**
     * Status 42 shows the spinner in place of the download button. Status 44 fades the container
     * to zero alpha over 10 ms and hides it when the animation ends. Any other status shows the
     * download button.
     */
    private void showArticleDownloadOptions(int status) {
        switch (status) {
            case 42: // download in progress
                mArticleDownloadContentContainer.setVisibility(View.VISIBLE);
                mProgressArticleDownload.setVisibility(View.VISIBLE);
                ibArticleDetailArticleDownload.setVisibility(View.GONE);
                break;
            case 44:
                mArticleDownloadContentContainer.animate()
                        .alpha(0.0f)
                        .setDuration(10)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mArticleDownloadContentContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }
                        });
                break;
            default:
                mArticleDownloadContentContainer.setVisibility(View.VISIBLE);
                mProgressArticleDownload.setVisibility(View.GONE);
                ibArticleDetailArticleDownload.setVisibility(View.VISIBLE);
                break;
        }
    }

    // endregion

    // region Navigation
    @OnClick(R.id.activity_view_in_app_btn_go_to_view)
    public void onViewArticleInIssueClick(View view) {
        DeepLinkUtilities.getInstance().showViewInAppNavigationDialog(this, mDeepLinkInfoModel);
    }
    // endregion

    // region Login Dialog
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, which) -> {
        // Only the existing-member button is handled. The request code depends on the dialog type,
        // and onActivityResult acts only on REQUEST_LOGIN.
        switch (which) {
            case R.id.d_iao_button_existing_member:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra(this.getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                        new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
                startActivityForResult(intent, dialog.getDialogType() == CustomDialog.DIALOG_ISSUE_ACCESS
                        ? getResources().getInteger(R.integer.REQUEST_LOGIN) : getResources().getInteger(R.integer.REQUEST_LOGIN_FOR_SUPPLEMENT));
                break;
        }
    };
    // endregion

    // region File Observer
    /*Method to set file observer*/
    private void setFileObserver(File abstractFile) {
        // A new observer is made only when none exists or the file name differs. The parent
        // directory is created first so there is a directory to watch.
        if (mFileObserver == null || !mFileObserver.getFileName().equals(abstractFile.getName())) {
            if (!abstractFile.getParentFile().exists())
                abstractFile.getParentFile().mkdirs();
            mFileObserver = new MyFileObserver(abstractFile.getParent(), abstractFile.getName());
        }
        // Calling this again is harmless because MyFileObserver ignores a start while it is
        // already watching.
        mFileObserver.startWatching();
    }

    /*Method to mark the abstract file as downloaded and show it*/
    private void setAbstractFileDownloaded() {
        // Stops watching, marks the abstract as downloaded on the shared mParams, and reopens it.
        // openAbstract then finds the file, or it builds the placeholder with isAbstract false.
        if (mFileObserver.isWatching) {
            mFileObserver.stopWatching();
        }
        mParams.isAbstractDownloaded = true;
        openAbstract(mParams);
    }

    /*Method for File Observer Class*/
    private class MyFileObserver extends FileObserver {
        private boolean isWatching;
        private String mFileName;

        MyFileObserver(String path, String fileName) {
            // Watches the parent directory for MODIFY events only; onEvent receives paths relative
            // to that directory.
            super(path, FileObserver.MODIFY);
            mFileName = fileName;
        }

        private String getFileName() {
            return mFileName;
        }

        @Override
        public void onEvent(int event, String path) {
            // FileObserver delivers events on its own thread, so the reload is posted to the UI
            // thread. It happens only when the modified entry's name equals the watched file name.
            if (event == FileObserver.MODIFY) {
                if (mFileName.equals(path)) {
                    runOnUiThread(ViewInAppViewActivity.this::setAbstractFileDownloaded);
                }
            }
        }

        @Override
        public void startWatching() {
            // Tracks state so a repeated startWatching does not restart the underlying observer.
            if (!isWatching) {
                super.startWatching();
                isWatching = true;
            }
        }

        @Override
        public void stopWatching() {
            super.stopWatching();
            isWatching = false;
        }
    }

    // endregion

    // region Destroyer
    @Override
    protected void onDestroy() {
        // Disposing cancels pending timers and database callbacks, so they do not touch views
        // after destruction.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
    }

    private void closeAndFinish() {
        finish();
        // The slide-out transition is applied right after finish so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_right);
    }

    @Override
    public void onBackPressed() {
        // Back always closes this screen with the custom slide animation, without going back
        // through WebView history.
        closeAndFinish();
    }
    // endregion

    private class OnCallAccessControl {
        /**
         * Reapplies the button title only when a release date is already known, so a blank date
         * leaves the current text unchanged.
         */
        void onCallSetupIssueTitle() {
            if (StringUtils.isNotBlank(mIssueReleaseDate))
                setupTitleAndNavigationButton();
        }

        /**
         * Resumes the flow after the web-service call: analytics first, then OA info, which in
         * turn triggers the access check.
         */
        void onCallAccessControl() {
            processAnalytics();
            processArticleOaInfoFromDb(mDeepLinkInfoModel.getArticleInfoId());
        }
    }

    /**
     * A static class that holds no activity reference; it reaches the activity only through the
     * static mOnCallAccessControl field and ignores the arguments of onComplete.
     */
    private static class OnServiceCallbackComplete implements IDeepLinkNotificationCallBack {

        @Override
        public void onComplete(Context context, DeepLinkInfoModel deepLinkInfoModel) {
            if(mOnCallAccessControl != null) {
                mOnCallAccessControl.onCallSetupIssueTitle();
                mOnCallAccessControl.onCallAccessControl();
            }
        }
    }
}
