/*
 * Drives the article detail screen from outside the activity. It reads a transfer model from the
 * launching intent and loads the journal row on a background thread. Only after that row loads
 * does it load the list of articles, into which it can splice full-page ad entries at a fixed
 * interval and later strip them again. It owns seven bottom sheets (supplements, fonts, outline,
 * PDF, citation, notes, content innovation). The setup* calls hand over their behaviors and views,
 * and the open* and close* methods show and hide them. It also builds intents for supplement
 * media, PDF sharing and content-innovation widgets, passes download broadcasts to an observer,
 * and sends analytics and usage tracking. setup must run first, and the journal bean and id it
 * loads are later read by the intent builders, the PDF path and the most-read query.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.api.ci.ContentInnovationServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter.ArticleBottomNavRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter.ArticleContentInnovationRecyclerView;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter.ArticleDetailNoteRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter.ArticleOutlineRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter.ArticleSupplementOptionRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback.ArticleNotesItemClickListener;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback.ArticleOutlineReferenceCallback;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleContentInnovationModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDownloadInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleOutlineModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailContentInnovationActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailFragment;
import com.valronor.stmj.jat.newsstand.JVIR.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.UsageTrackingBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.ContentInnovationResponseBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.database.NotesHelper;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.reactivex.Completable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import static com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_AUDIO;
import static com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_FIGURE;
import static com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_OTHER_FILES;
import static com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_TABLE;
import static com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_VIDEO;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds no views at construction: every view and BottomSheetBehavior field stays null until its
 * setup* method has been called, and the open*, close* and data callbacks dereference those fields
 * directly. Rx results arrive on the Android main thread. The article-list callables, however, run
 * on the io scheduler and write the position and count fields from there.
 */
public class ArticleDetailActivityPresenter {

    /**
     * Values of mLastSwipe. It starts at none and changes only through setLastSwipeLeft or
     * setLastSwipeRight; nothing here sets it back to none after construction.
     */
    public static final int LAST_SWIPE_NONE = 0;
    public static final int LAST_SWIPE_LEFT = 1;
    public static final int LAST_SWIPE_RIGHT = 2;
    /**
     * Set by the activity. Download progress broadcasts update the download button only while this
     * is true.
     */
    private boolean viewingArticle;
    /**
     * Options listed in the supplement sheet. populateNoOfSupplementsTypeAvailableInArticle
     * rebuilds this list in place, and the same list object is handed to the supplement adapter.
     */
    private List<ArticleSupplementOption> mArticleSupplementOptionList;
    /**
     * Colours used for tints, snackbars and adapters. updateTheme can replace it per journal;
     * views tinted earlier keep the colours they were given.
     */
    private ThemeModel mThemeModel;
    /**
     * Behaviors of the seven bottom sheets. Each is created in its setup* method with peek height
     * 0 and collapsed state, so a collapsed sheet is not visible at all.
     */
    private BottomSheetBehavior mBottomSheetBehaviorArticleSupplement;
    private BottomSheetBehavior mBottomSheetBehaviorArticleFont;
    private BottomSheetBehavior mBottomSheetBehaviorArticleOutline;
    private BottomSheetBehavior mBottomSheetBehaviorArticlePdf;
    private BottomSheetBehavior mBottomSheetBehaviorArticleCitation;
    private BottomSheetBehavior mBottomSheetBehaviorArticleNotes;
    private BottomSheetBehavior mBottomSheetBehaviorArticleContentInnovation;
    /**
     * Ad unit ids stored by setupAdKeys. The phone and tablet ids feed the banner, the skyscraper
     * id feeds every open* sheet on tablets, and the four full-page ids decide whether full-page
     * ads exist and which AdDetail is inserted.
     */
    private String mAdIdPhone;
    private String mAdIdTablet;
    private String mSkyScraperAdId;
    private String mFullPageAdSmallPhone;
    private String mFullPageAdLargePhone;
    private String mFullPageAdPotraitTablet;
    private String mFullPageAdLandscapeTablet;
    private ArticleSupplementOptionRecyclerAdapter mArticleSupplementOptionRecyclerAdapter;
    /**
     * Zoom factor stored by setCurrentArticleFontSize. It starts at 0 and is only read back
     * through getCurrentArticleFontSize; the font slider itself is filled from shared preferences.
     */
    private int mCurrentFontSize;
    private ArticleOutlineRecyclerAdapter mArticleOutlineAdapter;
    /**
     * A new composite is created each time the PDF options open, and it is disposed when they
     * close. It is exposed through getArticlePdfCompositeDisposable.
     */
    private CompositeDisposable mArticlePdfCompositeDisposable;
    /**
     * PDF file of the article whose PDF options were opened last, under that article's ISSN and id
     * folder.
     */
    private File mArticlePdfFile;
    private TextView tvArticlePdfSubHeading;
    private TextView mArticleCitationTextView;
    private LinearLayout llArticleNoteAdContainer;
    private LinearLayout llArticleSupplementAdLayout;
    private LinearLayout llArticleCitationAdView;
    private LinearLayout llArticleFontAdContainer;
    private LinearLayout llArticlePdfAdView;
    private LinearLayout llArticleOutlineAdView;
    private int mNoOfSupplementsTypeAvailableInArticle;
    /**
     * Holds the notes query subscription. It is replaced before each notes fetch and disposed by
     * closeArticleNoteOptions, which drops a result still pending.
     */
    private CompositeDisposable mArticleNoteCompositeDisposable;
    /**
     * Index into the mixed list of articles and AdDetail entries, not an article number. It is -1
     * when the article id was not found in the list; getDisplayArticlePosition turns it into a
     * 1-based article number.
     */
    private int mCurrentSelectedArticlePos;
    /**
     * Receives every ArticleDownloadInfoModel built by processArticleDownload. It is set by
     * registerArticleDownloadListener, the same call that registers the receiver whose broadcasts
     * lead here.
     */
    private SingleObserver<ArticleDownloadInfoModel> mArticleDownloadObserver;
    private int mLastSwipe;
    /**
     * Count reported by getTotalArticleCount. Depending on which path last set it, it is either
     * the number of requested article ids or the size of the list including ads.
     */
    private int mTotalArticleCount;
    /**
     * ISSN of the transfer model at the time the journal load started; read by the activity
     * through getPreviousIssn.
     */
    private String mPreviousIssn;
    private boolean firstTimeLaunch;
    /**
     * Article info id of the article on screen. It is updated by setCurrentArticleInfoId and by
     * each successful lookup by id in a non-empty list.
     */
    private String mCurrentArticleInfoId;
    /**
     * Parcelable taken from the launching intent or a deep link in setup. Most methods dereference
     * it, so they must not run before setup has returned true.
     */
    private ArticleDetailTransferModel mTransferModel;
    private View rlArticleNotesEmptyContainer;
    private View rlArticleNoteProgressContainer;
    private OnContentInnovationItemSelected mOnContentInnovationItemSelected;
    /**
     * App or journal level, chosen in setupAdsData from the origin screen. It is passed on both
     * for the banner and for the full-page ad detail.
     */
    private AdDetail.AdLevel mAdLevel;
    /**
     * Articles between full-page ads, read from shared preferences. A value below 1 turns ad
     * insertion off.
     */
    private int mAdInterval;
    private boolean contentInnovationAvailable;
    private JournalBean mJournalBean;
    /**
     * Stays -1 until the journal row has been loaded. It is passed to the query for origin screen
     * 5.
     */
    private int mJournalId = -1;
    private int mAppBarLayoutHeight;
    private boolean accessibilityDialogVisible;
    private ArticleDetailNoteRecyclerAdapter mArticleDetailNoteRecyclerAdapter;
    private RecyclerView rvArticleNotes;
    private RecyclerView rvArticleOutline;
    private View tvArticleOutlineEmpty;
    private ImageButton ibArticleCiButtonImage;
    private ProgressBar mProgressArticleDownload;
    private ImageButton mArticleDetailArticleDownload;
    private View mArticleDownloadContainer;
    private ArticleSupplementOptionRecyclerAdapter.OnItemClickListener mArticleSupplementOptionItemClickListener;
    private ContentInnovationResponseBean mContentInnovationResponseBean;
    private ArticleContentInnovationRecyclerView mArticleContentInnovationAdapter;
    private ArticleBottomNavRecyclerAdapter mArticleBottomNavRecyclerAdapter;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    private LinearLayout llArticleBannerAdView;
    /**
     * The fields are read when an item is clicked, not when this lambda is created.
     * setupContentInnovationBottomSheet and loadContentInnovationContent must therefore have run
     * before the first click.
     */
    private ArticleContentInnovationRecyclerView.OnContentInnovationItemClickListener
            mOnContentInnovationItemClickListener = (view, position,
            articleContentInnovationModel) -> mOnContentInnovationItemSelected
            .onContentInnovationItemSelected(
                    mContentInnovationResponseBean,
                    view, position,
                    articleContentInnovationModel);

    /**
     * Only plain state is set here. Views, behaviors and the transfer model come later from the
     * setup* methods and from setup.
     */
    public ArticleDetailActivityPresenter() {
        mArticleSupplementOptionList = new ArrayList<>();
        mThemeModel = new ThemeModel();
        mCurrentFontSize = 0;
        mNoOfSupplementsTypeAvailableInArticle = 0;
        mLastSwipe = LAST_SWIPE_NONE;
    }

