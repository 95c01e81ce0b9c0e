/*
 * Shows journals loaded from the database, with a menu toggle between all journals and only
 * favourites. onCreateView binds the views, tints the progress bar and starts a background load.
 * It then creates the adapter. The load's result reaches updateUiWithModelList on the main thread.
 * The presenter holds the bookmarked count, which the menu reads each time invalidateOptionMenu
 * rebuilds it. Subscriptions go into a composite that onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.adapter.MultiJournalRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.JournalUiModel;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.presenter.MultiJournalPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class MultiJournalHomeScreenFragment extends JournalBaseFragment {

  @BindView(R.id.rvMultiJournal)
  RecyclerView rvMultiJournal;
  @BindView(R.id.rlMultiJournalEmptyContainer)
  View rlMultiJournalEmptyContainer;
  @BindView(R.id.progressBarMultiJournal)
  ProgressBar mPbMultiJournal;
  private MultiJournalRecyclerAdapter mAdapter;
  /**
   * True while only favourite journals are shown. It starts false, so the first load shows every
   * journal.
   */
  private boolean filteredList;
  private CompositeDisposable mCompositeDisposable;
  private MultiJournalPresenter mPresenter;

  /**
   * Multi Journal Item selection listener
   */
  private MultiJournalRecyclerAdapter.IMultiJournalItemInteractionListener mMultiJournalItemInteractionListener =
      new MultiJournalRecyclerAdapter.IMultiJournalItemInteractionListener() {

        @Override
        public void onJournalSelected(final int position, final View view, final String journalIssn) {
          if (mMultiJournalInteractionListener == null) {
            return;
          }

          mMultiJournalInteractionListener.onJournalSelected(view, journalIssn);
        }

        // Recounts favourites after one is toggled. If that leaves none while the favourites view
        // is on, the view switches back to all journals after 2 seconds. Otherwise only the menu
        // badge is refreshed.
        @Override
        public void onFavoriteJournalClick() {
          final List<JournalUiModel> journalModelList = mAdapter.getJournalModelList();
          if (mAdapter != null && journalModelList != null) {
            final List<JournalUiModel> journalUiModelList = fetchFavoriteJournals(journalModelList);
            final int bookmarkedJournalCount = journalUiModelList.size();
            mPresenter.setBookmarkedJournalCount(bookmarkedJournalCount);
            if (bookmarkedJournalCount < 1 && isFilteredList()) {
              Completable.fromAction(MultiJournalHomeScreenFragment.this::updateFilteredListOption)
                  .delay(2000, TimeUnit.MILLISECONDS)
                  .subscribeOn(AndroidSchedulers.mainThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(AppUtils.getEmptyObserver());
            } else {
              invalidateOptionMenu();
            }
          } else {
            invalidateOptionMenu();
          }
        }
      };

  /**
   * Hides the menu item entirely when the count is 0. Otherwise it shows the count badge and an
   * icon matching the current mode, and starts a pulse animation.
   */
  private void displayFavoriteMenuOption(final MenuItem favoriteMenuItem) {

    if (mPresenter == null) {
      return;
    }

    final FrameLayout favoriteView = (FrameLayout) favoriteMenuItem.getActionView();

    /**
     * Update the bookmarked journals count
     */
    final TextView bookmarkedJournalsCount = favoriteView.findViewById(R.id.layout_menu_favorite_tv_favorite_count);
    bookmarkedJournalsCount.setText(String.valueOf(mPresenter.getBookmarkedJournalCount()));
    bookmarkedJournalsCount.setVisibility(mPresenter.getBookmarkedJournalCount() > 0 ? View.VISIBLE : View.GONE);
    UIUtils.setMenuItemBadgeStrokeColor(bookmarkedJournalsCount,
        Color.parseColor(mPresenter.getAppThemeModel().getColorToolBarMenuItem()), 1);

    /**
     * Show all journals icon, if any journal gets selected by the user.
     * Else show Favorite icon
     */
    final ImageView favoriteIcon = favoriteView.findViewById(R.id.layout_menu_favorite_iv_favorite);
    favoriteIcon.setVisibility(mPresenter.getBookmarkedJournalCount() > 0 ? View.VISIBLE : View.GONE);
    favoriteIcon.setImageResource(
        isFilteredList() ? R.drawable.ic_multi_journal_favorite_selected_24dp : R.drawable.ic_multi_journal_menu_favorite_24dp);
    favoriteIcon.setContentDescription(
        isFilteredList() ? getString(R.string.accessibility_show_all_journals) : getString(
            R.string.accessibility_show_favorite_journals));

    /**
     * Tint the favorite icon with the toolbar menu item color
     */
    if (!isFilteredList()) {
      // mutate gives this icon its own drawable state, so the tint does not spread to other users
      // of the same resource. The filled icon shown in favourites mode is left untinted.
      DrawableCompat.setTint(favoriteIcon.getDrawable().mutate(),
          Color.parseColor(mPresenter.getAppThemeModel().getColorToolBarMenuItem()));
    }
    favoriteMenuItem.setVisible(mPresenter.getBookmarkedJournalCount() > 0);
    /**
     * If there are any bookmarked journals, pulse the favorite icon
     */
    if (mPresenter.getBookmarkedJournalCount() > 0) {
      final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
      favoriteMenuItem.getActionView().setAnimation(anim);
    }
  }

  /**
   * Starts with an empty list. Data arrives later through swapAdapter in updateUiWithModelList.
   */
  private void initAdapter() {
    rvMultiJournal.setHasFixedSize(true);
    rvMultiJournal.setBackgroundResource(R.color.bg_grey_200);

    mAdapter = new MultiJournalRecyclerAdapter(getActivity(), new ArrayList<>(0), mMultiJournalItemInteractionListener,
        isFilteredList());
    rvMultiJournal.setAdapter(mAdapter);

    /**
     * Recycler View Animation from Bottom
     */
    UIUtils.setRecyclerViewItemAnimation(rvMultiJournal, R.anim.grid_layout_animation_from_bottom);
  }

  private void invalidateOptionMenu() {
    if (getActivity() == null) {
      return;
    }

    getActivity().invalidateOptionsMenu();
  }

  private boolean isFilteredList() {
    return filteredList;
  }

  /**
   * Called before initAdapter in onCreateView. The result is posted to the main thread, so it is
   * handled after onCreateView returns and mAdapter exists.
   */
  private void loadData() {

    /**
     * Show progress till the data get fetched from database
     */
    UIUtils.showProgress(true, getActivity().getApplicationContext(), rvMultiJournal, rlMultiJournalEmptyContainer,
        mPbMultiJournal);

    // Added to the composite so onDestroy cancels a load still running.
    final Disposable disposable = fetchJournalsFromDb(getActivity());
    mCompositeDisposable.add(disposable);
  }

  public static MultiJournalHomeScreenFragment newInstance() {
    return new MultiJournalHomeScreenFragment();
  }

  private void setFilteredList(final boolean filteredList) {
    this.filteredList = filteredList;
  }

  private void setupAppTheme() {
    mPbMultiJournal.getIndeterminateDrawable()
        .setColorFilter(Color.parseColor(mPresenter.getAppThemeModel().getColorAccent()), PorterDuff.Mode.MULTIPLY);
  }

  /**
   * Flips the mode, then refreshes the list. Example: all journals shown, so the flag goes
   * false→true and the adapter's current list is filtered down to favourites. From favourites mode
   * it goes true→false and everything is reloaded from the database.
   */
  private void updateFilteredListOption() {
    final boolean filteredListPrevState = isFilteredList();
    setFilteredList(!filteredListPrevState);
    /**
     * Only favorite journals were shown, so show all journals again
     */

    if (filteredListPrevState) {
      // The returned disposable is added to the composite, so this reload is cancelled in
      // onDestroy.
      mCompositeDisposable.add(fetchJournalsFromDb(getContext()));
      // Tells the presenter the favourites view is now off.
      mPresenter.sendJournalFavorite(getActivity(), false);
    } else {
      /**
       * All journals were shown, so show only the favorite journals
       */
      if (mAdapter.getJournalModelList() == null || mAdapter.getJournalModelList()
          .isEmpty()) {
        // The reload is asynchronous, so the filtering below still works on whatever list the
        // adapter holds right now.
        mCompositeDisposable.add(fetchJournalsFromDb(getContext()));
      }
      final List<JournalUiModel> journalUiModelList = fetchFavoriteJournals(mAdapter.getJournalModelList());
      updateUiWithModelList(journalUiModelList);
      mPresenter.sendJournalFavorite(getActivity(), true);
    }

  }

  /**
   * In favourites mode, an empty list only updates the count and shows the empty state, leaving
   * the adapter's items as they were. Otherwise the list is swapped in and the badge count is
   * recomputed. Example: 10 journals with 4 favourites gives 10 items and a badge of 4.
   */
  private void updateUiWithModelList(final List<JournalUiModel> journalUiModels) {

    if (isFilteredList()) {
      mPresenter.setBookmarkedJournalCount(journalUiModels.size());
      /**
       if no journals are bookmarked list, bailout now and empty message
       */
      if (journalUiModels.isEmpty()) {
        invalidateOptionMenu();
        UIUtils.showError(true, getActivity().getApplicationContext(), rvMultiJournal, mPbMultiJournal, rlMultiJournalEmptyContainer);
        return;
      }
    }

    mAdapter.swapAdapter(journalUiModels, isFilteredList());
    final List<JournalUiModel> favoriteJournals = fetchFavoriteJournals(journalUiModels);
    mPresenter.setBookmarkedJournalCount(favoriteJournals.size());
    invalidateOptionMenu();
    /**
     * Stop the progress bar once data is retrieved.
     */
    UIUtils.showProgress(false, getActivity().getApplicationContext(), rvMultiJournal, rlMultiJournalEmptyContainer, mPbMultiJournal);
  }

  /**
   * Returns a new list of the items whose isFavorite is true, in their original order.
   */
  public List<JournalUiModel> fetchFavoriteJournals(final List<JournalUiModel> allJournalUiModelList) {

    return Stream.of(allJournalUiModelList)
        .filter(JournalUiModel::isFavorite)
        .toList();
  }

  /**
   * Checks tablet versus phone on the calling thread. The query runs on the io scheduler and the
   * result is delivered on the main thread. On failure the error state is shown and logged.
   * Callers must add the returned disposable to the composite themselves.
   */
  public Disposable fetchJournalsFromDb(final Context context) {

    final boolean shouldLoadTablet = AppUtils.isTablet(context);

    // fromCallable defers the database query until subscription, so it runs on the io thread.
    Single<List<JournalUiModel>> single = Single.fromCallable(() -> new JournalHelper().getJournalUiModelList(context, shouldLoadTablet));

    return single.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::updateUiWithModelList, t -> {
          UIUtils.showError(true, getActivity().getApplicationContext(), rvMultiJournal, mPbMultiJournal, rlMultiJournalEmptyContainer);
          Log.e("ERROR", t.getMessage(), t);
        });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
    setHasOptionsMenu(true);
    // Created here, before onCreateView calls loadData, which adds to it.
    mCompositeDisposable = new CompositeDisposable();
    // The presenter must exist before onCreateView, because setupAppTheme reads its theme colours.
    mPresenter = new MultiJournalPresenter(getActivity());
    mPresenter.sendMultiJournalScreenAnalytics(getActivity());
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(R.menu.menu_multi_journal_home, menu);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, @Nullable final Bundle savedInstanceState) {

    final View rootView = inflater.inflate(R.layout.fragment_multi_journal_home_screen, container, false);
    ButterKnife.bind(this, rootView);
    setupAppTheme();
    loadData();
    initAdapter();
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Once the presenter is null, onPrepareOptionsMenu, displayFavoriteMenuOption and
    // updateMultiJournalFragment all return early.
    mAdapter = null;
    mPresenter = null;
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {

    // Reached both from a normal menu selection and from the action-view click listener set in
    // onPrepareOptionsMenu.
    if (item.getItemId() == R.id.action_menu_bookmarked_journals_section) {
      updateFilteredListOption();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  //prepare the Screen's standard options menu to be displayed. This is called right before the menu is shown, every time it is shown.
  @Override
  public void onPrepareOptionsMenu(final Menu menu) {
    super.onPrepareOptionsMenu(menu);

    if (menu != null) {
      final MenuItem favoriteMenuItem = menu.findItem(R.id.action_menu_bookmarked_journals_section);
      // An action view takes clicks away from the menu item, so this listener routes them back to
      // onOptionsItemSelected. It is set before the presenter check, so it is installed even after
      // onDestroy.
      favoriteMenuItem.getActionView()
          .setOnClickListener(v -> onOptionsItemSelected(favoriteMenuItem));

      if (mPresenter == null) {
        return;
      }

      displayFavoriteMenuOption(favoriteMenuItem);
    }
  }

  /**
   * Loads a map from journal ISSN to new-issue flag on the io scheduler. It passes that map to the
   * adapter on the main thread.
   */
  public Disposable refreshNewIssueFlag() {

    Single<Map<String, Boolean>> single = Single.fromCallable(
        () -> new JournalHelper().getJournalIssnWithNewIssueFlag(getActivity().getApplicationContext()));

    return single.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(map -> mAdapter.updateAdapterForIssueNewFlag(map), t -> Log.e("ERROR", t.getMessage(), t));
  }

  /**
   * Does nothing until the adapter holds a non-empty list. After that it refreshes the new-issue
   * flags and resends the screen analytics.
   */
  public void updateMultiJournalFragment() {
    if (mAdapter != null && mAdapter.getJournalModelList() != null) {
      if (mAdapter.getJournalModelList()
          .isEmpty()) {
        return;
      }
      final Disposable disposable = refreshNewIssueFlag();
      mCompositeDisposable.add(disposable);
      if (mPresenter != null) {
        mPresenter.sendMultiJournalScreenAnalytics(getActivity());
      }
    }
  }
}
