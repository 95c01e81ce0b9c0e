/*
 * Shows one article inside an ArticleWebView and routes every user action on it through an
 * ArticleDetailFragmentPresenter and the host's OnArticleDetailFragmentInteractionListener.
 * Loading is asynchronous. The presenter reports access parameters, IP banner state, images,
 * tables, notes and PDFs to the RxJava SingleObserver fields, which add their subscriptions to a
 * CompositeDisposable created in onAttach and disposed in onDetach. The page talks back through
 * the JavaScript bridge and the WebViewClient, whose link interception fans out to downloads,
 * reference links, media and notes. The order is attach, create, view binding and then
 * prepareAndLoadData, because the observers and the presenter need the listener and the bound
 * views.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.activities.LicensePopUpActivity;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback.OnArticleDetailFragmentInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleIpBanner;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.InterceptImageViewModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.InterceptTableViewModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.presenter.ArticleDetailFragmentPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkManager;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.ui.ViewInAppViewActivity;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.DeepLinkUtilities;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.ReferenceLinkFactory;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.dialogfragment.WebViewDialogFragment;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ArticleZoomImageModel;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view.ArticleZoomImageActivity;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.referencelinking.ReferenceLinkViewActivity;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.ArticleWebView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The host activity must implement OnArticleDetailFragmentInteractionListener and is cast to
 * ArticleDetailActivity in several places, so this fragment only works inside that activity.
 */
public class ArticleDetailFragment extends Fragment {

    /**
     * Bundle keys for the fragment arguments; onCreate reads both back into the presenter.
     */
    private static final String ARG_PARAM_ARTICLE_POSITION = "arg_param_article_position";
    private static final String ARG_PARAM_ARTICLE_INFO = "arg_param_article_info";
    /**
     * ButterKnife binds these views in onCreateView. They are null until then, so nothing that
     * touches them may run before the view exists.
     */
    @BindView(R.id.ll_article_detail_container)
    View llArticleDetailContainer;
    @BindView(R.id.webView_article_detail)
    public ArticleWebView webViewArticleDetail;
    @BindView(R.id.rl_article_detail_empty)
    View rlArticleDetailEmpty;
    @BindView(R.id.iv_article_detail_empty)
    ImageView ivArticleDetailEmpty;
    @BindView(R.id.tv_article_detail_empty)
    TextView tvArticleDetailEmpty;
    @BindView(R.id.rl_article_detail_progress)
    View rlArticleDetailProgress;
    @BindView(R.id.progress_bar_article_detail)
    ProgressBar progressBarArticleDetail;
    /**
     * One presenter per fragment instance holds the article, its access parameters, the theme and
     * the activity listener. Almost every method here reads that state instead of keeping its own.
     */
    private final ArticleDetailFragmentPresenter mPresenter = new ArticleDetailFragmentPresenter();
    /**
     * Request code passed with the ReferenceLinkViewActivity intent in
     * uriInterceptForReferenceLink.
     */
    private static final int REQUEST_ACTIVITY_REFERENCE_LINK = 9;
    /**
     * Shared by the add and edit note dialogs. Each dialog replaces these references when it is
     * built, and the click handlers read them, so they always act on the most recently built
     * dialog.
     */
    private AlertDialog mNoteDialog;
    private TextInputEditText mNotesEditText;
    /**
     * Created in onAttach and disposed in onDetach. Observers add their subscriptions here, so
     * detaching cancels pending work.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Request code for ViewInAppViewActivity. That activity is started through ActivityCompat with
     * the activity, so its result reaches the activity rather than this fragment's
     * onActivityResult.
     */
    private static final int REQUEST_ACTIVITY_VIEW_IN_APP = 10;

