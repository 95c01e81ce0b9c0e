/*
 * Connects the article detail screen's layout views to the fields of ArticleDetailActivity and
 * routes their clicks to its handler methods, through ButterKnife's Utils and
 * DebouncingOnClickListener. The constructor looks up each view by resource id in one root view,
 * checks its type, and stores it in the activity. For clickable views it also keeps a private
 * reference here and attaches a debounced listener that forwards to a target method. unbind()
 * reverses this: it nulls every activity field, detaches each listener and clears the private
 * references. The object is meant for one bind and one unbind; a second unbind throws.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.view;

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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.view.CustomViewPager;
import com.valronor.stmj.jat.newsstand.JVIR.view.button.LoadingButton;

/**
 * Holds the activity it bound plus 25 private references to clickable views, so listeners can be
 * removed later even for views the activity itself never stores.
 */
public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null here to detect a repeated call.
   */
  private ArticleDetailActivity target;

  /**
   * Each private View field below holds a view that received a click listener in the constructor,
   * and exists only so unbind() can reach it again to clear that listener.
   */
  private View ivArticleSwipeRightView;

  private View ivArticleSwipeLeftView;

  private View ibArticleDetailArticleDownloadView;

  private View flArticleDownloadContentContainerView;

  private View fabArticleSupplementView;

  private View btnArticleViewPdfView;

  private View tvArticleSharePdfView;

  private View ivArticleSharePdfView;

  private View llArticleContentInnovationContainerView;

  private View ibArticleCiButtonImageView;

  /**
   * This view and the others from here down are kept only here, because the activity has no field
   * for them; without these references their listeners could never be detached.
   */
  private View ibArticleAuthorizationCloseView;

  private View ivArticleFontSizeTinyView;

  private View ivArticleFontSizeSmallView;

  private View ivArticleFontSizeMeduimView;

  private View ivArticleFontSizeLargeView;

  private View ivArticleFontSizeHugeView;

  private View ibArticleOutlineCloseView;

  private View ibArticleFontCloseView;

  private View ibArticleSupplementCloseView;

  private View ibArticlePdfCloseView;

  private View flArticlePdfOptionContainerView;

  private View llArticleCitationShareView;

  private View ibArticleCitationCloseView;

  private View ibArticleCiCloseView;

  private View ibArticleNoteCloseView;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run on
   * the activity or every required lookup below fails.
   */
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws IllegalStateException if the id is not under source, and
   * castView throws if the view has the wrong class. The quoted description text names the field
   * or method in that error, so a layout that lacks one of these ids fails here at bind time
   * rather than later with a null field. Fields are filled in the order listed, so a failure part
   * way through leaves the earlier ones set.
   */
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    // One local reused for every view that needs both a field and a listener, or a listener alone;
    // it is copied into a private field before being overwritten by the next lookup.
    View view;
    // The layout must supply the app's own CustomViewPager at this id; a plain ViewPager there
    // would fail the type check.
    target.viewPagerArticleDetail = Utils.findRequiredViewAsType(source, R.id.viewPagerArticleDetail, "field 'viewPagerArticleDetail'", CustomViewPager.class);
    // Views bound with findRequiredView and no class argument are stored as plain View, so the
    // activity can only use View methods on them without its own cast.
    target.mBottomNavBarArticleOption = Utils.findRequiredView(source, R.id.bottomNavBarArticleOption, "field 'mBottomNavBarArticleOption'");
    target.rvBottomNavArticleOptions = Utils
        .findRequiredViewAsType(source, R.id.layout_bottom_nav_holder_rv_options, "field 'rvBottomNavArticleOptions'", RecyclerView.class);
    target.mAppBarLayout = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivJournalBranding = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivJournalBranding'", ImageView.class);
    target.tvArticleCountInfo = Utils.findRequiredViewAsType(source, R.id.tvArticleCountInfo, "field 'tvArticleCountInfo'", TextView.class);
    target.rlProgressArticleDetail = Utils.findRequiredView(source, R.id.rlProgressArticleDetail, "field 'rlProgressArticleDetail'");
    target.rlEmptyArticleDetail = Utils.findRequiredView(source, R.id.rlEmptyArticleDetail, "field 'rlEmptyArticleDetail'");
    target.cvArticleAuthAndPages = Utils.findRequiredView(source, R.id.cvArticleAuthAndPages, "field 'cvArticleAuthAndPages'");
    // Clickable views follow a four-step pattern: find, cast into the activity field, keep a
    // private copy for unbind, then attach the listener. Both swipe arrows use it, each forwarding
    // the clicked view to its own move method.
    view = Utils.findRequiredView(source, R.id.ivArticleSwipeRight, "field 'ivArticleSwipeRight' and method 'moveArticleToRight'");
    target.ivArticleSwipeRight = Utils.castView(view, R.id.ivArticleSwipeRight, "field 'ivArticleSwipeRight'", ImageView.class);
    ivArticleSwipeRightView = view;
    // DebouncingOnClickListener turns off clicks for every debounced view and posts a task that
    // turns them back on, then calls doClick. Because of this, a second tap on any of these views
    // before that task runs is dropped. For example, tapping the right arrow twice in very quick
    // succession calls moveArticleToRight only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveArticleToRight(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArticleSwipeLeft, "field 'ivArticleSwipeLeft' and method 'moveArticleToLeft'");
    target.ivArticleSwipeLeft = Utils.castView(view, R.id.ivArticleSwipeLeft, "field 'ivArticleSwipeLeft'", ImageView.class);
    ivArticleSwipeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveArticleToLeft(clickedView);
      }
    });
    target.rlArticleOptionsContainer = Utils.findRequiredView(source, R.id.rlArticleOptionsContainer, "field 'rlArticleOptionsContainer'");
    target.cvArticleIpBannerHolder = Utils.findRequiredView(source, R.id.cvArticleIpBannerHolder, "field 'cvArticleIpBannerHolder'");
    target.rlArticleIpBannerContainer = Utils.findRequiredView(source, R.id.rlArticleIpBannerContainer, "field 'rlArticleIpBannerContainer'");
    target.tvArticleIpBannerText = Utils.findRequiredViewAsType(source, R.id.tvArticleIpBannerText, "field 'tvArticleIpBannerText'", TextView.class);
    target.tvArticleDetailTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleDetailTitle, "field 'tvArticleDetailTitle'", TextView.class);
    target.mProgressArticleDownload = Utils.findRequiredViewAsType(source, R.id.progressBarArticleDownload, "field 'mProgressArticleDownload'", ProgressBar.class);
    // The download button and the download container at the next lookup both call
    // startArticleDownload, so the handler gets the actual view through clickedView and can tell
    // which one was tapped if it needs to.
    view = Utils.findRequiredView(source, R.id.ibArticleDetailArticleDownload, "field 'ibArticleDetailArticleDownload' and method 'startArticleDownload'");
    target.ibArticleDetailArticleDownload = Utils.castView(view, R.id.ibArticleDetailArticleDownload, "field 'ibArticleDetailArticleDownload'", ImageButton.class);
    ibArticleDetailArticleDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startArticleDownload(clickedView);
      }
    });
    // The container is stored as an uncast View under a field name that differs from its resource
    // id; its description text names the field mArticleDownloadContentContainer, which is what an
    // error would report.
    view = Utils.findRequiredView(source, R.id.flArticleDownloadContentContainer, "field 'mArticleDownloadContentContainer' and method 'startArticleDownload'");
    target.mArticleDownloadContentContainer = view;
    flArticleDownloadContentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startArticleDownload(clickedView);
      }
    });
    // The activity receives this as a FloatingActionButton; its click opens supplements through
    // onArticleSupplementFabClickListener.
    view = Utils.findRequiredView(source, R.id.fabArticleSupplement, "field 'fabArticleSupplement' and method 'onArticleSupplementFabClickListener'");
    target.fabArticleSupplement = Utils.castView(view, R.id.fabArticleSupplement, "field 'fabArticleSupplement'", FloatingActionButton.class);
    fabArticleSupplementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArticleSupplementFabClickListener(clickedView);
      }
    });
    // The bottom sheets and their lists below are only looked up and stored; any show, hide or
    // fill logic belongs to the activity.
    target.bottomSheetArticleSupplements = Utils.findRequiredView(source, R.id.bottomSheetArticleSupplements, "field 'bottomSheetArticleSupplements'");
    target.bottomSheetArticleFonts = Utils.findRequiredView(source, R.id.bottomSheetArticleFonts, "field 'bottomSheetArticleFonts'");
    target.rvArticleSupplementOptions = Utils.findRequiredViewAsType(source, R.id.rvArticleSupplementOptions, "field 'rvArticleSupplementOptions'", RecyclerView.class);
    target.seekBarArticleFontSize = Utils.findRequiredViewAsType(source, R.id.seekBarArticleFontSize, "field 'seekBarArticleFontSize'", SeekBar.class);
    target.bottomSheetArticleOutline = Utils.findRequiredView(source, R.id.bottomSheetArticleOutline, "field 'bottomSheetArticleOutline'");
    target.tvArticleOutlineNotAvailable = Utils.findRequiredViewAsType(source, R.id.tvArticleOutlineNotAvailable, "field 'tvArticleOutlineNotAvailable'", TextView.class);
    target.rvArticleOutline = Utils.findRequiredViewAsType(source, R.id.rvArticleOutline, "field 'rvArticleOutline'", RecyclerView.class);
    target.bottomSheetArticlePdf = Utils.findRequiredView(source, R.id.bottomSheetArticlePdf, "field 'bottomSheetArticlePdf'");
    target.tvArticlePdfSubHeading = Utils.findRequiredViewAsType(source, R.id.tvArticlePdfSubHeading, "field 'tvArticlePdfSubHeading'", TextView.class);
    // The PDF view button must be the app's LoadingButton; a different widget at this id fails the
    // castView type check.
    view = Utils.findRequiredView(source, R.id.btnArticleViewPdf, "field 'btnArticleViewPdf' and method 'viewPdf'");
    target.btnArticleViewPdf = Utils.castView(view, R.id.btnArticleViewPdf, "field 'btnArticleViewPdf'", LoadingButton.class);
    btnArticleViewPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewPdf(clickedView);
      }
    });
    // Three views call sharePdf: this text view, the icon at the next lookup, and the option
    // container further down. Any of the three starts the same share action.
    view = Utils.findRequiredView(source, R.id.tvArticleSharePdf, "field 'tvArticleSharePdf' and method 'sharePdf'");
    target.tvArticleSharePdf = Utils.castView(view, R.id.tvArticleSharePdf, "field 'tvArticleSharePdf'", TextView.class);
    tvArticleSharePdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sharePdf(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArticleSharePdf, "field 'ivArticleSharePdf' and method 'sharePdf'");
    target.ivArticleSharePdf = Utils.castView(view, R.id.ivArticleSharePdf, "field 'ivArticleSharePdf'", ImageView.class);
    ivArticleSharePdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sharePdf(clickedView);
      }
    });
    // The citation share text and icon are only stored, with no listener of their own. Taps on
    // citation sharing reach shareArticleCitation through the llArticleCitationShare container
    // bound further down.
    target.bottomSheetArticleCitation = Utils.findRequiredView(source, R.id.bottomSheetArticleCitation, "field 'bottomSheetArticleCitation'");
    target.tvArticleCitationContent = Utils.findRequiredViewAsType(source, R.id.tvArticleCitationContent, "field 'tvArticleCitationContent'", TextView.class);
    target.tvArticleShareCitation = Utils.findRequiredViewAsType(source, R.id.tvArticleShareCitation, "field 'tvArticleShareCitation'", TextView.class);
    target.ivArticleShareCitation = Utils.findRequiredViewAsType(source, R.id.ivArticleShareCitation, "field 'ivArticleShareCitation'", ImageView.class);
    // The notes list, its empty state, progress views and the not-available text are stored only,
    // so the activity switches between them itself.
    target.rvArticleNotes = Utils.findRequiredViewAsType(source, R.id.rvArticleNotes, "field 'rvArticleNotes'", RecyclerView.class);
    target.bottomSheetArticleNote = Utils.findRequiredView(source, R.id.bottomSheetArticleNote, "field 'bottomSheetArticleNote'");
    target.rlArticleNotesEmptyContainer = Utils.findRequiredView(source, R.id.rlArticleNotesEmptyContainer, "field 'rlArticleNotesEmptyContainer'");
    target.rlArticleNoteProgressContainer = Utils.findRequiredView(source, R.id.rlArticleNoteProgressContainer, "field 'rlArticleNoteProgressContainer'");
    target.progressBarArticleNotes = Utils.findRequiredViewAsType(source, R.id.progressBarArticleNotes, "field 'progressBarArticleNotes'", ProgressBar.class);
    target.tvArticleNoteNotAvailable = Utils.findRequiredViewAsType(source, R.id.tvArticleNoteNotAvailable, "field 'tvArticleNoteNotAvailable'", TextView.class);
    target.ivArticleEmptyNote = Utils.findRequiredViewAsType(source, R.id.ivArticleEmptyNote, "field 'ivArticleEmptyNote'", ImageView.class);
    target.bottomSheetArticleContentInnovation = Utils.findRequiredView(source, R.id.bottomSheetArticleContentInnovation, "field 'bottomSheetArticleContentInnovation'");
    // The field name differs from the resource id here (rvArticleDetailCiContent), so renaming
    // either side means changing this lookup too.
    target.rvArticleContentInnovation = Utils.findRequiredViewAsType(source, R.id.rvArticleDetailCiContent, "field 'rvArticleContentInnovation'", RecyclerView.class);
    target.tvArticleCiHeading = Utils.findRequiredViewAsType(source, R.id.tvArticleCiHeading, "field 'tvArticleCiHeading'", TextView.class);
    // The container and the image button at the next lookup both call
    // openArticleContentInnovationSection. The container is cast to ViewGroup, so any layout class
    // may back this id.
    view = Utils.findRequiredView(source, R.id.llArticleContentInnovationContainer, "field 'llArticleContentInnovationContainer' and method 'openArticleContentInnovationSection'");
    target.llArticleContentInnovationContainer = Utils.castView(view, R.id.llArticleContentInnovationContainer, "field 'llArticleContentInnovationContainer'", ViewGroup.class);
    llArticleContentInnovationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openArticleContentInnovationSection(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleCiButtonImage, "field 'ibArticleCiButtonImage' and method 'openArticleContentInnovationSection'");
    target.ibArticleCiButtonImage = Utils.castView(view, R.id.ibArticleCiButtonImage, "field 'ibArticleCiButtonImage'", ImageButton.class);
    ibArticleCiButtonImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openArticleContentInnovationSection(clickedView);
      }
    });
    // Views from here to the banner ad container are stored without listeners. The seven
    // LinearLayout slots must really be LinearLayouts or the bind fails.
    target.tvArticleDetailCiButtonTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleDetailCiButtonTitle, "field 'tvArticleDetailCiButtonTitle'", TextView.class);
    target.viewCiBackground = Utils.findRequiredView(source, R.id.viewCiBackground, "field 'viewCiBackground'");
    target.llArticlePdfAdView = Utils.findRequiredViewAsType(source, R.id.llArticlePdfAdView, "field 'llArticlePdfAdView'", LinearLayout.class);
    target.llArticleFontAdContainer = Utils.findRequiredViewAsType(source, R.id.llArticleFontAdContainer, "field 'llArticleFontAdContainer'", LinearLayout.class);
    target.llArticleCitationAdView = Utils.findRequiredViewAsType(source, R.id.llArticleCitationAdView, "field 'llArticleCitationAdView'", LinearLayout.class);
    target.llArticleOutlineAdView = Utils.findRequiredViewAsType(source, R.id.llArticleOutlineAdView, "field 'llArticleOutlineAdView'", LinearLayout.class);
    target.llArticleNoteAdContainer = Utils.findRequiredViewAsType(source, R.id.llArticleNoteAdContainer, "field 'llArticleNoteAdContainer'", LinearLayout.class);
    target.llArticleSupplementAdView = Utils.findRequiredViewAsType(source, R.id.llArticleSupplementAdView, "field 'llArticleSupplementAdView'", LinearLayout.class);
    target.mArticleDetailBannerAdView = Utils.findRequiredViewAsType(source, R.id.llArticleDetailBannerAdView, "field 'mArticleDetailBannerAdView'", LinearLayout.class);
    // From here on, views are bound only for clicks. The description names just the method, and
    // nothing is written into the activity, which is why this class keeps the only reference.
    view = Utils.findRequiredView(source, R.id.ibArticleAuthorizationClose, "method 'onCloseBanner'");
    ibArticleAuthorizationCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseBanner(clickedView);
      }
    });
    // Five font-size icons each call their own setter rather than one method with an argument.
    // Adding a size means adding a lookup, a private field and a listener clear in unbind(), or
    // the new view keeps its listener after unbind.
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeTiny, "method 'setArticleFontSizeToTiny'");
    ivArticleFontSizeTinyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setArticleFontSizeToTiny(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeSmall, "method 'setArticleFontSizeToSmall'");
    ivArticleFontSizeSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setArticleFontSizeToSmall(clickedView);
      }
    });
    // The resource id and private field keep the spelling Meduim, while the handler is
    // setArticleFontSizeToMedium; the id must match the layout exactly as written.
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeMeduim, "method 'setArticleFontSizeToMedium'");
    ivArticleFontSizeMeduimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setArticleFontSizeToMedium(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeLarge, "method 'setArticleFontSizeToLarge'");
    ivArticleFontSizeLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setArticleFontSizeToLarge(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArticleFontSizeHuge, "method 'setArticleFontSizeToHuge'");
    ivArticleFontSizeHugeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setArticleFontSizeToHuge(clickedView);
      }
    });
    // The close buttons for the outline, font, supplement, PDF, citation, content innovation and
    // note sheets each forward to a separate close method on the activity.
    view = Utils.findRequiredView(source, R.id.ibArticleOutlineClose, "method 'closeArticleOutlineSection'");
    ibArticleOutlineCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeArticleOutlineSection(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleFontClose, "method 'closeArticleFontSection'");
    ibArticleFontCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeArticleFontSection(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleSupplementClose, "method 'closeArticleSupplementSection'");
    ibArticleSupplementCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeArticleSupplementSection(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticlePdfClose, "method 'closeArticlePdfSection'");
    ibArticlePdfCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeArticlePdfSection(clickedView);
      }
    });
    // This makes the third route into sharePdf, alongside the PDF share text and icon bound
    // earlier.
    view = Utils.findRequiredView(source, R.id.flArticlePdfOptionContainer, "method 'sharePdf'");
    flArticlePdfOptionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sharePdf(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llArticleCitationShare, "method 'shareArticleCitation'");
    llArticleCitationShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareArticleCitation(clickedView);
      }
    });
    // Unlike the other handlers, closeArticleCitationSection takes no argument, so the clicked
    // view is dropped here. Giving that method a View parameter would also require changing this
    // call.
    view = Utils.findRequiredView(source, R.id.ibArticleCitationClose, "method 'closeArticleCitationSection'");
    ibArticleCitationCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeArticleCitationSection();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleCiClose, "method 'closeArticleContentInnovationSection'");
    ibArticleCiCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeArticleContentInnovationSection(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibArticleNoteClose, "method 'closeArticleNoteSection'");
    ibArticleNoteCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeArticleNoteSection(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so the nulling below still has the
    // activity while this object already counts as unbound.
    ArticleDetailActivity target = this.target;
    // Makes unbind single-use: after the first call target is null and any later call throws
    // instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 58 activity fields set in the constructor are nulled, so the activity no longer holds
    // views from this layout; code that runs after unbind must expect null here.
    target.viewPagerArticleDetail = null;
    target.mBottomNavBarArticleOption = null;
    target.rvBottomNavArticleOptions = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.ivJournalBranding = null;
    target.tvArticleCountInfo = null;
    target.rlProgressArticleDetail = null;
    target.rlEmptyArticleDetail = null;
    target.cvArticleAuthAndPages = null;
    target.ivArticleSwipeRight = null;
    target.ivArticleSwipeLeft = null;
    target.rlArticleOptionsContainer = null;
    target.cvArticleIpBannerHolder = null;
    target.rlArticleIpBannerContainer = null;
    target.tvArticleIpBannerText = null;
    target.tvArticleDetailTitle = null;
    target.mProgressArticleDownload = null;
    target.ibArticleDetailArticleDownload = null;
    target.mArticleDownloadContentContainer = null;
    target.fabArticleSupplement = null;
    target.bottomSheetArticleSupplements = null;
    target.bottomSheetArticleFonts = null;
    target.rvArticleSupplementOptions = null;
    target.seekBarArticleFontSize = null;
    target.bottomSheetArticleOutline = null;
    target.tvArticleOutlineNotAvailable = null;
    target.rvArticleOutline = null;
    target.bottomSheetArticlePdf = null;
    target.tvArticlePdfSubHeading = null;
    target.btnArticleViewPdf = null;
    target.tvArticleSharePdf = null;
    target.ivArticleSharePdf = null;
    target.bottomSheetArticleCitation = null;
    target.tvArticleCitationContent = null;
    target.tvArticleShareCitation = null;
    target.ivArticleShareCitation = null;
    target.rvArticleNotes = null;
    target.bottomSheetArticleNote = null;
    target.rlArticleNotesEmptyContainer = null;
    target.rlArticleNoteProgressContainer = null;
    target.progressBarArticleNotes = null;
    target.tvArticleNoteNotAvailable = null;
    target.ivArticleEmptyNote = null;
    target.bottomSheetArticleContentInnovation = null;
    target.rvArticleContentInnovation = null;
    target.tvArticleCiHeading = null;
    target.llArticleContentInnovationContainer = null;
    target.ibArticleCiButtonImage = null;
    target.tvArticleDetailCiButtonTitle = null;
    target.viewCiBackground = null;
    target.llArticlePdfAdView = null;
    target.llArticleFontAdContainer = null;
    target.llArticleCitationAdView = null;
    target.llArticleOutlineAdView = null;
    target.llArticleNoteAdContainer = null;
    target.llArticleSupplementAdView = null;
    target.mArticleDetailBannerAdView = null;

    // Each of the 25 click listeners is removed before its reference is dropped. A listener left
    // attached keeps the anonymous class, and through it the activity, reachable from the view.
    ivArticleSwipeRightView.setOnClickListener(null);
    ivArticleSwipeRightView = null;
    ivArticleSwipeLeftView.setOnClickListener(null);
    ivArticleSwipeLeftView = null;
    ibArticleDetailArticleDownloadView.setOnClickListener(null);
    ibArticleDetailArticleDownloadView = null;
    flArticleDownloadContentContainerView.setOnClickListener(null);
    flArticleDownloadContentContainerView = null;
    fabArticleSupplementView.setOnClickListener(null);
    fabArticleSupplementView = null;
    btnArticleViewPdfView.setOnClickListener(null);
    btnArticleViewPdfView = null;
    tvArticleSharePdfView.setOnClickListener(null);
    tvArticleSharePdfView = null;
    ivArticleSharePdfView.setOnClickListener(null);
    ivArticleSharePdfView = null;
    llArticleContentInnovationContainerView.setOnClickListener(null);
    llArticleContentInnovationContainerView = null;
    ibArticleCiButtonImageView.setOnClickListener(null);
    ibArticleCiButtonImageView = null;
    // These listener-only views have no activity field, so these private references are the only
    // way to detach their handlers.
    ibArticleAuthorizationCloseView.setOnClickListener(null);
    ibArticleAuthorizationCloseView = null;
    ivArticleFontSizeTinyView.setOnClickListener(null);
    ivArticleFontSizeTinyView = null;
    ivArticleFontSizeSmallView.setOnClickListener(null);
    ivArticleFontSizeSmallView = null;
    ivArticleFontSizeMeduimView.setOnClickListener(null);
    ivArticleFontSizeMeduimView = null;
    ivArticleFontSizeLargeView.setOnClickListener(null);
    ivArticleFontSizeLargeView = null;
    ivArticleFontSizeHugeView.setOnClickListener(null);
    ivArticleFontSizeHugeView = null;
    ibArticleOutlineCloseView.setOnClickListener(null);
    ibArticleOutlineCloseView = null;
    ibArticleFontCloseView.setOnClickListener(null);
    ibArticleFontCloseView = null;
    ibArticleSupplementCloseView.setOnClickListener(null);
    ibArticleSupplementCloseView = null;
    ibArticlePdfCloseView.setOnClickListener(null);
    ibArticlePdfCloseView = null;
    flArticlePdfOptionContainerView.setOnClickListener(null);
    flArticlePdfOptionContainerView = null;
    llArticleCitationShareView.setOnClickListener(null);
    llArticleCitationShareView = null;
    // The citation close listener is cleared the same way, even though its handler ignores the
    // clicked view.
    ibArticleCitationCloseView.setOnClickListener(null);
    ibArticleCitationCloseView = null;
    ibArticleCiCloseView.setOnClickListener(null);
    ibArticleCiCloseView = null;
    ibArticleNoteCloseView.setOnClickListener(null);
    ibArticleNoteCloseView = null;
  }
}
