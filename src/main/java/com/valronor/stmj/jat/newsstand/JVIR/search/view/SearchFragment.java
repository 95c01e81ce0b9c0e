/*
 * Runs the search screen: it reads the scope from its arguments, builds the result tabs through
 * the presenter and switches between the history list and the results. A search trims the text and
 * keeps it in mSearchText and the history table. It then tells each tab to search, and the tabs
 * read the text back through getSearchText. Emptying the box, or first showing the view, swaps the
 * results for the history, which is reloaded from the database each time. Found articles open
 * through whichever host listener is set.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.journal.adapter.JournalFragmentViewPagerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchHistoryModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchTabFragmentsModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.presenter.SearchPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Search screen: the search box, the search history and one result tab per search scope (issue,
 * journal, all journals).
 */
public class SearchFragment extends GenericBaseFragment implements SearchBaseFragment.OnSearchFragmentInteractionListener {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_SEARCH_NAVIGATION_MODEL = "searchNavigationModel";

    /**
     * The history fades in over this time, and is read once it has.
     */
    private static final int HISTORY_FADE_IN_TIMING = 300;

    private SearchPresenter mPresenter;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Empty until setUpTabsAndPager receives the tabs; tabs made after a search pick up the text
     * when their views are built.
     */
    private List<SearchTabFragmentsModel> mSearchTabFragmentsModelList = new ArrayList<>();
    /**
     * Last searched text, never null. It stays set when the box is emptied, so getSearchText keeps
     * returning it.
     */
    private String mSearchText = StringUtils.EMPTY;

    private EditText mEtSearch;
    private View mLlHistory;
    private TextView mTvClearHistory;
    private ListView mLvHistory;
    private ArrayAdapter<String> mHistoryAdapter;
    private View mLlResults;
    private TabLayout mTabLayout;
    private ViewPager mPager;