    /**
     * Observer to accept the observable that will check for article availability if authorization needed.
     */
    private SingleObserver<AccessParameters> mArticleAccessParameterObserver = new SingleObserver<AccessParameters>() {
        @Override
        public void onError(Throwable e) {
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail, R.string.error_went_wrong, Snackbar.LENGTH_LONG);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Subscriptions join the fragment's CompositeDisposable, so onDetach cancels an access
            // check that has not finished.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            // Refreshes the host's download badge, then hands the result to
            // displayArticleBasedOnAccessParameters. That method stores the parameters in the
            // presenter and picks the abstract, full text or error page.
            if (getActivity() != null) {
                ((ArticleDetailActivity) getActivity()).handleDownloadBadge();
            }
            displayArticleBasedOnAccessParameters(getActivity().getApplicationContext(), webViewArticleDetail, accessParameters);
        }
    };
    /**
     * Observable to make calls to the URI intercept for Image, Gif...
     */
    private SingleObserver<InterceptImageViewModel> mImageRetrievingObserver = new SingleObserver<InterceptImageViewModel>() {
        @Override
        public void onError(Throwable e) {
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail,
                    getString(R.string.error_went_wrong), Snackbar.LENGTH_SHORT,
                    mPresenter.getThemeModel().getColorPrimary());
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(InterceptImageViewModel model) {
            ArticleZoomImageModel articleZoomImageModel;
            // handleInterceptedHyperLink set the model type from the URI's extension: jpg and png
            // give TYPE_IMAGE, gif gives TYPE_GIF.
            switch (model.getType()) {
                case InterceptImageViewModel.TYPE_IMAGE:
                    // Images always open in the zoom screen. The screen gets the journal ISSN, the
                    // email body used for sharing, the caption, the URL and the share flag.
                    articleZoomImageModel = new ArticleZoomImageModel(
                            getCurrentArticleInfo().getJournalISSN(), mPresenter.getEmailBodyContentForPdfShare(),
                            model.getMediaCaption(), model.getUrl(), model.isShareable());
                    startActivity(ArticleZoomImageActivity.createArticleZoomImageIntent(getActivity(), articleZoomImageModel));
                    break;
                case InterceptImageViewModel.TYPE_GIF:
                    // A GIF that the presenter reports as unavailable is looked up as a single
                    // table instead, keyed by AppUtils.getSmallFileName of its URL.
                    // mSingleTableObserver then opens the table or shows an error.
                    if (model.isAvailable()) {
                        articleZoomImageModel = new ArticleZoomImageModel(
                                getCurrentArticleInfo().getJournalISSN(), mPresenter.getEmailBodyContentForPdfShare(),
                                model.getMediaCaption(), model.getUrl(), model.isShareable());
                        startActivity(ArticleZoomImageActivity.createArticleZoomImageIntent(getActivity(), articleZoomImageModel));
                        break;
                    } else {
                        mPresenter.uriInterceptSingleTable(getActivity().getApplicationContext(),
                                new InterceptTableViewModel(AppUtils.getSmallFileName(model.getUrl())), mSingleTableObserver);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Observable to make call to Uri Intercept of the single table.
     */
    private SingleObserver<InterceptTableViewModel> mSingleTableObserver = new SingleObserver<InterceptTableViewModel>() {
        @Override
        public void onError(Throwable e) {
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail,
                    getString(R.string.error_went_wrong), Snackbar.LENGTH_SHORT,
                    mPresenter.getThemeModel().getColorPrimary());
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(InterceptTableViewModel model) {
            // The single-table screen opens only when the lookup reports the table available;
            // otherwise the generic error snackbar is shown.
            if (model.isAvailable()) {
                mPresenter.openSingleTableScreen(model.getTableName());
            } else {
                UIUtils.showSnackBar(getContext(), webViewArticleDetail,
                        getString(R.string.error_went_wrong), Snackbar.LENGTH_SHORT,
                        mPresenter.getThemeModel().getColorPrimary());
            }
        }
    };

    /**
     * Observer to accept the observable that downloads the pdf.
     */
    private SingleObserver<File> mArticlePdfModelObserver = new SingleObserver<File>() {
        @Override
        public void onError(Throwable e) {
            // The PDF subscription is held by the activity's disposable rather than this
            // fragment's, so onDetach does not cancel it. Both callbacks therefore check isAdded
            // before touching views or resources.
            if (isAdded()) {
                // Reports the failure to the host through pdfDownloaded(false) before the message.
                // The message puts the exception text in front of the generic error string.
                mPresenter.getArticleActivityListener().pdfDownloaded(false);
                Log.e("ERROR-STACKTRACE", e.getMessage(), e);
                UIUtils.showSnackBar(getActivity(), webViewArticleDetail, e.getMessage() + " "
                        + getString(R.string.error_went_wrong), Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Registered with the activity's PDF CompositeDisposable, so the download outlives
            // this fragment's detach.
            mPresenter.getArticleActivityListener().getArticlePdfCompositeDisposable().add(d);
        }

        @Override
        public void onSuccess(@NonNull File file) {
            if (isAdded()) {
                //Analytics-Report once pdf downloaded successfully
                mPresenter.sendAnalyticsForPdfDownload(getActivity(), getCurrentArticleInfo());

                mPresenter.getArticleActivityListener().pdfDownloaded(true);
                UIUtils.showSnackBar(getContext(), webViewArticleDetail, getString(R.string.text_article_detail_option_opening_pdf),
                        Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                // The chooser opens one second after the opening snackbar appears.
                // openArticlePdfViaIntent checks isAdded again because the fragment may be
                // detached during that delay.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> openArticlePdfViaIntent(file), 1000);
            }
        }

    };

    /**
     * Receives the signal from the presenter's openAbstract that the abstract file is ready.
     * Errors are only logged, so a failed wait leaves the page without the widget and media
     * scripts that setAbstractFileDownloaded would run.
     */
    private SingleObserver<Boolean> mArticleAbstractFileObserver = new SingleObserver<Boolean>() {
        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailFragment.class.getSimpleName(), "Rx error on ArticleAbstractFileObserver: " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(Boolean isAbstractDownloaded) {
            // Runs only while attached, since setAbstractFileDownloaded needs the activity's
            // application context.
            if (isAdded()) {
                //RX callback if file available.
                setAbstractFileDownloaded(getActivity().getApplicationContext(), webViewArticleDetail);
            }
        }
    };

    /**
     * Accept the observable for the IP pop-up/banner
     */
    private SingleObserver<ArticleIpBanner> mIpBannerCheckObserver = new SingleObserver<ArticleIpBanner>() {
        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(), "Rx error on IP Disposable single observer", e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(ArticleIpBanner articleIpBanner) {
            // The page's own IP info element is closed on every result, and the native banner is
            // then shown or hidden in its place.
            webViewArticleDetail.loadUrl("javascript:closeIPInfoWithoutTitleAndroid();");
            // A banner closed while this check ran stays hidden too.
            if (articleIpBanner.isShowBanner() && !Boolean.FALSE.equals(IPAuthManager.getInstance().getBannerSessionHash()
                    .get(articleIpBanner.getAuthIpAddress()))) {
                // The banner shows only when the presenter asks for it and the session map holds
                // no false entry for this IP address. onCloseBanner fills that map from the page.
                // A missing or true entry still shows the banner.
                mPresenter.getArticleActivityListener().showIpBanner(articleIpBanner.getBannerText());
            } else {
                mPresenter.getArticleActivityListener().hideIpBanner();
            }
        }
    };

    /**
     * Observer to fetch the notes.
     */
    private SingleObserver<NotesBean> mNotesBeanSingleObserver = new SingleObserver<NotesBean>() {
        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailFragment.class.getSimpleName(), "Rx error on Notes Bean Observer, " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(NotesBean notesBean) {
            // Opens the edit dialog with the stored note that prepareEditNote fetched.
            showEditNoteDialog(notesBean);
        }
    };

    /**
     * Listener for the processes initiated from the subscribe dialog.
     * Get the current Id of the button that is clicked from the specified dialog.
     */
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener = (dialog, resId) -> {
        // Handed to the presenter in onCreate for its login and download dialogs. resId is the id
        // of the clicked button and selects the action; two ids share the download-all path.
        switch (resId) {
            case R.id.d_da_button_ok:
            case R.id.d_download_media_options_btn_all_multimedia:
                // Without access parameters there is no AIP flag or ISSN to act on, so the click
                // does nothing.
                if (mPresenter.getAccessParameters() == null) {
                    return;
                }

                if (AppUtils.checkNetwork(getContext())) {
                    //Download all the supplements available for this Article.
                    //If this is AIP then all supplements for article is downloaded else all supplements of journal is downloaded.
                    if (mPresenter.getAccessParameters().isAIP) {
                        mPresenter.downloadAipSupplements(getActivity().getApplicationContext());
                    } else {
                        mPresenter.downloadIssueSupplements(getActivity().getApplicationContext());
                    }
                    // Records the request before the progress script runs, so
                    // isFullTextSupplementDownload reports it to the host.
                    setFullTextSupplementDownload(true);
                    mPresenter.displayProgressBarScriptForArticleAllMedia(getActivity(), webViewArticleDetail);
                    UIUtils.showSnackBar(getContext(), webViewArticleDetail, getString(R.string.supplement_downloading),
                            Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                } else {
                    UIUtils.showSnackBar(getContext(), webViewArticleDetail, getString(R.string.msg_network_error),
                            Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                }
                break;

            case R.id.d_download_media_options_btn_single_media:
                if (mPresenter.getAccessParameters() == null) {
                    return;
                }

                if (AppUtils.checkNetwork(getContext())) {
                    // Only one media file is fetched here. The presenter chooses it from its own
                    // state and drives the progress in the WebView.
                    mPresenter.downloadSingleMediaFile(getActivity(), webViewArticleDetail);
                } else {
                    UIUtils.showSnackBar(getContext(), webViewArticleDetail, getString(R.string.msg_network_error),
                            Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                }
                break;

            case R.id.d_iao_button_existing_member:
                // The dialog's access parameters supply the ISSN for the login screen.
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                        new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
                // The request code records why login was needed. An issue-access dialog uses
                // REQUEST_LOGIN, which onActivityResult answers by reloading the article. Any
                // other dialog uses REQUEST_LOGIN_FOR_SUPPLEMENT, which reopens the single-media
                // download dialog.
                startActivityForResult(loginIntent, (dialog.getDialogType() == CustomDialog.DIALOG_ISSUE_ACCESS) ? getResources().getInteger(R.integer.REQUEST_LOGIN)
                        : getResources().getInteger(R.integer.REQUEST_LOGIN_FOR_SUPPLEMENT));
                break;

            default:
                //Do Nothing
                break;
        }
    };

    /**
     * Handles Select/Copy, SaveNote, Email Note.
     */
    private ArticleWebView.NoteEventListener mNoteEventListener = new ArticleWebView.NoteEventListener() {
        @Override
        public String startSelection() {
            // Paging is turned off while text is selected, so a selection drag cannot swipe to the
            // next article; endSelection turns it back on. Both methods return the current article
            // id to ArticleWebView.
            mPresenter.getArticleActivityListener().setPagingEnabled(false);
            return mPresenter.getCurrentArticleInfo().getArticleInfoId();
        }

        @Override
        public String endSelection() {
            mPresenter.getArticleActivityListener().setPagingEnabled(true);
            return mPresenter.getCurrentArticleInfo().getArticleInfoId();
        }

        @Override
        public void showSaveNoteDialog(ActionMode mode) {
            // Delegates to createNotesDialog, which needs the ActionMode to finish the selection
            // after a save.
            createNotesDialog(mode);
        }
    };

    /**
     * Handles different gestures like single tap etc
     */
    private ArticleWebView.GestureListener mArticleWebViewGestureListener = new ArticleWebView.GestureListener() {
        @Override
        public void showViews(boolean showViews) {
            // The listener is null after onDetach, so a late gesture is ignored.
            if (mPresenter.getArticleActivityListener() != null) {
                mPresenter.getArticleActivityListener().prepareUiForReadingArticle(showViews);
            }
        }
    };

    public ArticleDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Handle all the inline calls from the JavaScript present in the HTML of Article
     * Note : Do not change the name of following methods as this is called from web side
     */
    private class MyJavaScriptInterface {

        /**
         * Stores a false entry under the given key in the session-wide banner map.
         * mIpBannerCheckObserver reads that map to keep a closed banner hidden.
         */
        @JavascriptInterface
        public void onCloseBanner(String title) {
            IPAuthManager.getInstance().getBannerSessionHash().put(title, false);
        }

        /**
         * Long press is disabled while the page shows a reference popup and restored when the
         * popup closes.
         */
        @JavascriptInterface
        public void onRefPopupOpen() {
            setLongClickable(false);
        }

        @JavascriptInterface
        public void onRefPopupClose() {
            setLongClickable(true);
        }

        @JavascriptInterface
        public void selectedText(String text) {
            // The note text comes from the presenter's note string, which the notes dialog's email
            // button sets just before it runs getSelectedText in the page. If the combined content
            // is blank, nothing is sent.
            String content = mPresenter.createEmailContent(mPresenter.getNoteString(), text);
            if (StringUtils.isNotBlank(content)) {

                // The title may hold HTML, so it is converted to text for the subject; the body is
                // converted the same way.
                String subject = "My Notes from: " + AppUtils.fromHtml(mPresenter.getCurrentArticleInfo().getTitle());

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(content));
                startActivity(Intent.createChooser(emailIntent, "Email:"));
            }
        }

        @JavascriptInterface
        public void saveNoteId(String selectedText, String noteId, String articleInfoId) {
            // Saves the note under the id the page generated, together with the text it covers.
            mPresenter.saveNotes(getActivity().getApplicationContext(), noteId, selectedText);
        }

        @JavascriptInterface
        public void invalidSelection() {
            // Called by the page to report a selection that it cannot use for a note.
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail, "Invalid Selection",
                    Snackbar.LENGTH_SHORT,
                    mPresenter.getThemeModel().getColorPrimary());
        }

        /**
         * Handle the touch down action on the Note/Table/HyperLink/ImageView/GifView
         */
        @JavascriptInterface
        public void onTableClickedDown() {
            // Paging is disabled from the first touch on an interactive element, so the gesture
            // reaches the page instead of the pager; onTableClickedUp enables it again.
            mPresenter.getArticleActivityListener().setPagingEnabled(false);
        }

        /**
         * Handle the touch up action on the Note/Table/HyperLink/ImageView/GifView
         */
        @JavascriptInterface
        public void onTableClickedUp() {
            mPresenter.getArticleActivityListener().setPagingEnabled(true);
        }

        @JavascriptInterface
        public void writeHtmlToSdCard(String html) {
            // Bridge methods run on a WebView background thread, not the UI thread. The HTML is
            // written here directly, but the reload must be posted to the UI thread; the reload
            // then shows the saved file. deleteNote reaches this path by sending the whole
            // document back.
            mPresenter.writeHtmlToSdCard(getActivity().getApplicationContext(), html);
            getActivity().runOnUiThread(() -> webViewArticleDetail.reload());
        }

        /**
         * Resets the OA info update flag to false
         * @param isOAInfoUpdated sets oaupdateflag to false
         */
        @JavascriptInterface
        public void resetOAInfoUpdateFlag(boolean isOAInfoUpdated) {
            // Whenever the page calls this, the presenter clears the stored OA info update state.
            mPresenter.resetOaInfo(getActivity().getApplicationContext());
        }
    }

    /**
     * Applies the article scripts once a page is loaded and intercepts the hyperlinks of the article.
     */
    private class ArticleWebViewClient extends WebViewClient {
        /**
         * A weak reference, so the WebView's client does not keep the fragment alive; the activity
         * is read through it on each callback.
         */
        private final WeakReference<ArticleDetailFragment> mWeakReference;

        ArticleWebViewClient(ArticleDetailFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The context is null when the fragment is detached. The presenter calls below do not
            // need it; only the IP banner check and the app bar update are skipped then.
            Context context = mWeakReference.get().getActivity();
            String oaInfoHtml = "";
            // Status 44 is the value that makes displayArticleBasedOnAccessParameters call
            // openFullText. Only then is the IP banner checked, long press enabled and the page
            // told it is not showing an abstract.
            int articleDownloadStatus = mPresenter.getAccessParameters().articleDownloadStatus;
            boolean isAbstract = true;
            if (articleDownloadStatus == 44) {
                if (context != null) {
                    mPresenter.showIPAccessBanner(context.getApplicationContext(), mIpBannerCheckObserver);
                }
                setLongClickable(true);
                isAbstract = false;
            }
            // An article without OA info, or with blank OA HTML, passes an empty string.
            if (mPresenter.getCurrentArticleInfo().getOaInfo() != null
                    && StringUtils.isNotBlank(mPresenter.getCurrentArticleInfo().getOaInfo().getOaInfoHtml())) {
                oaInfoHtml = mPresenter.getCurrentArticleInfo().getOaInfo().getOaInfoHtml();
            }
            // The tab colour script runs only when the article names a colour.
            if (StringUtils.isNotBlank(mPresenter.getCurrentArticleInfo().getLancetArticleColorName())) {
                AppUtils.handleInlineScript(AppUtils.scriptToApplyTabColor(
                        mPresenter.getCurrentArticleInfo().getLancetArticleColorName()), webViewArticleDetail);
            }
            mPresenter.refreshFontSize();
            // escapeEcmaScript stops the HTML from ending the JavaScript string literal early; for
            // example, a double quote becomes a backslash followed by a quote, and a newline
            // becomes backslash n. The updated flag and isAbstract are inlined as true or false.
            AppUtils.handleInlineScript("javascript:populateArticleInfoHtmlForAndroid(\"" + StringEscapeUtils.escapeEcmaScript(oaInfoHtml) + "\","
                    + mPresenter.getCurrentArticleInfo().isUpdated() + "," + isAbstract + ")", webViewArticleDetail);
            // Theme colours are applied last, after the content scripts above have been queued.
            AppUtils.handleInlineScript(AppUtils.scriptToApplyNewJsChanges(mPresenter.getThemeModel().getColorPrimary(),
                    mPresenter.getThemeModel().getColorSecondary()), webViewArticleDetail);
            // Only the app bar height update needs the context, and the cast requires the host to
            // be an ArticleDetailActivity.
            if (context == null) {
                return;
            }
            ((ArticleDetailActivity) context).setAppBarLayoutHeight();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // WebResourceError.getDescription needs API 23, so older versions log a fixed message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(),
                        "URL - " + request.getUrl() + " Error:" + error.getDescription());
            } else {
                Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(), "Error in loading page.");
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false when the activity is gone lets the WebView load the URL itself;
            // otherwise the result of handleInterceptedHyperLink decides.
            FragmentActivity activity = mWeakReference.get().getActivity();
            return activity != null && handleInterceptedHyperLink(activity, view, request.getUrl().toString());
        }

        /**
         * Older platform versions call this String overload and newer ones call the
         * WebResourceRequest overload above; both go through handleInterceptedHyperLink.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            FragmentActivity activity = mWeakReference.get().getActivity();
            return activity != null && handleInterceptedHyperLink(activity, view, url);
        }
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ArticleDetailFragment.
     */
    public static ArticleDetailFragment newInstance(ArticleInfo articleInfo) {
        // Only the article is stored; onCreate reads it back as a Serializable.
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_ARTICLE_INFO, articleInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        // Binds the @BindView fields to this layout. They stay null until this point, so
        // prepareAndLoadData can only run after onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Prepare and load data only if current user tab is the current visible tab
        if (getUserVisibleHint()) {
            final OnArticleDetailFragmentInteractionListener listener = mPresenter.getArticleActivityListener();
            // Loads only when the host's current article is this one. Otherwise nothing is loaded
            // here, and the public prepareAndLoadData can be called later.
            if (listener.isSameArticle(mPresenter.getCurrentArticleInfo().getArticleInfoId())) {
                prepareAndLoadData();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. The presenter keeps it until onDetach clears it.
        // The observers' CompositeDisposable is created here, so subscriptions can only be added
        // while attached.
        if (context instanceof OnArticleDetailFragmentInteractionListener) {
            mPresenter.setArticleActivityListener((OnArticleDetailFragmentInteractionListener) context);
            mCompositeDisposable = new CompositeDisposable();
        } else {
            throw new RuntimeException("Activity must attach OnArticleDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing cancels pending access, image, table, abstract, banner and note work; the PDF
        // download is not in this container. The next onAttach creates a new container.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        // Gesture callbacks check the listener for null after this; the other callers assume the
        // fragment is attached.
        mPresenter.setArticleActivityListener(null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when present. setArticleTitle runs after the article is set, and
        // the dialog listener is handed over so that the presenter's dialogs send their clicks to
        // onDialogButtonClickListener.
        if (getArguments() != null) {
            mPresenter.setCurrentArticleInfo((ArticleInfo) getArguments().getSerializable(ARG_PARAM_ARTICLE_INFO));
            mPresenter.setCurrentArticlePosition(getArguments().getInt(ARG_PARAM_ARTICLE_POSITION));
            mPresenter.setArticleTitle();
            mPresenter.setLoginDialogClickListener(onDialogButtonClickListener);
        }
    }

    /**
     * Prepares the UI/Interface that is needed before performing UI events.
     * Also prepares the Article WebView/Details.
     */
    public void prepareAndLoadData() {
        // The WebView is configured first, so the bridge, client and listeners are in place before
        // loadArticle starts loading the page. Access results arrive in
        // mArticleAccessParameterObserver and banner results in mIpBannerCheckObserver.
        setupArticleDetailWebViewSetting();
        mPresenter.setupViewHandlers(llArticleDetailContainer, rlArticleDetailEmpty, rlArticleDetailProgress);
        mPresenter.setThemeColorsForCommonViews(progressBarArticleDetail, tvArticleDetailEmpty, ivArticleDetailEmpty);
        mPresenter.loadArticle(getActivity().getApplicationContext(), webViewArticleDetail, mArticleAccessParameterObserver, mIpBannerCheckObserver);
    }

    /**
     * Prepare notes dialog for edit
     *
     * @param noteId id of the note associated with the selected Text
     */
    public void prepareEditNote(@NonNull String noteId) {
        // The note arrives in mNotesBeanSingleObserver, which opens showEditNoteDialog. The
        // highlight branch of handleInterceptedHyperLink calls this only when no notes dialog is
        // open.
        mPresenter.getNote(getActivity().getApplicationContext(), noteId)
                .subscribe(mNotesBeanSingleObserver);
    }

    /**
     * Configures the article WebView settings, the JavaScript interface, the WebViewClient and the listeners.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupArticleDetailWebViewSetting() {
        // On API 23 and up the host activity also receives the note listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPresenter.getArticleActivityListener().setArticleNoteEventListener(mNoteEventListener);
        }

        WebSettings webSettings = webViewArticleDetail.getSettings();
        // JavaScript must be on for the inline scripts and for the MyJavaScriptInterface bridge
        // that the page calls.
        webSettings.setJavaScriptEnabled(true);

        //Resources are never loaded from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Scripts in pages loaded from file URLs cannot read other file URLs or content from any
        // origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        AppUtils.setWebViewDebugging(getActivity());
        webViewArticleDetail.setNoteEventListener(mNoteEventListener);
        // Page scripts call the bridge by this name, as in
        // window.MyJavaScriptInterface.writeHtmlToSdCard in deleteNote, so the name must not
        // change.
        webViewArticleDetail.addJavascriptInterface(new MyJavaScriptInterface(), "MyJavaScriptInterface");
        webViewArticleDetail.setWebViewClient(new ArticleWebViewClient(this));
        webViewArticleDetail.registerCustomGestureListener(getActivity(), webViewArticleDetail, mArticleWebViewGestureListener);

        // In accessibility mode a long press opens the accessibility dialog, and returning true
        // consumes the press, so no text selection starts.
        if (mPresenter.getArticleActivityListener().isInAccessibilityMode()) {
            webViewArticleDetail.setFocusable(true);
            setLongClickable(true);
            webViewArticleDetail.setOnLongClickListener(v -> {
                mPresenter.getArticleActivityListener().showAccessibilityDialog();
                return true;
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //If requestCode is for login and result is successful
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)
                && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            if (!isAdded()) {
                return;
            }
            // A successful login reloads the article from scratch, so the access check runs again
            // with the new session.
            mPresenter.loadArticle(getActivity().getApplicationContext(), webViewArticleDetail, mArticleAccessParameterObserver, mIpBannerCheckObserver);
        } else if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN_FOR_SUPPLEMENT)
                && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            // A login started from any other dialog reopens the single-media download dialog.
            mPresenter.openSingleMediaFileDownloadingDialog(getActivity());
        }
    }

    /**
     * Displays the Article page based on the access type.
     * Shows either Abstract page or Full Text page.
     * If full text:
     * Loads the article html page in the WebView
     *
     * @param context               is an instance of Context class
     * @param webViewArticleContent @NonNull is the WebView for showing the article html content
     * @param accessParameters      contains the parameters that are required for display article.
     */
    public void displayArticleBasedOnAccessParameters(@NonNull Context context,
                                                      @NonNull ArticleWebView webViewArticleContent,
                                                      @NonNull AccessParameters accessParameters) {

        // Access results can arrive after the fragment has left its activity; they are dropped
        // then.
        if (!isAdded()) {
            return;
        }

        // The presenter keeps these parameters. Later link handling, dialogs and getters all read
        // them.
        mPresenter.updateAccessParameters(accessParameters);
        final int articleDownloadStatus = accessParameters.articleDownloadStatus;
        // default sits between the cases, but Java still matches the cases first. Statuses 41 and
        // 0 show the abstract and then fall through to default, which starts the download. Trace
        // for status 0 with network and no login: openAbstract, banner ad, abstract analytics,
        // status set to 42, startArticleDownload. Any status other than 0, 41, 42, 43 or 44 runs
        // only the default branch.
        switch (articleDownloadStatus) {
            case 41:
            case 0:
                mPresenter.openAbstract(context, webViewArticleContent, accessParameters, mArticleAbstractFileObserver);
                mPresenter.displayBannerAd(true, mPresenter.getCurrentArticleInfo());
                mPresenter.sendAnalytics(context, new ArticlePageNameAndType(ArticlePageNameAndType.ARTICLE_PAGE_ABSTRACT));
                //Falls through so the article download is also started.
            default:
                // Without network the abstract stays on screen and no download starts.
                if (!AppUtils.checkNetwork(context)) {
                    UIUtils.showSnackBar(context, webViewArticleContent, R.string.msg_network_error, Snackbar.LENGTH_LONG);
                    break;
                }

                // When login is needed only the presenter's flag is set, and no download begins.
                if (accessParameters.isLoginNeeded) {
                    mPresenter.setLoginRequired(true);
                } else {
                    // The status is set to 42 before the download starts, which is one of the
                    // values handled by the 42 and 43 case.
                    mPresenter.setArticleDownloadStatus(42);
                    mPresenter.startArticleDownload(context, webViewArticleContent, accessParameters);
                }
                break;
            case 44:
                // Status 44 opens the full text, with the banner ad flag false and full text
                // analytics.
                mPresenter.openFullText(context, webViewArticleContent, accessParameters);
                mPresenter.displayBannerAd(false, mPresenter.getCurrentArticleInfo());
                mPresenter.sendAnalytics(context, new ArticlePageNameAndType(ArticlePageNameAndType.ARTICLE_PAGE_FULL_TEXT));
                break;
            case 42:
            case 43:
                // The download restarts only when the issue status is also 42 or 43; the
                // presenter's error page is shown either way.
                if (accessParameters.issueDownloadStatus == 42 ||
                        accessParameters.issueDownloadStatus == 43)
                    mPresenter.startArticleDownload(context, webViewArticleContent, accessParameters);
                mPresenter.showError(context, webViewArticleContent, accessParameters);
                mPresenter.displayBannerAd(true, mPresenter.getCurrentArticleInfo());
                break;
        }
    }

    /**
     * Starts the current article pdf download process and opens it
     * in a pdf viewer once downloaded.
     */
    public void downloadPdf() {
        // The file arrives in mArticlePdfModelObserver, which opens it after a one-second delay.
        mPresenter.viewArticlePdf(getActivity().getApplicationContext(), mArticlePdfModelObserver);
    }

    /**
     * Returns the article citation
     *
     * @return article citation text
     */
    public String getArticleCitation() {
        return mPresenter.getCurrentArticleInfo().getCitationText();
    }

    /**
     * Returns the current visible {@link ArticleInfo} object
     *
     * @return current {@link ArticleInfo} object
     */
    public ArticleInfo getCurrentArticleInfo() {
        return mPresenter.getCurrentArticleInfo();
    }

    /**
     * Returns the id of the {@link ArticleInfo} object
     *
     * @return {@link ArticleInfo} id
     */
    public String getCurrentArticleInfoId() {
        return mPresenter.getCurrentArticleInfo().getArticleInfoId();
    }

    /**
     * Returns the html representation emailed from Article
     *
     * @return {@link String} email body content
     */
    public String getEmailBodyContentForPdfShare() {
        return mPresenter.getEmailBodyContentForPdfShare();
    }

    /**
     * Return pdf size.
     */
    public int getPdfSize() {
        // Comes from the stored access parameters. isPdfAvailableForArticle treats any size above
        // 0 as available.
        return mPresenter.getAccessParameters().pdfSize;
    }

    /**
     * Goto a tag on the webpage and scroll to it.
     *
     * @param elementId Tag on the page to scroll to.
     */
    public void goToOutlineItem(String elementId) {
        // The script walks the offsetParent chain and adds up the offsets to get document
        // coordinates. For an element 40 px down inside a parent 300 px from the top, y becomes
        // 340 before scrollTo. An unknown id leaves x and y at 0, which scrolls to the top.
        final String js = "javascript: ( function () { " +
                "var elem = document.getElementById(\"" + elementId + "\");" +
                "var x = 0;" +
                "var y = 0;" +
                "while (elem != null) {" +
                "x += elem.offsetLeft;" +
                "y += elem.offsetTop;" +
                "elem = elem.offsetParent;" +
                "}" +
                "window.scrollTo(x,y); } ) ()";
        webViewArticleDetail.loadUrl(js);
    }

    /**
     * Handle bookmark operation and update in local
     * storage for the current Article
     *
     * @param rootView view used to announce the bookmark confirmation
     */
    public boolean handleBookmark(View rootView) {
        // The presenter updates local storage and supplies the boolean result.
        return mPresenter.handleBookmark(getActivity(), rootView);
    }

    /**
     * This is a check if we have the full text downloaded
     *
     * @return true if we have full text downloaded, otherwise false
     */
    public boolean isFullTextAvailable() {
        return mPresenter.isFullTextAvailable();
    }

    /**
     * This is a check if full text supplements are downloaded or not
     *
     * @return true if we have full text supplements downloaded, otherwise false
     */
    public boolean isFullTextSupplementDownload() {
        return mPresenter.isFullTextSupplementDownloadRequested();
    }

    /**
     * Check if Article Pdf is available
     *
     * @return boolean for pdf availability of article
     */
    public boolean isPdfAvailableForArticle() {
        // A size of 0 or less means this article has no PDF.
        return mPresenter.getAccessParameters().pdfSize > 0;
    }

    /**
     * Stops the presenter's file observer, then marks the abstract as downloaded. Because && binds
     * before ||, the check reduces to isAbstractPresent or the abstract file existing on disk
     * under the journal ISSN and article id. Either one runs the widget and media scripts.
     */
    private void setAbstractFileDownloaded(Context context, ArticleWebView webViewArticleDetail) {
        mPresenter.stopFileObserver();
        mPresenter.getAccessParameters().isAbstractDownloaded = true;
        if (mPresenter.getAccessParameters().isAbstractPresent && mPresenter.getAccessParameters().isAbstractDownloaded ||
                DownloadUtils.isArticleAbstractFileAvailable(context,
                        mPresenter.getAccessParameters().journalISSN, mPresenter.getAccessParameters().articleInfoId)) {
            mPresenter.performCIWidgetCallAndArticleMediaInScript(context, webViewArticleDetail, mPresenter.getAccessParameters());
        }
    }

    /**
     * Handle logic for hyperlink intercept URI
     *
     * @param context      @NonNull is the target screen
     * @param webView      @NonNull is the view which contains the URI
     * @param interceptUri @NonNull is the uri for hyperlink interception
     * @return true if url got intercepted and need to handle the operation. false if simple opening browser is preferred
     */
    private boolean handleInterceptedHyperLink(@NonNull Context context,
                                               @NonNull WebView webView,
                                               @NonNull String interceptUri) {
        try {
            // The branches are tested in order and the first match wins. For example, a URI
            // containing the scheme_http string goes to the browser or widget branch even if it
            // ends with an image extension.
            if (interceptUri.endsWith(context.getString(R.string.uri_end_start_downloading))) {
                if (AppUtils.checkNetwork(context)) {
                    // The presenter starts the download, and the IP banner observer receives its
                    // banner result.
                    mPresenter.uriInterceptForDownload(context, webViewArticleDetail, mIpBannerCheckObserver);
                } else {
                    UIUtils.showSnackBar(context, webView,
                            context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG,
                            mPresenter.getThemeModel().getColorPrimary());
                }
                return true;
            } else if (interceptUri.endsWith(context.getString(R.string.uri_end_open_access_downloading))) {
                if (AppUtils.checkNetwork(context)) {
                    // Reloading runs the access check again, so the page switches to whatever the
                    // new access parameters allow.
                    mPresenter.loadArticle(context.getApplicationContext(), webViewArticleDetail, mArticleAccessParameterObserver, mIpBannerCheckObserver);
                } else {
                    UIUtils.showSnackBar(context, webView, context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG,
                            mPresenter.getThemeModel().getColorPrimary());
                }
                return true;
            } else if (AppURLs.isReferenceLinkUrl(context, interceptUri)) {
                if (AppUtils.checkNetwork(context)) {
                    uriInterceptForReferenceLink(interceptUri, ReferenceLinkFactory.ReferenceLinkType.REFERENCE_LINK_TYPE_URL);
                } else {
                    UIUtils.showSnackBar(context, webView, context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG,
                            mPresenter.getThemeModel().getColorPrimary());
                }
                return true;
            } else if (AppURLs.isViewInArticleLinkUrl(context, interceptUri)) {
                if (AppUtils.checkNetwork(context)) {
                    uriInterceptForViewInApp(interceptUri);
                } else {
                    UIUtils.showSnackBar(context, webView, context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG,
                            mPresenter.getThemeModel().getColorPrimary());
                }
                return true;
            } else if (AppURLs.isCrossReferenceUrl(context, interceptUri) ||
                    AppURLs.isScopusUrl(context, interceptUri) ||
                    AppURLs.isPubmedUrl(context, interceptUri)) {
                if (AppUtils.checkNetwork(context)) {
                    // The three sources share one link type; the screen title then comes from the
                    // parsed link.
                    uriInterceptForReferenceLink(interceptUri, ReferenceLinkFactory.ReferenceLinkType.REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED);

                } else {
                    UIUtils.showSnackBar(context, webView, context.getString(R.string.error_check_your_connection), Snackbar.LENGTH_LONG,
                            mPresenter.getThemeModel().getColorPrimary());
                }
                return true;
            } else if (AppURLs.isCrossmarkLinkUrl(context, interceptUri)) {
                if (AppUtils.checkNetwork(context)) {
                    uriInterceptForReferenceLink(interceptUri, ReferenceLinkFactory.ReferenceLinkType.REFERENCE_LINK_TYPE_CROSSMARK);
                } else {
                    UIUtils.showSnackBar(context, webView, context.getString(R.string.error_check_your_connection),
                            Snackbar.LENGTH_LONG,
                            mPresenter.getThemeModel().getColorPrimary());
                }
                return true;
            } else if (interceptUri.contains("/show/") &&
                    !interceptUri.toLowerCase().startsWith(context.getString(R.string.scheme_http)) &&
                    !interceptUri.toLowerCase().startsWith("www.")) {
                // Relative /show/ links open the license popup with the last path segment as the
                // name; for x/show/abc the name is abc.
                launchLicensePopUpActivity(interceptUri.substring(interceptUri.lastIndexOf("/") + 1));
                return true;
            } else if (interceptUri.contains(context.getString(R.string.scheme_http))) {
                //where http or https present but it is for content innovation then handle with CI
                Uri uri = Uri.parse(interceptUri);
                // A URI whose path equals uri_ci_path opens the content widget; any other URI goes
                // to the external browser.
                if (uri != null
                        && StringUtils.isNotBlank(uri.getPath())
                        && uri.getPath().equals(context.getString(R.string.uri_ci_path))) {
                    return uriInterceptCI(interceptUri);
                } else {
                    AppUtils.openBrowser(getActivity(), interceptUri);
                }
                return true;
            } else if (interceptUri.contains("@") && interceptUri.startsWith(context.getString(R.string.uri_mail))) {
                // The recipient is the URI with the uri_mail string removed, then trimmed.
                // message/rfc822 asks for mail apps.
                String recipient = interceptUri.replace(context.getString(R.string.uri_mail), "").trim();
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                emailIntent.setType("message/rfc822");
                startActivity(emailIntent);
                return true;
            } else if (interceptUri.startsWith(context.getString(R.string.uri_telephone))) {
                //Used to launch Dialer screen if the user clicks any phone number.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(interceptUri)));
                return true;
            } else if (interceptUri.endsWith(context.getString(R.string.media_extension_jpg))
                    || interceptUri.endsWith(context.getString(R.string.media_extension_png))) {
                // JPG and PNG become TYPE_IMAGE. mImageRetrievingObserver opens the zoom screen
                // or, for an unavailable GIF from the next branch, looks the file up as a table.
                InterceptImageViewModel imageModel = new InterceptImageViewModel(InterceptImageViewModel.TYPE_IMAGE, interceptUri);
                mPresenter.uriInterceptImages(getActivity().getApplicationContext(), imageModel, mImageRetrievingObserver);
                return true;
            } else if (interceptUri.endsWith(context.getString(R.string.media_extension_gif))) {
                InterceptImageViewModel imageModel = new InterceptImageViewModel(InterceptImageViewModel.TYPE_GIF, interceptUri);
                mPresenter.uriInterceptImages(getActivity().getApplicationContext(), imageModel, mImageRetrievingObserver);
                return true;
            } else if (StringUtils.isNotBlank(interceptUri) && (interceptUri.contains(mPresenter.getAccessParameters().articleInfoId +
                    context.getString(R.string.ext_supplements)) || interceptUri.contains(mPresenter.getAccessParameters().articleInfoId +
                    context.getString(R.string.ext_abs_supplements)))) {
                //Load the Supplements from local path.
                Uri uri = Uri.parse(interceptUri);
                // Links under either the supplements name or the abstract supplements name of this
                // article resolve to one file in the journal's supplements folder. The path is
                // articleInfoId plus ext_supplements, a slash, and the last path segment.
                String fileName = uri.getLastPathSegment();
                File supplementFolder = DownloadUtils.getPathFolderJournalSupplements(context, mPresenter.getAccessParameters().journalISSN);
                String filePath = mPresenter.getAccessParameters().articleInfoId + context.getString(R.string.ext_supplements) + "/" + fileName;
                File file = new File(supplementFolder, filePath);
                // The request query parameter chooses the action. Stream or download go to
                // handleStreamDownloadMedia with a stream flag; any other value, or no parameter,
                // opens the file through handleOtherFiles.
                String request = uri.getQueryParameter("request");
                if (StringUtils.isNotBlank(request)) {

                    if (request.equalsIgnoreCase(context.getString(R.string.media_action_type_stream)) ||
                            request.equalsIgnoreCase(context.getString(R.string.media_action_type_download))) {
                        mPresenter.handleStreamDownloadMedia(getActivity(), fileName, file,
                                request.equalsIgnoreCase(context.getString(R.string.media_action_type_stream)));
                    } else {
                        mPresenter.handleOtherFiles(getActivity(), file.getAbsolutePath(), fileName);
                    }
                } else {
                    mPresenter.handleOtherFiles(getActivity(), file.getAbsolutePath(), fileName);
                }

                return true;
            } else if (interceptUri.contains(context.getString(R.string.uri_highlight))) {
                // The note id is whatever follows the highlight: prefix; highlight:12 gives 12.
                String noteId = interceptUri.replace("highlight:", "");
                //Open dialog if dialog is not open
                if (!mPresenter.isNotesDialogOpen()) {
                    prepareEditNote(noteId);
                }
                return true;
            }
            // A URI that matches no branch is still reported as handled, so the WebView never
            // navigates to it.
            return true;
        } catch (Exception e) {
            // Any failure in the branches shows the generic error and returns false, which leaves
            // the URL for the WebView to load.
            Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(), e.getMessage(), e);
            UIUtils.showSnackBar(context, webView, context.getString(R.string.error_went_wrong),
                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
            return false;
        }
    }

    /**
     * Open the popup screen that displays different articles aspects of an article, like License
     *
     * @param licenseUrl url for the license information
     */
    private void launchLicensePopUpActivity(String licenseUrl) {

        // A blank name, as from a link such as x/show/ that ends in a slash, shows the error
        // instead.
        if (StringUtils.isNotBlank(licenseUrl)) {
            Intent intent = new Intent(getActivity(), LicensePopUpActivity.class);
            intent.putExtra(getResources().getString(R.string.EXTRA_LICENSE_POPUP_NAME), licenseUrl);
            intent.putExtra(getString(R.string.EXTRA_THEME_MODEL), mPresenter.getThemeModel());
            // The ISSN extra is added only when an article is set.
            if (mPresenter.getCurrentArticleInfo() != null) {
                intent.putExtra(getString(R.string.EXTRA_JOURNAL_ISSN), mPresenter.getCurrentArticleInfo().getJournalISSN());
            }
            startActivity(intent);
        } else {
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail, getString(R.string.error_went_wrong),
                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
        }
    }

    /**
     * Always reports the URI as handled. The widget opens only when the URL carries a non-blank
     * KEY_ESLIDE_CI_TITLE parameter, which is passed to the host together with the full URL.
     */
    private boolean uriInterceptCI(String interceptUri) {

        if (StringUtils.isBlank(interceptUri)) {
            return true;
        }

        String widgetTitle =
                AppUtils.getParamsFromUrl(interceptUri, getString(R.string.KEY_ESLIDE_CI_TITLE));

        if (!StringUtils.isBlank(widgetTitle)) {
            mPresenter.getArticleActivityListener().showContentInnovation(widgetTitle, interceptUri);
        }

        return true;
    }

    /**
     * Switched off while a reference popup is open, and on after full text loads or in
     * accessibility mode.
     */
    private void setLongClickable(boolean setClickable) {
        webViewArticleDetail.setLongClickable(setClickable);
    }

    /**
     * Builds the ReferenceLinkViewActivity intent from the parsed link and adjusts it for each
     * link type. It then starts the activity, announces the screen title for accessibility and
     * applies a slide transition. A blank URL does nothing.
     */
    private void uriInterceptForReferenceLink(String url, ReferenceLinkFactory.ReferenceLinkType referenceLinkType) {

        if (StringUtils.isNotBlank(url)) {

            String screenTitle = null;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(getActivity(), ReferenceLinkViewActivity.class);
            intent.putExtra(getString(R.string.EXTRA_THEME_MODEL), mPresenter.getThemeModel());
            ReferenceLink referenceLink = DeepLinkManager.getInstance().parseReferenceLink(getActivity(), uri, referenceLinkType);

            switch (referenceLinkType) {
                case REFERENCE_LINK_TYPE_CROSSMARK:
                    AnalyticsManager.getInstance().tagExternalLink(getContext(),
                            getCurrentArticleInfo().getJournalISSN(),
                            getString(R.string.title_activity_crossmark_link_view),
                            AppURLs.getCrossmarkLinkUrl(getActivity(),
                                    mPresenter.getCurrentArticleInfo().getJournalISSN(),
                                    referenceLink.getArticlePii()));

                    // An empty PII falls back to the current article's id. The ISSN and the URL
                    // are rebuilt from the current article, so the crossmark link always points at
                    // this journal.
                    referenceLink.setArticlePii(StringUtils.isBlank(referenceLink.getArticlePii()) ?
                            mPresenter.getCurrentArticleInfo().getArticleInfoId() : referenceLink.getArticlePii());
                    referenceLink.setJournalIssn(mPresenter.getCurrentArticleInfo().getJournalISSN());
                    referenceLink.setReferenceLinkUrl(AppURLs.getCrossmarkLinkUrl(getActivity(),
                            mPresenter.getCurrentArticleInfo().getJournalISSN(),
                            referenceLink.getArticlePii()));
                    // Tablets show the link in a dialog and return early, so no activity,
                    // announcement or transition follows.
                    if (AppUtils.isTablet(getActivity())) {
                        //For in case of tablet modify the behaviour
                        WebViewDialogFragment webViewDialogFragment =
                                WebViewDialogFragment.newInstance(referenceLink.getReferenceLinkUrl(),
                                        getString(R.string.title_activity_crossmark_link_view), mPresenter.getThemeModel());
                        webViewDialogFragment.show(getActivity().getSupportFragmentManager(), getActivity().getClass().getSimpleName());
                        return;
                    } else {
                        intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK), referenceLink);
                        screenTitle = getString(R.string.title_activity_crossmark_link_view);
                    }

                    break;

                case REFERENCE_LINK_TYPE_ARTICLE:
                    intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK), referenceLink);
                    // The same-issue extra compares the two issue PIIs, ignoring case.
                    intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK_SAME_ISSUE),
                            mPresenter.getCurrentArticleInfo().getIssuePII().equalsIgnoreCase(referenceLink.getIssuePii()));
                    screenTitle = getString(R.string.title_activity_reference_link_view);
                    /*Tag data for logging purpose*/
                    AnalyticsManager.getInstance().tagReferenceLinkB(getContext(), getCurrentArticleInfo());
                    break;

                case REFERENCE_LINK_TYPE_URL:
                    AnalyticsManager.getInstance().tagExternalLink(getContext(),
                            getCurrentArticleInfo().getJournalISSN(),
                            referenceLink.getTitle(), referenceLink.getReferenceLinkUrl());
                    intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK), referenceLink);
                    screenTitle = getString(R.string.title_activity_reference_link_view);
                    break;

                case REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED:
                    intent.putExtra(getString(R.string.EXTRA_REFERENCE_LINK), referenceLink);
                    // This type uses the link's own title as the screen title; the other types use
                    // a fixed string.
                    screenTitle = referenceLink.getTitle();
                    break;
            }

            startActivityForResult(intent, REQUEST_ACTIVITY_REFERENCE_LINK);
            // Looks up the framework's action bar container id by name. getIdentifier returns 0
            // when the name is not found, hence the check. The announcement is the screen title
            // followed by the selected journal name.
            int resId = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");
            if (resId > 0) {
                View view = getActivity().findViewById(resId);
                if (view != null) {
                    AppUtils.announceForAccessibility(view,
                            screenTitle + " " + JBSMSharedPreference.INSTANCE.getSelectedJournalName(getActivity()));
                }
            }
            // The transition is applied only while attached, since getActivity would be null
            // otherwise.
            if (isAdded()) {
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    }

    private void uriInterceptForViewInApp(String url) {
        if (StringUtils.isNotBlank(url)) {
            Uri uri = Uri.parse(url);
            // The deep link is parsed into a model and passed to ViewInAppViewActivity together
            // with the theme.
            DeepLinkInfoModel deepLinkInfoModel = DeepLinkUtilities.getInstance().parseDeepLink(getContext(), uri);
            Intent intent = new Intent(getActivity(), ViewInAppViewActivity.class);
            intent.putExtra(getString(R.string.EXTRA_DEEP_LINK_INFO), deepLinkInfoModel);
            intent.putExtra(getString(R.string.EXTRA_THEME_MODEL), mPresenter.getThemeModel());

            String transitionName = getString(R.string.text_view_in_app);
            // The WebView is the shared element of the scene transition. Starting through
            // ActivityCompat with the activity sends the result to the activity's
            // onActivityResult, not to this fragment's.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), webViewArticleDetail, transitionName);
            ActivityCompat.startActivityForResult(getActivity(), intent, REQUEST_ACTIVITY_VIEW_IN_APP, options.toBundle());
        }
    }

    /**
     * Clears any selection made on article content
     */
    public void clearNotesSelection() {
        // Runs the page's clearSelection script.
        webViewArticleDetail.loadUrl("javascript:clearSelection();");
    }

    public AccessParameters getAccessParameters() {
        return mPresenter.getAccessParameters();
    }

    /**
     * Removes the note from storage. The page then drops its tag and sends its whole HTML back
     * through writeHtmlToSdCard, which saves it and reloads the WebView. This order keeps the
     * deleted note out of the saved file.
     */
    public void deleteNote(String notesId) {
        mPresenter.deleteNote(getContext().getApplicationContext(), notesId);
        webViewArticleDetail.loadUrl("javascript:deleteTagValue(" + notesId + ");");
        webViewArticleDetail.loadUrl("javascript:window.MyJavaScriptInterface.writeHtmlToSdCard('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        UIUtils.showSnackBar(getContext(), webViewArticleDetail, getString(R.string.text_article_note_deleted),
                Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
    }

    /**
     * Highlights the selection first, then wraps the notes and adds their icons.
     */
    private void highLightText() {
        webViewArticleDetail.loadUrl("javascript:highlightsText();");
        webViewArticleDetail.loadUrl("javascript:wrapNotesAndAddNotesIcon();");
    }

    /**
     * Builds the add note dialog for the current selection. It marks the notes dialog as open, so
     * the highlight link branch does not stack an edit dialog on top, and the dismiss listener
     * clears the flag. Save stores the trimmed text, highlights it, restores paging and finishes
     * the ActionMode. Email stores the text and runs getSelectedText in the page; the email itself
     * is then sent by the bridge's selectedText.
     */
    public void createNotesDialog(ActionMode mode) {
        if (getActivity() != null) {
            // The keyboard and the analytics need the activity, so both are skipped without one.
            UIUtils.showKeyboard(getActivity());
            mPresenter.sendAnalytics(getActivity(), new ArticlePageNameAndType(ArticlePageNameAndType.ARTICLE_PAGE_NOTES));
        }
        mPresenter.setNotesDialogOpen(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppThemeAlertDialog);
        // Not cancelable, so the dialog closes only through its buttons.
        builder.setCancelable(false);
        builder.setTitle(R.string.text_article_add_notes);
        builder.setIcon(R.drawable.ic_action_create_notes_on_focus);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.layout_article_notes_dialog, null);
        mNotesEditText = dialogLayout.findViewById(R.id.etArticleNote);
        mNotesEditText.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
        TextInputLayout textInputLayout = dialogLayout.findViewById(R.id.tilArticleNote);
        UIUtils.setTextInputAndInputEditTextLayoutTheme(textInputLayout, mNotesEditText,
                mPresenter.getThemeModel().getColorPrimary(), getActivity().getTheme());
        Button buttonCancel = dialogLayout.findViewById(R.id.buttonCancel);
        buttonCancel.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
        Button buttonEmail = dialogLayout.findViewById(R.id.buttonEmail);
        Button buttonSave = dialogLayout.findViewById(R.id.buttonSave);
        buttonSave.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));

        //for updating color theme
        buttonEmail.setEnabled(false);
        buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));

        //enable email button if user types something
        mNotesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button follows the trimmed text. Spaces alone keep it disabled in the
                // secondary colour; any visible character enables it in the primary colour.
                if (mNotesEditText.getText().toString().trim().length() > 0) {
                    buttonEmail.setEnabled(true);
                    buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
                } else {
                    buttonEmail.setEnabled(false);
                    buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setView(dialogLayout);
        mNoteDialog = builder.create();
        // The button listeners are set after show. They close over mNoteDialog and mNotesEditText,
        // which a later dialog would replace.
        mNoteDialog.show();
        buttonCancel.setOnClickListener(v -> {
            UIUtils.hideKeyboard(mNotesEditText);
            mNoteDialog.dismiss();
        });

        mNoteDialog.setOnDismissListener(dialog -> mPresenter.setNotesDialogOpen(false));

        buttonEmail.setOnClickListener(v -> {
            UIUtils.hideKeyboard(mNotesEditText);

            // Analytics For Note
            ArticleInfo articleInfo = mPresenter.getCurrentArticleInfo();
            // The analytics flag is true only when the status equals 44, the value that opens the
            // full text.
            articleInfo.setArticleDownloaded(mPresenter.getAccessParameters().articleDownloadStatus == 44);
            AnalyticsManager.getInstance().tagEmailNote(getContext(), articleInfo);

            mPresenter.setNoteString(mNotesEditText.getText().toString().trim());
            // A disabled button does nothing more after storing the text, and a blank note shows a
            // toast instead of asking the page for the selection.
            if (buttonEmail.isEnabled()) {
                if (StringUtils.isNotBlank(mPresenter.getNoteString())) {
                    mNoteDialog.dismiss();
                    // The email is sent later by the bridge's selectedText, which reads the note
                    // string stored above.
                    webViewArticleDetail.loadUrl("javascript:getSelectedText();");
                } else {
                    Toast.makeText(getActivity(), R.string.text_article_add_some_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonSave.setOnClickListener(v -> {
            // Analytics For Note
            AnalyticsManager.getInstance().tagAddNote(getActivity(), getCurrentArticleInfo());

            mPresenter.setNoteString(mNotesEditText.getText().toString().trim());
            if (StringUtils.isNotBlank(mPresenter.getNoteString())) {
                UIUtils.hideKeyboard(mNotesEditText);
                mNoteDialog.dismiss();
                highLightText();
                mPresenter.getArticleActivityListener().setPagingEnabled(true);
                // Finishing the ActionMode ends the native selection once the highlight scripts
                // are queued.
                mode.finish();
            } else {
                Toast.makeText(getActivity(), R.string.text_article_nothing_to_save, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showSaveNoteDialog(ActionMode mode) {
        // Notes need the full text; without it only a message is shown.
        if (isFullTextAvailable()) {
            mNoteEventListener.showSaveNoteDialog(mode);
        } else {
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail, getString(R.string.text_error_download_to_add_note), Snackbar.LENGTH_LONG,
                    mPresenter.getThemeModel().getColorPrimary());
        }
    }

    /**
     * Builds the edit dialog for a stored note, with email, update, delete and cancel, and the
     * same open-flag handling as createNotesDialog.
     */
    public void showEditNoteDialog(NotesBean notesBean) {
        mPresenter.sendAnalytics(getActivity(), new ArticlePageNameAndType(ArticlePageNameAndType.ARTICLE_PAGE_NOTES));
        mPresenter.setNotesDialogOpen(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppThemeAlertDialog);
        builder.setCancelable(false);
        builder.setTitle(R.string.text_article_edit_notes);
        builder.setIcon(R.drawable.ic_action_create_notes_on_focus);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.layout_article_notes_edit_dialog, null);
        mNotesEditText = dialogLayout.findViewById(R.id.etArticleNote);
        mNotesEditText.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
        mNotesEditText.setHint(R.string.text_article_edit_notes);
        TextInputLayout textInputLayout = dialogLayout.findViewById(R.id.tilArticleNote);
        UIUtils.setTextInputAndInputEditTextLayoutTheme(textInputLayout, mNotesEditText,
                mPresenter.getThemeModel().getColorPrimary(), getActivity().getTheme());

        Button buttonCancel = dialogLayout.findViewById(R.id.buttonCancel);
        buttonCancel.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
        Button buttonEmail = dialogLayout.findViewById(R.id.buttonEmail);
        buttonEmail.setEnabled(false);
        buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));
        Button buttonUpdate = dialogLayout.findViewById(R.id.buttonUpdate);
        buttonUpdate.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
        Button buttonDelete = dialogLayout.findViewById(R.id.buttonDelete);
        buttonDelete.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
        // enable email button only while the note has text
        mNotesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mNotesEditText.getText().toString().trim().length() > 0) {
                    buttonEmail.setEnabled(true);
                    buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
                } else {
                    buttonEmail.setEnabled(false);
                    buttonEmail.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The text is set after the watcher is attached, so a note that has text starts with the
        // email button enabled.
        mNotesEditText.setText(notesBean.getNoteText());
        builder.setView(dialogLayout);
        // builder.show creates and shows the dialog in one step.
        mNoteDialog = builder.show();
        buttonCancel.setOnClickListener(v -> mNoteDialog.dismiss());
        mNoteDialog.setOnDismissListener(dialog -> mPresenter.setNotesDialogOpen(false));

        buttonEmail.setOnClickListener(v -> {
            //Analytics for email note
            ArticleInfo articleInfo = mPresenter.getCurrentArticleInfo();
            articleInfo.setArticleDownloaded(mPresenter.getAccessParameters().articleDownloadStatus == 44);
            AnalyticsManager.getInstance().tagEmailNote(getContext(), articleInfo);

            mPresenter.setNoteString(mNotesEditText.getText().toString().trim());
            if (buttonEmail.isEnabled()) {
                if (StringUtils.isNotBlank(mPresenter.getNoteString())) {
                    mNoteDialog.dismiss();
                    // The presenter builds the share intent from the stored note; a null intent
                    // shows an error toast.
                    Intent intent = mPresenter.shareCurrentSelectedText(notesBean);
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), R.string.text_error_unable_to_send_note, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.text_article_add_some_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonDelete.setOnClickListener(v -> {
            //Handle the delete note action
            //Analytics for Delete note
            AnalyticsManager.getInstance().tagDeleteNote(getContext(), getCurrentArticleInfo());

            // deleteNote removes the note and rewrites the page; the host then refreshes its notes
            // section for this journal and article.
            deleteNote(notesBean.getNotesId());

            mPresenter.getArticleActivityListener().updateNoteBottomNavSection(getCurrentArticleInfo().getJournalISSN(),
                    getCurrentArticleInfo().getArticleInfoId());

            mNoteDialog.dismiss();
        });
        buttonUpdate.setOnClickListener(v -> {
            // Analytics For Note
            AnalyticsManager.getInstance().tagAddNote(getContext(), getCurrentArticleInfo());

            mPresenter.setNoteString(mNotesEditText.getText().toString().trim());
            if (StringUtils.isNotBlank(mPresenter.getNoteString())) {
                mNoteDialog.dismiss();
                // The note keeps its id and selected text; only the note string set above changes.
                highLightText();
                mPresenter.saveNotes(getContext(), notesBean.getNotesId(), notesBean.getSelectedText());

                mPresenter.getArticleActivityListener().setPagingEnabled(true);
            } else {
                Toast.makeText(getActivity(), R.string.text_article_nothing_to_save, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void requestArticleDownload() {
        // Uses the same download path as the start-downloading link in handleInterceptedHyperLink.
        if (AppUtils.checkNetwork(getActivity().getApplicationContext())) {
            mPresenter.uriInterceptForDownload(getActivity(), webViewArticleDetail, mIpBannerCheckObserver);
        } else {
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail, getActivity().getString(R.string.error_check_your_connection),
                    Snackbar.LENGTH_LONG, mPresenter.getThemeModel().getColorPrimary());
        }
    }

    public void showSupplementaryDialog() {
        mPresenter.showSupplementaryDialog(getActivity());
    }

    public void startSelection() {
        // Selection for notes needs the full text, the same rule as showSaveNoteDialog.
        if (isFullTextAvailable()) {
            mNoteEventListener.startSelection();
        } else {
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail, getString(R.string.text_error_download_to_add_note), Snackbar.LENGTH_LONG,
                    mPresenter.getThemeModel().getColorPrimary());
        }
    }

    public void endSelection() {
        if (isFullTextAvailable()) {
            mNoteEventListener.endSelection();
        } else {
            UIUtils.showSnackBar(getActivity(), webViewArticleDetail, getString(R.string.text_error_download_to_add_note), Snackbar.LENGTH_LONG,
                    mPresenter.getThemeModel().getColorPrimary());
        }
    }

    public void updateArticleFontSize(int currentStep) {
            /*
             * Javascript function zoomIn(step) will update the CSS to tweak the
             * font size of content displayed.
             */
        webViewArticleDetail.loadUrl("javascript:zoomIn(" + currentStep + ");");
    }

    /**
     * The presenter flag that isFullTextSupplementDownload reads; the download-all button sets it
     * to true after starting downloads.
     */
    public void setFullTextSupplementDownload(boolean requested) {
        mPresenter.setFullTextSupplementDownloadRequested(requested);
    }

    public void openPdf(File file) {
        // Opens an already downloaded file at once, without the delay used after a fresh download.
        openArticlePdfViaIntent(file);
    }

    /**
     * Opens current article pdf via an intent of pdf viewer.
     */
    public void openArticlePdfViaIntent(File articlePdfFile) {
        // Skipped after detach, which matters for the delayed call from mArticlePdfModelObserver.
        if (isAdded()) {

            OnArticleDetailFragmentInteractionListener listener = mPresenter.getArticleActivityListener();
            // Usage and page analytics are reported before the viewer opens.
            listener.reportUsageAnalytics(getString(R.string.FORMAT_PDF), getCurrentArticleInfo(), mPresenter.getAccessParameters());
            mPresenter.sendAnalyticsPdf(getContext(), new ArticlePageNameAndType(ArticlePageNameAndType.ARTICLE_PAGE_FULL_TEXT));

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NO_HISTORY keeps the viewer out of the back stack. The read grant lets the chosen
            // app open the content URI that FileProvider builds for the file under the provider
            // authority.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getActivity(),
                    "com.valronor.stmj.jat.newsstand.JVIR.provider", articlePdfFile);
            intent.setDataAndType(uri, "application/pdf");
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            startActivity(Intent.createChooser(intent, "Open in"));
        }
    }

    public void shareArticle(ArticleInfo articleInfo) {
        // The article's type is set to the HTML format value before tagging, so analytics records
        // an HTML share.
        articleInfo.setType(getString(R.string.content_value_format_html));
        AnalyticsManager.getInstance().tagShareArticle(getContext(), articleInfo);
        startActivity(mPresenter.getArticleShareIntent(getActivity(), articleInfo));
    }

    /**
     * Reload the Fragment to show new state of the Article
     *
     * @param articleInfo article whose download state is applied before reloading
     */
    public void reloadArticlePage(ArticleInfo articleInfo) {
        if (isAdded()) {
            // Without stored access parameters there is nothing to update, so nothing reloads.
            if (mPresenter.getAccessParameters() == null) {
                return;
            }

            // The stored parameters take their download state from the passed article; an abstract
            // flag equal to 1 counts as downloaded. loadArticle then fetches fresh parameters
            // through mArticleAccessParameterObserver.
            mPresenter.getAccessParameters().articleDownloadStatus = articleInfo.getDownloadStatus();
            mPresenter.getAccessParameters().isSupplementDownloaded = articleInfo.getSupplementStatus();
            mPresenter.getAccessParameters().isAbstractDownloaded = articleInfo.isAbstractDownloaded() == 1;
            mPresenter.getAccessParameters().isAbstractSupplementDownlaoded = articleInfo.isAbsSupplDownloaded();
            mPresenter.loadArticle(getActivity().getApplicationContext(), webViewArticleDetail, mArticleAccessParameterObserver, mIpBannerCheckObserver);
        }
    }
}
