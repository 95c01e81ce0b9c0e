package com.valronor.stmj.jat.newsstand.JVIR.articledetail.view;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback.OnArticleDetailFragmentInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.callback.IArticleAccessibilityCallback;
import com.valronor.stmj.jat.newsstand.JVIR.view.ArticleWebView;
import com.valronor.stmj.jat.newsstand.JVIR.view.CustomViewPager;
import com.valronor.stmj.jat.newsstand.JVIR.view.button.LoadingButton;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Article reader: a pager of ArticleDetailFragment pages (one article each) under a toolbar, with
 * the bottom option bar, the bottom sheets for fonts, supplements, outline, PDF, citation, notes
 * and content innovation, the IP banner and the ads. It is the host every ArticleDetailFragment
 * page talks to, and the host of the accessibility dialog. Open it with an
 * ArticleDetailTransferModel extra; its views and clicks are bound by
 * ArticleDetailActivity_ViewBinding.
 */
public class ArticleDetailActivity extends AppBaseActivity
        implements OnArticleDetailFragmentInteractionListener, IArticleAccessibilityCallback {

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Called by the article page once its layout is known.
     */
    public void setAppBarLayoutHeight() {
        throw new UnsupportedOperationException("not written yet");
    }

    //region click handlers of the layout

    @OnClick(R.id.ivArticleSwipeRight)
    public void moveArticleToRight(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ivArticleSwipeLeft)
    public void moveArticleToLeft(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick({R.id.ibArticleDetailArticleDownload, R.id.flArticleDownloadContentContainer})
    public void startArticleDownload(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.fabArticleSupplement)
    public void onArticleSupplementFabClickListener(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.btnArticleViewPdf)
    public void viewPdf(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick({R.id.tvArticleSharePdf, R.id.ivArticleSharePdf, R.id.flArticlePdfOptionContainer})
    public void sharePdf(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick({R.id.llArticleContentInnovationContainer, R.id.ibArticleCiButtonImage})
    public void openArticleContentInnovationSection(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ibArticleAuthorizationClose)
    public void onCloseBanner(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ivArticleFontSizeTiny)
    public void setArticleFontSizeToTiny(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ivArticleFontSizeSmall)
    public void setArticleFontSizeToSmall(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ivArticleFontSizeMeduim)
    public void setArticleFontSizeToMedium(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ivArticleFontSizeLarge)
    public void setArticleFontSizeToLarge(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ivArticleFontSizeHuge)
    public void setArticleFontSizeToHuge(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ibArticleOutlineClose)
    public void closeArticleOutlineSection(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ibArticleFontClose)
    public void closeArticleFontSection(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ibArticleSupplementClose)
    public void closeArticleSupplementSection(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ibArticlePdfClose)
    public void closeArticlePdfSection(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.llArticleCitationShare)
    public void shareArticleCitation(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ibArticleCitationClose)
    public void closeArticleCitationSection() {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ibArticleCiClose)
    public void closeArticleContentInnovationSection(View view) {
        throw new UnsupportedOperationException("not written yet");
    }

    @OnClick(R.id.ibArticleNoteClose)
    public void closeArticleNoteSection(View view) {
        throw new UnsupportedOperationException("not written yet");
    }
    //endregion

    //region OnArticleDetailFragmentInteractionListener

    @Override
    public void setupArticleTitle(ArticleInfo articleInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void showArticleDownloadOption(int articleDownloadStatus) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void makeCiWidgetCall(String journalIssn, String articleInfoId, boolean isFullText) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void handleSupplementFab(ArticleInfo articleInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void refreshNotes() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void prepareArticleMediaInScript(ArticleInfo articleInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void reportUsageAnalytics(String format, ArticleInfo articleInfo, AccessParameters accessParameters) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public boolean isSameArticle(String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void dismissAccessibilityDialog() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void showAccessibilityDialog() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void showBannerAd(boolean shouldBannerAdsBeDisplayed, ArticleInfo articleInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void openSingleTableActivity(String tableBodyHtml, ArticleInfo articleInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void refreshBookmarkStatus(boolean isBookmarked) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void updateNoteBottomNavSection(String journalIssn, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void refreshFontSize() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void pdfDownloaded(boolean isDownloaded) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public CompositeDisposable getArticlePdfCompositeDisposable() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void showIpBanner(String bannerText) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void hideIpBanner() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void setPagingEnabled(boolean isPagingEnabled) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void prepareUiForReadingArticle(boolean showViews) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void setArticleNoteEventListener(ArticleWebView.NoteEventListener noteEventListener) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public boolean isInAccessibilityMode() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void showContentInnovation(String title, String uri) {
        throw new UnsupportedOperationException("not written yet");
    }
    //endregion

    //region IArticleAccessibilityCallback

    @Override
    public void onClose() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onReadArticle() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onNextArticle() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onPrevArticle() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onDownload(String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onShowContentInnovation() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onCitation() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onPdfView() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onShare() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onBookmark() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onArticleOutline() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onViewFigures() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onViewTable() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onViewVideos() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onViewAudios() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onViewOthers() {
        throw new UnsupportedOperationException("not written yet");
    }
    //endregion
}
