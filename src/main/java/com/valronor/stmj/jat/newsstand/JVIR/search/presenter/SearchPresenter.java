/*
 * Supports the search screen that hosts the result tabs. It holds the navigation model and the
 * theme derived from it, reports search analytics, saves and clears search history, and builds the
 * list of tab fragments. Each tab fragment receives its own SearchChildNavigationModel, copied
 * from this screen's model with empty search text and a tab id of 1 for issue, 2 for journal or 3
 * for all journals. History reads and deletes and tab building are wrapped in Singles that run on
 * the io scheduler once subscribed. Saving search text runs directly on the caller's thread.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.presenter;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.SearchHelper;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchChildNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchHistoryModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchTabFragmentsModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.view.SearchBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.search.view.SearchChildFragment;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class SearchPresenter {

    /**
     * Used for the application-context database calls; it can be replaced through setContext.
     */
    private Context mContext;
    /**
     * Defaults to an empty, non-null model; setSearchNavigationModel also picks the theme from it.
     */
    private SearchNavigationModel mSearchNavigationModel = new SearchNavigationModel();
    private ThemeModel mThemeModel = new ThemeModel();

    public SearchPresenter(Context context) {
        setContext(context);
    }

    public SearchNavigationModel getSearchNavigationModel() {
        return mSearchNavigationModel;
    }

    public void setSearchNavigationModel(SearchNavigationModel searchNavigationModel) {
        this.mSearchNavigationModel = searchNavigationModel;
        // A blank ISSN means an app-wide search and uses the app theme; otherwise the journal's
        // own theme is used.
        setThemeModel(StringUtils.isBlank(mSearchNavigationModel.getJournalIssn()) ? ThemeHelper.getInstance().getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(mSearchNavigationModel.getJournalIssn()));
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void trackAnalyticsForSearchScopeChanged(Context context) {
        // No event is sent when the model is null. The flag passed is true for an app-wide search,
        // meaning a blank ISSN.
        if (mSearchNavigationModel == null) {
            return;
        }
        AnalyticsManager.getInstance().tagSearchScopeChanged(context, StringUtils.isBlank(mSearchNavigationModel.getJournalIssn()));
    }

    public void trackAnalyticsSearchHistoryCleared(Context context) {
        // Uses the same null guard and the same app-wide flag as the scope-change event.
        if (mSearchNavigationModel == null) {
            return;
        }
        AnalyticsManager.getInstance().tagSearchHistoryCleared(context, StringUtils.isBlank(mSearchNavigationModel.getJournalIssn()));
    }

    public void startAnalyticsTracking(Context context, boolean sessionOn) {
        // Resuming also tags the screen view. Pausing only pauses the analytics session and sends
        // no screen event.
        if (sessionOn) {
            AnalyticsManager.getInstance().onResume();
            sendAnalyticsForScreen(context);
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * Tag screen event to analytics
     *
     * @param context - context
     */
    public void sendAnalyticsForScreen(Context context) {
        // Reads the navigation model with no null check, so the model must be non-null here; the
        // default model is.
        AnalyticsManager.getInstance().tagSearchScreen(context, StringUtils.isBlank(mSearchNavigationModel.getJournalIssn()));
    }

    public void insertOrUpdateSearchTextInDb(String searchText) {
        // Runs synchronously on the calling thread, unlike the history read and delete below.
        new SearchHelper().insertOrUpdateSearchTextInDb(mContext.getApplicationContext(), searchText);
    }

    public Single<Boolean> deleteSearchHistory() {
        // The Boolean comes straight from the helper. An exception from the helper reaches the
        // observer as onError.
        return Single.fromCallable(() -> new SearchHelper().deleteSearchHistoryFromDb(mContext.getApplicationContext())).subscribeOn(Schedulers.io());
    }

    public Single<List<SearchHistoryModel>> getSearchHistoryFromDb(int fadeInTiming) {
        // The database read starts only after fadeInTiming milliseconds, so a value of 300 holds
        // the query back by 300 ms.
        return Single.fromCallable(() -> new SearchHelper().getSearchHistoryFromDb(mContext.getApplicationContext()))
                .delaySubscription(fadeInTiming, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Tabs are added in a fixed order (issue, journal, all journals), each only when its condition
     * holds. With no issue PII, no ISSN and a single-journal app, the list is empty. The fragments
     * are created inside the callable, so on the io thread.
     */
    public Single<List<SearchTabFragmentsModel>> getSearchFragmentsListForTabsAndPager(Context context, SearchBaseFragment.OnSearchFragmentInteractionListener onSearchFragmentInteractionListener) {
        return Single.fromCallable(() -> {
            List<SearchTabFragmentsModel> searchTabFragmentsModelList = new ArrayList<>();

            // The issue tab, id 1, appears only when an issue PII is present; its child searches
            // within that issue.
            if (StringUtils.isNotBlank(getSearchNavigationModel().getIssuePii())) {
                SearchChildNavigationModel searchChildNavigationModel = new SearchChildNavigationModel(getSearchNavigationModel().getJournalIssn(), getSearchNavigationModel().getJournalName(), getSearchNavigationModel().getJournalId(), getSearchNavigationModel().getIssuePii(), StringUtils.EMPTY, 1);
                SearchBaseFragment searchChildFragment = SearchChildFragment.newInstance(searchChildNavigationModel);
                searchChildFragment.setupSearchFragmentInteractionListener(onSearchFragmentInteractionListener);
                searchTabFragmentsModelList.add(new SearchTabFragmentsModel(context.getString(R.string.text_search_tab_issue), 1, searchChildFragment));
            }
            // The journal tab, id 2, appears only for a non-blank ISSN; its child searches the
            // copied journal id.
            if (StringUtils.isNotBlank(getSearchNavigationModel().getJournalIssn())) {
                SearchChildNavigationModel searchChildNavigationModel = new SearchChildNavigationModel(getSearchNavigationModel().getJournalIssn(), getSearchNavigationModel().getJournalName(), getSearchNavigationModel().getJournalId(), getSearchNavigationModel().getIssuePii(), StringUtils.EMPTY, 2);
                SearchBaseFragment searchChildFragment = SearchChildFragment.newInstance(searchChildNavigationModel);
                searchChildFragment.setupSearchFragmentInteractionListener(onSearchFragmentInteractionListener);
                searchTabFragmentsModelList.add(new SearchTabFragmentsModel(context.getString(R.string.text_search_tab_journal), 2, searchChildFragment));
            }
            // The all-journals tab, id 3, depends on the app setup rather than on the navigation
            // model. Its child searches with journal id 0 and no PII, whatever fields are copied
            // here.
            if (new JournalHelper().isMultiJournalApp(context)) {
                SearchChildNavigationModel searchChildNavigationModel = new SearchChildNavigationModel(getSearchNavigationModel().getJournalIssn(), getSearchNavigationModel().getJournalName(), getSearchNavigationModel().getJournalId(), getSearchNavigationModel().getIssuePii(), StringUtils.EMPTY, 3);
                SearchBaseFragment searchChildFragment = SearchChildFragment.newInstance(searchChildNavigationModel);
                searchChildFragment.setupSearchFragmentInteractionListener(onSearchFragmentInteractionListener);
                searchTabFragmentsModelList.add(new SearchTabFragmentsModel(context.getString(R.string.text_search_tab_all_journals), 3, searchChildFragment));
            }
            return searchTabFragmentsModelList;
        }).subscribeOn(Schedulers.io());
    }
}
