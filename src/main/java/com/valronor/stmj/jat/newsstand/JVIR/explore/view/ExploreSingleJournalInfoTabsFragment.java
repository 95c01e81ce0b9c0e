/*
 * Shows a grid of info buttons for a single journal, each opening a screen through the listener
 * inherited from the base fragment, and can open one of them at once when launched from a
 * push-notification deep link. Arguments set by newInstance carry the navigation model and unread
 * announcement count into the presenter in onCreate. onCreateView builds the button list either at
 * once or, when more than one journal is stored, after the presenter's asynchronous check decides
 * whether the push-notification button appears. The presenter and the disposable container are
 * shared state: both must exist before onCreateView, and onDestroy disposes pending work and drops
 * the presenter, which the public update method then tolerates.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.explore.adapter.ExploreMenuSingleJournalInfoAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ButtonInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.explore.presenter.ExplorePresenter;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ExploreSingleJournalInfoTabsFragment extends JournalBaseFragment {

    private static final String ARG_PARAM_EXPLORE_UNREAD_ANNOUNCEMENTS_COUNT
        = "arg_param_explore_unread_announcements_count";

    private static final String ARG_PARAM_EXPLORE_NAVIGATION_MODEL = "arg_param_explore_navigation_model";
	private CompositeDisposable mCompositeDisposable;
	@BindView(R.id.fragment_explore_rv_sections)
	RecyclerView rvExploreButtonsInfo;
	private ExplorePresenter mPresenter;



	/**
	 * Receives the result of the async push-notification check; its subscription goes into
	 * mCompositeDisposable so onDestroy can cancel it before a late result reaches setupAdapter.
	 */
	private SingleObserver<Boolean> mPushNotificationButtonDisplayObserver =
	        new SingleObserver<Boolean>() {

        @Override
        public void onSubscribe(Disposable d) {
	        mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean shouldDisplayPushNotification) {
            setupAdapter(shouldDisplayPushNotification);
        }

        // Only logs; setupAdapter is not called on this path, so the recycler view keeps no
        // adapter and updateAnnouncementBadgeCount returns early.
        @Override
        public void onError(Throwable e) {
            {
                Log.e(this.getClass().getName(), "RxError on mPushNotificationButtonDisplayObserver in "
                    + getClass().getSimpleName() + " : " + e.getMessage(), e);
            }
        }
    };

	/**
	 * Maps button ids to screens; each id matches one ButtonInfo built in getButtons, and the
	 * transition name is set on the clicked view before the listener call so the opened screen can
	 * share it. Unknown ids reach default and do nothing, and nothing happens if no listener is
	 * attached.
	 */
	private ExploreMenuSingleJournalInfoAdapter.IExploreMenuInfoButtonListener mExploreMenuButtonListener = (view, buttonId) ->
	{
	    if (mListener == null)
	        return;
		switch (buttonId) {
			case 12:
				ViewCompat.setTransitionName(view, getString(R.string.transition_string_announcements));
				mListener.onOpenAnnouncementsFragment(view);
				break;
			case 10:
                ViewCompat.setTransitionName(view, getString(R.string.transition_string_terms_and_conditions));
			    mListener.onOpenTermsAndConditionsFragment(view);
			    break;
			case 8:
				ViewCompat.setTransitionName(view, getString(R.string.transition_string_support));
				mListener.onOpenSupportFragment(view);
				break;
			case 9:
				ViewCompat.setTransitionName(view, getString(R.string.transition_string_feedback));
				mListener.onOpenFeedbackFragment(view);
				break;
			case 11:
				ViewCompat.setTransitionName(view, getString(R.string.transition_string_faq));
				mListener.onOpenFaqFragment(view);
				break;
			case 15:
				ViewCompat.setTransitionName(view, getString(R.string.transition_string_usage));
				mListener.onOpenUsageFragment(view);
				break;
			case 14:
				ViewCompat.setTransitionName(view, getString(R.string.transition_string_push_notifications));
				mListener.onOpenPushNotificationsFragment(view);
				break;
            // The getting-started case sets no transition name and passes true as the extra
            // argument.
            case 13:
                mListener.onOpenGettingStartedScreen(view,true);
				break;
			default:  break;
		}
	};

    public ExploreSingleJournalInfoTabsFragment() {
        // Required empty public constructor
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must exist before onCreateView subscribes, because the observer's onSubscribe adds to
		// it.
		mCompositeDisposable = new CompositeDisposable();
		mPresenter = new ExplorePresenter();
		// Without arguments the presenter keeps its own defaults; with arguments a missing count
		// reads as 0 and a null model is not passed on.
		if (getArguments() != null) {
		    ExploreNavigationModel exploreNavigationModel = getArguments().getParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL);
		    if (exploreNavigationModel != null)
				mPresenter.setExploreNavigationModel(exploreNavigationModel);
		    mPresenter.setUnreadAnnouncementCounts(getArguments().getInt(ARG_PARAM_EXPLORE_UNREAD_ANNOUNCEMENTS_COUNT,0));
		}
	}

    /**
     * Clear deep link info model.
     */
    private void clearDeepLinkInfoModel() {
        // Guards calls made after onDestroy, which nulls the presenter.
        if (mPresenter == null)
            return;
        mPresenter.clearDeepLinkData();
    }
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_explore_recycler_view, container, false);
		ButterKnife.bind(this, view);
        // With one journal or none the push-notification button is always shown and the list is
        // built synchronously; with two or more the list appears only once the presenter's single
        // emits.
        if(JBSMSharedPreference.INSTANCE.getJournalCount(getContext()) > 1){    //RXjava ASYNC call for multiple journal cases
            mPresenter.shouldDisplayPushNotificationsButton(getContext(), mPushNotificationButtonDisplayObserver);
        } else {
            setupAdapter(true);
        }
		// Runs right after adapter setup; on the async path the grid may still be empty, but the
		// listener only needs the recycler view, which is passed as the clicked view.
		handleDeepLinkNotification();
		return view;
	}

	/**
	 * Handle push notification deep link, if coming from a push notification.
	 */
    private void handleDeepLinkNotification() {
        // Acts only when a model with deep-link info exists and is flagged as coming from a push
        // notification.
        if (mPresenter.getExploreNavigationModel() == null
            || mPresenter.getExploreNavigationModel().getDeepLinkInfoModel() == null
            || !mPresenter.getExploreNavigationModel().isFromPushNotificationDeepLink()) {
            return;
        }
        if (mExploreMenuButtonListener == null) {
            return;
        }

        int buttonId;
        // Only the USAGE screen maps to a button, id 15; any other screen id becomes -1 and is
        // ignored.
        switch (mPresenter.getExploreNavigationModel().getDeepLinkInfoModel().getDeepLinkScreenId()) {
            case USAGE:
                buttonId = 15;
                break;
			default:
			    buttonId = -1;
				break;
        }

        if (buttonId == -1)
            return;
        // Reuses the click path, so a deep link opens the usage screen just as tapping its button
        // would, with the recycler view as the transition view.
        mExploreMenuButtonListener.onButtonClicked(rvExploreButtonsInfo, buttonId);
    }

    /**
	 * Generate and get a list of ButtonInfo objects, each defining a single button in the recyclerview.
	 *
	 * @return List of ButtonInfo objects.
	 */
	private List<ButtonInfo> getButtons(boolean shouldDisplayPushNotificationButton) {
		// Order here is display order. For example, with the flag false the list holds seven
		// buttons with ids 8 to 13 and then 15; with true, id 14 is inserted before 15, giving
		// eight.
		List<ButtonInfo> buttonInfoList = new ArrayList<>();
		buttonInfoList.add(new ButtonInfo(
				8,
				getActivity().getString(R.string.explore_button_support),
				R.drawable.ic_support, 0));
		buttonInfoList.add(new ButtonInfo(
				9,
				getActivity().getString(R.string.title_support_feedback),
				R.drawable.ic_feedback, 0));
		buttonInfoList.add(new ButtonInfo(
				10,
				getActivity().getString(R.string.title_support_terms),
				R.drawable.ic_terms_and_conditions, 0));
		buttonInfoList.add(new ButtonInfo(
				11,
				getActivity().getString(R.string.title_support_faq),
				R.drawable.ic_faq, 0));
		// Only the announcements button carries a badge count, read from the presenter when the
		// list is built; later changes go through updateAnnouncementBadgeCount.
		buttonInfoList.add(new ButtonInfo(
				12,
				getActivity().getString(R.string.explore_button_announcements),
				R.drawable.ic_announcement, mPresenter.getUnreadAnnouncementCounts()));
        buttonInfoList.add(new ButtonInfo(
            13,
            getActivity().getString(R.string.explore_button_getting_started),
            R.drawable.ic_getting_started, 0));
		if (shouldDisplayPushNotificationButton)
			buttonInfoList.add(new ButtonInfo(
					14,
					getActivity().getString(R.string.explore_button_push_notifications),
					R.drawable.ic_push_notification, 0));
		buttonInfoList.add(new ButtonInfo(
				15,
				getActivity().getString(R.string.explore_button_usage),
				R.drawable.ic_usage, 0));
		return buttonInfoList;
	}

	/**
	 * Use a factory method to create a fragment.
	 *
	 * @return The created fragment.
	 */
	public static ExploreSingleJournalInfoTabsFragment newInstance(final ExploreNavigationModel exploreNavigationModel, final int unreadAnnouncements) {
		// Values travel in the arguments bundle and are read back in onCreate, so they also
		// survive the system recreating the fragment.
		ExploreSingleJournalInfoTabsFragment fragment = new ExploreSingleJournalInfoTabsFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL, exploreNavigationModel);
		args.putInt(ARG_PARAM_EXPLORE_UNREAD_ANNOUNCEMENTS_COUNT, unreadAnnouncements);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Setup adapter, its layout manager, and listener.
     * @param shouldDisplayPushNotificationButton whether the push notifications button is shown
	 */
	private void setupAdapter(boolean shouldDisplayPushNotificationButton) {
		// Setup recyclerView layout manager and adapter
		rvExploreButtonsInfo.setLayoutManager(mPresenter.getGridLayoutManager(getActivity()));
		// A new layout manager and adapter replace any earlier ones each time this runs.
		rvExploreButtonsInfo.setItemAnimator(new DefaultItemAnimator());

		// Setup adapter
		List<ButtonInfo> buttonsList = getButtons(shouldDisplayPushNotificationButton);
		ExploreMenuSingleJournalInfoAdapter adapter = new ExploreMenuSingleJournalInfoAdapter(
				getContext(),
				buttonsList,
				mExploreMenuButtonListener);
		rvExploreButtonsInfo.setAdapter(adapter);
	}

	/**
	 * Update the announcement badge number count in the buttons, using the presenter's unread count.
	 */
	private void updateAnnouncementBadgeCount() {
		// Returns quietly if the view is unbound, the adapter is not set yet (for example while
		// the async check is pending) or the list is empty; 12 is the announcements button id used
		// in getButtons.
		if (rvExploreButtonsInfo == null || rvExploreButtonsInfo.getAdapter() == null
		    || rvExploreButtonsInfo.getAdapter().getItemCount() == 0)
			return;
		((ExploreMenuSingleJournalInfoAdapter)rvExploreButtonsInfo.getAdapter()).updateAnnouncementBadgeCount(
			12,
            mPresenter.getUnreadAnnouncementCounts());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing cancels a pending push-notification check so its observer never runs after the
		// fragment is gone.
		if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
			mCompositeDisposable.dispose();
		mPresenter = null;
	}


    /**
     * Stores the new unread count, refreshes the badge if the grid exists, then asks the presenter
     * to clear its deep-link data; does nothing once onDestroy has nulled the presenter.
     */
    public void updateExploreJournalInfoTabsFragment(final int unreadAnnouncements){
        if(mPresenter == null)
            return;
        mPresenter.setUnreadAnnouncementCounts(unreadAnnouncements);
        updateAnnouncementBadgeCount();
        clearDeepLinkInfoModel();
    }
}
