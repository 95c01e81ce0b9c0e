package com.valronor.stmj.jat.newsstand.JVIR.journal.presenter;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.TabFragmentsModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import io.reactivex.SingleObserver;

import java.util.List;

/**
 * Presenter of JournalFragment: holds the journal bean, loads the journal's latest issue, builds
 * the
 * tab fragments and picks the default tab, gives the journal theme and sends the tab analytics.
 */
public class JournalPresenter {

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
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Delivers the latest issue of the journal to the observer.
     */
    public void getLatestIssueInfoForJournal(Context context, String journalIssn, String issuePii,
                                             SingleObserver<IssueInfo> issueInfoObserver) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Stores the issue PII and date that the search tab starts from.
     */
    public void setIssueTabPiiAndDateInPreference(IssueInfo issueInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    public List<TabFragmentsModel> getFragmentsListForTabsAndPager(Context context, JournalBean journalBean,
                                                                  IssueInfo issueInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    public int getDefaultSelectedTabPosition(List<TabFragmentsModel> tabFragmentsModelList, String sectionId) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForSingleJournalFragment(Context context, ViewPager viewPager, int position) {
        throw new UnsupportedOperationException("not written yet");
    }
}
