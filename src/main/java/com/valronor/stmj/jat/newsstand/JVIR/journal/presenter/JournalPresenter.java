/*
 * Works on one journal, set through setJournalBean, which must run before getThemeModel and
 * getLatestIssueInfoForJournal because both read the bean without a null check. The fragment
 * fetches the latest issue off the main thread, builds the tab list from the bean and that issue,
 * and picks the opening tab by title. On each page change, it tags the shown tab for analytics
 * according to the type of the tab's fragment.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view.ArticleInPressPreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view.AllIssuesPreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.adapter.JournalFragmentViewPagerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.TabFragmentsModel;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.model.LatestIssuePreviewModel;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.view.LatestIssuePreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.view.MostReadPreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter of JournalFragment: holds the journal bean, loads the journal's latest issue, builds
 * the
 * tab fragments and picks the default tab, gives the journal theme and sends the tab analytics.
 */
public class JournalPresenter {

    /**
     * The context given at construction, used only for preferences; the other methods take their
     * own context argument.
     */
    private Context mContext;
    private JournalBean mJournalBean;

    public JournalPresenter(Context context) {
        mContext = context;
    }

    public JournalBean getJournalBean() {
        return mJournalBean;
    }

    public void setJournalBean(JournalBean journalBean) {
        mJournalBean = journalBean;
    }

    public ThemeModel getThemeModel() {
        // Looks up the theme by the bean's ISSN; a null bean throws NullPointerException.
        return ThemeHelper.getInstance().getThemeModel(mJournalBean.getJournalIssn());
    }

    /**
     * Delivers the latest issue of the journal to the observer.
     */
    public void getLatestIssueInfoForJournal(Context context, String journalIssn, String issuePii,
                                             SingleObserver<IssueInfo> issueInfoObserver) {
        // Read on the calling thread before the background work starts, so the query uses the bean
        // as it is now, even if the bean is replaced before the query runs.
        final int journalId = mJournalBean.getJournalId();
        // The database query runs on an io thread and the observer is called on the main thread.
        // If the query returns null, fromCallable reports a NullPointerException through onError
        // instead of calling onSuccess.
        Single.fromCallable(() -> new IssueHelper().getIssueDataFromDb(context, journalId, journalIssn, issuePii))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(issueInfoObserver);
    }

    /**
     * Stores the issue PII and date that the search tab starts from.
     */
    public void setIssueTabPiiAndDateInPreference(IssueInfo issueInfo) {
        // issueInfo must not be null; the PII and the display date are written as two separate
        // preference values.
        JBSMSharedPreference.INSTANCE.setSearchTabIssuePii(mContext, issueInfo.getIssuePII());
        JBSMSharedPreference.INSTANCE.setSearchTabIssueDate(mContext, issueInfo.getDisplayDate());
    }