    /**
     * Every tab change, including one picked through the TabLayout, is reported as a scope change.
     */
    private ViewPager.SimpleOnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mPresenter.trackAnalyticsForSearchScopeChanged(getActivity());
        }
    };

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the constructor, so the scope survives in the arguments when Android
     * re-creates the fragment.
     */
    public static SearchFragment newInstance(SearchNavigationModel searchNavigationModel) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SEARCH_NAVIGATION_MODEL, searchNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        // The presenter exists before onCreateView, whose theme and tab setup read it.
        mPresenter = new SearchPresenter(getActivity());
        if (getArguments() != null && getArguments().getParcelable(ARG_SEARCH_NAVIGATION_MODEL) != null) {
            mPresenter.setSearchNavigationModel(getArguments().getParcelable(ARG_SEARCH_NAVIGATION_MODEL));
        }
        // Started with true here and ended with false in onDestroy.
        mPresenter.startAnalyticsTracking(getActivity(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mEtSearch = view.findViewById(R.id.fragment_search_et_search);
        mLlHistory = view.findViewById(R.id.fragment_search_ll_history);
        mTvClearHistory = view.findViewById(R.id.fragment_search_tv_clear_history);
        mLvHistory = view.findViewById(R.id.fragment_search_lv_history);
        mLlResults = view.findViewById(R.id.fragment_search_ll_results);
        mTabLayout = view.findViewById(R.id.fragment_search_tab_layout);
        mPager = view.findViewById(R.id.fragment_search_view_pager);

        // Rows are plain strings; onSearchHistoryAvailable refills them from SearchHistoryModel
        // values.
        mHistoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        mLvHistory.setAdapter(mHistoryAdapter);
        // A text picked from the history is searched again.
        mLvHistory.setOnItemClickListener((parent, item, position, id) -> {
            // Setting the text first keeps the box matching the search; its watcher does nothing,
            // since the text is not empty.
            String searchText = mHistoryAdapter.getItem(position);
            mEtSearch.setText(searchText);
            onSearch(searchText);
        });
        mTvClearHistory.setOnClickListener(v -> clearSearchHistory());
        mEtSearch.setOnEditorActionListener((textView, actionId, event) -> {
            // Other editor actions return false, so the keyboard handles them as usual.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            onSearch(textView.getText().toString());
            return true;
        });
        // Emptying the search box brings the history back in place of the results.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a fully empty box shows the history; spaces alone do not.
                if (s.length() == 0) {
                    showSearchHistory();
                }
            }
        });
        // Theme first, then tabs, and showSearchHistory last, so the view opens on the history
        // with the results hidden.
        setupViewsBasedOnTheme();
        setUpTabsAndPager();
        showSearchHistory();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mPresenter.startAnalyticsTracking(getActivity(), false);
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // The presenter is null if this is called before onCreate.
        if (mPresenter != null) {
            mPresenter.sendAnalyticsForScreen(getActivity());
        }
    }

    /**
     * Refreshes the result tab in view.
     */
    public void onUpdateSearchChildFragment() {
        // Nothing to refresh before the view or the tabs exist. Otherwise only the tab the pager
        // shows is refreshed, and it is cast to SearchChildFragment.
        if (mPager == null || mSearchTabFragmentsModelList.isEmpty()) {
            return;
        }
        ((SearchChildFragment) mSearchTabFragmentsModelList.get(mPager.getCurrentItem()).getFragment()).updateSearchChildScreen();
    }

    @Override
    public String getSearchText() {
        return mSearchText;
    }

    @Override
    public void onOpenArticleDetail(View view, ArticleInfo articleInfo, List<String> articleInfoIdList) {
        // The found articles may be of several journals: the detail screen reads each one's own
        // journal (origin 2) and titles it by its issue date.
        if (mListener != null) {
            // mListener is tried first; if neither host listener is set, the click does nothing.
            mListener.onOpenArticleDetail(view, 2, getString(R.string.title_search), articleInfo, articleInfoIdList);
        } else if (mMultiJournalInteractionListener != null) {
            mMultiJournalInteractionListener.onOpenArticleDetail(view, 2, getString(R.string.title_search), articleInfo, articleInfoIdList);
        }
    }

    /**
     * Searches the text in every tab and keeps it in the history; a blank text searches nothing.
     */
    private void onSearch(String text) {
        // Trimmed first, so "  heart  " is searched and stored as "heart".
        String searchText = text.trim();
        if (StringUtils.isBlank(searchText)) {
            return;
        }
        // A blank text returns above, before the keyboard is hidden or the history is touched.
        AppUtils.hideKeyboard(mEtSearch, getActivity());
        mSearchText = searchText;
        mPresenter.insertOrUpdateSearchTextInDb(searchText);
        // Results replace the history before the tabs search, so their spinners are visible.
        mLlHistory.setVisibility(View.GONE);
        mLlResults.setVisibility(View.VISIBLE);
        // Tabs not made yet search the text when their view is made.
        for (SearchTabFragmentsModel searchTabFragmentsModel : mSearchTabFragmentsModelList) {
            ((SearchChildFragment) searchTabFragmentsModel.getFragment()).updateSearchResults();
        }
    }

    private void showSearchHistory() {
        // Results are hidden at once, and the history rows fade in from fully transparent.
        mLlResults.setVisibility(View.GONE);
        mLlHistory.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(HISTORY_FADE_IN_TIMING);
        mLvHistory.startAnimation(fadeIn);
        // The presenter receives the fade time. The rows it emits are put in the list on the main
        // thread, and errors are only logged.
        mCompositeDisposable.add(mPresenter.getSearchHistoryFromDb(HISTORY_FADE_IN_TIMING)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchHistoryAvailable,
                        throwable -> Log.e(getClass().getName(), "RxError on showSearchHistory: " + throwable.getMessage(), throwable)));
    }

    private void onSearchHistoryAvailable(List<SearchHistoryModel> searchHistory) {
        // Cleared first, so a reload replaces the rows instead of adding to them.
        mHistoryAdapter.clear();
        for (SearchHistoryModel searchHistoryModel : searchHistory) {
            mHistoryAdapter.add(searchHistoryModel.getSearchText());
        }
        // The clear link shows only when there is something to clear.
        mTvClearHistory.setVisibility(searchHistory.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void clearSearchHistory() {
        mCompositeDisposable.add(mPresenter.deleteSearchHistory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isDeleted -> {
                            // Analytics are sent only when the presenter reports a deletion; the
                            // list is emptied whatever the answer.
                            if (isDeleted) {
                                mPresenter.trackAnalyticsSearchHistoryCleared(getActivity());
                            }
                            onSearchHistoryAvailable(new ArrayList<>());
                        },
                        throwable -> Log.e(getClass().getName(), "RxError on clearSearchHistory: " + throwable.getMessage(), throwable)));
    }

    /**
     * Gets the scopes' tabs from the presenter and sets them on the pager (every tab is kept, so
     * each one keeps its results).
     */
    private void setUpTabsAndPager() {
        mCompositeDisposable.add(mPresenter.getSearchFragmentsListForTabsAndPager(getActivity().getApplicationContext(), this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchTabFragmentsModelList -> {
                            // Kept for onSearch and onUpdateSearchChildFragment, which index it by
                            // pager position.
                            mSearchTabFragmentsModelList = searchTabFragmentsModelList;
                            // With three tabs the limit is 3, so no tab is destroyed while paging;
                            // an empty list still gives 1, the pager's minimum.
                            mPager.setOffscreenPageLimit(Math.max(1, searchTabFragmentsModelList.size()));
                            mPager.setAdapter(new JournalFragmentViewPagerAdapter(getChildFragmentManager(), searchTabFragmentsModelList));
                            mTabLayout.setupWithViewPager(mPager);
                            mPager.addOnPageChangeListener(mOnPageChangeListener);
                        },
                        throwable -> Log.e(getClass().getName(), "RxError on setUpTabsAndPager: " + throwable.getMessage(), throwable)));
    }

    private void setupViewsBasedOnTheme() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        // Unselected tabs use the secondary color and the selected tab the primary; all three
        // parses throw on a malformed color string.
        mTabLayout.setTabTextColors(Color.parseColor(themeModel.getColorSecondary()), Color.parseColor(themeModel.getColorPrimary()));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(themeModel.getColorAccent()));
        mTvClearHistory.setTextColor(Color.parseColor(themeModel.getColorAccent()));
    }
}
