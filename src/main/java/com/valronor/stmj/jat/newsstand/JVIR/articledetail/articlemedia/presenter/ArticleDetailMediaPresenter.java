/*
 * Presenter behind an article's media screen: it holds the article's transfer model and uses it to
 * pick grid layouts, load each media section, start supplement downloads and build view or share
 * intents for downloaded files. The model must be set through setupData or
 * setArticleMediaTransferModel before almost any other call, because theme lookup, the section
 * fetches, access checks and share text all read it. List fetches and access checks run as RxJava
 * Singles on the io scheduler and deliver to caller-supplied observers on the main thread. The two
 * download receivers are fields created with the presenter, so
 * registerArticleSupplementDownloadReceiver and unregisterArticleSupplementDownloadReceiver need
 * to be called in pairs with the same presenter.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.presenter;

import android.support.design.widget.Snackbar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.TableBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.ArticleDownloadReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no Android lifecycle of its own; the caller owns the Context, the observers and the
 * listeners, and passes each of them in per call.
 */
public class ArticleDetailMediaPresenter {

    /**
     * Set by the caller through setAccessParameters and read by all three download methods;
     * downloadSingleMediaSupplement does nothing while it is null.
     */
    private AccessParameters mAccessParameters;
    private ArticleMediaTransferModel mArticleMediaTransferModel;
    private MediaDetailsBean mediaDetailsBean;
    /**
     * Only stored and returned for the caller; nothing in this class reads it.
     */
    private int selectedMediaDetailBeanPosition;

    /**
     * Plain holder for the caller; no method here changes it apart from its setter.
     */
    private int mTotalPendingDownloadCount;

    /**
     * Returns true only when the extra exists and holds a non-null value; on false the model keeps
     * whatever it held before, which may still be null.
     */
    public boolean setupData(Intent intent) {
        if (intent != null && intent.hasExtra("arg_param_article_detail_media_transfer_model")
                && intent.getParcelableExtra(
                        "arg_param_article_detail_media_transfer_model") != null) {
            mArticleMediaTransferModel = intent.getParcelableExtra(
                    "arg_param_article_detail_media_transfer_model");
            return true;
        }
        return false;
    }

    public ArticleMediaTransferModel getTransferModel() {
        return mArticleMediaTransferModel;
    }

    /**
     * Lets a caller supply the model directly instead of through an Intent, for example after a
     * configuration change.
     */
    public void setArticleMediaTransferModel(ArticleMediaTransferModel transferModel) {
        this.mArticleMediaTransferModel = transferModel;
    }

    /**
     * Width of one grid cell in pixels, computed from the measured RecyclerView width, so it is 0
     * if called before layout. Phones use 2 columns, seven-inch tablets 3 in portrait and 4 in
     * landscape, and larger tablets 5 or 6; for example, 1200 px in seven-inch tablet portrait
     * gives 400. These counts match getGridLayoutManager.
     */
    public int getGridItemWidth(Context context, RecyclerView rvArticleDetailMedia) {
        // Reads the orientation once so that the column choice below matches getGridLayoutManager;
        // integer division drops the remainder, so 1000 px over 3 columns gives 333 and leaves 1
        // px unused.
        boolean isPortrait = AppUtils.isPortrait(context);
        int gridItemWidth;
        if (AppUtils.isTablet(context)) {
            if (AppUtils.isSevenInchTablet(context)) {
                gridItemWidth = rvArticleDetailMedia.getMeasuredWidth() / (isPortrait ? 3 : 4);
            } else {
                gridItemWidth = rvArticleDetailMedia.getMeasuredWidth() / (isPortrait ? 5 : 6);
            }
        } else {
            gridItemWidth = rvArticleDetailMedia.getMeasuredWidth() / 2;
        }
        return gridItemWidth;
    }

    /**
     * Builds a new manager on each call with the same column counts as getGridItemWidth, so the
     * width and span count agree; a RecyclerView holds its own manager instance, so call this once
     * for each list.
     */
    public GridLayoutManager getGridLayoutManager(Context context) {
        boolean isPortrait = AppUtils.isPortrait(context);
        if (AppUtils.isTablet(context)) {
            if (!AppUtils.isSevenInchTablet(context)) {
                return new GridLayoutManager(context, isPortrait ? 5 : 6);
            } else {
                return new GridLayoutManager(context, isPortrait ? 3 : 4);
            }
        } else {
            return new GridLayoutManager(context, 2);
        }
    }