    public List<TabFragmentsModel> getFragmentsListForTabsAndPager(Context context, JournalBean journalBean,
                                                                  IssueInfo issueInfo) {
        // The tab order is fixed: latest issue first, then articles in press and most read when
        // the journal has them, and all issues last. For example, a journal with articles in press
        // but no top-article section gets three tabs, with all issues at index 2.
        final List<TabFragmentsModel> tabFragmentsModelList = new ArrayList<>();

        final LatestIssuePreviewModel latestIssuePreviewModel = new LatestIssuePreviewModel();
        latestIssuePreviewModel.setJournalId(journalBean.getJournalId());
        latestIssuePreviewModel.setJournalIssn(journalBean.getJournalIssn());
        // issueInfo is dereferenced here, so a null issue throws before any tab is built.
        latestIssuePreviewModel.setIssuePii(issueInfo.getIssuePII());
        latestIssuePreviewModel.setIssueDisplayDate(issueInfo.getDisplayDate());
        tabFragmentsModelList.add(new TabFragmentsModel(context.getString(R.string.text_tab_latest_issue),
                LatestIssuePreviewFragment.newInstance(latestIssuePreviewModel)));

        // Articles in press and most read are shown only for the journals that have them.
        if (journalBean.isAipAvailable()) {
            // A blank AIP title from the bean, such as null or only spaces, falls back to the
            // default tab title, and the chosen title also goes into the navigation model.
            final String aipTitle = StringUtils.isBlank(journalBean.getAipTitle())
                    ? context.getString(R.string.text_tab_article_in_press) : journalBean.getAipTitle();
            tabFragmentsModelList.add(new TabFragmentsModel(aipTitle, ArticleInPressPreviewFragment.newInstance(
                    new AipNavigationModel(journalBean.getJournalId(), journalBean.getJournalIssn(),
                            journalBean.getJournalTitle(), aipTitle))));
        }
        if (journalBean.isShowTopArticleSection()) {
            tabFragmentsModelList.add(new TabFragmentsModel(context.getString(R.string.text_tab_most_read),
                    MostReadPreviewFragment.newInstance(new MostReadNavigationModel(journalBean.getJournalId(),
                            journalBean.getJournalIssn(), journalBean.getJournalTitle()))));
        }

        tabFragmentsModelList.add(new TabFragmentsModel(context.getString(R.string.text_tab_all_issues),
                AllIssuesPreviewFragment.newInstance(journalBean.getJournalId(), journalBean.getJournalIssn(),
                        journalBean.getJournalAccessType())));
        return tabFragmentsModelList;
    }

    public int getDefaultSelectedTabPosition(List<TabFragmentsModel> tabFragmentsModelList, String sectionId) {
        // The journal's section names the tab to open first by its title; any other value opens
        // the first tab.
        for (int position = 0; position < tabFragmentsModelList.size(); position++) {
            // The match ignores case, so a section id of "most read" matches a tab titled "Most
            // Read"; when titles repeat, the first match wins.
            if (StringUtils.equalsIgnoreCase(tabFragmentsModelList.get(position).getTitle(), sectionId)) {
                return position;
            }
        }
        return 0;
    }

    public void sendAnalyticsForSingleJournalFragment(Context context, ViewPager viewPager, int position) {
        // Skips when there is no bean or no adapter, or when the position is past the last page.
        if (mJournalBean == null || viewPager.getAdapter() == null || position >= viewPager.getAdapter().getCount()) {
            return;
        }
        // The cast assumes the pager uses JournalFragmentViewPagerAdapter, whose getItem returns
        // the fragment stored in the tab model, so the instanceof checks below see the tab's own
        // fragment type.
        final Fragment fragment = ((JournalFragmentViewPagerAdapter) viewPager.getAdapter()).getItem(position);
        final String journalTitle = mJournalBean.getJournalTitle();
        final String journalIssn = mJournalBean.getJournalIssn();
        // Sends exactly one tag per call, chosen by fragment type; a fragment of any other type
        // sends none.
        if (fragment instanceof LatestIssuePreviewFragment) {
            // The bean's current issue may be null, and then null issue number and volume are
            // tagged.
            final IssueInfo issueInfo = mJournalBean.getIssue();
            AnalyticsManager.getInstance().tagLatestIssueScreen(context, journalTitle, journalIssn,
                    issueInfo == null ? null : issueInfo.getIssueNo(), issueInfo == null ? null : issueInfo.getVol());
        } else if (fragment instanceof ArticleInPressPreviewFragment) {
            AnalyticsManager.getInstance().tagAipScreen(context, journalTitle, journalIssn);
        } else if (fragment instanceof MostReadPreviewFragment) {
            AnalyticsManager.getInstance().tagMostReadScreen(context, journalTitle, journalIssn);
        } else if (fragment instanceof AllIssuesPreviewFragment) {
            AnalyticsManager.getInstance().tagAllIssueScreen(context, journalTitle, journalIssn);
        }
    }
}
