/*
 * Hosts a swipeable pager of article pages and full-page ad pages, and drives every control around
 * them through one presenter. onCreate has the presenter read the Intent and start loading. The
 * article list, the app's ad units and the journal's ad units each arrive in their own
 * SingleObserver, and these observers and the class's own subscriptions all join one
 * CompositeDisposable, which onDestroy disposes. Each time a page becomes current, showArticleAt
 * stores its position and article id in the presenter and closes the sheets; that id then decides
 * which page callbacks may change the shared title and download state. Bottom bar taps, layout
 * clicks and the accessibility menu all go through the same handlers, which act on the current
 * page fragment and do nothing while there is none.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.accessibility.AccessibilityManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter.ArticleBottomNavRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback.ArticleNotesItemClickListener;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback.OnArticleDetailFragmentInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleContentInnovationModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailBottomNavOptionModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDownloadInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.presenter.ArticleDetailActivityPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.callback.IArticleAccessibilityCallback;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.fragment.ArticleAccessibilityFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.ArticleWebView;
import com.valronor.stmj.jat.newsstand.JVIR.view.CustomViewPager;
import com.valronor.stmj.jat.newsstand.JVIR.view.button.LoadingButton;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Article reader: a pager of ArticleDetailFragment pages (one article each) under a toolbar, with
 * the bottom option bar, the bottom sheets for fonts, supplements, outline, PDF, citation, notes
 * and content innovation, the IP banner and the ads. It is the host every ArticleDetailFragment
 * page talks to, and the host of the accessibility dialog. Open it with an
 * ArticleDetailTransferModel extra; its views and clicks are bound by
 * ArticleDetailActivity_ViewBinding.
 */
