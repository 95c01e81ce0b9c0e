/*
 * Gives home-screen fragments one place to reach their host: the listener fields are filled in
 * onAttach and emptied in onDetach, so they are usable only while the fragment is attached. A
 * subclass calls whichever of the two navigation interfaces its host implements, and each method
 * asks the host to open a screen or react to an event.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the fragments shown inside the journal and multi-journal home screens. On attach it
 * takes whichever of the two host callbacks the activity implements: the single-journal
 * activity's {@link OnFragmentInteractionListener} goes to {@link #mListener}, the multi-journal
 * activity's {@link OnMultiJournalInteractionListener} to {@link #mMultiJournalInteractionListener}.
 * The other one stays null, so subclasses check the one they use before calling it.
 */
public abstract class JournalBaseFragment extends Fragment {

    /**
     * Protected so subclasses can call it directly; it is null before attach, after detach, or
     * when the host lacks the interface.
     */
    protected OnFragmentInteractionListener mListener;

    protected OnMultiJournalInteractionListener mMultiJournalInteractionListener;

    @Override
    public void onAttach(Context context) {
        // Calls super first; Fragment throws if onAttach does not reach it.
        super.onAttach(context);
        // The two checks are independent: a host implementing both interfaces fills both fields,
        // and one implementing neither leaves both null without any error.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        if (context instanceof OnMultiJournalInteractionListener) {
            mMultiJournalInteractionListener = (OnMultiJournalInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so a late callback cannot reach an activity that is going away.
        mListener = null;
        mMultiJournalInteractionListener = null;
    }

    /**
     * Navigation contract of the single-journal home activity.
     */
    public interface OnFragmentInteractionListener {

        /**
         * Overloaded: one form takes a prepared transfer model, the other takes the issue plus the
         * bookmark-list and notes filter flags.
         */
        void onOpenTocFragment(View view, TocTransferModel tocTransferModel);

        void onOpenTocFragment(View view, IssueInfo issueInfo, boolean bookmarkListFilter, boolean notesFilter);

        void onOpenFaqFragment(View view);

        void onOpenSupportFragment(View view);

        void onOpenRssFragment(View view, String feedTitle);

        void onRssFeedSelected(View view, RssFeedInfo rssFeedInfo);

        void onMediaFeedSelected(View view, ArrayList<MedicalAlertMediaModel> setOfMedicalAlerts, String name,
                                 MedicalAlertType medicalAlertType);

        void onOpenAipDetailFragment(View view, AipNavigationModel aipNavigationModel);

        void onOpenTermsAndConditionsFragment(View view);

        void onOpenAnnouncementsFragment(View view);

        void onOpenCmeFragment(View view);

        void onOpenAimsAndScopeFragment(View view);

        /**
         * Takes the release year first, unlike the other methods here, which take the view first.
         */
        void onOpenAllIssuesFragment(String releaseYear, View view);

        void onOpenMostReadDetailFragment(View view, MostReadNavigationModel mostReadNavigationModel);

        void onOpenZoomableImageFragment(View view, ZoomableImageNavigationModel zoomableImageNavigationModel);

        void onOpenUsageFragment(View view);

        /**
         * Overloaded like the table-of-contents method: one form passes the origin screen, the
         * title, the article and the id list, the other a single transfer model.
         */
        void onOpenArticleDetail(View view, int articleOriginScreen, String screenTitle, ArticleInfo articleInfo,
                                 List<String> articleInfoIdList);

        void onOpenArticleDetail(View sharedView, ArticleDetailTransferModel articleDetailTransferModel);

        void onOpenEditorsAndBoardsFragment(View view);

        void onOpenFeedbackFragment(View view);

        void onOpenGettingStartedScreen(View view, boolean showSkipButton);

        void onVideoRssFullScreen(boolean isFullscreen);

        /**
         * Takes a list of published article-in-press identifiers rather than a view.
         */
        void refreshAipList(List<String> listOfPublishedAIP);

        void onOpenLoginScreen(View view, String journalIssn);

        void onOpenPushNotificationsFragment(View view);
    }

    /**
     * Navigation contract of the multi-journal home activity.
     */
    public interface OnMultiJournalInteractionListener {

        /**
         * Identifies a journal by ISSN, the same key JournalNavigationModel carries.
         */
        void onJournalSelected(View view, String journalIssn);

        /**
         * Unlike the single-journal version, takes no view and passes a toolbar title instead of a
         * name.
         */
        void onMediaFeedSelected(ArrayList<MedicalAlertMediaModel> medicalAlertMediaModels, String toolbarTitle,
                                 MedicalAlertType medicalAlertType);

        void onOpenAnnouncementsFragment(View view);

        void onOpenArticleDetail(View view, int articleOriginScreen, String screenTitle, ArticleInfo articleInfo,
                                 List<String> articleInfoIdList);

        void onOpenArticleDetail(View view, ArticleDetailTransferModel articleDetailTransferModel);

        void onOpenFaqFragment(View view);

        void onOpenFeedbackFragment(View view);

        void onOpenMultiJournalPushNotificationsFragment(View view);

        /**
         * Takes no feed title, unlike the single-journal onOpenRssFragment.
         */
        void onOpenRssFragment(View view);

        /**
         * Opens the notifications of one journal, given by its title and ISSN, alongside the
         * multi-journal form above.
         */
        void onOpenSingleJournalPushNotificationsFragment(View view, String journalTitle, String journalIssn);

        void onOpenSupportFragment(View view);

        void onOpenTermsAndConditionsFragment(View view);

        void onOpenUsageFragment(View view);

        void onRssFeedSelected(View view, RssFeedInfo rssFeedInfo);

        void onVideoRssFullScreen(boolean isFullscreen);
    }
}