    /**
     * Reuses the PDF options layout but relabels its buttons as generic view and share actions.
     * Each button dismisses the dialog before acting, so a failing intent leaves no dialog behind.
     * Color.parseColor throws IllegalArgumentException if the theme's accent string cannot be
     * parsed, and that happens before the dialog is shown.
     */
    public void displayDocumentOptionsDialog(Context context, String documentName,
            String filePath) {
        Dialog optionsDialog = new Dialog(context, R.style.AppThemeAlertDialog);
        optionsDialog.setContentView(R.layout.d_pdf_options);

        Button btnViewPdf = optionsDialog.findViewById(R.id.d_pdf_options_button_view_pdf);
        Button btnSavePdf = optionsDialog.findViewById(R.id.d_pdf_options_button_share_pdf);
        Button btnCancel = optionsDialog.findViewById(R.id.d_pdf_options_btn_cancel);

        TextView tvTitle = optionsDialog.findViewById(R.id.d_pdf_options_tv_title);

        btnSavePdf.setText(R.string.share_file);
        btnViewPdf.setText(R.string.view_file);
        btnSavePdf.setBackgroundColor(Color.parseColor(getThemeModel().getColorAccent()));

        btnViewPdf.setBackgroundColor(Color.parseColor(getThemeModel().getColorAccent()));
        btnCancel.setTextColor(Color.parseColor(getThemeModel().getColorAccent()));

        tvTitle.setText(R.string.title_file);

        btnCancel.setOnClickListener(view -> {
            optionsDialog.dismiss();
        });

        btnViewPdf.setOnClickListener(view -> {
            optionsDialog.dismiss();
            handleDialogClickOfFiles(context, documentName, false, filePath);
        });

        btnSavePdf.setOnClickListener(view -> {
            optionsDialog.dismiss();
            handleDialogClickOfFiles(context, documentName, true, filePath);
        });

        optionsDialog.show();
    }