    /**
     * Inserts AdDetail entries straight into the given list, so the caller's list changes and the
     * same object is returned; a null or empty input yields a new empty list instead. The
     * full-page ad detail is fetched once, and that one instance fills every ad slot. Every exit
     * for a non-empty list recomputes the current index by article id and sets the total count.
     */
    private List<Object> addFullPageAdInArticlesList(Context context, List<Object> list,
                                                     boolean applyIntervalAfterCme) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>(1);
        }
        AdDetail adDetail = AppUtils.getFullPageAdDetail(context, mAdLevel,
                mFullPageAdLandscapeTablet,
                mFullPageAdPotraitTablet,
                mFullPageAdSmallPhone,
                mFullPageAdLargePhone);
        int articlesSinceLastAd = 1;
        // No ads are added when the interval is below 1, there is no network, or the caller asks
        // to skip. The list comes back unchanged apart from the refreshed index and count.
        if (mAdInterval < 1 || !AppUtils.checkNetwork(context.getApplicationContext()) ||
                !applyIntervalAfterCme) {
            setCurrentArticlePositionFromArticlePii(getCurrentSelectedArticleInfoId(), list);
            setTotalArticleCount(list.isEmpty()
                    ? mTransferModel.getArticleInfoIdList().size() : list.size(), list);
            return list;
        }
        // A list that already holds an ad is returned as it is, so repeated calls do not add a
        // second set of ads.
        if (isAdObjectAvailableInList(list)) {
            setCurrentArticlePositionFromArticlePii(getCurrentSelectedArticleInfoId(), list);
            setTotalArticleCount(list.isEmpty()
                    ? mTransferModel.getArticleInfoIdList().size() : list.size(), list);
            return list;
        }

        // list.size() is read again on every pass, so entries added inside the loop are also
        // visited.
        for (int i = 0; i < list.size(); i++) {
            ArticleInfo articleInfo = null;
            if (list.get(i) instanceof ArticleInfo) {
                articleInfo = (ArticleInfo) list.get(i);
            }
            // The counter articlesSinceLastAd counts articles since the last ad; when it reaches
            // mAdInterval an ad goes after the current article, unless that article or the next
            // one is a CME article. Example: with mAdInterval 2 and no CME articles, ads land after the second
            // article and after every third article from then on.
            if (articlesSinceLastAd == mAdInterval) {
                // the counter only restarts once an ad could be placed after a non-CME article
                if (articleInfo != null && !articleInfo.isCmeArticle()) {
                    // Placement is also skipped when the next entry is a CME article. As a result,
                    // both neighbours of an inserted ad are non-CME articles or the end of the
                    // list.
                    if (!isNextArticleCme(i + 1, list)) {
                        // The ad is inserted at i + 1, which the loop visits next as a non-article
                        // entry.
                        list.add(i + 1, adDetail);
                        articlesSinceLastAd = 0;
                    }
                }
            } else {
                articlesSinceLastAd++;
            }
        }
        setCurrentArticlePositionFromArticlePii(getCurrentSelectedArticleInfoId(), list);
        // Here the count is the number of requested ids, not the list size, so the ads just
        // inserted are not counted.
        setTotalArticleCount(mTransferModel.getArticleInfoIdList().size(), list);
        return list;
    }

    /**
     * Makes a copy of the article PDF named after its title, leaving the downloaded file in place.
     * The source file name comes from R.string.file_name_pdf inside the folder of pdfFilePath, not
     * from the last part of pdfFilePath. Returns the new absolute path, or null when the copy
     * fails or any exception is thrown.
     */
    private String changePDFName(Context context, String pdfFilePath, String articleTitle) {
        try {
            // Titles longer than 128 characters are cut to 128 before cleaning, which bounds the
            // length of the file name.
            if (StringUtils.isNotBlank(articleTitle)
                    && articleTitle.length() > 128) {
                articleTitle = articleTitle.substring(0, 128);
            }
            // Copies are collected in a temp_pdf folder under the default download directory.
            String pdfFileTempLoc = DownloadConstants.getDefaultDownloadDirectory(context)
                    + File.separator + "temp_pdf/";
            File folder = new File(pdfFilePath.substring(0,
                    pdfFilePath.lastIndexOf("/")));
            // creating structure for pdf copy
            if (AppUtils.copyFile(new File(folder, context
                    .getString(R.string.file_name_pdf)), pdfFileTempLoc)) {
                File toBeCopied = new File(pdfFileTempLoc,
                        context.getString(R.string.file_name_pdf));
                // HTML in the title is converted to text, and each run of characters outside A to
                // Z and a to z becomes one underscore. For example, "Heart & Lung 2" becomes
                // "Heart_Lung_.pdf".
                File newTitle = new File(pdfFileTempLoc,
                        AppUtils.fromHtml(articleTitle).toString()
                                .replaceAll("[^\\p{Alpha}]+",
                                        "_") + ".pdf");
                toBeCopied.renameTo(newTitle);
                return newTitle.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns an index in the mixed list into a 1-based article number by subtracting the ads before
     * it. With the list a0,a1,AD,a2,a3,AD,a4 and interval 2, index 6 has two ads before it, so the
     * result is 6 - 2 + 1 = 5.
     */
    private int checkNoOfAdsPreviouslyDisplay(int position, List<Object> list) {
        int displayPosition = position + 1;
        // Indexes up to the interval, a disabled interval, an empty list and an out-of-range index
        // skip the scan and return index + 1.
        if (position <= mAdInterval ||
                mAdInterval <= 0 || list.isEmpty() || position >= list.size()) {
            return displayPosition;
        }
        int adsPreviouslyDisplay = 0;
        for (int i = 0; i < position; i++) {
            if (list.get(i) instanceof AdDetail) {
                adsPreviouslyDisplay += 1;
            }
        }
        return position - adsPreviouslyDisplay + 1;
    }

    /**
     * Appends one option for the given type to mArticleSupplementOptionList, with its label string
     * and icon and the theme accent current at the time of the call. Callers clear the list first.
     */
    private void createDynamicOptionsForArticleSupplements(Context context, ArticleSupplementOption.SupplementType supplementType,
                                                           ArticleInfo articleInfo) {
        switch (supplementType) {
            case SUPPLEMENT_TYPE_FIGURE: {
                mArticleSupplementOptionList.add(new ArticleSupplementOption(context
                        .getString(R.string.fab_supplement_figure),
                        R.drawable.ic_article_content_innovation_picture,
                        ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_FIGURE,
                        mThemeModel.getColorAccent()));
                break;
            }
            case SUPPLEMENT_TYPE_TABLE: {
                mArticleSupplementOptionList.add(new ArticleSupplementOption(context
                        .getString(R.string.fab_supplement_table), R.drawable.ic_article_content_innovation_table,
                        SUPPLEMENT_TYPE_TABLE, mThemeModel.getColorAccent()));
                break;
            }
            case SUPPLEMENT_TYPE_AUDIO: {
                mArticleSupplementOptionList.add(new ArticleSupplementOption(context
                        .getString(R.string.fab_supplement_audio),
                        R.drawable.ic_article_content_innovation_audio,
                        SUPPLEMENT_TYPE_AUDIO, mThemeModel.getColorAccent()));
                break;
            }
            case SUPPLEMENT_TYPE_VIDEO: {
                mArticleSupplementOptionList.add(new ArticleSupplementOption(context
                        .getString(R.string.fab_supplement_video),
                        R.drawable.ic_article_content_innovation_video,
                        SUPPLEMENT_TYPE_VIDEO, mThemeModel.getColorAccent()));
                break;
            }
            case SUPPLEMENT_TYPE_OTHER_FILES: {
                mArticleSupplementOptionList.add(new ArticleSupplementOption(context
                        .getString(R.string.fab_supplement_other_files),
                        R.drawable.ic_article_content_innovation_other_files,
                        SUPPLEMENT_TYPE_OTHER_FILES, mThemeModel.getColorAccent()));
                break;
            }
        }
    }

    /**
     * Loads notes on the io scheduler and updates the notes sheet on the main thread. The
     * subscription joins mArticleNoteCompositeDisposable, so initializeArticleNoteOptionsPopup
     * must have created that composite before this call.
     */
    private void fetchNotesForSingleArticle(final Context activityContext,
                                            final String articleInfoId,
                                            final String journalIssn,
                                            final View bottomSheet, final boolean showBottomSheetForNotes) {
        new NotesHelper().getNotesBeanList(activityContext.getApplicationContext(),
                articleInfoId, journalIssn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<NotesBean>>() {
                    @Override
                    public void onError(Throwable error) {
                        // On error the list is replaced by the empty state and the bottom
                        // navigation item is left as it was.
                        Log.e(ArticleDetailActivityPresenter.class.getSimpleName(),
                                "Rx Error on Notes - " + error.getMessage(), error);
                        UIUtils.showError(true, rvArticleNotes, rlArticleNotesEmptyContainer, rlArticleNoteProgressContainer);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mArticleNoteCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<NotesBean> notesBeanList) {
                        // An empty list shows the empty state and marks item 5 of the bottom
                        // navigation unavailable; a non-empty list marks it available.
                        if (notesBeanList.isEmpty()) {
                            UIUtils.showError(true,
                                    rvArticleNotes, rlArticleNotesEmptyContainer,
                                    rlArticleNoteProgressContainer);
                            mArticleBottomNavRecyclerAdapter
                                    .toggleItemAvailableState(5, false);
                            return;
                        }
                        mArticleBottomNavRecyclerAdapter
                                .toggleItemAvailableState(5, true);
                        mArticleDetailNoteRecyclerAdapter.swapItemsInAdapter(notesBeanList);
                        // The notes adapter is attached here rather than in
                        // setupArticleNoteBottomSheet, so the list has no adapter until the first
                        // non-empty result.
                        rvArticleNotes.setAdapter(mArticleDetailNoteRecyclerAdapter);
                        UIUtils.showProgress(false,
                                rvArticleNotes, rlArticleNotesEmptyContainer,
                                rlArticleNoteProgressContainer);
                        // Both branches that resize and expand the sheet need
                        // showBottomSheetForNotes. With it false, the list is refreshed without
                        // resizing or expanding the sheet.
                        if (AppUtils.isTablet(activityContext.getApplicationContext()) && showBottomSheetForNotes) {
                            updateHeightOfNotesBottomSheet(activityContext, bottomSheet);
                        } else if (!showBottomSheetForNotes) {
                            return;
                        } else{
                            updateHeightOfNotesBottomSheet(activityContext, bottomSheet);
                        }
                    }
                });
    }

    /**
     * Reads the first matching authentication row for the article and returns its
     * authenticated_ip_address column (index 1 in the projection). When no row matches it returns
     * an empty string. The cursor is closed by try-with-resources, and query exceptions reach the
     * caller.
     */
    private String getArticleIpBannerInfo(Context context, AccessParameters accessParameters) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract
                .AuthenticationTable.CONTENT_URI, new String[]{"banner_text",
                "authenticated_ip_address"},
                "article_info_id = ?", new String[]{accessParameters.articleInfoId},
                null)) {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                return cursor.getString(1);
            }
        }
        return "";
    }

    /**
     * Runs on the io scheduler from loadData. Origin screens 6, 5 and 3 each use their own query,
     * and 5 also needs mJournalId from the journal load; every other origin uses the generic query
     * by ids. The index and count are first set from the plain list, then set again if ads are
     * inserted.
     */
    private List<Object> getArticleListBasedOnScreenOrigin(Context context) {
        List<Object> result;
        if (mTransferModel.getArticleOriginScreen() == 6) {
            result = new ArticleHelper()
                    .getAipArticlesDataForArticleDetailScreenFromDb(context.getApplicationContext(),
                            mTransferModel.getArticleInfoIdList());
        } else if (mTransferModel.getArticleOriginScreen() == 5) {
            result = new ArticleHelper()
                    .getMostReadArticlesDataForArticleDetailScreenFromDb(context.getApplicationContext(),
                            mJournalId, mTransferModel.getArticleInfoIdList());
        } else if (mTransferModel.getArticleOriginScreen() == 3) {
            result = new ArticleHelper()
                    .getNotesArticlesDataForArticleDetailScreen(context.getApplicationContext(),
                            mTransferModel.getArticleInfoIdList());
        } else {
            result = new ArticleHelper().getArticleListForArticleDetailFromSelectedArticleInfoIds(context.getApplicationContext(),
                    mTransferModel.getArticleOriginScreen(),
                    mTransferModel.getArticleInfoIdList());
        }
        setTotalArticleCount(mTransferModel.getArticleInfoIdList().size(), result);
        setCurrentArticlePositionFromArticlePii(mTransferModel.getSelectedArticleInfoId(), result);
        // Without a full-page ad id, the plain list is returned with the index found by the
        // selected article id.
        if (isFullPageAdAvailable(context)) {
            return addFullPageAdInArticlesList(context, result, true);
        }
        setCurrentArticlePositionFromArticlePii(mTransferModel.getSelectedArticleInfoId(), result);
        return result;
    }

    /**
     * Builds the media list on the io scheduler and hands it to subscriber on the main thread;
     * acting on the list is left to subscriber.
     */
    private void getArticleMediaFilesAndRunScript(final Context context, final String articleInfoId,
                                                  final String journalIssn, final boolean singlefileDownload,
                                                  final SingleObserver<List<ArticleDetailMediaModel>> subscriber) {
        Single.fromCallable(() ->
                new ArticleHelper().getArticleMediaModelList(context, articleInfoId,
                        journalIssn, singlefileDownload))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private String getCurrentSelectedArticleInfoId() {
        return mCurrentArticleInfoId;
    }

    /**
     * Cancel and completion both rebuild the download state through processArticleDownload.
     * Progress updates only change the download button.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener getDownloadActionListener() {
        return new DownloadActionChangeReceiver.OnDownloadActionListener() {
            @Override
            public void onDownloadCancel(DownloadInfo downloadInfo) {
                processArticleDownload(downloadInfo);
            }

            @Override
            public void onDownloadCompleted(DownloadInfo downloadInfo) {
                processArticleDownload(downloadInfo);
            }

            @Override
            public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
                // Progress is shown only while an article is on screen and only for the article
                // currently displayed, not for the listed entry sub-types.
                if (isViewingArticle() && downloadInfo.getEntrySubType() != 1214
                        && downloadInfo.getEntrySubType() != 1214
                        && downloadInfo.getEntrySubType() != 1218
                        && downloadInfo.getArticleInfoId().equalsIgnoreCase(getCurrentArticleInfoId())) {
                    showArticleDownloadOptions(downloadInfo.getDownloadStatus());
                }
            }

            @Override
            public void onDownloadingUpdateBadge(int count) {
                // badge count is not used here
            }
        };
    }

    /**
     * For release date display D, volume 12 and issue 3 this returns "D | Volume 12 | Issue 3". If
     * any of the three values is null, the result is null.
     */
    private String getIssueInformation(ArticleInfo articleInfo) {
        String volume = articleInfo.getIssueVol();
        String issue = articleInfo.getIssueNo();
        String releaseDate = articleInfo.getReleaseDateDisplay();
        if (releaseDate != null && volume != null && issue != null) {
            return releaseDate + " | Volume " + volume + " | Issue " + issue;
        }
        return null;
    }

    private void initializeArticleNoteOptionsPopup() {
        // Each opening of the notes sheet gets a new composite, because the previous one may
        // already be disposed.
        mArticleNoteCompositeDisposable = new CompositeDisposable();
    }

    private void initializePdfOptionsPopup() {
        // Each opening of the PDF options gets a new composite, because the previous one may
        // already be disposed.
        mArticlePdfCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Linear scan that returns true at the first AdDetail found.
     */
    private boolean isAdObjectAvailableInList(List<Object> list) {
        if (list.isEmpty()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof AdDetail) {
                return true;
            }
        }
        return false;
    }

    /**
     * False past the end of the list or when the next entry is not an ArticleInfo.
     */
    private boolean isNextArticleCme(int nextPos, List<Object> list) {
        return nextPos < list.size() && list.get(nextPos) instanceof ArticleInfo &&
                ((ArticleInfo) list.get(nextPos)).isCmeArticle();
    }

    private boolean isViewingArticle() {
        return viewingArticle;
    }

    /**
     * Turns a download broadcast into an ArticleDownloadInfoModel on the io scheduler and emits it
     * to mArticleDownloadObserver on the main thread. An entry type other than 1222, or a blank
     * article id, produces a model with an empty ArticleInfo and no download info. Sub-type 1212
     * marks a whole-article download with its status; any other sub-type marks a supplement
     * download.
     */
    private void processArticleDownload(final DownloadInfo downloadInfo) {
        Single.fromCallable(() -> {
            ArticleDownloadInfoModel articleDownloadInfoModel = new ArticleDownloadInfoModel();
            // Only the id is carried into this ArticleInfo; its other fields keep their defaults.
            ArticleInfo articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
            if (downloadInfo.getDownloadEntryType() != 1222
                    || StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
                articleDownloadInfoModel.setArticleInfo(new ArticleInfo());
                return articleDownloadInfoModel;
            }
            if (downloadInfo.getEntrySubType() != 1212) {
                articleDownloadInfoModel.setSupplementDownloadRequested(true);
            } else {
                articleInfo.setDownloadStatus(articleInfo.getDownloadStatus());
                articleDownloadInfoModel.setArticleDownloadStatus(downloadInfo.getDownloadStatus());
                articleDownloadInfoModel.setArticleDownloadRequested(true);
            }
            articleDownloadInfoModel.setArticleInfo(articleInfo);
            articleDownloadInfoModel.setDownloadInfo(downloadInfo);
            return articleDownloadInfoModel;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mArticleDownloadObserver);
    }

    /**
     * Removes every AdDetail from the list in place and keeps the user on the same article. If the
     * current entry is an ad that is not the last entry, the article after it becomes the target.
     * For example, with a0,a1,AD,a2 at index 2 the target is a2, which sits at index 2 once the ad
     * is gone. The count becomes the new list size.
     */
    private List<Object> removeFullPageAdInArticleList(List<Object> list) {
        Object currentRenderedObject = list.get(getSelectedArticlePosition());
        int selectedArticlePos = getSelectedArticlePosition();
        Object nextToShow = list.get(currentRenderedObject instanceof AdDetail &&
                (getSelectedArticlePosition() + 1) != list.size() ? selectedArticlePos + 1
                : selectedArticlePos);
        // ListIterator.remove is used so that removing during iteration does not throw
        // ConcurrentModificationException.
        for (ListIterator<Object> objectListIterator = list.listIterator();
             objectListIterator.hasNext(); ) {
            Object object = objectListIterator.next();
            if (object == null || !(object instanceof AdDetail)) {
                continue;
            }
            objectListIterator.remove();
        }
        setCurrentSelectedArticlePos(list.indexOf(nextToShow));
        setTotalArticleCount(list.isEmpty() ? mTransferModel.getArticleInfoIdList().size() : list.size(), list);
        return list;
    }

    /**
     * Finds the index with a probe ArticleInfo that carries only the id, so the match depends on
     * ArticleInfo.equals; an id that is not found sets the index to -1. A null or empty list, or a
     * blank id, leaves both the index and the current id unchanged.
     */
    private void setCurrentArticlePositionFromArticlePii(String articleInfoIdOfCurrentPos,
                                                         List<Object> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (StringUtils.isBlank(articleInfoIdOfCurrentPos)) {
            return;
        }
        ArticleInfo articleInfo = new ArticleInfo();
        articleInfo.setArticleInfoId(articleInfoIdOfCurrentPos);
        setCurrentSelectedArticlePos(list.indexOf(articleInfo));
        this.mCurrentArticleInfoId = articleInfoIdOfCurrentPos;
    }

    /**
     * Chains the two loads: the journal row is read first, and only its success calls loadData, so
     * on this path the articles load after mJournalBean and mJournalId are set. With no transfer
     * model nothing loads and the observer is never called.
     */
    private void setJournalNameFromDb(final Context activityContext,
                                      final SingleObserver<List<Object>> mArticlesAndAdsObserver) {
        if (mTransferModel == null) {
            return;
        }
        setPreviousIssn(mTransferModel.getJournalIssn());
        Single.fromCallable(() ->
                new JournalHelper()
                        .getJournalDataFromDb(activityContext.getApplicationContext(),
                                mTransferModel.getJournalIssn()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<JournalBean>() {
                    @Override
                    public void onError(Throwable error) {
                        // Single.error gives the articles observer onSubscribe and then onError,
                        // so the screen receives the failure through the same observer it uses for
                        // the article list.
                        Single.<List<Object>>error(error).subscribe(mArticlesAndAdsObserver);
                        dispose();
                    }

                    @Override
                    public void onSuccess(JournalBean journalBean) {
                        try {
                            mJournalId = journalBean.getJournalId();
                            mJournalBean = journalBean;
                            loadData(activityContext, mArticlesAndAdsObserver);
                        } finally {
                            dispose();
                        }
                    }
                });
    }

    private void setTotalArticleCount(int articlePosCount, List<Object> list) {
        mTotalArticleCount = articlePosCount;
    }

    /**
     * Origin screen 2 uses the app-level ad configuration; every other origin uses the
     * journal-level one for the transfer model's ISSN. The result goes to the matching observer on
     * the main thread. mAdLevel and mAdInterval are set synchronously, before either observer
     * fires.
     */
    private void setupAdsData(Context context, final SingleObserver<AppAdsConfigModel> appAdsObserver,
                              final SingleObserver<JournalAdsConfigModel> journalAdsObserver) {
        mAdInterval = JBSMSharedPreference.INSTANCE.getAdInterval(context);
        if (mTransferModel.getArticleOriginScreen() == 2) {
            mAdLevel = AdDetail.AdLevel.AD_LEVEL_APP;
            Single.fromCallable(() -> DatabaseQueries.getAppAdsConfigModel(context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(appAdsObserver);
        } else {
            mAdLevel = AdDetail.AdLevel.AD_LEVEL_JOURNAL;
            Single.fromCallable(() -> DatabaseQueries.
                    getJournalAdsConfigModel(context, getTransferModel().getJournalIssn()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(journalAdsObserver);
        }
    }

    /**
     * Loads the outline on the io scheduler. An empty outline shows a snackbar and collapses the
     * sheet. Otherwise the items replace the adapter's, the list takes the place of the empty
     * text, and after 600 ms the sheet is sized and expanded.
     */
    private void updateArticleOutline(final Context context,
                                      final String articleInfoId,
                                      final View mBottomSheetArticleOutline) {
        Single.fromCallable(() ->
                new ArticleHelper().getArticleOutlineList(context
                        .getApplicationContext(), articleInfoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<ArticleOutlineModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(ArticleDetailActivityPresenter.class.getSimpleName(),
                                "Rx error on Article Outline Observer", e);
                        dispose();
                    }

                    @Override
                    public void onSuccess(List<ArticleOutlineModel> articleOutlineModels) {
                        try {
                            if (articleOutlineModels.isEmpty()) {
                                UIUtils.showSnackBar(context.getApplicationContext(),
                                        rvArticleOutline,
                                        context.getString(R.string.text_error_no_article_outline), Snackbar.LENGTH_SHORT,
                                        getThemeModel().getColorPrimary());
                                closeArticleOutline();
                                return;
                            }
                            mArticleOutlineAdapter.swapAdapterItems(articleOutlineModels);
                            tvArticleOutlineEmpty.setVisibility(View.GONE);
                            rvArticleOutline.setVisibility(View.VISIBLE);
                            mBottomSheetArticleOutline.postDelayed(() -> {
                                // Unlike the other sheets, which also need a network connection
                                // before they get the fixed height, here every tablet gets the
                                // fixed tablet height.
                                if (AppUtils.isTablet(context.getApplicationContext())) {
                                    UIUtils.setFixHeightOfBottomSheetsForTablets(context,
                                            mBottomSheetArticleOutline, mBottomSheetBehaviorArticleOutline);
                                } else {
                                    UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context,
                                            mBottomSheetArticleOutline,
                                            getAppBarLayoutHeight(),
                                            mBottomSheetBehaviorArticleOutline);
                                }
                                mBottomSheetBehaviorArticleOutline
                                        .setState(BottomSheetBehavior.STATE_EXPANDED);
                            }, 600L);

                        } finally {
                            dispose();
                        }
                    }
                });
    }

    /**
     * Checks, after a short delay, which media of the article are downloaded and runs the
     * matching script in the article web view.
     *
     * @param context               context
     * @param downloadObserver      observer that receives the article media list
     * @param articleDetailFragment fragment which holds the
     *                              web view to perform the JS run script operation
     */
    public void checkMediaDownloadedForArticle(final Context context,
                                               final ArticleDownloadInfoModel articleDownloadInfoModel,
                                               final SingleObserver<List<ArticleDetailMediaModel>>
                                                       downloadObserver,
                                               final ArticleDetailFragment articleDetailFragment) {
        // Completable.delay waits one second on its default scheduler; the block then runs on the
        // main thread.
        Completable.complete()
                .delay(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    String articleInfoId;
                    String journalIssn;
                    boolean singlefileDownload;
                    // Without download info, only an article flagged with audio or video is
                    // checked, and the query runs in single-file mode.
                    if (articleDownloadInfoModel.getDownloadInfo() == null) {
                        if (articleDownloadInfoModel.getArticleInfo() == null) {
                            return;
                        }
                        ArticleInfo articleInfo = articleDownloadInfoModel.getArticleInfo();
                        if (articleInfo.getHasAudio() != 1 && articleInfo.getHasVideo() != 1) {
                            return;
                        } else {
                            articleInfoId = articleDownloadInfoModel.getArticleInfo().getArticleInfoId();
                            journalIssn = articleDownloadInfoModel.getArticleInfo().getJournalISSN();
                            singlefileDownload = true;
                        }
                    } else {
                        // A single media download with a fragment present updates the web view
                        // directly from the broadcast's status and file name, without a database
                        // query.
                        if (articleDownloadInfoModel.getDownloadInfo().isSingleMediaDownload()
                                && articleDetailFragment != null) {
                            AppUtils.runScriptBasedOnDownloadStatus
                                    (articleDownloadInfoModel.getDownloadInfo().getDownloadStatus(),
                                            articleDownloadInfoModel.getDownloadInfo()
                                                    .getDownloadedArticleMediaFileName(),
                                            articleDetailFragment.webViewArticleDetail);
                            return;
                        }
                        // Every other download queries all media of the article, with
                        // singlefileDownload false.
                        articleInfoId = articleDownloadInfoModel.getArticleInfo().getArticleInfoId();
                        journalIssn = articleDownloadInfoModel.getArticleInfo().getJournalISSN();
                        singlefileDownload = false;
                    }
                    // run JS Script to set the status
                    getArticleMediaFilesAndRunScript(context, articleInfoId, journalIssn, singlefileDownload, downloadObserver);
                })
                .subscribe();
    }

    /**
     * Collapsing and then setting the peek height to 0 hides the sheet completely; the other close
     * methods follow the same two steps.
     */
    public void closeArticleCitationOptions() {
        mBottomSheetBehaviorArticleCitation.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleCitation.setPeekHeight(0);
    }

    public void closeArticleContentInnovation() {
        mBottomSheetBehaviorArticleContentInnovation.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleContentInnovation.setPeekHeight(0);
    }

    public void closeArticleFonts() {
        mBottomSheetBehaviorArticleFont.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleFont.setPeekHeight(0);
    }

    /**
     * Also disposes the notes subscription, so a notes query still running delivers nothing.
     */
    public void closeArticleNoteOptions() {
        mBottomSheetBehaviorArticleNotes.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleNotes.setPeekHeight(0);
        destroyArticleNoteOptionsPopup();
    }

    public void closeArticleOutline() {
        mBottomSheetBehaviorArticleOutline.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleOutline.setPeekHeight(0);
    }

    /**
     * Also disposes the PDF composite, including any subscriptions the activity added to it.
     */
    public void closeArticlePdfOptions() {
        mBottomSheetBehaviorArticlePdf.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticlePdf.setPeekHeight(0);
        destroyPdfOptionsPopup();
    }

    public void closeArticleSupplements() {
        mBottomSheetBehaviorArticleSupplement.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleSupplement.setPeekHeight(0);
    }

    /**
     * Looks up the authenticated IP for the article off the main thread, sets that IP to false in
     * the shared banner session map and hides the banner. A blank IP leaves both the map and the
     * banner unchanged. getAccessParameters is evaluated on the io thread inside the callable.
     */
    public void closeIpBanner(final Context context, final View bannerContainer,
                              final ArticleDetailFragment articleDetailFragment) {
        Single.fromCallable(() -> getArticleIpBannerInfo(context, articleDetailFragment.getAccessParameters()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<String>() {
                    @Override
                    public void onError(Throwable error) {
                        Log.e(ArticleDetailActivityPresenter.class.getSimpleName(),
                                "Rx error on closeIpBanner " + error.getMessage(), error);
                        dispose();
                    }

                    @Override
                    public void onSuccess(String authIpAddress) {
                        if (StringUtils.isBlank(authIpAddress)) {
                            return;
                        }
                        IPAuthManager.getInstance().getBannerSessionHash()
                                .put(authIpAddress, false);
                        bannerContainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sets the article's type to the PDF format value before tagging the share, so the ArticleInfo
     * passed in is changed. Returns null when the renamed copy cannot be made. Otherwise it
     * returns a chooser around a multi-send intent that carries the copy as a FileProvider content
     * URI and the subject as plain and HTML text.
     */
    public Intent createIntentForArticlePdfSharing(Context context, ArticleInfo articleInfo,
                                                   String subject) {
        articleInfo.setType(context.getString(R.string.content_value_format_pdf));
        AnalyticsManager.getInstance().tagShareArticle(context, articleInfo);
        File path = DownloadUtils
                .getPathFolderArticlePdf(context, articleInfo
                        .getJournalISSN(), articleInfo.getArticleInfoId());
        // Only the folder of this path is used by changePDFName; the file name inside it comes
        // from a string resource.
        String currentPdfLoc = new File(path + "/main.pdf").getPath();
        String pdfPath = changePDFName(context, currentPdfLoc, articleInfo.getTitle());
        if (pdfPath == null) {
            return null;
        }
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Recommended article from " + articleInfo
                .getJournalName());
        emailIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(subject));
        emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, subject);
        ArrayList<Uri> uris = new ArrayList<>();
        // The authority must match a FileProvider declared in the manifest, otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri pdfUri = FileProvider.getUriForFile(context, "com.valronor.stmj.jat.newsstand.JVIR.provider", new File(pdfPath));
        uris.add(pdfUri);
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return Intent.createChooser(emailIntent, "Share PDF using");
    }

    /**
     * Opens the media screen for audio. getJournalId must parse as an int, or
     * NumberFormatException is thrown. The last flag is true unless the download status is 44.
     */
    public Intent createIntentForAudioSupplement(Context context, ArticleInfo articleInfo) {
        Intent intent = new Intent(context, ArticleDetailMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("arg_param_article_detail_media_transfer_model",
                new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_AUDIO,
                        context.getString(R.string.fab_supplement_audio),
                        articleInfo.getArticleInfoId(), articleInfo.getTitle(),
                        articleInfo.getIssuePII(), articleInfo.getJournalISSN(),
                        Integer.parseInt(articleInfo.getJournalId()), null,
                        articleInfo.getAuthors(), articleInfo.getJournalName(),
                        getIssueInformation(articleInfo), articleInfo.getCitationText(),
                        articleInfo.getDoiLink(), articleInfo.getCopyrightInformation(),
                        articleInfo.getDownloadStatus() != 44));
        return intent;
    }

    /**
     * Origin screens 2, 8, 3 and 4 take the ISSN from the article. Other origins take it from
     * mJournalBean, which is set only after the journal load succeeds. The last flag is false in
     * both branches, and the theme model is added as an extra.
     */
    public Intent createIntentForFigureSupplement(Context context, ArticleInfo articleInfo) {
        Intent intent = new Intent(context, ArticleDetailMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (mTransferModel.getArticleOriginScreen() == 2
                || mTransferModel.getArticleOriginScreen() == 8
                || mTransferModel.getArticleOriginScreen() == 3
                || mTransferModel.getArticleOriginScreen() == 4) {
            intent.putExtra("arg_param_article_detail_media_transfer_model",
                    new ArticleMediaTransferModel(SUPPLEMENT_TYPE_FIGURE,
                            context.getString(R.string.fab_supplement_figure),
                            articleInfo.getArticleInfoId(), articleInfo.getTitle(),
                            articleInfo.getIssuePII(), articleInfo.getJournalISSN(),
                            Integer.parseInt(articleInfo.getJournalId()), null,
                            articleInfo.getAuthors(), articleInfo.getJournalName(),
                            getIssueInformation(articleInfo), articleInfo.getCitationText(),
                            articleInfo.getDoiLink(), articleInfo.getCopyrightInformation(),
                            false)
            );
        } else {
            intent.putExtra("arg_param_article_detail_media_transfer_model",
                    new ArticleMediaTransferModel(SUPPLEMENT_TYPE_FIGURE,
                            context.getString(R.string.fab_supplement_figure),
                            articleInfo.getArticleInfoId(), articleInfo.getTitle(),
                            articleInfo.getIssuePII(), mJournalBean.getJournalIssn(),
                            Integer.parseInt(articleInfo.getJournalId()), null,
                            articleInfo.getAuthors(), articleInfo.getJournalName(),
                            getIssueInformation(articleInfo), articleInfo.getCitationText(),
                            articleInfo.getDoiLink(), articleInfo.getCopyrightInformation(),
                            false));
        }
        intent.putExtra(context.getString(R.string.EXTRA_THEME_MODEL), getThemeModel());
        return intent;
    }

    /**
     * With showSingleSupplement the intent is always built. Otherwise null is returned while the
     * supplements are not downloaded, or while an abstract supplement exists but is not
     * downloaded, so callers must handle null.
     */
    public Intent createIntentForOtherSupplement(Context context, ArticleInfo articleInfo, boolean showSingleSupplement) {
        Intent intent;
        if (showSingleSupplement) {
            intent = new Intent(context, ArticleDetailMediaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("arg_param_article_detail_media_transfer_model",
                    new ArticleMediaTransferModel(SUPPLEMENT_TYPE_OTHER_FILES,
                            context.getString(R.string.fab_supplement_other_files),
                            articleInfo.getArticleInfoId(),
                            articleInfo.getTitle(),
                            articleInfo.getIssuePII(), articleInfo.getJournalISSN(),
                            Integer.parseInt(articleInfo.getJournalId()), null,
                            articleInfo.getAuthors(), articleInfo.getJournalName(),
                            getIssueInformation(articleInfo), articleInfo.getCitationText(),
                            articleInfo.getDoiLink(), articleInfo.getCopyrightInformation(),
                            articleInfo.getDownloadStatus() != 44));
        } else if (!articleInfo.isSupplementDownloaded()
                || (articleInfo.isAbsSupplPresent() == 1
                && articleInfo.isAbsSupplDownloaded() != 1)) {
            return null;
        } else {
            intent = new Intent(context, ArticleDetailMediaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("arg_param_article_detail_media_transfer_model",
                    new ArticleMediaTransferModel(SUPPLEMENT_TYPE_OTHER_FILES,
                            context.getString(R.string.fab_supplement_other_files),
                            articleInfo.getArticleInfoId(),
                            articleInfo.getTitle(),
                            articleInfo.getIssuePII(), articleInfo.getJournalISSN(),
                            Integer.parseInt(articleInfo.getJournalId()), null,
                            articleInfo.getAuthors(), articleInfo.getJournalName(),
                            getIssueInformation(articleInfo), articleInfo.getCitationText(),
                            articleInfo.getDoiLink(), articleInfo.getCopyrightInformation(),
                            articleInfo.getDownloadStatus() != 44));

        }
        return intent;
    }

    /**
     * Uses the same ISSN choice as the figure intent and passes tableFileName in the slot the
     * other builders leave null. No theme extra is added.
     */
    public Intent createIntentForTableSupplement(Context context, ArticleInfo articleInfo, String tableFileName) {
        Intent intent = new Intent(context, ArticleDetailMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (mTransferModel.getArticleOriginScreen() == 2
                || mTransferModel.getArticleOriginScreen() == 8
                || mTransferModel.getArticleOriginScreen() == 3
                || mTransferModel.getArticleOriginScreen() == 4) {
            intent.putExtra("arg_param_article_detail_media_transfer_model",
                    new ArticleMediaTransferModel(SUPPLEMENT_TYPE_TABLE,
                            context.getString(R.string.fab_supplement_table),
                            articleInfo.getArticleInfoId(), articleInfo.getTitle(),
                            articleInfo.getIssuePII(), articleInfo.getJournalISSN(),
                            Integer.parseInt(articleInfo.getJournalId()), tableFileName,
                            articleInfo.getAuthors(), articleInfo.getJournalName(),
                            getIssueInformation(articleInfo), articleInfo.getCitationText(),
                            articleInfo.getDoiLink(), articleInfo.getCopyrightInformation(),
                            false)
            );
        } else {
            intent.putExtra("arg_param_article_detail_media_transfer_model",
                    new ArticleMediaTransferModel(SUPPLEMENT_TYPE_TABLE,
                            context.getString(R.string.fab_supplement_table),
                            articleInfo.getArticleInfoId(), articleInfo.getTitle(),
                            articleInfo.getIssuePII(), mJournalBean.getJournalIssn(),
                            Integer.parseInt(articleInfo.getJournalId()), tableFileName,
                            articleInfo.getAuthors(), articleInfo.getJournalName(),
                            getIssueInformation(articleInfo), articleInfo.getCitationText(),
                            articleInfo.getDoiLink(), articleInfo.getCopyrightInformation(),
                            false));
        }
        return intent;
    }

    /**
     * Opens the media screen for video; it has the same journal id parse requirement and
     * download-status flag as the audio intent.
     */
    public Intent createIntentForVideoSupplement(Context context, ArticleInfo articleInfo) {
        Intent intent = new Intent(context, ArticleDetailMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("arg_param_article_detail_media_transfer_model",
                new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_VIDEO,
                        context.getString(R.string.fab_supplement_video),
                        articleInfo.getArticleInfoId(), articleInfo.getTitle(),
                        articleInfo.getIssuePII(), articleInfo.getJournalISSN(),
                        Integer.parseInt(articleInfo.getJournalId()), null,
                        articleInfo.getAuthors(), articleInfo.getJournalName(),
                        getIssueInformation(articleInfo), articleInfo.getCitationText(),
                        articleInfo.getDoiLink(), articleInfo.getCopyrightInformation(),
                        articleInfo.getDownloadStatus() != 44));
        return intent;
    }

    /**
     * Does nothing when the composite was never created or is already disposed.
     */
    public void destroyArticleNoteOptionsPopup() {
        if (mArticleNoteCompositeDisposable != null && !mArticleNoteCompositeDisposable.isDisposed()) {
            mArticleNoteCompositeDisposable.dispose();
        }
    }

    /**
     * Does nothing when the composite was never created or is already disposed.
     */
    public void destroyPdfOptionsPopup() {
        if (mArticlePdfCompositeDisposable != null && !mArticlePdfCompositeDisposable.isDisposed()) {
            mArticlePdfCompositeDisposable.dispose();
        }
    }

    /**
     * Runs the same outline query as updateArticleOutline but hands the list to the caller's
     * observer instead of filling the sheet.
     */
    public void doesArticleOutlineExist(Context context, String articleInfoId,
                                        SingleObserver<List<ArticleOutlineModel>> mArticleOutlineObserver) {
        Single.fromCallable(() -> new ArticleHelper().getArticleOutlineList(context, articleInfoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mArticleOutlineObserver);
    }

    /**
     * Joins the two values with no separator: position 3 and ISSN "ABC" give "3ABC".
     */
    public String getAdFragmentUniqueIdentifier(int position, String journalsIssn) {
        return StringUtils.join(position, journalsIssn);
    }

    public int getAppBarLayoutHeight() {
        return mAppBarLayoutHeight;
    }

    public CompositeDisposable getArticlePdfCompositeDisposable() {
        return mArticlePdfCompositeDisposable;
    }

    public File getArticlePdfFile() {
        return mArticlePdfFile;
    }

    public int getCurrentArticleFontSize() {
        return mCurrentFontSize;
    }

    public String getCurrentArticleInfoId() {
        return mCurrentArticleInfoId;
    }

    /**
     * Gives the 1-based article number of the current index with ads left out; see
     * checkNoOfAdsPreviouslyDisplay.
     */
    public int getDisplayArticlePosition(List<Object> list) {
        return checkNoOfAdsPreviouslyDisplay(getSelectedArticlePosition(), list);
    }

    public JournalBean getJournalBean() {
        return mJournalBean;
    }

    public int getLastSwipe() {
        return mLastSwipe;
    }

    public int getNoOfSupplementsTypeAvailableInArticle() {
        return mNoOfSupplementsTypeAvailableInArticle;
    }

    public String getPreviousIssn() {
        return mPreviousIssn;
    }

    public int getSelectedArticlePosition() {
        return mCurrentSelectedArticlePos;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * Picks the toolbar title by origin screen. Origin 1 uses the release date display, 5 a fixed
     * string and 6 the journal's AIP title. Origins 2, 3, 4 and 8 use the AIP title for AIP
     * articles, else the release date if not blank, else the screen title. Any other origin gives
     * an empty string, and the AIP branches need mJournalBean.
     */
    public String getTitleFromArticleInfo(Context context, ArticleInfo articleInfo) {
        String title = "";
        switch (getTransferModel().getArticleOriginScreen()) {
            case 1:
                title = articleInfo.getReleaseDateDisplay();
                break;
            case 2:
            case 3:
            case 4:
            case 8:
                if (articleInfo.isAip()) {
                    title = getJournalBean().getAipTitle();
                } else if (StringUtils.isNotBlank(articleInfo.getReleaseDateDisplay())) {
                    title = articleInfo.getReleaseDateDisplay();
                } else {
                    title = getTransferModel().getScreenTitle();
                }
                break;
            case 5:
                title = context.getString(R.string.text_tab_most_read);
                break;
            case 6:
                title = getJournalBean().getAipTitle();
                break;
        }
        return title;
    }

    public int getTotalArticleCount() {
        return mTotalArticleCount;
    }

    public ArticleDetailTransferModel getTransferModel() {
        return mTransferModel;
    }

    public boolean isAccessibilityDialogVisible() {
        return accessibilityDialogVisible;
    }

    /**
     * True if any of the seven sheets is expanded. All seven setup methods must have run, because
     * each behavior is read without a null check.
     */
    public boolean isBottomSheetExpanded() {
        return mBottomSheetBehaviorArticleSupplement.getState() == BottomSheetBehavior.STATE_EXPANDED
                || mBottomSheetBehaviorArticleFont.getState() == BottomSheetBehavior.STATE_EXPANDED
                || mBottomSheetBehaviorArticleOutline.getState() == BottomSheetBehavior.STATE_EXPANDED
                || mBottomSheetBehaviorArticlePdf.getState() == BottomSheetBehavior.STATE_EXPANDED
                || mBottomSheetBehaviorArticleCitation.getState() == BottomSheetBehavior.STATE_EXPANDED
                || mBottomSheetBehaviorArticleNotes.getState() == BottomSheetBehavior.STATE_EXPANDED
                || mBottomSheetBehaviorArticleContentInnovation.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public boolean isContentInnovationAvailable() {
        return contentInnovationAvailable;
    }

    public boolean isFirstTimeLaunch() {
        return firstTimeLaunch;
    }

    /**
     * Delegates to AppUtils with the four full-page ids stored by setupAdKeys.
     */
    public boolean isFullPageAdAvailable(Context context) {
        return AppUtils.isFullPageAdAvailable(context, mFullPageAdLandscapeTablet,
                mFullPageAdPotraitTablet,
                mFullPageAdSmallPhone,
                mFullPageAdLargePhone);
    }

    /**
     * Chooses the button icon from the widget count and icon name, tints it with the accent and
     * shows the button. It stores the response that the item click listener passes on. mutate
     * keeps the tint from reaching other users of the same drawable.
     */
    public void loadContentInnovationContent(Context context,
                                             ContentInnovationResponseBean contentInnovationResponseBean) {
        UIUtils.setContentInnovationIcon(context, contentInnovationResponseBean.getWidgetModel().size(),
                contentInnovationResponseBean.getArticleCiIconName(), ibArticleCiButtonImage);
        if (ibArticleCiButtonImage.getDrawable() != null) {
            DrawableCompat.setTint(
                    ibArticleCiButtonImage.getDrawable().mutate(),
                    Color.parseColor(mThemeModel.getColorAccent()));
        }
        mContentInnovationResponseBean = contentInnovationResponseBean;
        mArticleContentInnovationAdapter.swapAdapter(mContentInnovationResponseBean.getWidgetModel());
        ibArticleCiButtonImage.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the article list on the io scheduler and delivers it on the main thread.
     * mTransferModel must be set, and for origin 5 so must the journal id; setJournalNameFromDb
     * calls this only after the journal load.
     */
    public void loadData(Context context,
                         final SingleObserver<List<Object>> mArticlesAndAdsObserver) {
        Single.fromCallable(() -> getArticleListBasedOnScreenOrigin(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mArticlesAndAdsObserver);
    }

    /**
     * Shows the citation as text converted from HTML and, only on a tablet with network, a
     * skyscraper ad. After 500 ms it sizes and expands the sheet; a tablet without network gets
     * the phone height calculation.
     */
    public void openArticleCitationOptions(final Context context, String citationText,
                                           boolean isAdvertisementRequired,
                                           final View articleCitationBottomSheet) {
        mArticleCitationTextView.setText(AppUtils.fromHtml(citationText));
        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticleCitationAdView.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleCitationAdView, new AdView(context),
                    isAdvertisementRequired, mSkyScraperAdId);
        } else {
            llArticleCitationAdView.setVisibility(View.GONE);
        }
        articleCitationBottomSheet.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context,
                        articleCitationBottomSheet, mBottomSheetBehaviorArticleCitation);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context,
                        articleCitationBottomSheet,
                        getAppBarLayoutHeight(),
                        mBottomSheetBehaviorArticleCitation);
            }
            mBottomSheetBehaviorArticleCitation
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 500L);
    }

    public void openArticleContentInnovation(Context context, ArticleInfo articleInfo,
                                             String uniqueIdForAnalytics,
                                             final View articleContentInnovationBottomSheet) {
        AnalyticsManager.getInstance()
                .tagContentInnovation(context.getApplicationContext(),
                        articleInfo, uniqueIdForAnalytics);
        // With fewer than two widgets, the single widget opens directly instead of the list.
        if (mArticleContentInnovationAdapter != null
                && mArticleContentInnovationAdapter.getItemCount() < 2) {
            ArticleContentInnovationModel model = mArticleContentInnovationAdapter.getItem(0);
            // When the adapter has no model at position 0, the sheet is expanded without being
            // resized.
            if (model == null) {
                mBottomSheetBehaviorArticleContentInnovation.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            }
            openContentInnovationWidget(context, articleInfo, model, ibArticleCiButtonImage);
        } else {
            // Otherwise the sheet is sized and expanded after 300 ms, with the fixed tablet height
            // only on a tablet with network.
            articleContentInnovationBottomSheet.postDelayed(() -> {
                if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                    UIUtils.setFixHeightOfBottomSheetsForTablets(context,
                            articleContentInnovationBottomSheet,
                            mBottomSheetBehaviorArticleContentInnovation);
                } else {
                    UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context,
                            articleContentInnovationBottomSheet,
                            getAppBarLayoutHeight(),
                            mBottomSheetBehaviorArticleContentInnovation);
                }
                mBottomSheetBehaviorArticleContentInnovation
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            }, 300L);
        }
    }

    public void openArticleFonts(Context context, boolean isAdvertisementRequired,
                                 SeekBar sbArticleFont,
                                 View articleFontBottomSheet) {
        // The slider starts at the zoom level saved in shared preferences, not at
        // mCurrentFontSize.
        sbArticleFont.setProgress(JBSMSharedPreference.INSTANCE.getZoomLevel(context));
        if (AppUtils.isTablet(context.getApplicationContext())
                && AppUtils.checkNetwork(context)) {
            llArticleFontAdContainer.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleFontAdContainer, new AdView(context),
                    isAdvertisementRequired, mSkyScraperAdId);
        } else {
            llArticleFontAdContainer.setVisibility(View.GONE);
        }
        // After 300 ms the sheet is sized and expanded; a tablet without network gets the phone
        // height calculation.
        articleFontBottomSheet.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context,
                        articleFontBottomSheet, mBottomSheetBehaviorArticleFont);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context,
                        articleFontBottomSheet,
                        getAppBarLayoutHeight(),
                        mBottomSheetBehaviorArticleFont);
            }
            mBottomSheetBehaviorArticleFont
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 300L);
    }

    public void openArticleNoteOptions(final Context context,
                                       String articleInfoId,
                                       String journalIssn,
                                       boolean isAdvertisementRequired,
                                       final View articleNotesBottomSheet) {
        // The fetch starts before showProgress is called, but its result arrives through the
        // main-thread scheduler. When this runs on the main thread, the progress state is
        // therefore shown first and then replaced. The sheet is sized and expanded only when
        // non-empty notes arrive.
        initializeArticleNoteOptionsPopup();
        fetchNotesForSingleArticle(context, articleInfoId, journalIssn, articleNotesBottomSheet, true);
        UIUtils.showProgress(true,
                context,
                rvArticleNotes, rlArticleNotesEmptyContainer, rlArticleNoteProgressContainer);
        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticleNoteAdContainer.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleNoteAdContainer, new AdView(context),
                    isAdvertisementRequired, mSkyScraperAdId);
        } else {
            llArticleNoteAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the ad and starts the outline query. The sheet opens only after the query returns a
     * non-empty list; see updateArticleOutline.
     */
    public void openArticleOutline(Context context, boolean isAdvertisementRequired,
                                   String articleInfoId, View articleOutlineBottomSheet) {
        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticleOutlineAdView.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleOutlineAdView, new AdView(context),
                    isAdvertisementRequired, mSkyScraperAdId);
        } else {
            llArticleOutlineAdView.setVisibility(View.GONE);
        }
        updateArticleOutline(context, articleInfoId, articleOutlineBottomSheet);
    }

    /**
     * Shows the PDF size in the subheading and resolves the PDF file under the ISSN from
     * mJournalBean, so the journal must already be loaded. It starts a fresh composite, and after
     * 300 ms the sheet is sized and expanded.
     */
    public void openArticlePdfOptions(Context context,
                                      int pdfFileSizeInBytes,
                                      String articleInfoId,
                                      boolean isAdvertisementRequired,
                                      View articlePdfBottomSheet) {
        tvArticlePdfSubHeading.setText(context.getString(R.string.text_article_detail_option_sub_heading_pdf,
                AppUtils.convertBytesToString(pdfFileSizeInBytes)));
        File path = DownloadUtils.getPathFolderArticlePdf(context,
                getJournalBean().getJournalIssn(), articleInfoId);
        mArticlePdfFile = new File(path, context.getString(R.string.file_name_pdf));
        initializePdfOptionsPopup();
        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticlePdfAdView.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticlePdfAdView, new AdView(context),
                    isAdvertisementRequired, mSkyScraperAdId);
        } else {
            llArticlePdfAdView.setVisibility(View.GONE);
        }
        articlePdfBottomSheet.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context,
                        articlePdfBottomSheet, mBottomSheetBehaviorArticlePdf);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context,
                        articlePdfBottomSheet,
                        getAppBarLayoutHeight(),
                        mBottomSheetBehaviorArticlePdf);
            }
            mBottomSheetBehaviorArticlePdf
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 300L);
    }

    /**
     * Does not rebuild the options, which processArticleSupplementData does. This adds the tablet
     * ad and expands the sheet after 300 ms.
     */
    public void openArticleSupplements(Context context, boolean isAdvertisementRequired,
                                       View articleSupplementBottomSheet) {
        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticleSupplementAdLayout.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleSupplementAdLayout, new AdView(context),
                    isAdvertisementRequired, mSkyScraperAdId);
        } else {
            llArticleSupplementAdLayout.setVisibility(View.GONE);
        }
        articleSupplementBottomSheet.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context,
                        articleSupplementBottomSheet, mBottomSheetBehaviorArticleSupplement);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context,
                        articleSupplementBottomSheet,
                        getAppBarLayoutHeight(),
                        mBottomSheetBehaviorArticleSupplement);
            }
            mBottomSheetBehaviorArticleSupplement
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 300L);
    }

    /**
     * Fills a blank widget ISSN from the article, which changes the model passed in, then tags the
     * external link. It starts the widget screen for a result with request code 99 and a
     * shared-element transition on view. context must be an ArticleDetailActivity, or the cast
     * throws ClassCastException.
     */
    public void openContentInnovationWidget(Context context, final ArticleInfo articleInfo,
                                            ArticleContentInnovationModel articleContentInnovationModel,
                                            View view) {
        if (StringUtils.isBlank(articleContentInnovationModel.getJournalIssn())) {
            articleContentInnovationModel.setJournalIssn(articleInfo.getJournalISSN());
        }
        AnalyticsManager.getInstance().tagExternalLink(
                context.getApplicationContext(),
                articleContentInnovationModel.getJournalIssn(),
                articleContentInnovationModel.getWidgetName(),
                articleContentInnovationModel.getWidgetSrcUrl()
        );
        Intent intent = new Intent(context, ArticleDetailContentInnovationActivity.class);
        intent.putExtra("arg_param_article_content_innovation_model",
                articleContentInnovationModel);
        String transitionName = context.getString(R.string.text_article_detail_option_content_innovation);
        ArticleDetailActivity activity = (ArticleDetailActivity) context;
        ActivityCompat.startActivityForResult(activity,
                intent, 99,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName).toBundle());
    }

    /**
     * Clears the options and adds one for each flag equal to 1, in the order figure, table, audio,
     * video, other files. It returns how many were added, from 0 to 5. For example, an article
     * with figures and video gets two options and 2 is returned.
     */
    public int populateNoOfSupplementsTypeAvailableInArticle(Context context, ArticleInfo articleInfo) {
        if (mArticleSupplementOptionList.size() > 0) {
            mArticleSupplementOptionList.clear();
        }
        int noOfSupplementsTypeAvailableInArticle = 0;
        if (articleInfo.getHasFigure() == 1) {
            noOfSupplementsTypeAvailableInArticle++;
            createDynamicOptionsForArticleSupplements(context,
                    ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_FIGURE, articleInfo);
        }
        if (articleInfo.getHasTable() == 1) {
            noOfSupplementsTypeAvailableInArticle++;
            createDynamicOptionsForArticleSupplements(context,
                    ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_TABLE, articleInfo);
        }
        if (articleInfo.getHasAudio() == 1) {
            noOfSupplementsTypeAvailableInArticle++;
            createDynamicOptionsForArticleSupplements(context,
                    ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_AUDIO, articleInfo);
        }
        if (articleInfo.getHasVideo() == 1) {
            noOfSupplementsTypeAvailableInArticle++;
            createDynamicOptionsForArticleSupplements(context,
                    ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_VIDEO, articleInfo);
        }
        if (articleInfo.getHasOtherFiles() == 1) {
            noOfSupplementsTypeAvailableInArticle++;
            createDynamicOptionsForArticleSupplements(context,
                    ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_OTHER_FILES, articleInfo);
        }
        return noOfSupplementsTypeAvailableInArticle;
    }

    /**
     * Adds ads only when there is network, a full-page id and no ad already in the list; the list
     * passed in is changed in place when ads are added. The Single subscribes on io, and the
     * caller chooses where to observe.
     */
    public Single<List<Object>> prepareArticleAdListBasedOnNetworkAvailable(final Context context,
                                                                       final List<Object> articlesAndAds) {
        return Single.fromCallable(() -> {
            if (AppUtils.checkNetwork(context.getApplicationContext()) &&
                    AppUtils.isFullPageAdAvailable(context,
                            mFullPageAdLandscapeTablet,
                            mFullPageAdPotraitTablet,
                            mFullPageAdSmallPhone,
                            mFullPageAdLargePhone)) {
                if (!isAdObjectAvailableInList(articlesAndAds)) {
                    return addFullPageAdInArticlesList(context, articlesAndAds, true);
                } else {
                    return articlesAndAds;
                }
            }
            return articlesAndAds;
        }).subscribeOn(Schedulers.io());
    }

    public Single<List<Object>> prepareArticleAdListBasedOnNetworkNotAvailable(final Context context,
                                                                          final List<Object> articlesAndAds) {
        return Single.fromCallable(() -> {
            // A list without ads comes back untouched. Otherwise every ad is removed and the
            // current index moves to the same article.
            if (!isAdObjectAvailableInList(articlesAndAds)) {
                return articlesAndAds;
            } else {
                return removeFullPageAdInArticleList(articlesAndAds);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The issue details extra is added only when the issue PII is not blank.
     */
    public void prepareSingleTableIntent(Context context, Intent intent, ArticleInfo articleInfo) {
        // for these origin screens the journal details are taken from the article itself
        if (mTransferModel.getArticleOriginScreen() == 2
                || mTransferModel.getArticleOriginScreen() == 8
                || mTransferModel.getArticleOriginScreen() == 3
                || mTransferModel.getArticleOriginScreen() == 4) {
            intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_ISSN),
                    articleInfo.getJournalISSN());
            intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_NAME),
                    articleInfo.getJournalName());
        } else {
            // Other origins take the ISSN and title from mJournalBean, so the journal load must
            // have succeeded.
            intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_ISSN),
                    mJournalBean.getJournalIssn());
            intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_NAME),
                    mJournalBean.getJournalTitle());
        }
        intent.putExtra(context.getString(R.string.EXTRA_ARTICLE_INFO_ID),
                articleInfo.getArticleInfoId());
        intent.putExtra(context.getString(R.string.EXTRA_ARTICLE_TITLE),
                articleInfo.getTitle());
        intent.putExtra(context.getString(R.string.EXTRA_ARTICLE_DOI),
                articleInfo.getDoiLink());
        intent.putExtra(context.getString(R.string.EXTRA_COPYRIGHT_INFORMATION),
                articleInfo.getCopyrightInformation());
        intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_TYPE),
                articleInfo.getJournalType());
        intent.putExtra(context.getString(R.string.EXTRA_CITATION),
                articleInfo.getCitationText());
        if (StringUtils.isNotBlank(articleInfo.getIssuePII())) {
            intent.putExtra(context.getString(R.string.EXTRA_ISSUE_DETAILS),
                    articleInfo.getIssuePII());
        }
    }

    /**
     * Stores the option count, then attaches or refreshes the adapter with the rebuilt list.
     */
    public void processArticleSupplementData(Context context, RecyclerView rvArticleSupplement, ArticleInfo articleInfo) {
        mNoOfSupplementsTypeAvailableInArticle = populateNoOfSupplementsTypeAvailableInArticle(context, articleInfo);
        setArticleSupplementOptionAdapter(rvArticleSupplement);
    }

    /**
     * Returns the Single from the content innovation service; scheduling and subscribing are left
     * to the caller.
     */
    public Single<ContentInnovationResponseBean> processContentInnovationCall(Context context,
                                                                         String articleInfoId,
                                                                         String journalIssn,
                                                                         boolean isArticleOpenAccess) {
        return ContentInnovationServiceFactory.getContentInnovationService()
                .process(context, articleInfoId, journalIssn,
                        isArticleOpenAccess);
    }

    /**
     * Registers one receiver for two filters: the three download action strings, and the media
     * info action. Broadcasts it handles end up in processArticleDownload, which emits to the
     * observer stored at the end of this method.
     */
    public void registerArticleDownloadListener(Context context,
                                                SingleObserver<ArticleDownloadInfoModel> mArticleDownloadObserver) {
        // register receiver
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.JVIR.downloadingbroadcast");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(getDownloadActionListener());
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .registerReceiver(mDownloadActionChangeReceiver, intentFilter);
        IntentFilter listedMediaFilters = new IntentFilter(
                "com.valronor.stmj.jat.newsstand.JVIR.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO");
        listedMediaFilters.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .registerReceiver(mDownloadActionChangeReceiver, listedMediaFilters);
        this.mArticleDownloadObserver = mArticleDownloadObserver;
    }

    /**
     * Queries the notes again with a new composite; isOpened decides whether the sheet is resized
     * and expanded.
     */
    public void requestNotesRefresh(Context context, String articleInfoId,
                                    String journalIssn, View articleNotesBottomSheet,
                                    boolean isOpened) {
        initializeArticleNoteOptionsPopup();
        fetchNotesForSingleArticle(context, articleInfoId, journalIssn, articleNotesBottomSheet, isOpened);
    }

    /**
     * Closing the notes and PDF sheets also disposes their subscriptions.
     */
    public void resetBottomSheets() {
        closeArticleSupplements();
        closeArticleNoteOptions();
        closeArticleCitationOptions();
        closeArticleContentInnovation();
        closeArticleFonts();
        closeArticleOutline();
        closeArticlePdfOptions();
    }

    public void sendAnalytics(Context context, ArticlePageNameAndType articlePageNameAndType,
                              ArticleInfo articleInfo) {
        // The type of the article passed in is changed to the HTML format value before tagging.
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        AnalyticsManager.getInstance()
                .tagArticleContent(context, articlePageNameAndType, articleInfo);
    }

    /**
     * Fire-and-forget on the io scheduler. With access parameters, the AIP and open access values
     * come from them. Without them, the values come from the article, where open access means an
     * OA identifier of 1.
     */
    public void sendUsageTrackingInfo(Context context,
                                      String screenName,
                                      final ArticleInfo articleInfo,
                                      AccessParameters accessParameters) {
        Completable.fromAction(() -> {
            UsageTrackingBean trackingBean = new UsageTrackingBean(articleInfo.getJournalISSN(),
                    articleInfo.getArticleInfoId(), screenName);
            trackingBean.setArticlePublishedDate(articleInfo.getReleaseDate());
            boolean isOA;
            if (accessParameters == null) {
                trackingBean.setAip(articleInfo.isAip());
                isOA = (articleInfo.getOaInfo() != null
                        && articleInfo.getOaInfo().getOaIdentifier() == 1);
            } else {
                trackingBean.setAip(accessParameters.isAIP);
                isOA = (accessParameters.articleOAIdentifier == 1);
            }
            trackingBean.setOpenAccess(isOA);
            AEServiceFactory.getUsageTrackingService()
                    .sendUsageTracking(context, trackingBean);
        })
                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }

    public void setAccessibilityDialogVisible(boolean accessibilityDialogVisible) {
        this.accessibilityDialogVisible = accessibilityDialogVisible;
    }

    public void setAppBarLayoutHeight(int mAppBarLayoutHeight) {
        this.mAppBarLayoutHeight = mAppBarLayoutHeight;
    }

    /**
     * The first call creates the adapter over mArticleSupplementOptionList and attaches it to
     * rvArticleSupplement. Later calls only swap the content, so a different RecyclerView passed
     * later is not given the adapter.
     */
    public void setArticleSupplementOptionAdapter(RecyclerView rvArticleSupplement) {
        if (mArticleSupplementOptionRecyclerAdapter == null) {
            mArticleSupplementOptionRecyclerAdapter = new
                    ArticleSupplementOptionRecyclerAdapter
                    (mArticleSupplementOptionList,
                            mArticleSupplementOptionItemClickListener);
            rvArticleSupplement.setAdapter(mArticleSupplementOptionRecyclerAdapter);
        } else {
            mArticleSupplementOptionRecyclerAdapter.
                    swapAdapterContent(mArticleSupplementOptionList);
        }
    }

    public void setContentInnovationAvailable(boolean contentInnovationAvailable) {
        this.contentInnovationAvailable = contentInnovationAvailable;
    }

    public void setCurrentArticleFontSize(int currentZoomFactor) {
        mCurrentFontSize = currentZoomFactor;
    }

    public void setCurrentArticleInfoId(String currentArticleInfoId) {
        this.mCurrentArticleInfoId = currentArticleInfoId;
    }

    /**
     * No range check is done; -1 is stored when the article was not found.
     */
    public void setCurrentSelectedArticlePos(int currentSelectedArticlePos) {
        this.mCurrentSelectedArticlePos = currentSelectedArticlePos;
    }

    public void setFirstTimeLaunch(boolean firstTimeLaunch) {
        this.firstTimeLaunch = firstTimeLaunch;
    }

    public void setLastSwipeLeft() {
        mLastSwipe = LAST_SWIPE_LEFT;
    }

    public void setLastSwipeRight() {
        mLastSwipe = LAST_SWIPE_RIGHT;
    }

    public void setPreviousIssn(String previousIssn) {
        mPreviousIssn = previousIssn;
    }

    public void setViewingArticle(boolean viewingArticle) {
        this.viewingArticle = viewingArticle;
    }

    public void setmNoOfSupplementsTypeAvailableInArticle(int supplementsTypeAvailableInArticle) {
        this.mNoOfSupplementsTypeAvailableInArticle = supplementsTypeAvailableInArticle;
    }

    /**
     * Must run before loading, or before any method that reads mTransferModel. Returns false for a
     * null intent, with an error snackbar, or when neither extra is present. Otherwise it starts
     * the ad config load and the journal-then-articles load side by side and returns true.
     */
    public boolean setup(final Context context,
                         LinearLayout rootView,
                         Intent intent,
                         final SingleObserver<List<Object>> articleInfoObserver,
                         final SingleObserver<AppAdsConfigModel> appAdsConfigModelObserver,
                         final SingleObserver<JournalAdsConfigModel> journalAdsConfigModelObserver) {
        if (intent == null) {
            UIUtils.showSnackBar(context, rootView,
                    context.getString(R.string.error_went_wrong),
                    Snackbar.LENGTH_LONG,
                    mThemeModel.getColorPrimary());
            return false;
        }
        mTransferModel = intent.getParcelableExtra(context.getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL));
        if (mTransferModel == null) {
            // Without a transfer model extra, the model is taken from a deep link, whose intent
            // data is then cleared.
            DeepLinkInfoModel deepLinkInfoModel = intent.getParcelableExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO));
            if (deepLinkInfoModel == null) {
                return false;
            }
            mTransferModel = deepLinkInfoModel.getArticleDetailTransferModel();
            AppUtils.clearDeepLinkIntentData(context, intent);
        }
        // Ad level and interval are set synchronously in this call, so they are ready before the
        // journal load can lead to ad insertion.
        setupAdsData(context.getApplicationContext(), appAdsConfigModelObserver, journalAdsConfigModelObserver);
        setJournalNameFromDb(context, articleInfoObserver);
        return true;
    }

    /**
     * The full-page ids are read each time the article list is built or prepared again. To count
     * for the first build, they must be set before setup starts the load.
     */
    public void setupAdKeys(String adIdPhone, String adIdTablet, String skyScraperAdId,
                            String fullPageAdIdLandscapeTablet,
                            String fullPageAdIdPotraitTablet,
                            String fullPageAdIdSmallPhone,
                            String fullPageAdIdPhoneLarge) {
        mAdIdPhone = adIdPhone;
        mAdIdTablet = adIdTablet;
        mSkyScraperAdId = skyScraperAdId;
        mFullPageAdLandscapeTablet = fullPageAdIdLandscapeTablet;
        mFullPageAdPotraitTablet = fullPageAdIdPotraitTablet;
        mFullPageAdSmallPhone = fullPageAdIdSmallPhone;
        mFullPageAdLargePhone = fullPageAdIdPhoneLarge;
    }

    /**
     * Starts the sheet hidden and keeps the citation text view and ad container for
     * openArticleCitationOptions.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupArticleCitationBottomSheet(View articleCitationBottomSheet,
                                                TextView tvArticleCitation,
                                                LinearLayout llAdLayout) {
        mBottomSheetBehaviorArticleCitation = BottomSheetBehavior.from(articleCitationBottomSheet);
        mBottomSheetBehaviorArticleCitation.setPeekHeight(0);
        mBottomSheetBehaviorArticleCitation.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mArticleCitationTextView = tvArticleCitation;
        llArticleCitationAdView = llAdLayout;
    }

    /**
     * Keeps the notes list, the progress and empty views, and the bottom navigation adapter whose
     * item 5 note results toggle. The note adapter is created empty and attached only when notes
     * arrive.
     */
    public void setupArticleNoteBottomSheet(Context context, View articleNoteBottomSheet,
                                            RecyclerView rvArticleNotesContainer,
                                            View rlProgressContainer,
                                            View rlEmptyContainer,
                                            ArticleNotesItemClickListener articleNotesItemClickListener,
                                            LinearLayout llAdLayout, ArticleBottomNavRecyclerAdapter articleBottomNavRecyclerAdapter) {
        mBottomSheetBehaviorArticleNotes = BottomSheetBehavior.from(articleNoteBottomSheet);
        mBottomSheetBehaviorArticleNotes.setPeekHeight(0);
        mBottomSheetBehaviorArticleNotes.setState(BottomSheetBehavior.STATE_COLLAPSED);
        rvArticleNotes = rvArticleNotesContainer;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvArticleNotes.setLayoutManager(layoutManager);
        rvArticleNotes.setHasFixedSize(true);
        UIUtils.addItemDividerDecorationToRecyclerView(rvArticleNotes, layoutManager);
        mArticleDetailNoteRecyclerAdapter =
                new ArticleDetailNoteRecyclerAdapter(new ArrayList<>(),
                        getThemeModel(), articleNotesItemClickListener);
        rlArticleNoteProgressContainer = rlProgressContainer;
        rlArticleNotesEmptyContainer = rlEmptyContainer;
        llArticleNoteAdContainer = llAdLayout;
        mArticleBottomNavRecyclerAdapter = articleBottomNavRecyclerAdapter;
    }

    /**
     * The empty text is shown and the list hidden until updateArticleOutline receives items.
     */
    public void setupArticleOutline(Context context, View articleOutlineBottomSheet,
                                    RecyclerView rvArticleOutlineContainer,
                                    View tvEmpty,
                                    LinearLayout llAdLayout,
                                    ArticleOutlineReferenceCallback articleOutlineReferenceCallback) {
        mBottomSheetBehaviorArticleOutline = BottomSheetBehavior.from(articleOutlineBottomSheet);
        mBottomSheetBehaviorArticleOutline.setPeekHeight(0);
        mBottomSheetBehaviorArticleOutline.setState(BottomSheetBehavior.STATE_COLLAPSED);
        rvArticleOutline = rvArticleOutlineContainer;
        tvArticleOutlineEmpty = tvEmpty;
        llArticleOutlineAdView = llAdLayout;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvArticleOutline.setLayoutManager(layoutManager);
        rvArticleOutline.setHasFixedSize(true);
        tvArticleOutlineEmpty.setVisibility(View.VISIBLE);
        rvArticleOutline.setVisibility(View.GONE);
        mArticleOutlineAdapter =
                new ArticleOutlineRecyclerAdapter(new ArrayList<>(),
                        articleOutlineReferenceCallback, mThemeModel.getColorAccent());
        rvArticleOutline.setAdapter(mArticleOutlineAdapter);
        UIUtils.addItemDividerDecorationToRecyclerView(rvArticleOutline, layoutManager);
    }

    /**
     * Starts the sheet hidden and keeps the subheading and ad container for openArticlePdfOptions.
     */
    public void setupArticlePdfBottomSheet(View articlePdfBottomSheet,
                                           TextView tvArticlePdfSubHeadingContainer, LinearLayout llAdLayout) {
        mBottomSheetBehaviorArticlePdf = BottomSheetBehavior.from(articlePdfBottomSheet);
        mBottomSheetBehaviorArticlePdf.setPeekHeight(0);
        mBottomSheetBehaviorArticlePdf.setState(BottomSheetBehavior.STATE_COLLAPSED);
        tvArticlePdfSubHeading = tvArticlePdfSubHeadingContainer;
        llArticlePdfAdView = llAdLayout;
    }

    /**
     * Six columns on tablets, four on phones. The click listener is stored for the adapter created
     * later in setArticleSupplementOptionAdapter.
     */
    public void setupArticleSupplementBottomSheet(Context context,
                                                  View articleSupplementBottomSheet,
                                                  RecyclerView rvArticleSupplement,
                                                  LinearLayout llAdLayout,
                                                  ArticleSupplementOptionRecyclerAdapter.OnItemClickListener
                                                          articleSupplementOptionItemClickListener) {
        mBottomSheetBehaviorArticleSupplement = BottomSheetBehavior.from(articleSupplementBottomSheet);
        mBottomSheetBehaviorArticleSupplement.setPeekHeight(0);
        mBottomSheetBehaviorArticleSupplement.setState(BottomSheetBehavior.STATE_COLLAPSED);
        rvArticleSupplement.setLayoutManager(new GridLayoutManager(context,
                AppUtils.isTablet(context) ? 6 : 4, LinearLayoutManager.VERTICAL, false));
        rvArticleSupplement.setHasFixedSize(true);
        llArticleSupplementAdLayout = llAdLayout;
        mArticleSupplementOptionItemClickListener = articleSupplementOptionItemClickListener;
    }

    /**
     * Loads the banner with mAdLevel, so setup must have chosen the level first. The container
     * stays hidden until showBannerAd finds network and the banner enabled.
     */
    public void setupBannerAdView(Context context, LinearLayout llAdLayout) {
        PublisherAdView adView = AppUtils.getPublisherAdview(context);
        llArticleBannerAdView = llAdLayout;
        AppUtils.displayBannerAdViewForArticleDetail(context, llArticleBannerAdView,
                adView, mAdLevel, mAdIdPhone, mAdIdTablet);
        llArticleBannerAdView.setVisibility(View.GONE);
    }

    /**
     * Stores the selection callback that the click listener reads, and gives root the rounded
     * background tinted with the accent. mutate keeps the tint off other users of that drawable.
     */
    public void setupContentInnovationBottomSheet(Context context,
                                                  View articleContentInnovationBottomSheet,
                                                  RecyclerView rvArticleContentInnovationContent,
                                                  ViewGroup root,
                                                  ImageButton ibArticleCiButtonImage,
                                                  OnContentInnovationItemSelected onContentInnovationItemSelected) {
        mBottomSheetBehaviorArticleContentInnovation = BottomSheetBehavior.from(articleContentInnovationBottomSheet);
        mBottomSheetBehaviorArticleContentInnovation.setPeekHeight(0);
        mBottomSheetBehaviorArticleContentInnovation.setState(BottomSheetBehavior.STATE_COLLAPSED);
        rvArticleContentInnovationContent.setLayoutManager(new LinearLayoutManager(context));
        rvArticleContentInnovationContent.setHasFixedSize(true);
        mOnContentInnovationItemSelected = onContentInnovationItemSelected;
        mArticleContentInnovationAdapter = new ArticleContentInnovationRecyclerView(new ArrayList<>(),
                mOnContentInnovationItemClickListener);
        rvArticleContentInnovationContent.setAdapter(mArticleContentInnovationAdapter);
        Drawable background = ContextCompat.getDrawable(context, R.drawable.bg_left_rounded_corner);
        DrawableCompat.setTint(background.mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        root.setBackground(background);
        this.ibArticleCiButtonImage = ibArticleCiButtonImage;
    }

    /**
     * Keeps the container, button and progress bar that showArticleDownloadOptions switches
     * between.
     */
    public void setupDownloadContainerViews(View downloadContainer, ImageButton
            mArticleDetailArticleDownload, ProgressBar progress) {
        mArticleDownloadContainer = downloadContainer;
        this.mArticleDetailArticleDownload = mArticleDetailArticleDownload;
        mProgressArticleDownload = progress;
    }

    /**
     * The progress drawable is coloured with the theme's primary colour through SRC_ATOP, which
     * replaces its colour while keeping its shape.
     */
    public void setupFontBottomSheet(View articleFontBottomSheet,
                                     SeekBar sbFontSize,
                                     SeekBar.OnSeekBarChangeListener onSeekBarChangeListener,
                                     LinearLayout llAdLayout) {
        mBottomSheetBehaviorArticleFont = BottomSheetBehavior.from(articleFontBottomSheet);
        mBottomSheetBehaviorArticleFont.setPeekHeight(0);
        mBottomSheetBehaviorArticleFont.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sbFontSize.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbFontSize.getProgressDrawable().setColorFilter(Color.parseColor(getThemeModel().getColorPrimary()),
                PorterDuff.Mode.SRC_ATOP);
        llArticleFontAdContainer = llAdLayout;
    }

    /**
     * Clears the title and resolves a theme if none is set: the app theme for level 1, otherwise
     * the journal theme. It then colours the floating button (white background, accent icon,
     * secondary ripple) and the toolbar.
     */
    public void setupTheme(Context context, ActionBar mActionBar, FloatingActionButton mFabSupplementContainer) {
        mActionBar.setTitle("");
        if (mThemeModel == null) {
            mThemeModel = getTransferModel().getLevel() == 1
                    ? ThemeHelper.getInstance().getAppThemeModel()
                    : ThemeHelper.getInstance().getThemeModel(mTransferModel.getJournalIssn());
        }
        mFabSupplementContainer.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        mFabSupplementContainer.setRippleColor(Color.parseColor(getThemeModel().getColorSecondary()));
        DrawableCompat.setTint(
                mFabSupplementContainer.getDrawable().mutate(),
                Color.parseColor(getThemeModel().getColorAccent()));
        UIUtils.setToolBarBackground(mActionBar, context, Color.parseColor(getThemeModel().getColorToolBar()));
    }

    /**
     * Status 42 shows the progress bar in place of the download button. Status 44 fades the
     * container out over 10 ms and then removes it. Any other status shows the download button.
     */
    public void showArticleDownloadOptions(int downloadStatus) {
        switch (downloadStatus) {
            case 42:
                mArticleDownloadContainer.setVisibility(View.VISIBLE);
                mProgressArticleDownload.setVisibility(View.VISIBLE);
                mArticleDetailArticleDownload.setVisibility(View.GONE);
                break;
            case 44:
                mArticleDownloadContainer.animate()
                        .alpha(0.0f)
                        .setDuration(10L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mArticleDownloadContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }
                        });
                break;
            default:
                mArticleDownloadContainer.setVisibility(View.VISIBLE);
                mProgressArticleDownload.setVisibility(View.GONE);
                mArticleDetailArticleDownload.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does nothing before setupBannerAdView has stored the container.
     */
    public void showBannerAd(Context context, boolean isBannerEnabled) {
        if (llArticleBannerAdView == null) {
            return;
        }
        llArticleBannerAdView.setVisibility((AppUtils.checkNetwork(context.getApplicationContext())
                && isBannerEnabled) ? View.VISIBLE : View.GONE);
    }

    /**
     * Unregisters the receiver from both filters in one call.
     */
    public void unregisterArticleDownloadListener(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    public void updateArticleNoteDeleted(int itemPosition) {
        // refreshing the adapter
        mArticleDetailNoteRecyclerAdapter.deleteNote(itemPosition);
        // making sure if user deleted the one and all notes only
        if (mArticleDetailNoteRecyclerAdapter.getItemCount() == 0) {
            UIUtils.showError(true,
                    rvArticleNotes, rlArticleNotesEmptyContainer, rlArticleNoteProgressContainer);
        }
    }

    /**
     * After 600 ms it sizes the notes sheet, with the fixed tablet height only on a tablet with
     * network, and expands it.
     */
    public void updateHeightOfNotesBottomSheet(final Context context, final View mBottomSheetArticleNotes) {
        mBottomSheetArticleNotes.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context,
                        mBottomSheetArticleNotes, mBottomSheetBehaviorArticleNotes);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context,
                        mBottomSheetArticleNotes,
                        getAppBarLayoutHeight(),
                        mBottomSheetBehaviorArticleNotes);
            }
            mBottomSheetBehaviorArticleNotes.setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 600L);
    }

    public boolean updateTheme(String currentArticleJournalIssn) {
        // this check is only for article most read since theme will be different for the article
        // selections within on a single page
        if (getTransferModel().getArticleOriginScreen() == 5
                && !getTransferModel().getJournalIssn().
                equalsIgnoreCase(currentArticleJournalIssn)) {
            return false;
        }
        // Level 1 keeps the current app-wide theme and still returns true.
        if (getTransferModel().getLevel() == 1) {
            return true;
        }
        // Otherwise the theme is replaced by the one for the article's ISSN; views already tinted
        // are not changed here.
        mThemeModel = ThemeHelper.getInstance().getThemeModel(currentArticleJournalIssn);
        return true;
    }

    /**
     * Applies the current accent again to the outline items after updateTheme has changed
     * mThemeModel. Does nothing before setupArticleOutline.
     */
    public void updateThemeForArticleOutline() {
        if (mArticleOutlineAdapter != null) {
            mArticleOutlineAdapter.updateThemeForItems(getThemeModel().getColorAccent());
        }
    }

    /**
     * Callback given to setupContentInnovationBottomSheet. It receives the stored response
     * together with the clicked view, position and widget model.
     */
    public interface OnContentInnovationItemSelected {
        void onContentInnovationItemSelected(ContentInnovationResponseBean contentInnovationResponseBean,
                                             View view, int position, ArticleContentInnovationModel articleContentInnovationModel);
    }
}
