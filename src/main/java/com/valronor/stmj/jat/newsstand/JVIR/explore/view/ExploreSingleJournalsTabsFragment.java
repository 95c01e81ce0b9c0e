/*
 * Shows a journal's explore menu as a grid of buttons, and turns button clicks or a
 * push-notification deep link into navigation calls on the inherited mListener. newInstance packs
 * a navigation model and an RSS-badge flag into the arguments. onCreate unpacks them into a
 * presenter, and the view code reads from that presenter from then on. onCreateView binds the
 * RecyclerView and builds the button list from the journal's flags. If the model came from a push
 * deep link, it then fires the matching button through the same listener the adapter uses. The
 * host can later toggle the RSS badge with updateExploreJournalTabsFragment.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.JVIR.explore.adapter.ExploreMenuJournalsAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ButtonInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.explore.presenter.ExplorePresenter;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.helper.StringUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ExploreSingleJournalsTabsFragment extends JournalBaseFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same key for each value.
     */
    private static final String ARG_PARAM_EXPLORE_NAVIGATION_MODEL = "arg_param_explore_navigation_model";
    private static final String ARG_PARAM_EXPLORE_IS_DISPLAY_RSS_BADGE = "arg_param_explore_is_display_rss_badge";

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that, which is why updateRssBadge
     * checks it for null.
     */
    @BindView(R.id.fragment_explore_rv_sections)
    RecyclerView rvExploreButtons;

    private ExploreMenuJournalsAdapter mAdapter;
    private ExplorePresenter mPresenter;

    /**
     * Use this factory rather than the constructor: onCreate reads the arguments Bundle set here,
     * and Android restores those arguments when it recreates the fragment.
     */
    public static ExploreSingleJournalsTabsFragment newInstance(ExploreNavigationModel navigationModel,
                                                                boolean isDisplayRssBadge) {

        ExploreSingleJournalsTabsFragment fragment = new ExploreSingleJournalsTabsFragment();
        final Bundle arg = new Bundle();
        arg.putParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL, navigationModel);
        arg.putBoolean(ARG_PARAM_EXPLORE_IS_DISPLAY_RSS_BADGE, isDisplayRssBadge);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and so mPresenter, across configuration changes; onCreateView still
        // runs again and rebuilds the adapter from the presenter's state.
        setRetainInstance(true);

        mPresenter = new ExplorePresenter();
        // Missing arguments leave the presenter with its defaults; the badge flag falls back to
        // false when its key is absent.
        if (getArguments() != null) {
            final ExploreNavigationModel navigationModel = getArguments().getParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL);
            if (navigationModel != null) {
                mPresenter.setExploreNavigationModel(navigationModel);
            }

            mPresenter.setDisplayRssBadge(getArguments().getBoolean(ARG_PARAM_EXPLORE_IS_DISPLAY_RSS_BADGE, false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_explore_recycler_view, container, false);
        // Binding must come before setupAdapter, which dereferences rvExploreButtons;
        // handleDeepLinkNotification also passes that view, so it too runs after binding.
        ButterKnife.bind(this, view);
        setupAdapter();
        handleDeepLinkNotification();
        return view;
    }

    /**
     * Only a model that has deep-link info and the push-notification flag triggers navigation. The
     * screen id maps to the button id the click listener switches on. For example, TOP_ARTICLES
     * gives 1 and opens the most-read screen, while any unlisted screen keeps 0, which opens the
     * latest issue's contents.
     */
    private void handleDeepLinkNotification() {
        if (mPresenter.getExploreNavigationModel() != null) {

            if (mPresenter.getExploreNavigationModel().getDeepLinkInfoModel() != null &&
                    mPresenter.getExploreNavigationModel().isFromPushNotificationDeepLink()) {
                int buttonId = 0;

                if (mExploreMenuButtonListener == null) {
                    return;
                }

                switch (mPresenter.getExploreNavigationModel().getDeepLinkInfoModel().getDeepLinkScreenId()) {
                    case ISSUE_TOC:
                    case ISSUE_ARTICLE:
                        buttonId = 2;//all Issue button index
                        break;
                    case TOP_ARTICLES:
                        buttonId = 1;//most read button index
                        break;
                    case AIP:
                    case AIP_ARTICLE:
                        buttonId = 3;//aip detail button index
                        break;
                    case MEDICAL_ALERT_FEED_CENTRAL_JOURNAL:
                        buttonId = 6;//rss feed button index
                    default:
                        break;
                }
                // The whole RecyclerView is passed as the shared view for the transition.
                mExploreMenuButtonListener.onButtonClicked(rvExploreButtons, buttonId);
            }
        }
    }

    private void clearDeepLinkInfoModel() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.clearDeepLinkData();
    }


    /**
     * Builds the buttons in display order with fixed ids 0 to 6, the same ids
     * handleDeepLinkNotification passes to the click listener. Latest issue (0), all issues (2),
     * aims and scope (4) and editorial board (5) are always added. Most read (1), AIP (3) and RSS
     * (6) depend on the journal's flags, so with none of those flags set the list holds ids 0, 2,
     * 4 and 5.
     */
    private List<ButtonInfo> getButtons() {
        // Falls back to an empty bean when there is no model; the model's own bean may still be
        // null, hence the null checks below.
        JournalBean journalBean = new JournalBean();
        if (mPresenter.getExploreNavigationModel() != null) {
            journalBean = mPresenter.getExploreNavigationModel().getJournalBean();
        }

        final List<ButtonInfo> buttons = new ArrayList<>();
        buttons.add(new ButtonInfo(0,
                getActivity().getString(R.string.text_tab_latest_issue), R.drawable.ic_latest_issue, 0));

        if (journalBean != null && journalBean.isShowTopArticleSection()) {
            buttons.add(new ButtonInfo(1,
                    getActivity().getString(R.string.text_tab_most_read), R.drawable.ic_most_read, 0));
        }

        buttons.add(new ButtonInfo(2,
                getActivity().getString(R.string.text_tab_all_issues), R.drawable.ic_all_issues,  0));

        if (journalBean != null && journalBean.isAipAvailable()) {
            // A blank custom AIP title falls back to the default string resource.
            final String aipButtonTitle = StringUtil.isBlank(journalBean.getAipTitle()) ?
                    getActivity().getString(R.string.text_tab_article_in_press) :
                    journalBean.getAipTitle();
            buttons.add(new ButtonInfo(3,
                    aipButtonTitle, R.drawable.ic_article_in_press,  0));
        }

        buttons.add(new ButtonInfo(4,
                getActivity().getString(R.string.explore_button_aims_and_scope),
                R.drawable.ic_aim_and_scope,  0));

        buttons.add(new ButtonInfo(5,
                getActivity().getString(R.string.explore_button_editorial_board),
                R.drawable.ic_editors_boards,  0));

        // The last argument is the badge value, -1 when the presenter says not to show the badge
        // and 1 when it does; a blank section title falls back to the default RSS string.
        if (journalBean != null && journalBean.isShowMedicalAlertsSection()) {
            buttons.add(new ButtonInfo(6,
                    StringUtils.isBlank(journalBean.getMedicalAlertsSectionTitle()) ?
                            getActivity().getString(R.string.explore_button_rss) : journalBean.getMedicalAlertsSectionTitle(),
                    R.drawable.ic_rss_channel, !mPresenter.isDisplayRssBadge() ? -1 : 1));
        }

        return buttons;
    }

    private void setupAdapter() {

        // The presenter supplies the grid layout manager.
        rvExploreButtons.setLayoutManager(mPresenter.getGridLayoutManager(getActivity()));
        rvExploreButtons.setItemAnimator(new DefaultItemAnimator());
        final List<ButtonInfo> buttons = getButtons();
        // The adapter reports clicks to mExploreMenuButtonListener, the same listener the
        // deep-link path calls directly.
        mAdapter = new ExploreMenuJournalsAdapter(getContext(), buttons, mExploreMenuButtonListener);
        rvExploreButtons.setAdapter(mAdapter);
    }

    /**
     * Ignores clicks when the inherited mListener is unset or the fragment has no context, because
     * the getString and getContext calls below need an attached fragment. Each case names the
     * shared view for its screen's transition before asking mListener to open that screen.
     */
    private ExploreMenuJournalsAdapter.IExploreMenuButtonListener mExploreMenuButtonListener = (sharedView, buttonId) -> {

        if (mListener != null) {

            if (getContext() == null) {
                return;
            }

            switch (buttonId) {
                case 0:
                    ViewCompat.setTransitionName(sharedView, getString(R.string.transition_string_issue_toc));
                    mListener.onOpenTocFragment(sharedView, null, false, false);
                    break;
                case 2:
                    ViewCompat.setTransitionName(sharedView, getString(R.string.transition_string_all_issues));
                    mListener.onOpenAllIssuesFragment("", sharedView);
                    break;
                // Opening RSS marks its entries as seen. It updates the parent presenter, clears
                // the badge in the adapter, updates the entries in the database, and records the
                // journal's feed section as visited by ISSN, all before navigating. The cast
                // expects the parent fragment, when present, to be an
                // ExploreSingleJournalFragment.
                case 6:
                    final ExploreSingleJournalFragment fragment = (ExploreSingleJournalFragment) getParentFragment();
                    if (fragment != null) {
                        fragment.updateRssValueInPresenter();
                    }

                    if (mAdapter != null) {
                        mAdapter.updateRssBadge(6, false);
                    }

                    if (mPresenter != null) {
                        mPresenter.updateJournalRssEntriesInDb(getContext(), false);
                    }

                    FeedServiceHelper.setFeedJournalSectionVisited(getContext(), mPresenter.getExploreNavigationModel().getJournalIssn());

                    ViewCompat.setTransitionName(sharedView, getString(R.string.transition_string_journal_central_rss));

                    // Uses the same blank-title fallback as the RSS button label in getButtons.
                    mListener.onOpenRssFragment(sharedView,
                    StringUtils.isBlank(mPresenter.getExploreNavigationModel().getJournalBean().getMedicalAlertsSectionTitle()) ?
                            getActivity().getString(R.string.explore_button_rss) : mPresenter.getExploreNavigationModel().getJournalBean().getMedicalAlertsSectionTitle()
                    );
                    break;
                case 1:
                    ViewCompat.setTransitionName(sharedView, getString(R.string.transition_string_most_read));
                    mListener.onOpenMostReadDetailFragment(sharedView, null);
                    break;
                case 3:
                    ViewCompat.setTransitionName(sharedView, getString(R.string.transition_string_aip));
                    mListener.onOpenAipDetailFragment(sharedView, null);
                    break;
                case 5:
                    ViewCompat.setTransitionName(sharedView, getString(R.string.transition_string_editorial_board));
                    mListener.onOpenEditorsAndBoardsFragment(sharedView);
                    break;
                case 4:
                    ViewCompat.setTransitionName(sharedView, getString(R.string.transition_string_aims_and_scope));
                    mListener.onOpenAimsAndScopeFragment(sharedView);
                    break;

                case 7:
                    mListener.onOpenCmeFragment(sharedView);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Called by the host to change the badge. It stores the flag first so that updateRssBadge
     * reads the new value, and it clears the presenter's deep-link data last. It does nothing
     * before onCreate has created the presenter.
     */
    public void updateExploreJournalTabsFragment(final boolean isRssBadge) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.setDisplayRssBadge(isRssBadge);
        updateRssBadge();
        clearDeepLinkInfoModel();
    }

    /**
     * Skips the refresh when the view is not bound yet or the list is empty; otherwise it passes
     * 6, the RSS button's id, with the current flag.
     */
    private void updateRssBadge() {
        if (rvExploreButtons == null ||
                rvExploreButtons.getAdapter() == null ||
                rvExploreButtons.getAdapter().getItemCount() == 0) {
            return;
        }

        ((ExploreMenuJournalsAdapter)rvExploreButtons
                .getAdapter())
                .updateRssBadge(6, mPresenter.isDisplayRssBadge());
    }

}