    /**
     * Resolves filePath plus separator plus documentName, then builds a view intent or a share
     * intent for it. Any exception, such as FileProvider rejecting a path it is not set up to
     * serve or no app handling the chooser, falls into the catch and shows the same "no handler"
     * alert.
     */
    private void handleDialogClickOfFiles(Context context, String documentName, boolean isToShare,
            String filePath) {
        try {
            Intent intent;
            String documentPath = filePath + File.separator + documentName;

            File documentFile = new File(documentPath);

            Uri mURL = Uri.fromFile(documentFile);
            // The MIME type comes from the file extension: a name ending in ".pdf" gives "pdf" and
            // then "application/pdf". An unknown extension gives a null type, and that null is
            // passed on to the intent unchanged.
            String extension = MimeTypeMap.getFileExtensionFromUrl(mURL.toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            // The view path sends a content URI with a read grant as both data and stream. The
            // share path sends a one-item stream list under ACTION_SEND_MULTIPLE, the same form
            // the share-sheet methods below use.
            if (!isToShare) {
                intent = new Intent(Intent.ACTION_VIEW);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri documentUri = FileProvider.getUriForFile(context,
                        "com.valronor.stmj.jat.newsstand.JVIR.provider", documentFile);
                intent.setDataAndType(documentUri, mimeType);
                if (documentUri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, documentUri);
                }
            } else {
                intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.setType(mimeType);
                ArrayList<Uri> arrayList = new ArrayList<>();
                Uri documentUri = FileProvider.getUriForFile(context,
                        "com.valronor.stmj.jat.newsstand.JVIR.provider", documentFile);
                arrayList.add(documentUri);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
            }

            // The journal name may still be blank here if updateJournalNameIfNotAvailable has not
            // finished its lookup yet.
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    String.format(context.getString(R.string.share_intent_subject),
                            context.getString(R.string.share_intent_data_type_file),
                            getTransferModel().getJournalName()));

            intent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(getEmailBodyText()));
            // Wrapping the intent in a chooser makes the user pick an app each time, and the
            // chooser title says "open" or "share" depending on isToShare.
            context.startActivity(Intent.createChooser(intent,
                    String.format(context.getString(R.string.share_intent__title),
                            isToShare ? context.getString(R.string.share_intent_share)
                                    : context.getString(R.string.share_intent_open),
                            context.getString(R.string.share_intent_data_type_file))));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.intent_handler_not_available));
        }
    }

    /**
     * Differs from downloadAipSupplement only in the boolean it passes to startDownloadAllMedia:
     * true here and false there.
     */
    public void downloadIssueSupplement(Context context, List<String> listMediaUrl) {
        ContentDownloadHelper.getInstance()
                .startDownloadAllMedia(context, true, listMediaUrl, getAccessParameters());
    }

    public void downloadAipSupplement(Context context, List<String> listMediaUrl) {
        ContentDownloadHelper.getInstance()
                .startDownloadAllMedia(context, false, listMediaUrl, getAccessParameters());
    }

    /**
     * Each listener is attached before its receiver is registered, so a broadcast that arrives
     * right after registration already has somewhere to go. The first receiver listens for one
     * action and the second for three.
     */
    public void registerArticleSupplementDownloadReceiver(Context context,
            ArticleDownloadReceiver.OnDownloadStatusChangeListener mDownloadStatusChangeListener,
            DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener) {
        IntentFilter mFilter = new IntentFilter(
                "com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO");
        mArticleDownloadReceiver.setDownloadStatusChangeListener(mDownloadStatusChangeListener);
        LocalBroadcastManager.getInstance(context).registerReceiver(mArticleDownloadReceiver, mFilter);

        IntentFilter intentActionFilter = new IntentFilter();
        intentActionFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        intentActionFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        intentActionFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        // An IntentFilter matches when every category on the intent is in the filter, so adding
        // DEFAULT still accepts intents with no category and also accepts those that carry
        // DEFAULT.
        intentActionFilter.addCategory(Intent.CATEGORY_DEFAULT);

        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(mDownloadActionChangeReceiver, intentActionFilter);
    }

    /**
     * Removes both receivers from LocalBroadcastManager; call it where the matching register
     * call's lifecycle ends, for example onPause against onResume, so the listeners stop getting
     * broadcasts.
     */
    public void unregisterArticleSupplementDownloadReceiver(Context context) {
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(mArticleDownloadReceiver);
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /**
     * Field initializers run at construction, so both receivers exist before any register call
     * even though they are declared below the methods that use them.
     */
    private ArticleDownloadReceiver mArticleDownloadReceiver =
            new ArticleDownloadReceiver();
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver =
            new DownloadActionChangeReceiver();

    public int getTotalPendingDownloadCount() {
        return mTotalPendingDownloadCount;
    }

    public void setTotalPendingDownloadCount(int totalPendingDownloadCount) {
        this.mTotalPendingDownloadCount = totalPendingDownloadCount;
    }

    /**
     * Unlike the other fetches, this one reads the article id and ISSN from the transfer model,
     * and it reads them on the io thread when the callable runs, not at the time of the call. In
     * RxJava 2 a null result from the callable reaches the observer as onError with a
     * NullPointerException.
     */
    public void fetchAudioMediaList(Context context, SingleObserver<List<MediaDetailsBean>> mAudioObserver) {
        Single.fromCallable(() -> new ArticleHelper()
                .fetchMediaForArticleDetailAudioSection(context, mArticleMediaTransferModel.getArticleInfoId(),
                        getTransferModel().getJournalIssn()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mAudioObserver);
    }

    /**
     * No Disposable is returned; the observer receives it in onSubscribe and must keep it to
     * cancel the load if the screen goes away.
     */
    public void fetchFiguresMediaList(Context context, String articleInfoId,
            SingleObserver<ArrayList<ImageBean>> mFiguresObserver) {
        Single.fromCallable(() -> new ArticleHelper()
                .fetchMediaForArticleDetailFigureSection(context, articleInfoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mFiguresObserver);
    }

    /**
     * Uses the same io-then-main threading as the other fetches, and the result or any exception
     * goes to mOtherFilesObserver.
     */
    public void fetchOtherFilesMediaList(Context context, String articleInfoId,
            SingleObserver<List<MediaDetailsBean>> mOtherFilesObserver) {
        Single.fromCallable(() ->
                new ArticleHelper().fetchMediaForArticleDetailOtherFilesSection(context, articleInfoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mOtherFilesObserver);
    }

    /**
     * Takes the article id from the parameter, but the media file name from the transfer model, so
     * the model must be set before this is called.
     */
    public void fetchTablesMediaList(Context context, String articleInfoId,
            SingleObserver<List<TableBean>> mTableObserver) {
        Single.fromCallable(() ->
                new ArticleHelper().fetchMediaForArticleDetailTableSection(context, articleInfoId, mArticleMediaTransferModel.getMediaFileName()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mTableObserver);
    }

    /**
     * All three identifiers come from the parameters, so this fetch does not depend on the
     * transfer model.
     */
    public void fetchVideoMediaList(Context context, String journalIssn, String articleId,
            SingleObserver<List<MediaDetailsBean>> mVideosObserver) {
        Single.fromCallable(() -> new ArticleHelper()
                .fetchMediaForArticleDetailVideoSection(context, journalIssn, articleId))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(mVideosObserver);
    }

    /**
     * Uses the ISSN of the current article; it throws a NullPointerException if no transfer model
     * has been set.
     */
    public ThemeModel getThemeModel() {
        return getThemeModel(mArticleMediaTransferModel.getJournalIssn());
    }

    /**
     * A null, empty or whitespace ISSN falls back to the app-wide theme instead of asking
     * ThemeHelper for a journal theme.
     */
    public ThemeModel getThemeModel(String issn) {
        if (StringUtils.isBlank(issn)) {
            return ThemeHelper.getInstance().getAppThemeModel();
        }
        return ThemeHelper.getInstance().getThemeModel(issn);
    }

    /**
     * The media bean only gates the call: the download uses the fileName argument, not a field of
     * the bean. If the access parameters or the bean is null, or the bean's title is blank, the
     * method returns quietly without starting anything.
     */
    public void downloadSingleMediaSupplement(Context applicationContext, String fileName) {
        if (getAccessParameters() != null && getMediaDetailsBean() != null) {
            if (StringUtils.isBlank(getMediaDetailsBean().getMediaTitle())) {
                return;
            }
            ContentDownloadHelper.getInstance().startDownloadSingleMedia(applicationContext, fileName,
                    getAccessParameters());
        }
    }

    public void setAccessParameters(AccessParameters mAccessParameters) {
        this.mAccessParameters = mAccessParameters;
    }

    public AccessParameters getAccessParameters() {
        return mAccessParameters;
    }

    public void setMediaDetailsBean(MediaDetailsBean mMediaDetailsBean) {
        this.mediaDetailsBean = mMediaDetailsBean;
    }

    public MediaDetailsBean getMediaDetailsBean() {
        return mediaDetailsBean;
    }

    public void setSelectedMediaDetailBeanPosition(int selectedMediaDetailBeanPosition) {
        this.selectedMediaDetailBeanPosition = selectedMediaDetailBeanPosition;
    }

    public int getSelectedMediaDetailBeanPosition() {
        return selectedMediaDetailBeanPosition;
    }

    /**
     * Fills in a missing journal name from the local database so that share subjects can show it;
     * a model that already has a name is left as it is.
     */
    public void updateJournalNameIfNotAvailable(Context context) {
        if (StringUtils.isBlank(getTransferModel().getJournalName())) {
            Single.fromCallable(() -> new JournalHelper().getJournalDataFromDb(context, mArticleMediaTransferModel.getJournalIssn()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<JournalBean>() {
                        @Override
                        public void onSuccess(JournalBean value) {
                            // The finally block disposes the observer even if reading the title
                            // throws, so the subscription does not stay alive after its single
                            // result.
                            try {
                                mArticleMediaTransferModel.setJournalName(value.getJournalTitle());
                            } finally {
                                dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed or null database lookup is only logged; the journal name
                            // stays blank and the share text will lack it.
                            Log.e(ArticleDetailMediaPresenter.class.getSimpleName(), "Rx error on updateJournalNameIfNotAvailable, " + e.getMessage(), e);
                            dispose();
                        }
                    });
        }
    }

    /**
     * isVideo picks the analytics action string for video play or audio play; the event is tagged
     * with the current article's journal ISSN.
     */
    public void sendAnalyticsForContentPlay(Context context, boolean isVideo, String openSource, String fileName) {
        String actionContent = isVideo ? context.getString(R.string.action_content_video_play) : context.getString(R.string.action_content_audio_play);
        AnalyticsManager.getInstance().tagExternalLink(
                context, mArticleMediaTransferModel.getJournalIssn(),
                openSource, fileName,
                actionContent);
    }

    /**
     * Takes the name of the top back-stack entry as the fragment tag, so it finds the fragment
     * only if it was added with the same tag as its back-stack name. With an empty back stack it
     * returns whatever sits in the R.id.content container, which may be null.
     */
    public Fragment getLastStackedFragment(FragmentManager fragmentManager) {
        Fragment fragment;
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
        } else {
            fragment = fragmentManager.findFragmentById(R.id.content);
        }
        return fragment;
    }

    /**
     * Without a network connection it shows a snackbar and returns, so the observer is never
     * called in that case.
     */
    public void requestArticleDownloadWithAccessCheck(Context applicationContext, View viewToIndicateMessage, SingleObserver<AccessParameters> mArticleAccessParametersObserver) {
        if (!AppUtils.checkNetwork(applicationContext.getApplicationContext())) {
            UIUtils.showSnackBar(applicationContext, viewToIndicateMessage, R.string.error_check_your_connection, Snackbar.LENGTH_LONG,
                    getThemeModel().getColorPrimary());
            return;
        }
        // A blank issue PII, or the string "0", sends the request to the AIP access check. Any
        // other value uses the issue check, which also needs that PII. The journal id is an int
        // and is turned into a string for both checks.
        if (StringUtils.isBlank(getTransferModel().getIssuePii())
                || getTransferModel().getIssuePii().equals("0")) {
            // This article is an AIP Article
            Single.fromCallable(() ->
                    AccessController.checkAccessForAipArticle(applicationContext.getApplicationContext(),
                            Integer.toString(getTransferModel().getJournalId()),
                            getTransferModel().getArticleInfoId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mArticleAccessParametersObserver);
        } else {
            Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(applicationContext.getApplicationContext(),
                    Integer.toString(getTransferModel().getJournalId()),
                    getTransferModel().getIssuePii(),
                    getTransferModel().getArticleInfoId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mArticleAccessParametersObserver);
        }
    }

    /**
     * Builds the analytics product string from the article id, the HTML format label, the
     * full-content type label and the title, with the issue PII as the second element of the
     * array.
     */
    private String getProductInfoForAnalytics(Context context) {
        return AnalyticsHelper.getInstance().createProductInfoForEventAction(
                context,
                getTransferModel().getArticleInfoId(),
                context.getString(R.string.content_value_format_html),
                "",
                new String[]{"",
                        getTransferModel().getIssuePii()
                },
                "",
                getTransferModel().getArticleTitle(),
                context.getString(R.string.content_value_type_full)
        );
    }

    /**
     * Every table file is resolved under the article's full-text folder. The type is set again on
     * each loop pass, so the intent ends up with the MIME type of the last file. An empty list
     * leaves the type unset and shares an empty stream list.
     */
    public void showMediaShareSheet(Context context, List<TableBean> tableBeans) {
        try {
            String emailBodyText = getEmailBodyText();
            Intent intentShareMedia = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> arrayList = new ArrayList<>();
            for (TableBean tableBean : tableBeans) {
                File fileCurrentFilePath = new File(DownloadUtils.getPathFolderArticleFullText(context,
                        getTransferModel().getJournalIssn(), getTransferModel().getArticleInfoId()),
                        tableBean.getFileName());
                Uri mURI = Uri.fromFile(fileCurrentFilePath);
                String extension = MimeTypeMap.getFileExtensionFromUrl(mURI.toString());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                intentShareMedia.setType(mimeType);
                Uri shareUri = FileProvider.getUriForFile(context,
                        "com.valronor.stmj.jat.newsstand.JVIR.provider",
                        fileCurrentFilePath);
                arrayList.add(shareUri);
            }
            intentShareMedia.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
            intentShareMedia.putExtra(Intent.EXTRA_SUBJECT,
                    String.format(context.getString(R.string.share_intent_subject),
                            context.getString(R.string.share_intent_data_type_table),
                            getTransferModel().getJournalName()));
            intentShareMedia.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(emailBodyText));
            context.startActivity(Intent.createChooser(intentShareMedia,
                    String.format(context.getString(R.string.share_intent__title),
                            context.getString(R.string.share_intent_share),
                            context.getString(R.string.share_intent_data_type_table))));
        } catch (Exception e) {
            // Unlike the other share methods, this one logs the failure through Log.e, using the
            // class name as the tag.
            AppUtils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.intent_handler_not_available));
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }

    /**
     * The image is looked up in an "image" subfolder of filePath and then passed through
     * AppUtils.getLargeFilePath before the URI is built; the share subject and chooser title use
     * the figure label.
     */
    public void showImageShareSheet(Context context, String fileName, String filePath) {
        try {
            String emailBodyText = getEmailBodyText();
            File fileCurrentFilePath = AppUtils.getLargeFilePath(new File(filePath, "image/" + fileName));
            Uri mURI = Uri.fromFile(fileCurrentFilePath);
            String extension = MimeTypeMap.getFileExtensionFromUrl(mURI.toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intentShareMedia = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intentShareMedia.setType(mimeType);
            ArrayList<Uri> arrayList = new ArrayList<>();
            Uri imageUriShare = FileProvider.getUriForFile(context,
                    "com.valronor.stmj.jat.newsstand.JVIR.provider",
                    fileCurrentFilePath);
            arrayList.add(imageUriShare);
            intentShareMedia.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
            intentShareMedia.putExtra(Intent.EXTRA_SUBJECT,
                    String.format(context.getString(R.string.share_intent_subject),
                            context.getString(R.string.share_intent_data_type_figure),
                            getTransferModel().getJournalName()));
            intentShareMedia.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(emailBodyText));
            context.startActivity(Intent.createChooser(intentShareMedia,
                    String.format(context.getString(R.string.share_intent__title),
                            context.getString(R.string.share_intent_share),
                            context.getString(R.string.share_intent_data_type_figure))));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.intent_handler_not_available));
        }
    }

    /**
     * Overload for a single downloaded file: the path is built the same way as in
     * handleDialogClickOfFiles, and the intent is the same as that method's share branch.
     */
    public void showMediaShareSheet(Context context, String fileName, String filePath) {
        try {
            String emailBodyText = getEmailBodyText();
            String mediaPath = filePath + File.separator + fileName;
            File fileCurrentFilePath = new File(mediaPath);
            Uri mURI = Uri.fromFile(fileCurrentFilePath);
            String extension = MimeTypeMap.getFileExtensionFromUrl(mURI.toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intentShareMedia = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intentShareMedia.setType(mimeType);
            ArrayList<Uri> arrayList = new ArrayList<>();
            Uri shareUri = FileProvider.getUriForFile(context,
                    "com.valronor.stmj.jat.newsstand.JVIR.provider",
                    fileCurrentFilePath);
            arrayList.add(shareUri);
            intentShareMedia.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
            intentShareMedia.putExtra(Intent.EXTRA_SUBJECT,
                    String.format(context.getString(R.string.share_intent_subject),
                            context.getString(R.string.share_intent_data_type_file),
                            getTransferModel().getJournalName()));
            intentShareMedia.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(emailBodyText));
            context.startActivity(Intent.createChooser(intentShareMedia,
                    String.format(context.getString(R.string.share_intent__title),
                            context.getString(R.string.share_intent_share),
                            context.getString(R.string.share_intent_data_type_file))));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(context, context.getString(R.string.alert),
                    context.getString(R.string.intent_handler_not_available));
        }
    }

    /**
     * Builds an HTML body that callers turn into text with AppUtils.fromHtml. The title line is
     * added only when there is no citation, so the two never appear together. With every field
     * blank the result is just "<br>". Example: issue details "Vol 5", title "X", no citation and
     * DOI "10.1/abc" give "<br>Vol 5<br><br><b>Article Title: </b>X<br><br><b>DOI:
     * </b>10.1/abc<br><br>".
     */
    private String getEmailBodyText() {
        String body = "<br>";
        if (StringUtils.isNotBlank(getTransferModel().getIssueDetails())) {
            body = "<br>" + getTransferModel().getIssueDetails() + "<br>";
        }
        if (StringUtils.isNotBlank(getTransferModel().getArticleTitle()) &&
                StringUtils.isBlank(getTransferModel().getCitationInfo())) {
            body += "<br><b>Article Title: </b>" + getTransferModel().getArticleTitle() + "<br><br>";
        }
        if (StringUtils.isNotBlank(getTransferModel().getCitationInfo())) {
            body += "<b>Article Citation:</b>" + "<br><br>";
            body += getTransferModel().getCitationInfo() + "<br>";
        }
        if (StringUtils.isNotBlank(getTransferModel().getDoiLink())) {
            body += "<b>DOI: </b>" + getTransferModel().getDoiLink() + "<br><br>";
        }
        if (StringUtils.isNotBlank(getTransferModel().getCopyrightInfo())) {
            body += getTransferModel().getCopyrightInfo();
        }
        return body;
    }
}
