/*
 * Builds an Explore screen: a themed grid of menu buttons, an About section with social links, a
 * list of related links and a banner ad. onCreate creates the presenter and the disposable
 * container and reads the navigation model from the arguments. onCreateView binds the views,
 * applies the theme colors and starts asynchronous requests whose observers fill each section. The
 * button grid is built only after the unread announcement count arrives or fails, and then a
 * pending push-notification deep link may replay a button tap. Taps go by button id to the
 * multi-journal interaction listener, and onDestroy disposes every subscription gathered in the
 * shared container.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.JVIR.explore.adapter.ExploreMenuJournalsAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.explore.adapter.ExploreMenuRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.AboutInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ButtonInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.RelatedLinksInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.presenter.ExplorePresenter;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExploreMultiJournalFragment extends GenericBaseFragment {
  /**
   * newInstance stores the navigation model under this key and onCreate reads it back, so both
   * must use the same key.
   */
  private static final String ARG_PARAM_EXPLORE_NAVIGATION_MODEL =
      "arg_param_explore_navigation_model";

  @BindView(R.id.fragment_explore_rv_sections)
  RecyclerView rvExploreButtons;
  @BindView(R.id.fragment_explore_multi_journal_ll_recycler_view)
  LinearLayout llRecyclerView;
  @BindView(R.id.explore_content)
  View contentContainer;

  @BindView(R.id.related_links_layout)
  LinearLayout llRelatedLinks;
  @BindView(R.id.about_text_body)
  TextView tvAboutTextBody;
  @BindView(R.id.about_text)
  TextView tvAbouttext;
  @BindView(R.id.related_links)
  TextView tvRelatedLinks;
  @BindView(R.id.connect_with_us)
  TextView tvConnectWithUs;
  @BindView(R.id.twitter_image)
  ImageView ivTwitterImage;
  @BindView(R.id.fb_image)
  ImageView ivFbImage;
  @BindView(R.id.about_and_related_links_section)
  View aboutSection;
  @BindView(R.id.fragment_explore_multi_journal_ll_banner_ad)
  LinearLayout mLlAdLayout;

  /**
   * Created in onCreate and set to null in onDestroy, so code that can run later checks it for
   * null first.
   */
  private ExplorePresenter mPresenter;
  /**
   * setupAdapter replaces this with a new instance on every run, so it stays null until the first
   * announcement count callback.
   */
  private ExploreMenuRecyclerAdapter mExploreMenuRecyclerAdapter;
  /**
   * Each observer adds its disposable here in onSubscribe. It must exist before onCreateView
   * starts the requests, and onCreate ensures that.
   */
  private CompositeDisposable mCompositeDisposable;
  /**
   * setupViews sets this before any request starts, because the observers read its primary color.
   */
  private ThemeModel mThemeModel;

  /**
   * buttonId is the button's id, not a list index: each case must match the id passed to ButtonInfo
   * in getButtons(), so changing an id on one side silently disables that button.
   */
  private ExploreMenuJournalsAdapter.IExploreMenuButtonListener mExploreMenuButtonListener = (view, buttonId) -> {
    // A tap is ignored when no listener is attached or the fragment has no context, because
    // several cases need getContext() or getString().
    if (mMultiJournalInteractionListener != null) {
      if (getContext() == null) {
        return;
      }
      switch (buttonId) {
        case 12:
          mMultiJournalInteractionListener.onOpenAnnouncementsFragment(view);
          break;
        case 6:
          // The feed badge is cleared in the adapter and in the stored entries, and the section is
          // marked as visited, all before the screen opens. The transition name is set on the
          // tapped view before onOpenRssFragment so the shared-element transition can find it.
          if (mExploreMenuRecyclerAdapter != null) {
            mExploreMenuRecyclerAdapter.updateRssBadge(6, false);
          }
          if (mPresenter != null) {
            mPresenter.updateAppRssEntriesInDb(getActivity(), false);
          }
          FeedServiceHelper.setFeedAppSectionVisited(getContext());
          ViewCompat
              .setTransitionName(view, getString(R.string.transition_string_journal_central_rss));
          mMultiJournalInteractionListener.onOpenRssFragment(view);
          break;
        case 11:
          mMultiJournalInteractionListener.onOpenFaqFragment(view);
          break;
        case 8:
          mMultiJournalInteractionListener.onOpenSupportFragment(view);
          break;
        case 9:
          mMultiJournalInteractionListener.onOpenFeedbackFragment(view);
          break;
        case 10:
          mMultiJournalInteractionListener.onOpenTermsAndConditionsFragment(view);
          break;
        case 15:
          mMultiJournalInteractionListener.onOpenUsageFragment(view);
          break;
        case 14:
          mMultiJournalInteractionListener.onOpenMultiJournalPushNotificationsFragment(view);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Fills in the About body and colors its heading. The Connect heading stays only when at least
   * one social URL is non-blank, and each icon is either wired to its URL or hidden.
   */
  private SingleObserver<AboutInfo> mAboutInfoObserver = new SingleObserver<AboutInfo>() {
    @Override
    public void onSubscribe(Disposable d) {
      mCompositeDisposable.add(d);
    }

    @Override
    public void onSuccess(AboutInfo aboutInfo) {
      tvAboutTextBody.setText(aboutInfo.getDescription());
      tvAbouttext.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));
      if (StringUtils.isNotBlank(aboutInfo.getFacebookUrl()) || StringUtils
          .isNotBlank(aboutInfo.getTwitterUrl())) {
        tvConnectWithUs.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));

        // For example, a blank Facebook URL with a non-blank Twitter URL keeps the heading, hides
        // the Facebook icon and makes the Twitter icon open the browser.
        if (StringUtils.isNotBlank(aboutInfo.getFacebookUrl())) {
          ivFbImage.setOnClickListener(
              v -> AppUtils.openBrowser(getContext(), aboutInfo.getFacebookUrl()));
        } else {
          ivFbImage.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(aboutInfo.getTwitterUrl())) {
          ivTwitterImage.setOnClickListener(
              v -> AppUtils.openBrowser(getContext(), aboutInfo.getTwitterUrl()));
        } else {
          ivTwitterImage.setVisibility(View.GONE);
        }
      } else {
        tvConnectWithUs.setVisibility(View.GONE);
      }
    }

    @Override
    public void onError(Throwable e) {
      Log.e(getClass().getName(), "RxError on getAboutInfo Call: " + e.getMessage(), e);
      // Only the About heading is hidden on failure, and the body keeps its text from the layout.
      tvAbouttext.setVisibility(View.GONE);
    }
  };

  private SingleObserver<List<RelatedLinksInfo>> mRelatedLinksObserver =
      new SingleObserver<List<RelatedLinksInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
          mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<RelatedLinksInfo> relatedLinksInfos) {
          // Each link becomes a new 12dp text view appended to llRelatedLinks, with its URL stored
          // as the tag. A click sends analytics and then opens the browser. An empty list adds no
          // views.
          for (int i = 0; i < relatedLinksInfos.size(); i++) {
            final RelatedLinksInfo relatedLinksInfo = relatedLinksInfos.get(i);
            TextView textView = new TextView(getContext());
            textView.setClickable(true);
            textView.setText(getString(R.string.explore_related_link, relatedLinksInfo.getTitle()));
            // The accessibility suffix makes screen readers announce each entry as a link, not as
            // plain text.
            textView.setContentDescription(
                textView.getText() + " " + getString(R.string.accessibility_link));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_hyperlink_blue));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTag(relatedLinksInfo.getUrl());
            textView.setOnClickListener(v -> {
              mPresenter.sendAnalyticsForLinkClicked(getActivity(), relatedLinksInfo.getTitle(),
                  relatedLinksInfo.getUrl());
              AppUtils.openBrowser(getContext(), relatedLinksInfo.getUrl());
            });
            llRelatedLinks.addView(textView);
          }
          // The heading is recolored only when the container holds at least one child view.
          if (llRelatedLinks.getChildCount() > 0) {
            tvRelatedLinks.setTextColor(Color.parseColor(mThemeModel.getColorPrimary()));
          }
        }

        @Override
        public void onError(Throwable e) {
          Log.e(getClass().getName(), "RxError on getRelatedLinks Call: " + e.getMessage(), e);
          // On failure only the heading is hidden, and views added earlier are left in place.
          tvRelatedLinks.setVisibility(View.GONE);
        }
      };

  /**
   * Success and error both build the grid and then check for a deep link, so the buttons appear
   * even when the count cannot be loaded.
   */
  private SingleObserver<Integer> mAnnouncementCountListener = new SingleObserver<Integer>() {
    @Override
    public void onSubscribe(Disposable d) {
      mCompositeDisposable.add(d);
    }

    @Override
    public void onSuccess(Integer count) {
      // The count must be stored before setupAdapter, because getButtons reads it for the
      // announcements badge.
      mPresenter.setUnreadAnnouncementCounts(count);
      setupAdapter();
      // This runs after setupAdapter, so a replayed tap on button 6 clears the badge on the
      // adapter that was just created.
      handleDeepLinkNotification();
    }

    @Override
    public void onError(Throwable e) {
      setupAdapter();
      handleDeepLinkNotification();
      Log.e(getClass().getName(), "RxError on handleUnreadAnnouncementsCount Call: " + e
          .getMessage(), e);
    }
  };

  /**
   * Helper method to create and return buttons list
   *
   * @return list of buttons
   */
  private List<ButtonInfo> getButtons() {
    final List<ButtonInfo> buttons = new ArrayList<>();

    // The feed button is added first, and only when the stored preference enables it. That gives
    // eight buttons, or seven without it. A blank stored title falls back to the default string.
    if (JBSMSharedPreference.INSTANCE.isAppFeedCentralShow(getActivity())) {
      String journalCentralTitle =
          StringUtils.isBlank(JBSMSharedPreference.INSTANCE.getAppFeedCentralTitle(getActivity()))
              ? getActivity().getString(R.string.explore_button_rss)
              : JBSMSharedPreference.INSTANCE.getAppFeedCentralTitle(getActivity());
      buttons.add(
          new ButtonInfo(6, journalCentralTitle, R.drawable.ic_rss,
              mPresenter.isDisplayRssBadge() ? 1 : 0));
    }
    buttons.add(new ButtonInfo(12,
        getActivity().getString(R.string.explore_button_announcements),
        R.drawable.ic_announcement, mPresenter.getUnreadAnnouncementCounts()));
    buttons.add(new ButtonInfo(14,
        getActivity().getString(R.string.explore_button_push_notifications),
        R.drawable.ic_push_notification, 0));
    buttons.add(
        new ButtonInfo(15, getActivity().getString(R.string.explore_button_usage),
            R.drawable.ic_usage, 0));
    buttons.add(new ButtonInfo(8,
        getActivity().getString(R.string.explore_button_support), R.drawable.ic_support,
        0));
    buttons.add(new ButtonInfo(9,
        getActivity().getString(R.string.title_support_feedback), R.drawable.ic_feedback,
        0));
    buttons.add(new ButtonInfo(10,
        getActivity().getString(R.string.title_support_terms), R.drawable.ic_terms_and_conditions,
        0));
    buttons.add(
        new ButtonInfo(11, getActivity().getString(R.string.title_support_faq),
            R.drawable.ic_faq, 0));

    return buttons;
  }

  /**
   * Replays a tap on the feed button (id 6) only when the navigation model has deep-link info,
   * came from a push notification, and names MEDICAL_ALERT_FEED_CENTRAL_APP. Any other screen id
   * does nothing. The RecyclerView is passed as the tapped view, so it is the view that gets the
   * transition name.
   */
  private void handleDeepLinkNotification() {
    if (mPresenter != null && mPresenter.getExploreNavigationModel() != null
        && mPresenter.getExploreNavigationModel().getDeepLinkInfoModel() != null
        && mPresenter.getExploreNavigationModel().isFromPushNotificationDeepLink()) {
      if (mExploreMenuButtonListener == null) {
        return;
      } else {
        switch (mPresenter.getExploreNavigationModel().getDeepLinkInfoModel()
            .getDeepLinkScreenId()) {
          case MEDICAL_ALERT_FEED_CENTRAL_APP:
            mExploreMenuButtonListener.onButtonClicked(rvExploreButtons, 6);
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * The model goes into the arguments bundle so the fragment can read it again when it is
   * recreated.
   */
  public static ExploreMultiJournalFragment newInstance(
      ExploreNavigationModel exploreNavigationModel) {
    ExploreMultiJournalFragment exploreMultiJournalFragment = new ExploreMultiJournalFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL, exploreNavigationModel);
    exploreMultiJournalFragment.setArguments(bundle);
    return exploreMultiJournalFragment;
  }

  /**
   * Update Adapter after unread announcements count is set
   */
  private void setupAdapter() {
    // Runs on every count callback, including refreshes from updateExploreScreenFragments. Each
    // run builds a fresh button list and adapter, so badges reflect the presenter's current state.
    rvExploreButtons.setLayoutManager(mPresenter.getGridLayoutManager(getActivity()));
    rvExploreButtons.setItemAnimator(new DefaultItemAnimator());
    List<ButtonInfo> buttons = getButtons();

    mExploreMenuRecyclerAdapter =
        new ExploreMenuRecyclerAdapter(getContext(), buttons, mExploreMenuButtonListener);
    rvExploreButtons.setAdapter(mExploreMenuRecyclerAdapter);
  }

  private void setupViews() {
    mThemeModel = ThemeHelper.getInstance().getAppThemeModel();
    // The grid and its container take the theme's primary color, which is parsed with
    // Color.parseColor.
    rvExploreButtons.setBackgroundColor(Color.parseColor(mThemeModel.getColorPrimary()));
    llRecyclerView.setBackgroundColor(Color.parseColor(mThemeModel.getColorPrimary()));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCompositeDisposable = new CompositeDisposable();
    mPresenter = new ExplorePresenter();
    // Without arguments the method returns before the model is set and before sendAnalytics(true)
    // is called.
    if (getArguments() == null) {
      return;
    }
    ExploreNavigationModel exploreNavigationModel =
        getArguments().getParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL);
    if (exploreNavigationModel != null) {
      mPresenter.setExploreNavigationModel(exploreNavigationModel);
    }

    // Paired with sendAnalytics(false) in onDestroy.
    mPresenter.sendAnalytics(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_explore_multi_journal, container, false);
    ButterKnife.bind(this, view);
    setupViews();

    // The count request builds the grid when it completes. The About and related-links requests
    // fill their sections on their own, in whatever order they finish.
    mPresenter.setupBannerAdView(getActivity(), true, mLlAdLayout);

    mPresenter.getUnreadAnnouncementCount(getContext(), mAnnouncementCountListener);

    mPresenter.getAppLevelAboutInfo(getContext(), mAboutInfoObserver);
    mPresenter.getAppLevelRelatedLinks(getContext(), mRelatedLinksObserver);
    // This check runs right after the requests start, so it only sees visibility that was already
    // set by that time.
    if (tvAbouttext.getVisibility() == View.GONE && tvRelatedLinks.getVisibility() == View.GONE
        && tvConnectWithUs.getVisibility() == View.GONE) {
      aboutSection.setVisibility(View.GONE);
    }
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Must run before mPresenter is set to null below.
    mPresenter.sendAnalytics(false);
    // Disposing ends any request still pending, so its observer no longer fires.
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
    }
    mPresenter = null;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Each time the fragment is shown again, the grid and badges are refreshed and the activity
    // updates its unread announcement count.
    if (!hidden) {
      updateExploreScreenFragments();
      if (getActivity() instanceof MultiJournalHomeScreenActivity) {
        ((MultiJournalHomeScreenActivity) getActivity()).handleUnreadAnnouncementsCount();
      }
    }
  }

  @Override
  public void onSendAnalyticsForScreen() {
    if (mPresenter != null) {
      mPresenter.sendAnalyticsForExploreSection(getActivity().getApplicationContext(), true);
    }
  }

  public void updateExploreScreenFragments() {
    // Deep link data is cleared before the count is fetched again, because the count callback
    // rebuilds the grid and then runs the deep-link check.
    mPresenter.clearDeepLinkData();
    mPresenter.getUnreadAnnouncementCount(getContext(), mAnnouncementCountListener);
    // When the activity intent still carries a deep-link extra, that extra is removed, the
    // activity's deep-link data is cleared and its banner ad is hidden.
    if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent()
        .getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)) != null) {
      AppUtils.clearDeepLinkIntentData(getActivity(), getActivity().getIntent());
      if (getActivity() instanceof MultiJournalHomeScreenActivity) {
        ((MultiJournalHomeScreenActivity) getActivity()).clearDeepLinkData(null);
        ((MultiJournalHomeScreenActivity) getActivity()).hideBannerAd(true);
      }
    }
    onSendAnalyticsForScreen();
  }
}