public class ArticleDetailActivity extends AppBaseActivity
        implements OnArticleDetailFragmentInteractionListener, IArticleAccessibilityCallback,
        ArticleFullPageAdFragment.OnArticleAdFragmentInteractionListener {

    /**
     * Every view below is injected by ButterKnife.bind in onCreate and stays null until that call.
     */
    @BindView(R.id.viewPagerArticleDetail)
    CustomViewPager viewPagerArticleDetail;
    @BindView(R.id.bottomNavBarArticleOption)
    View mBottomNavBarArticleOption;
    @BindView(R.id.layout_bottom_nav_holder_rv_options)
    RecyclerView rvBottomNavArticleOptions;
    @BindView(R.id.app_bar)
    View mAppBarLayout;
    @BindView(R.id.toolBar)
    Toolbar mToolbar;
    @BindView(R.id.ivBrandingImage)
    ImageView ivJournalBranding;
    @BindView(R.id.tvArticleCountInfo)
    TextView tvArticleCountInfo;
    @BindView(R.id.rlProgressArticleDetail)
    View rlProgressArticleDetail;
    @BindView(R.id.rlEmptyArticleDetail)
    View rlEmptyArticleDetail;
    @BindView(R.id.cvArticleAuthAndPages)
    View cvArticleAuthAndPages;
    @BindView(R.id.ivArticleSwipeRight)
    ImageView ivArticleSwipeRight;
    @BindView(R.id.ivArticleSwipeLeft)
    ImageView ivArticleSwipeLeft;
    @BindView(R.id.rlArticleOptionsContainer)
    View rlArticleOptionsContainer;
    @BindView(R.id.cvArticleIpBannerHolder)
    View cvArticleIpBannerHolder;
    @BindView(R.id.rlArticleIpBannerContainer)
    View rlArticleIpBannerContainer;
    @BindView(R.id.tvArticleIpBannerText)
    TextView tvArticleIpBannerText;
    @BindView(R.id.tvArticleDetailTitle)
    TextView tvArticleDetailTitle;
    @BindView(R.id.progressBarArticleDownload)
    ProgressBar mProgressArticleDownload;
    @BindView(R.id.ibArticleDetailArticleDownload)
    ImageButton ibArticleDetailArticleDownload;
    @BindView(R.id.flArticleDownloadContentContainer)
    View mArticleDownloadContentContainer;
    @BindView(R.id.fabArticleSupplement)
    FloatingActionButton fabArticleSupplement;
    @BindView(R.id.bottomSheetArticleSupplements)
    View bottomSheetArticleSupplements;
    @BindView(R.id.bottomSheetArticleFonts)
    View bottomSheetArticleFonts;
    @BindView(R.id.rvArticleSupplementOptions)
    RecyclerView rvArticleSupplementOptions;
    @BindView(R.id.seekBarArticleFontSize)
    SeekBar seekBarArticleFontSize;
    @BindView(R.id.bottomSheetArticleOutline)
    View bottomSheetArticleOutline;
    @BindView(R.id.tvArticleOutlineNotAvailable)
    TextView tvArticleOutlineNotAvailable;
    @BindView(R.id.rvArticleOutline)
    RecyclerView rvArticleOutline;
    @BindView(R.id.bottomSheetArticlePdf)
    View bottomSheetArticlePdf;
    @BindView(R.id.tvArticlePdfSubHeading)
    TextView tvArticlePdfSubHeading;
    @BindView(R.id.btnArticleViewPdf)
    LoadingButton btnArticleViewPdf;
    @BindView(R.id.tvArticleSharePdf)
    TextView tvArticleSharePdf;
    @BindView(R.id.ivArticleSharePdf)
    ImageView ivArticleSharePdf;
    @BindView(R.id.bottomSheetArticleCitation)
    View bottomSheetArticleCitation;
    @BindView(R.id.tvArticleCitationContent)
    TextView tvArticleCitationContent;
    @BindView(R.id.tvArticleShareCitation)
    TextView tvArticleShareCitation;
    @BindView(R.id.ivArticleShareCitation)
    ImageView ivArticleShareCitation;
    @BindView(R.id.rvArticleNotes)
    RecyclerView rvArticleNotes;
    @BindView(R.id.bottomSheetArticleNote)
    View bottomSheetArticleNote;
    @BindView(R.id.rlArticleNotesEmptyContainer)
    View rlArticleNotesEmptyContainer;
    @BindView(R.id.rlArticleNoteProgressContainer)
    View rlArticleNoteProgressContainer;
    @BindView(R.id.progressBarArticleNotes)
    ProgressBar progressBarArticleNotes;
    @BindView(R.id.tvArticleNoteNotAvailable)
    TextView tvArticleNoteNotAvailable;
    @BindView(R.id.ivArticleEmptyNote)
    ImageView ivArticleEmptyNote;
    @BindView(R.id.bottomSheetArticleContentInnovation)
    View bottomSheetArticleContentInnovation;
    @BindView(R.id.rvArticleDetailCiContent)
    RecyclerView rvArticleContentInnovation;
    @BindView(R.id.tvArticleCiHeading)
    TextView tvArticleCiHeading;
    @BindView(R.id.llArticleContentInnovationContainer)
    ViewGroup llArticleContentInnovationContainer;
    @BindView(R.id.ibArticleCiButtonImage)
    ImageButton ibArticleCiButtonImage;
    @BindView(R.id.tvArticleDetailCiButtonTitle)
    TextView tvArticleDetailCiButtonTitle;
    @BindView(R.id.viewCiBackground)
    View viewCiBackground;
    @BindView(R.id.llArticlePdfAdView)
    LinearLayout llArticlePdfAdView;
    @BindView(R.id.llArticleFontAdContainer)
    LinearLayout llArticleFontAdContainer;
    @BindView(R.id.llArticleCitationAdView)
    LinearLayout llArticleCitationAdView;
    @BindView(R.id.llArticleOutlineAdView)
    LinearLayout llArticleOutlineAdView;
    @BindView(R.id.llArticleNoteAdContainer)
    LinearLayout llArticleNoteAdContainer;
    @BindView(R.id.llArticleSupplementAdView)
    LinearLayout llArticleSupplementAdView;
    @BindView(R.id.llArticleDetailBannerAdView)
    LinearLayout mArticleDetailBannerAdView;

    /**
     * Positions of the options of the bottom bar.
     */
    private static final int BOTTOM_NAV_BOOKMARK = 0;
    private static final int BOTTOM_NAV_SHARE = 1;
    private static final int BOTTOM_NAV_OUTLINE = 2;
    private static final int BOTTOM_NAV_PDF = 3;
    private static final int BOTTOM_NAV_FONT_SIZE = 4;
    private static final int BOTTOM_NAV_NOTES = 5;
    /**
     * These values must match the row order of the options table in setupBottomNavigation, because
     * onBottomNavOptionSelected switches on the index of the row tapped.
     */
    private static final int BOTTOM_NAV_CITATION = 6;

    /**
     * Holds the state the handlers share: the transfer model, the current position and article id,
     * theme, font size, sheet states, PDF file and ad keys.
     */
    private final ArticleDetailActivityPresenter mPresenter = new ArticleDetailActivityPresenter();
    /**
     * Disposed once, in onDestroy; RxJava disposes at once any subscription added after that, so
     * late results never reach the views.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * The pages of the pager: ArticleInfo for an article, AdDetail for a full-page ad.
     */
    private List<Object> mArticlesAndAds = new ArrayList<>();
    /**
     * Null until the first non-empty article list arrives; getCurrentArticleFragment and
     * showFullPageAds treat null as nothing loaded yet.
     */
    private ArticlePagerAdapter mPagerAdapter;
    /**
     * Created by setupBottomNavigation and used by refreshBookmarkStatus and by the notes sheet,
     * which receives it during setup.
     */
    private ArticleBottomNavRecyclerAdapter mBottomNavRecyclerAdapter;
    /**
     * Held only while the accessibility menu is showing; dismissAccessibilityDialog clears it.
     */
    private ArticleAccessibilityFragment mAccessibilityDialog;
    /**
     * Supplied by the current page through setArticleNoteEventListener; the action mode callbacks
     * skip note handling while it is null.
     */
    private ArticleWebView.NoteEventListener mNoteEventListener;

    /**
     * Receives the pager list from the initial load and also from showFullPageAds whenever ads
     * change the list's size, so it must cope with being called more than once.
     */
    private final SingleObserver<List<Object>> mArticlesAndAdsObserver = new SingleObserver<List<Object>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<Object> articlesAndAds) {
            rlProgressArticleDetail.setVisibility(View.GONE);
            mArticlesAndAds = articlesAndAds;
            // The position comes from the presenter; a negative position, like an empty list,
            // shows the empty state instead of the pager.
            int position = mPresenter.getSelectedArticlePosition();
            if (articlesAndAds.isEmpty() || position < 0) {
                rlEmptyArticleDetail.setVisibility(View.VISIBLE);
                return;
            }
            mPresenter.setViewingArticle(true);
            // A fresh adapter is set on every call, so a list that grew by ad pages is paged from
            // scratch and the adapter's fragment map starts empty.
            mPagerAdapter = new ArticlePagerAdapter();
            viewPagerArticleDetail.setAdapter(mPagerAdapter);
            // smoothScroll is false, so the pager jumps straight to the page; showArticleAt is
            // then called directly so the page's state is set even if setCurrentItem reports no
            // page change.
            viewPagerArticleDetail.setCurrentItem(position, false);
            showArticleAt(position);
            // Ad units may have arrived before the articles; this retries inserting the ad pages
            // now that an adapter exists.
            showFullPageAds();
        }

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error on the articles of the pager", e);
            rlProgressArticleDetail.setVisibility(View.GONE);
            rlEmptyArticleDetail.setVisibility(View.VISIBLE);
        }
    };

    private final SingleObserver<AppAdsConfigModel> mAppAdsConfigModelObserver = new SingleObserver<AppAdsConfigModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AppAdsConfigModel model) {
            // The first three keys are passed as null, and only the four full-page keys come from
            // the app's config; the journal observer below fills the same slots from the journal's
            // config.
            mPresenter.setupAdKeys(null, null, null, model.getMultiJournalFullPageLandscapeAdIpad(),
                    model.getMultiJournalFullPagePortraitAdIpad(), model.getMultiJournalFullPagePortraitAdIphone4(),
                    model.getMultiJournalFullPagePortraitAdIphone5());
            mPresenter.setupBannerAdView(ArticleDetailActivity.this, mArticleDetailBannerAdView);
            // Either ads observer may finish before or after the articles; showFullPageAds does
            // nothing until the pager adapter exists.
            showFullPageAds();
        }

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error on the app's ads", e);
        }
    };

    private final SingleObserver<JournalAdsConfigModel> mJournalAdsConfigModelObserver = new SingleObserver<JournalAdsConfigModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(JournalAdsConfigModel model) {
            // Here the phone and tablet banner keys come first, then the four full-page keys in
            // the order landscape tablet, portrait tablet, portrait small, portrait large.
            mPresenter.setupAdKeys(model.getBannerPhone(), model.getBannerTablet(), null, model.getFullPageLandscapeTablet(),
                    model.getFullPagePortraitTablet(), model.getFullPagePortraitSmall(), model.getFullPagePortraitLarge());
            mPresenter.setupBannerAdView(ArticleDetailActivity.this, mArticleDetailBannerAdView);
            showFullPageAds();
        }

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error on the journal's ads", e);
        }
    };

    /**
     * A finished or cancelled download of the article shown reloads its page; one of its media
     * shows in the page, and done supplements let its other files open.
     */
    private final SingleObserver<ArticleDownloadInfoModel> mArticleDownloadObserver = new SingleObserver<ArticleDownloadInfoModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleDownloadInfoModel articleDownloadInfoModel) {
            ArticleInfo articleInfo = articleDownloadInfoModel.getArticleInfo();
            ArticleDetailFragment fragment = getCurrentArticleFragment();
            // Supplement downloads of the article shown are handled first and stop here; the
            // article branch below runs only for article download requests.
            if (articleDownloadInfoModel.isSupplementDownloadRequested() && fragment != null
                    && isSameArticle(articleInfo.getArticleInfoId())) {
                DownloadInfo downloadInfo = articleDownloadInfoModel.getDownloadInfo();
                // Only a download with status 44 changes a supplement flag: entry sub-type 1214
                // marks the supplements downloaded, 1216 passes 1 to setAbsSupplDownloaded, and
                // any other sub-type leaves both flags as they were.
                if (downloadInfo.getDownloadStatus() == 44 && downloadInfo.getEntrySubType() == 1214) {
                    // getCurrentArticleInfo is not null here, because a non-null fragment is an
                    // ArticleDetailFragment, and the adapter only makes those for ArticleInfo
                    // pages.
                    getCurrentArticleInfo().setSupplementDownloaded(true);
                } else if (downloadInfo.getDownloadStatus() == 44 && downloadInfo.getEntrySubType() == 1216) {
                    getCurrentArticleInfo().setAbsSupplDownloaded(1);
                }
                // The media check reruns even when no flag changed, so the page's media states
                // follow every supplement event for this article.
                mPresenter.checkMediaDownloadedForArticle(ArticleDetailActivity.this, articleDownloadInfoModel, mArticleMediaObserver, fragment);
                return;
            }
            // Events for another article, events with no page to reload, and events that are not
            // article download requests are dropped; isSameArticle compares against the id stored
            // by showArticleAt.
            if (!articleDownloadInfoModel.isArticleDownloadRequested() || fragment == null
                    || !isSameArticle(articleInfo.getArticleInfoId())) {
                return;
            }
            articleInfo.setDownloadStatus(articleDownloadInfoModel.getArticleDownloadStatus());
            // The page's own article learns it too: its notes need the full text.
            fragment.getCurrentArticleInfo().setDownloadStatus(articleInfo.getDownloadStatus());
            // The reload uses the event's object, which now carries the new status.
            fragment.reloadArticlePage(articleInfo);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error on the article download", e);
        }
    };

    /**
     * Shows in the page the download state of each of the article's media files.
     */
    private final SingleObserver<List<ArticleDetailMediaModel>> mArticleMediaObserver = new SingleObserver<List<ArticleDetailMediaModel>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleDetailMediaModel> articleDetailMediaModels) {
            ArticleDetailFragment fragment = getCurrentArticleFragment();
            // The null check sits in the loop condition, so no script runs when the current page
            // is an ad page or not made yet; an empty list runs nothing either.
            for (int i = 0; fragment != null && i < articleDetailMediaModels.size(); i++) {
                // Passes each file's status and name to AppUtils, which applies it to the page's
                // web view, one call per media model.
                AppUtils.runScriptBasedOnDownloadStatus(articleDetailMediaModels.get(i).getDownloadStatus(),
                        articleDetailMediaModels.get(i).getFileName(), fragment.webViewArticleDetail);
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error on the article's media", e);
        }
    };

    private final ArticleNotesItemClickListener mArticleNotesItemClickListener = new ArticleNotesItemClickListener() {
        @Override
        public void onNoteSelected(View view, NotesBean notesBean) {
            ArticleDetailFragment fragment = getCurrentArticleFragment();
            // The notes sheet closes before the editor opens, and it closes even when there is no
            // page to edit in.
            mPresenter.closeArticleNoteOptions();
            if (fragment != null) {
                fragment.prepareEditNote(notesBean.getNotesId());
            }
        }

        @Override
        public void onNoteDeleted(int position, View view, NotesBean notesBean) {
            ArticleDetailFragment fragment = getCurrentArticleFragment();
            if (fragment != null) {
                fragment.deleteNote(notesBean.getNotesId());
                // The sheet drops the row only after the page has been asked to delete the note;
                // with no page, both the note and the row stay.
                mPresenter.updateArticleNoteDeleted(position);
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mFontSizeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user are applied, because setArticleFontSize calls setProgress
            // itself; that call reports fromUser as false, so the change does not come back here
            // in a loop.
            if (fromUser) {
                setArticleFontSize(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Registered in onCreate, before any adapter is set, so the first adapter's page changes are
     * already heard.
     */
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showArticleAt(position);
            ArticleDetailFragment fragment = getCurrentArticleFragment();
            // A page made before it was shown loads its article now; one made later loads on its own.
            if (fragment != null && fragment.getView() != null) {
                fragment.prepareAndLoadData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must follow setContentView, because it looks up the views in the inflated layout.
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        AppUtils.setPortraitMode(this);
        setSupportActionBar(mToolbar);
        // The articles arrive in mArticlesAndAdsObserver once the journal is read.
        if (!mPresenter.setup(this, (LinearLayout) mAppBarLayout.getParent(), getIntent(), mArticlesAndAdsObserver,
                mAppAdsConfigModelObserver, mJournalAdsConfigModelObserver)) {
            // If setup fails, the screen ends before any view is themed or any listener is
            // attached.
            finish();
            return;
        }
        // The journal from the Intent themes the screen until showArticleAt applies the journal
        // theme of the first article shown.
        final String journalIssn = mPresenter.getTransferModel().getJournalIssn();
        mPresenter.updateTheme(journalIssn);
        mPresenter.setupTheme(this, getSupportActionBar(), fabArticleSupplement);
        // The theme's colors are strings, and Color.parseColor throws IllegalArgumentException on
        // one it cannot parse.
        UIUtils.setStatusBarColor(this, Color.parseColor(mPresenter.getThemeModel().getColorPrimaryDark()));
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), ivJournalBranding, journalIssn);
        setAppBaseActivityDataToDisplayDownloadBadge(journalIssn, mPresenter.getThemeModel().getColorToolBarMenuItem());
        // The saved zoom level goes into the presenter before the sheets are built and before any
        // page asks for the size.
        mPresenter.setCurrentArticleFontSize(JBSMSharedPreference.INSTANCE.getZoomLevel(this));
        // Must run before setupArticleNoteBottomSheet, which receives the
        // mBottomNavRecyclerAdapter created here.
        setupBottomNavigation();
        mPresenter.setupDownloadContainerViews(mArticleDownloadContentContainer, ibArticleDetailArticleDownload, mProgressArticleDownload);
        mPresenter.setupFontBottomSheet(bottomSheetArticleFonts, seekBarArticleFontSize, mFontSizeChangeListener, llArticleFontAdContainer);
        // Tapping an outline entry closes the sheet first, then scrolls the current page to the
        // entry's element id, if a page exists.
        mPresenter.setupArticleOutline(this, bottomSheetArticleOutline, rvArticleOutline, tvArticleOutlineNotAvailable,
                llArticleOutlineAdView, (position, articleOutlineModel) -> {
                    mPresenter.closeArticleOutline();
                    ArticleDetailFragment fragment = getCurrentArticleFragment();
                    if (fragment != null) {
                        fragment.goToOutlineItem(articleOutlineModel.getElementId());
                    }
                });
        mPresenter.setupArticlePdfBottomSheet(bottomSheetArticlePdf, tvArticlePdfSubHeading, llArticlePdfAdView);
        mPresenter.setupArticleCitationBottomSheet(bottomSheetArticleCitation, tvArticleCitationContent, llArticleCitationAdView);
        // A kind of supplement picked in this sheet comes back through openArticleSupplement.
        mPresenter.setupArticleSupplementBottomSheet(this, bottomSheetArticleSupplements, rvArticleSupplementOptions,
                llArticleSupplementAdView, this::openArticleSupplement);
        mPresenter.setupArticleNoteBottomSheet(this, bottomSheetArticleNote, rvArticleNotes, rlArticleNoteProgressContainer,
                rlArticleNotesEmptyContainer, mArticleNotesItemClickListener, llArticleNoteAdContainer, mBottomNavRecyclerAdapter);
        // A widget tapped in the list opens against the article that is current at tap time.
        mPresenter.setupContentInnovationBottomSheet(this, bottomSheetArticleContentInnovation, rvArticleContentInnovation,
                llArticleContentInnovationContainer, ibArticleCiButtonImage,
                (contentInnovationResponseBean, view, position, articleContentInnovationModel) ->
                        mPresenter.openContentInnovationWidget(this, getCurrentArticleInfo(), articleContentInnovationModel, view));
        viewPagerArticleDetail.addOnPageChangeListener(mOnPageChangeListener);
        // The progress overlay stays until mArticlesAndAdsObserver hides it on success or error.
        rlProgressArticleDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the article page once its layout is known.
     */
    public void setAppBarLayoutHeight() {
        mPresenter.setAppBarLayoutHeight(mAppBarLayout.getHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so download events only reach
        // mArticleDownloadObserver between resume and pause.
        mPresenter.registerArticleDownloadListener(this, mArticleDownloadObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.unregisterArticleDownloadListener(this);
    }

    @Override
    protected void onDestroy() {
        // Disposed first, so pending results stop before the PDF popup and the activity are torn
        // down.
        mCompositeDisposable.dispose();
        mPresenter.destroyPdfOptionsPopup();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A back press first closes any open sheet and is consumed; the screen only closes when no
        // sheet is expanded.
        if (mPresenter.getTransferModel() != null && mPresenter.isBottomSheetExpanded()) {
            mPresenter.resetBottomSheets();
            return;
        }
        super.onBackPressed();
    }

    /**
     * From Android 6 a text selection in the article page starts its menu here: the menu gets the
     * note item of the page's note listener, which also hears when the selection starts and ends.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // No note item is added while no page has supplied a listener or the current page is an ad
        // page.
        if (mNoteEventListener == null || getCurrentArticleFragment() == null) {
            return;
        }
        mNoteEventListener.startSelection();
        // Tapping the added item asks the listener to show the save dialog for this action mode,
        // and returns true to mark the click handled.
        mode.getMenu().add(Menu.NONE, R.id.action_article_add_note, Menu.NONE, R.string.text_article_add_notes)
                .setOnMenuItemClickListener(item -> {
                    mNoteEventListener.showSaveNoteDialog(mode);
                    return true;
                });
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        if (mNoteEventListener != null && getCurrentArticleFragment() != null) {
            mNoteEventListener.endSelection();
        }
    }

    /**
     * Makes the page at the position the one shown: its article, title, theme and bars.
     */
    private void showArticleAt(int position) {
        // The position is stored, and the sheets and accessibility menu are closed, before
        // anything reads the new page.
        mPresenter.setCurrentSelectedArticlePos(position);
        mPresenter.resetBottomSheets();
        dismissAccessibilityDialog();
        // The left arrow hides on the first page and the right one on the last; with 5 pages,
        // position 4 hides the right arrow because 4 < 4 is false.
        ivArticleSwipeLeft.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        ivArticleSwipeRight.setVisibility(position < mArticlesAndAds.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // An ad page hides the download and supplement controls and opens the accessibility menu
        // at once; getCurrentArticleInfo is null there, so the menu shown is the one for an ad.
        if (!(mArticlesAndAds.get(position) instanceof ArticleInfo)) {
            mArticleDownloadContentContainer.setVisibility(View.GONE);
            fabArticleSupplement.setVisibility(View.GONE);
            showAccessibilityDialog();
            return;
        }
        ArticleInfo articleInfo = (ArticleInfo) mArticlesAndAds.get(position);
        // Stored before setupArticleTitle, which only updates the title for the article with this
        // id.
        mPresenter.setCurrentArticleInfoId(articleInfo.getArticleInfoId());
        // The outline is restyled only when updateTheme reports true for this article's journal.
        if (mPresenter.updateTheme(articleInfo.getJournalISSN())) {
            mPresenter.updateThemeForArticleOutline();
        }
        // The content innovation button and flag reset for each article; makeCiWidgetCall sets the
        // flag again once a widget response arrives.
        ibArticleCiButtonImage.setVisibility(View.GONE);
        mPresenter.setContentInnovationAvailable(false);
        setupArticleTitle(articleInfo);
        // Brings the bookmark icon and its description in line with this article.
        refreshBookmarkStatus(articleInfo.isArticleBookmarked());
    }

    /**
     * Ad units read while or after the articles were read put their ad pages among the articles.
     */
    private void showFullPageAds() {
        // There is nothing to insert ads into before the first list arrives, and nothing is done
        // when the presenter reports no full-page ad.
        if (mPagerAdapter == null || !mPresenter.isFullPageAdAvailable(this)) {
            return;
        }
        // The presenter works on a copy, leaving mArticlesAndAds untouched while it runs.
        mCompositeDisposable.add(mPresenter.prepareArticleAdListBasedOnNetworkAvailable(this, new ArrayList<>(mArticlesAndAds))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articlesAndAds -> {
                    // Only a size change reaches the observer, which itself calls showFullPageAds
                    // again; with 10 articles and 2 ad pages, the first pass rebuilds with 12
                    // pages, and the loop ends once the presenter returns a list of the current
                    // size.
                    if (articlesAndAds.size() != mArticlesAndAds.size()) {
                        mArticlesAndAdsObserver.onSuccess(articlesAndAds);
                    }
                }, error -> Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error on the full-page ads", error)));
    }

    /**
     * The article shown, or null on an ad page or before the articles are loaded.
     */
    private ArticleInfo getCurrentArticleInfo() {
        int position = viewPagerArticleDetail.getCurrentItem();
        // The bounds check covers the time before the list arrives, when the pager reports item 0
        // and the list is empty.
        return position < mArticlesAndAds.size() && mArticlesAndAds.get(position) instanceof ArticleInfo
                ? (ArticleInfo) mArticlesAndAds.get(position) : null;
    }

    /**
     * The page of the article shown, or null when it is an ad page or not made yet.
     */
    private ArticleDetailFragment getCurrentArticleFragment() {
        // Looked up in the adapter's own map, which instantiateItem fills, because
        // FragmentStatePagerAdapter does not expose its fragments; a page the pager has not
        // instantiated gives null.
        Fragment fragment = mPagerAdapter == null ? null : mPagerAdapter.getFragment(viewPagerArticleDetail.getCurrentItem());
        return fragment instanceof ArticleDetailFragment ? (ArticleDetailFragment) fragment : null;
    }

    /**
     * Sets the article text size (0 tiny to 4 huge) and keeps it for every article.
     */
    private void setArticleFontSize(int fontSize) {
        // Saved first so the size carries over to later articles; the seek bar is synced for taps
        // on the size icons, and then the current page is re-rendered.
        JBSMSharedPreference.INSTANCE.saveZoomLevel(this, fontSize);
        mPresenter.setCurrentArticleFontSize(fontSize);
        seekBarArticleFontSize.setProgress(fontSize);
        refreshFontSize();
    }

    /**
     * Opens the media screen of the article for the chosen kind of supplement.
     */
    private void openArticleSupplement(int currentItem, ArticleSupplementOption articleSupplementOption) {
        ArticleInfo articleInfo = getCurrentArticleInfo();
        if (articleInfo == null) {
            return;
        }
        Intent intent;
        // The option's type must not be null here, because a switch on a null enum throws
        // NullPointerException.
        switch (articleSupplementOption.getSupplementType()) {
            case SUPPLEMENT_TYPE_FIGURE:
                intent = mPresenter.createIntentForFigureSupplement(this, articleInfo);
                break;
            case SUPPLEMENT_TYPE_TABLE:
                // Passes null where openSingleTableActivity passes the body of the table tapped.
                intent = mPresenter.createIntentForTableSupplement(this, articleInfo, null);
                break;
            case SUPPLEMENT_TYPE_AUDIO:
                intent = mPresenter.createIntentForAudioSupplement(this, articleInfo);
                break;
            case SUPPLEMENT_TYPE_VIDEO:
                intent = mPresenter.createIntentForVideoSupplement(this, articleInfo);
                break;
            default:
                intent = mPresenter.createIntentForOtherSupplement(this, articleInfo, false);
                break;
        }
        // The sheet closes whether or not an intent follows.
        mPresenter.closeArticleSupplements();
        ArticleDetailFragment fragment = getCurrentArticleFragment();
        if (intent != null) {
            startActivity(intent);
        } else if (fragment != null) {
            // Other files open once the article's supplements are on the device: offer them first.
            fragment.showSupplementaryDialog();
        }
    }

    /**
     * The bottom bar: bookmark, share, outline, PDF, text size, notes and citation of the article
     * shown, in the theme's colours.
     */
    private void setupBottomNavigation() {
        // Each row holds the selected icon, the unselected icon and the description string. Only
        // the bookmark row has two different icons, and the row order must match the BOTTOM_NAV
        // constants.
        int[][] options = {
                {R.drawable.ic_action_bookmarked_24dp, R.drawable.ic_action_bookmarks_24dp, R.string.accessibility_frag_other_option_nav_bookmark},
                {R.drawable.ic_share_24dp, R.drawable.ic_share_24dp, R.string.accessibility_frag_other_option_nav_share},
                {R.drawable.ic_outline_24dp, R.drawable.ic_outline_24dp, R.string.accessibility_frag_other_option_nav_outline},
                {R.drawable.other_pdf, R.drawable.other_pdf, R.string.accessibility_frag_other_option_nav_pdf},
                {R.drawable.ic_font_size_24dp, R.drawable.ic_font_size_24dp, R.string.layout_text_text_size},
                {R.drawable.ic_notes_24dp, R.drawable.ic_notes_24dp, R.string.layout_text_notes},
                {R.drawable.ic_citation_24dp, R.drawable.ic_citation_24dp, R.string.layout_text_citation}};
        List<ArticleDetailBottomNavOptionModel> optionModels = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ArticleDetailBottomNavOptionModel model = new ArticleDetailBottomNavOptionModel();
            model.setSelectedDrawableIconId(options[i][0]);
            model.setUnselectedDrawableIconId(options[i][1]);
            model.setContentDescription(getString(options[i][2]));
            model.setActiveColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
            model.setInactiveColor(Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));
            model.setBookmark(i == BOTTOM_NAV_BOOKMARK);
            // The notes option becomes available once the article has notes.
            model.setAvailable(i != BOTTOM_NAV_NOTES);
            optionModels.add(model);
        }
        // The adapter reports the index of the row tapped to onBottomNavOptionSelected.
        mBottomNavRecyclerAdapter = new ArticleBottomNavRecyclerAdapter(optionModels, this::onBottomNavOptionSelected);
        rvBottomNavArticleOptions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvBottomNavArticleOptions.setAdapter(mBottomNavRecyclerAdapter);
    }

    private void onBottomNavOptionSelected(int position) {
        ArticleDetailFragment fragment = getCurrentArticleFragment();
        ArticleInfo articleInfo = getCurrentArticleInfo();
        // Nothing opens on an ad page, before the page is made, or before the page has its access
        // parameters.
        if (fragment == null || articleInfo == null || fragment.getAccessParameters() == null) {
            return;
        }
        // The sheets carry ads for the lists of origins 2, 3, 4 and 8.
        int origin = mPresenter.getTransferModel().getArticleOriginScreen();
        boolean isAdvertisementRequired = origin == 2 || origin == 3 || origin == 4 || origin == 8;
        // Any open sheet closes before the chosen option acts.
        mPresenter.resetBottomSheets();
        switch (position) {
            case BOTTOM_NAV_BOOKMARK:
                // handleBookmark returns the new bookmark state, which updates the row's icon and
                // description.
                refreshBookmarkStatus(fragment.handleBookmark(rvBottomNavArticleOptions));
                break;
            case BOTTOM_NAV_SHARE:
                // Sharing uses the page's own ArticleInfo object, not the pager list's entry.
                fragment.shareArticle(fragment.getCurrentArticleInfo());
                break;
            case BOTTOM_NAV_OUTLINE:
                // The outline is looked up by the article id.
                mPresenter.openArticleOutline(this, isAdvertisementRequired, articleInfo.getArticleInfoId(), bottomSheetArticleOutline);
                break;
            case BOTTOM_NAV_PDF:
                // The PDF sheet gets the size reported by the page along with the article id.
                mPresenter.openArticlePdfOptions(this, fragment.getPdfSize(), articleInfo.getArticleInfoId(), isAdvertisementRequired,
                        bottomSheetArticlePdf);
                break;
            case BOTTOM_NAV_FONT_SIZE:
                mPresenter.openArticleFonts(this, isAdvertisementRequired, seekBarArticleFontSize, bottomSheetArticleFonts);
                break;
            case BOTTOM_NAV_NOTES:
                mPresenter.openArticleNoteOptions(this, articleInfo.getArticleInfoId(), articleInfo.getJournalISSN(),
                        isAdvertisementRequired, bottomSheetArticleNote);
                break;
            case BOTTOM_NAV_CITATION:
                mPresenter.openArticleCitationOptions(this, fragment.getArticleCitation(), isAdvertisementRequired,
                        bottomSheetArticleCitation);
                break;
            default:
                break;
        }
    }

    /**
     * The pages of the articles and ads, made and kept by the fragment manager.
     */
    private class ArticlePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Records the pages currently instantiated, keyed by position, and is kept in step by
         * instantiateItem and destroyItem.
         */
        private final SparseArray<Fragment> mFragments = new SparseArray<>();

        ArticlePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            Object page = mArticlesAndAds.get(position);
            // Ad pages carry the app's ads for the lists of origin 2 (ad level 1), else the journal's.
            return page instanceof ArticleInfo ? ArticleDetailFragment.newInstance((ArticleInfo) page)
                    : ArticleFullPageAdFragment.newInstance(mPresenter.getTransferModel().getArticleOriginScreen() == 2 ? 1 : 2,
                    mPresenter.getTransferModel().getJournalIssn(), mPresenter.getThemeModel());
        }

        @Override
        public int getCount() {
            return mArticlesAndAds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call either returns an existing fragment or builds one through getItem;
            // either way it is recorded for getFragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the super call, so getFragment stops returning a page once it is
            // being torn down.
            mFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        Fragment getFragment(int position) {
            return mFragments.get(position);
        }
    }

    //region click handlers of the layout

    @OnClick(R.id.ivArticleSwipeRight)
    public void moveArticleToRight(View view) {
        // The bounds check keeps the pager from moving past the last page; the swipe direction is
        // stored in the presenter before the move.
        if (viewPagerArticleDetail.getCurrentItem() < mArticlesAndAds.size() - 1) {
            mPresenter.setLastSwipeRight();
            viewPagerArticleDetail.setCurrentItem(viewPagerArticleDetail.getCurrentItem() + 1, true);
        }
    }

    @OnClick(R.id.ivArticleSwipeLeft)
    public void moveArticleToLeft(View view) {
        // Mirrors the right move: the first page never moves left, and the direction is stored
        // first.
        if (viewPagerArticleDetail.getCurrentItem() > 0) {
            mPresenter.setLastSwipeLeft();
            viewPagerArticleDetail.setCurrentItem(viewPagerArticleDetail.getCurrentItem() - 1, true);
        }
    }

    @OnClick({R.id.ibArticleDetailArticleDownload, R.id.flArticleDownloadContentContainer})
    public void startArticleDownload(View view) {
        // The page checks the access again: a sign-in prompt, or the download.
        ArticleDetailFragment fragment = getCurrentArticleFragment();
        if (fragment != null) {
            fragment.requestArticleDownload();
        }
    }

    @OnClick(R.id.fabArticleSupplement)
    public void onArticleSupplementFabClickListener(View view) {
        // The sheet of the article's kinds of media; it carries ads for the lists of origins 2, 3, 4 and 8.
        if (getCurrentArticleInfo() == null) {
            return;
        }
        int origin = mPresenter.getTransferModel().getArticleOriginScreen();
        mPresenter.resetBottomSheets();
        mPresenter.openArticleSupplements(this, origin == 2 || origin == 3 || origin == 4 || origin == 8,
                bottomSheetArticleSupplements);
    }

    @OnClick(R.id.btnArticleViewPdf)
    public void viewPdf(View view) {
        ArticleDetailFragment fragment = getCurrentArticleFragment();
        if (fragment == null) {
            return;
        }
        // An existing file opens at once; otherwise the button shows loading while the page
        // fetches the PDF, and pdfDownloaded resets it.
        File articlePdfFile = mPresenter.getArticlePdfFile();
        if (articlePdfFile != null && articlePdfFile.exists()) {
            fragment.openPdf(articlePdfFile);
            return;
        }
        btnArticleViewPdf.startLoading();
        fragment.downloadPdf();
    }

    @OnClick({R.id.tvArticleSharePdf, R.id.ivArticleSharePdf, R.id.flArticlePdfOptionContainer})
    public void sharePdf(View view) {
        // A PDF not downloaded yet is fetched (and shown) first.
        ArticleDetailFragment fragment = getCurrentArticleFragment();
        File articlePdfFile = mPresenter.getArticlePdfFile();
        if (fragment == null || articlePdfFile == null || !articlePdfFile.exists()) {
            viewPdf(view);
            return;
        }
        Intent intent = mPresenter.createIntentForArticlePdfSharing(this, fragment.getCurrentArticleInfo(),
                fragment.getEmailBodyContentForPdfShare());
        // A null intent from the presenter shares nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @OnClick({R.id.llArticleContentInnovationContainer, R.id.ibArticleCiButtonImage})
    public void openArticleContentInnovationSection(View view) {
        ArticleInfo articleInfo = getCurrentArticleInfo();
        // Opens only after makeCiWidgetCall has marked content available; the sheet heading reuses
        // the current text of tvArticleCiHeading.
        if (articleInfo == null || !mPresenter.isContentInnovationAvailable()) {
            return;
        }
        mPresenter.resetBottomSheets();
        mPresenter.openArticleContentInnovation(this, articleInfo, tvArticleCiHeading.getText().toString(),
                bottomSheetArticleContentInnovation);
    }

    @OnClick(R.id.ibArticleAuthorizationClose)
    public void onCloseBanner(View view) {
        ArticleDetailFragment fragment = getCurrentArticleFragment();
        // The banner closes only for an article page whose access parameters are already loaded.
        if (fragment != null && fragment.getAccessParameters() != null) {
            mPresenter.closeIpBanner(this, cvArticleIpBannerHolder, fragment);
        }
    }

    @OnClick(R.id.ivArticleFontSizeTiny)
    public void setArticleFontSizeToTiny(View view) {
        // The five size icons map to levels 0 to 4 and go through the same path as the seek bar.
        setArticleFontSize(0);
    }

    @OnClick(R.id.ivArticleFontSizeSmall)
    public void setArticleFontSizeToSmall(View view) {
        setArticleFontSize(1);
    }

    @OnClick(R.id.ivArticleFontSizeMeduim)
    public void setArticleFontSizeToMedium(View view) {
        setArticleFontSize(2);
    }

    @OnClick(R.id.ivArticleFontSizeLarge)
    public void setArticleFontSizeToLarge(View view) {
        setArticleFontSize(3);
    }

    @OnClick(R.id.ivArticleFontSizeHuge)
    public void setArticleFontSizeToHuge(View view) {
        setArticleFontSize(4);
    }

    @OnClick(R.id.ibArticleOutlineClose)
    public void closeArticleOutlineSection(View view) {
        mPresenter.closeArticleOutline();
    }

    @OnClick(R.id.ibArticleFontClose)
    public void closeArticleFontSection(View view) {
        mPresenter.closeArticleFonts();
    }

    @OnClick(R.id.ibArticleSupplementClose)
    public void closeArticleSupplementSection(View view) {
        mPresenter.closeArticleSupplements();
    }

    @OnClick(R.id.ibArticlePdfClose)
    public void closeArticlePdfSection(View view) {
        mPresenter.closeArticlePdfOptions();
    }

    @OnClick(R.id.llArticleCitationShare)
    public void shareArticleCitation(View view) {
        ArticleDetailFragment fragment = getCurrentArticleFragment();
        if (fragment == null) {
            return;
        }
        // Shared as plain text: fromHtml parses the citation's HTML and toString drops the markup
        // before it goes into the share chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getString(R.string.mime_type_text_plain));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject, fragment.getCurrentArticleInfo().getJournalName()));
        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(fragment.getArticleCitation()).toString());
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
    }

    @OnClick(R.id.ibArticleCitationClose)
    public void closeArticleCitationSection() {
        mPresenter.closeArticleCitationOptions();
    }

    @OnClick(R.id.ibArticleCiClose)
    public void closeArticleContentInnovationSection(View view) {
        mPresenter.closeArticleContentInnovation();
    }

    @OnClick(R.id.ibArticleNoteClose)
    public void closeArticleNoteSection(View view) {
        mPresenter.closeArticleNoteOptions();
    }
    //endregion

    //region OnArticleDetailFragmentInteractionListener

    @Override
    public void setupArticleTitle(ArticleInfo articleInfo) {
        // Every page announces its article as it is made; the title is the one of the article shown.
        if (!isSameArticle(articleInfo.getArticleInfoId())) {
            return;
        }
        tvArticleDetailTitle.setText(mPresenter.getTitleFromArticleInfo(this, articleInfo));
        // The display position and total come from the presenter; a display position of 3 of 12
        // fills the two placeholders with "3" and "12".
        tvArticleCountInfo.setText(getString(R.string.text_no_of_total_articles_available,
                String.valueOf(mPresenter.getDisplayArticlePosition(mArticlesAndAds)), String.valueOf(mPresenter.getTotalArticleCount())));
    }

    @Override
    public void showArticleDownloadOption(int articleDownloadStatus) {
        mPresenter.showArticleDownloadOptions(articleDownloadStatus);
    }

    @Override
    public void makeCiWidgetCall(String journalIssn, String articleInfoId, boolean isFullText) {
        // Open access needs the article's OA info; an ad page or missing OA info counts as not
        // open access.
        ArticleInfo articleInfo = getCurrentArticleInfo();
        boolean isOpenAccess = articleInfo != null && articleInfo.getOaInfo() != null && OaUtils.isOpenAccessArticle(
                articleInfo.getJournalOaIdentifier(), articleInfo.getIssueOaIdentifier(), articleInfo.getOaInfo().getOaIdentifier());
        // defer puts off the presenter call until subscription, so it runs on the io scheduler
        // instead of the main thread.
        mCompositeDisposable.add(Single.defer(() -> mPresenter.processContentInnovationCall(this, articleInfoId, journalIssn, isOpenAccess))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentInnovationResponseBean -> {
                    // Only a success marks content available; an error just logs, leaving the flag
                    // false as showArticleAt set it.
                    mPresenter.setContentInnovationAvailable(true);
                    mPresenter.loadContentInnovationContent(this, contentInnovationResponseBean);
                }, error -> Log.e(ArticleDetailActivity.class.getSimpleName(), "No content innovation widgets: " + error.getMessage())));
    }

    @Override
    public void handleSupplementFab(ArticleInfo articleInfo) {
        mPresenter.processArticleSupplementData(this, rvArticleSupplementOptions, articleInfo);
        // The fab shows only when the presenter counts at least one supplement type for the
        // article just processed.
        fabArticleSupplement.setVisibility(mPresenter.getNoOfSupplementsTypeAvailableInArticle() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshNotes() {
        ArticleInfo articleInfo = getCurrentArticleInfo();
        // An ad page has no notes to refresh.
        if (articleInfo != null) {
            mPresenter.requestNotesRefresh(this, articleInfo.getArticleInfoId(), articleInfo.getJournalISSN(), bottomSheetArticleNote, false);
        }
    }

    @Override
    public void prepareArticleMediaInScript(ArticleInfo articleInfo) {
        // Unlike the download path, this model carries only the article and no download info.
        ArticleDownloadInfoModel articleDownloadInfoModel = new ArticleDownloadInfoModel();
        articleDownloadInfoModel.setArticleInfo(articleInfo);
        mPresenter.checkMediaDownloadedForArticle(this, articleDownloadInfoModel, mArticleMediaObserver, getCurrentArticleFragment());
    }

    @Override
    public void reportUsageAnalytics(String format, ArticleInfo articleInfo, AccessParameters accessParameters) {
        mPresenter.sendUsageTrackingInfo(this, format, articleInfo, accessParameters);
    }

    @Override
    public boolean isSameArticle(String articleInfoId) {
        // StringUtils.equals treats two nulls as equal and a null against a value as different, so
        // before any article is shown only a null id matches.
        return StringUtils.equals(mPresenter.getCurrentArticleInfoId(), articleInfoId);
    }

    @Override
    public void dismissAccessibilityDialog() {
        if (mAccessibilityDialog != null) {
            // dismissAllowingStateLoss lets this run even after the state has been saved, without
            // throwing.
            mAccessibilityDialog.dismissAllowingStateLoss();
            mAccessibilityDialog = null;
        }
        // The visible flag is cleared even when no dialog object was held.
        mPresenter.setAccessibilityDialogVisible(false);
    }

    @Override
    public void showAccessibilityDialog() {
        // Shown only while touch exploration is on, only once while it is visible, and never on an
        // empty list.
        if (!isInAccessibilityMode() || mPresenter.isAccessibilityDialogVisible() || mArticlesAndAds.isEmpty()) {
            return;
        }
        // An ad page has the menu of an ad.
        ArticleInfo articleInfo = getCurrentArticleInfo();
        mAccessibilityDialog = articleInfo == null ? ArticleAccessibilityFragment.newInstance()
                : ArticleAccessibilityFragment.newInstance(articleInfo, mPresenter.isContentInnovationAvailable());
        mAccessibilityDialog.show(getSupportFragmentManager(), ArticleAccessibilityFragment.class.getSimpleName());
        mPresenter.setAccessibilityDialogVisible(true);
    }

    @Override
    public void showBannerAd(boolean shouldBannerAdsBeDisplayed, ArticleInfo articleInfo) {
        mPresenter.showBannerAd(this, shouldBannerAdsBeDisplayed);
    }

    @Override
    public void openSingleTableActivity(String tableBodyHtml, ArticleInfo articleInfo) {
        // The table tapped (its file name), on the media screen.
        Intent intent = mPresenter.createIntentForTableSupplement(this, articleInfo, tableBodyHtml);
        // The presenter adds the article's details to the intent before it starts.
        mPresenter.prepareSingleTableIntent(this, intent, articleInfo);
        startActivity(intent);
    }

    @Override
    public void refreshBookmarkStatus(boolean isBookmarked) {
        // The bookmark row gets the new state and a matching description: the remove text when
        // bookmarked, the add text otherwise.
        mBottomNavRecyclerAdapter.updateBookmark(BOTTOM_NAV_BOOKMARK, isBookmarked, getString(isBookmarked
                ? R.string.accessibility_frag_other_option_nav_remove_bookmark : R.string.accessibility_frag_other_option_nav_bookmark));
    }

    @Override
    public void updateNoteBottomNavSection(String journalIssn, String articleInfoId) {
        // Called from the thread that saved the note.
        runOnUiThread(() -> mPresenter.requestNotesRefresh(this, articleInfoId, journalIssn, bottomSheetArticleNote, false));
    }

    @Override
    public void refreshFontSize() {
        ArticleDetailFragment fragment = getCurrentArticleFragment();
        if (fragment != null) {
            // The size is read from the presenter, which onCreate and setArticleFontSize keep
            // current.
            fragment.updateArticleFontSize(mPresenter.getCurrentArticleFontSize());
        }
    }

    @Override
    public void pdfDownloaded(boolean isDownloaded) {
        // The button's loading state ends for either value of the flag.
        btnArticleViewPdf.reset();
    }

    @Override
    public CompositeDisposable getArticlePdfCompositeDisposable() {
        // The PDF subscriptions live in the presenter's disposable, not in mCompositeDisposable.
        return mPresenter.getArticlePdfCompositeDisposable();
    }

    @Override
    public void showIpBanner(String bannerText) {
        tvArticleIpBannerText.setText(bannerText);
        cvArticleIpBannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIpBanner() {
        cvArticleIpBannerHolder.setVisibility(View.GONE);
    }

    @Override
    public void setPagingEnabled(boolean isPagingEnabled) {
        // Lets a page switch swiping between pages off and back on.
        viewPagerArticleDetail.setPagingEnabled(isPagingEnabled);
    }

    @Override
    public void prepareUiForReadingArticle(boolean showViews) {
        // A tap on the page shows the bars around it, a scroll hides them.
        int visibility = showViews ? View.VISIBLE : View.GONE;
        mAppBarLayout.setVisibility(visibility);
        cvArticleAuthAndPages.setVisibility(visibility);
        rlArticleOptionsContainer.setVisibility(visibility);
    }

    @Override
    public void setArticleNoteEventListener(ArticleWebView.NoteEventListener noteEventListener) {
        mNoteEventListener = noteEventListener;
    }

    @Override
    public boolean isInAccessibilityMode() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        // Accessibility and touch exploration must both be on, so a service without touch
        // exploration does not bring up the menu.
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    @Override
    public void showContentInnovation(String title, String uri) {
        // A widget link in the page opens like a widget of the list.
        ArticleInfo articleInfo = getCurrentArticleInfo();
        if (articleInfo == null) {
            return;
        }
        // Only the name, source URL and article id are set, and the pager is passed as the view to
        // open from.
        ArticleContentInnovationModel widget = new ArticleContentInnovationModel();
        widget.setWidgetName(title);
        widget.setWidgetSrcUrl(uri);
        widget.setArticlePii(articleInfo.getArticleInfoId());
        mPresenter.openContentInnovationWidget(this, articleInfo, widget, viewPagerArticleDetail);
    }
    //endregion

    //region IArticleAccessibilityCallback

    @Override
    public void onClose() {
        dismissAccessibilityDialog();
    }

    @Override
    public void onReadArticle() {
        // The page itself is read (an ad page's ad is seen) once the menu is gone.
        dismissAccessibilityDialog();
    }

    @Override
    public void onNextArticle() {
        dismissAccessibilityDialog();
        // The move triggers showArticleAt, which dismisses again and opens a new menu if the next
        // page is an ad page.
        moveArticleToRight(ivArticleSwipeRight);
    }

    @Override
    public void onPrevArticle() {
        dismissAccessibilityDialog();
        moveArticleToLeft(ivArticleSwipeLeft);
    }

    @Override
    public void onDownload(String articleInfoId) {
        dismissAccessibilityDialog();
        // A download request for any article other than the one shown is ignored.
        if (isSameArticle(articleInfoId)) {
            startArticleDownload(ibArticleDetailArticleDownload);
        }
    }

    @Override
    public void onShowContentInnovation() {
        dismissAccessibilityDialog();
        // Does nothing unless content innovation is available for the current article.
        openArticleContentInnovationSection(ibArticleCiButtonImage);
    }

    @Override
    public void onCitation() {
        onAccessibilityOption(BOTTOM_NAV_CITATION);
    }

    @Override
    public void onPdfView() {
        onAccessibilityOption(BOTTOM_NAV_PDF);
    }

    @Override
    public void onShare() {
        onAccessibilityOption(BOTTOM_NAV_SHARE);
    }

    @Override
    public void onBookmark() {
        // The menu stays: it shows the changed bookmark itself.
        onBottomNavOptionSelected(BOTTOM_NAV_BOOKMARK);
    }

    @Override
    public void onArticleOutline() {
        onAccessibilityOption(BOTTOM_NAV_OUTLINE);
    }

    @Override
    public void onViewFigures() {
        onAccessibilitySupplement(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_FIGURE);
    }

    @Override
    public void onViewTable() {
        onAccessibilitySupplement(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_TABLE);
    }

    @Override
    public void onViewVideos() {
        onAccessibilitySupplement(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_VIDEO);
    }

    @Override
    public void onViewAudios() {
        onAccessibilitySupplement(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_AUDIO);
    }

    @Override
    public void onViewOthers() {
        onAccessibilitySupplement(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_OTHER_FILES);
    }
    //endregion

    /**
     * An option of the accessibility menu that the bottom bar also has: the menu goes, the option's
     * sheet or action comes.
     */
    private void onAccessibilityOption(int bottomNavOption) {
        dismissAccessibilityDialog();
        onBottomNavOptionSelected(bottomNavOption);
    }

    /**
     * A kind of supplement chosen in the accessibility menu opens like the supplement sheet's option.
     */
    private void onAccessibilitySupplement(ArticleSupplementOption.SupplementType supplementType) {
        dismissAccessibilityDialog();
        // openArticleSupplement reads only the option's type, so the other constructor arguments
        // and the item index do not affect which screen opens.
        openArticleSupplement(0, new ArticleSupplementOption(null, 0, supplementType, null));
    }
}
