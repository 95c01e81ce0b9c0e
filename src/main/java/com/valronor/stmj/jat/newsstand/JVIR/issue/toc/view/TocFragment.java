/*
 * Shows one issue's table of contents: a header card with the cover and open-access details,
 * bookmark and notes filter cards with counts, a download row for the whole issue, and an
 * expandable list of articles. Work is done through a TocPresenter, and results come back to
 * RxJava SingleObserver fields; each of these fields adds its Disposable to mCompositeDisposable,
 * which onAttach creates and onDetach disposes. onCreateView applies the journal theme, builds the
 * adapter and asks the presenter for the issue; the issue observer then requests the article list,
 * whose observer fills the adapter. Download, delete and cancel actions pass through access-check
 * or result observers and end by redrawing the download row through handleIssueDownloadView.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.ArticleBean;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.adapter.ArticleExpandableRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.issue.adapter.BaseExpandableAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.callback.TocArticleItemInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.ArticleDeleteModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.ArticleDownloadedMapModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.presenter.TocPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.CircleProgressBar;
import com.valronor.stmj.jat.newsstand.JVIR.view.anim.ResizeAnimation;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * (TableOfContentFragment) Screen to display ToC information related to Issue. E.g. articles details, highlighted
 * articles etc.
 *
 */
public class TocFragment extends GenericBaseFragment {
    /**
     * Created in onCreate from the transfer model and holding the issue info, filter flags, counts
     * and theme, so it must exist before onCreateView and every callback below.
     */
    private TocPresenter mPresenter;
    /**
     * Set only by the issue observer's success; the article list observer reads its OA info when
     * it fills the adapter, so the article list can only be applied after the issue has loaded.
     */
    private IssueInfo mIssueInfo;
    /**
     * Read from the fragment arguments in onCreate and left null when there are none; onCreateView
     * then shows both error views and skips all loading.
     */
    private TocTransferModel mTocTransferModel;

    /**
     * Faded out and set GONE when the header shrinks, and faded back in when it grows; the scroll
     * listener reads its visibility to decide whether the header must be shown again.
     */
    @BindView(R.id.rl_issue_image_container)
    View rlIssueImageContainer;
    @BindView(R.id.d_iao_issue_detail)
    TextView mTvIssueDetail;
    @BindView(R.id.d_iao_issue_type)
    TextView mTvIssueType;
    @BindView(R.id.d_iao_issue_date)
    TextView mTvIssueDate;
    @BindView(R.id.d_iao_issue_desc)
    TextView mTvIssueDesc;
    @BindView(R.id.d_iao_issue_oa_status_label)
    TextView mTvIssueOaLabel;
    @BindView(R.id.d_iao_issue_oa_sponsor)
    TextView mTvIssueFundedBy;
    @BindView(R.id.d_iao_issue_oa_since)
    TextView mTvIssueOaSince;
    @BindView(R.id.iv_issue_cover)
    ImageView mIvIssueCover;
    @BindView(R.id.iv_free_badge)
    ImageView mIvFreeBadge;
    @BindView(R.id.iv_new_issue_badge)
    ImageView mIvNewIssueBadge;
    /**
     * This header view, its empty view and its progress bar are passed together to
     * UIUtils.showProgress and showError, which switch between the three.
     */
    @BindView(R.id.ll_issue_detail_view)
    View mIssueHeaderView;
    @BindView(R.id.rlTocIssueHeaderProgress)
    View mIssueHeaderViewProgress;
    @BindView(R.id.ll_issue_header_details_empty)
    View mIssueDetailsEmpty;
    @BindView(R.id.pb_issue_header)
    ProgressBar mProgressBarIssueHeader;

    /* Issue Info Search Toolbar */
    @BindView(R.id.cv_bookmarked_card)
    CardView mBookmarkCard;
    /**
     * Tinted with the theme accent and enabled or disabled by the presenter according to the
     * bookmark count.
     */
    @BindView(R.id.iv_bookmark_filter)
    ImageView ivIssueBookmarkButton;
    /**
     * Holds the bookmark count as text written with String.valueOf; onBookmarkButtonClickListener
     * parses it back with Integer.parseInt, so it must keep a plain integer.
     */
    @BindView(R.id.tv_bookmark_count)
    TextView mTvBookmark;

    /**
     * Card behind the notes filter; the presenter sets its selected background from the notes
     * filter flag.
     */
    @BindView(R.id.cv_noted_card)
    CardView mNotesCard;
    @BindView(R.id.iv_notes_filter)
    ImageView ivIssueNotesButton;
    /**
     * Holds the notes count as text; onNotesButtonClickListener parses it back, so it must keep a
     * plain integer.
     */
    @BindView(R.id.tv_noted_count)
    TextView mTvNotes;
    /* End Issue Info Search Toolbar */
    @BindView(R.id.iv_no_information_journal)
    ImageView ivNoIssueInformationArticles;
    @BindView(R.id.iv_no_articles_any_image)
    ImageView ivNoArticlesAvailable;
    @BindView(R.id.tv_no_articles_any_image)
    TextView tvNoArticlesAvailable;
    @BindView(R.id.tv_no_information_journal)
    TextView tvNoIssueInformationView;
    /**
     * Article list, this no-articles view and rlProgressBar form the second trio handed to
     * UIUtils.showProgress and showError.
     */
    @BindView(R.id.rl_no_any_artices)
    View rlNoArticlesAvailable;
    @BindView(R.id.rl_progressbar)
    View rlProgressBar;
    /**
     * The card that ResizeAnimation resizes between the cover height and the shrink height when
     * the list scrolls.
     */
    @BindView(R.id.cv_issue_details_container)
    View cvIssueDetailContainer;
    @BindView(R.id.pb_articles)
    ProgressBar mProgressBarArticles;

    /* Data List Presentation */
    @BindView(R.id.cv_issue_card)
    CardView cvIssueCard;
    /**
     * Besides listing articles, it is the anchor view for the snackbars shown by the observers in
     * this class.
     */
    @BindView(R.id.rv_toc_articles)
    RecyclerView rvTocArticles;
    @BindView(R.id.rl_articles_info_bar)
    View rlArticleInfoBar;
    /**
     * Kept as a field because the scroll listener asks it for the first completely visible
     * position on each scroll.
     */
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.tv_articles_available_number)
    TextView tvArticleCount;
    @BindView(R.id.tv_issue_download_state)
    TextView tvArticlesDownloadDetails;
    @BindView(R.id.tv_issue_download_file_size)
    TextView tvArticlesDownloadedFileSize;
    /**
     * handleIssueDownloadButtonBasedOnDownloadStatus sets the visibility of this delete card and
     * of the download, delete, progress and cancel views below from the issue's download status.
     */
    @BindView(R.id.cv_issue_delete)
    View cvDeleteIssue;
    @BindView(R.id.iv_download_whole_issue)
    ImageView ivDownloadIssue;
    @BindView(R.id.iv_delete_issue)
    ImageView ivDeleteIssue;
    @BindView(R.id.pb_current_download)
    CircleProgressBar pbIssueDownloading;
    @BindView(R.id.iv_cancel_issue_download)
    ImageView ivCancelIssueDownload;

    /* Expand Collapse Feature related implementation */
    @BindView(R.id.iv_fab_expand_all)
    View mArticleExpandAllLayout;
    /**
     * At most one of expand-all and collapse-all is meant to be visible; the listener below and
     * the two click handlers swap them.
     */
    @BindView(R.id.iv_fab_collapse_all)
    View mArticleCollapseAllLayout;

    /**
     * Built in initArticleAdapter; it stays null when onCreateView returns early for a missing
     * transfer model, which is why the delayed download-row callback checks it.
     */
    private ArticleExpandableRecyclerAdapter mAdapter;
    /**
     * Created in onAttach and disposed in onDetach, so pending loads and delayed queries stop once
     * the fragment leaves its activity.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Bundle key used by newInstance to store the transfer model and by onCreate to read it back.
     */
    private static final String ARG_PARAM_TOC_TRANSFER = "arg_param_toc_transfer";

    /**
     * Swaps the expand-all and collapse-all buttons only when the adapter reports lastInGroup as
     * true; resultCount is not used.
     */
    private BaseExpandableAdapter.ExpandCollapseListener mExpandCollapseListener =
            new BaseExpandableAdapter.ExpandCollapseListener() {
                @Override
                public void onListItemCollapsed(int resultCount, boolean lastInGroup) {
                    if (lastInGroup) {
                        mArticleCollapseAllLayout.setVisibility(View.GONE);
                        mArticleExpandAllLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onListItemExpanded(int resultCount, boolean lastInGroup) {
                    if (lastInGroup) {
                        mArticleExpandAllLayout.setVisibility(View.GONE);
                        mArticleCollapseAllLayout.setVisibility(View.VISIBLE);
                    }
                }
            };

    /* Expand Collapse Feature related implementation */

    /* Rx Java implementation */
    private SingleObserver<IssueInfo> mIssueInfoSingleObserver = new SingleObserver<IssueInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Registering here means onDetach's dispose cancels this load if it is still running;
            // every SingleObserver field in this class does the same.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueInfo issueInfo) {
            // Stored before anything else, because the article list observer, triggered just
            // below, reads the OA identifiers from this field.
            mIssueInfo = issueInfo;
            mPresenter.setIssueInfo(mIssueInfo);

            // Articles are requested only after the presenter holds the new issue, then the header
            // is filled and the list spinner is shown until the article observer hides it.
            mPresenter.handleArticlesDataBasedOnNetworkOrDb(getActivity().getApplicationContext(),
                    mArticleListObserver);
            setUpIssueDataInView(mIssueInfo);
            UIUtils.showProgress(true, getActivity(), rvTocArticles, rlNoArticlesAvailable, rlProgressBar);

            // Content Event Screen View for new issue
            mPresenter.sendAnalyticsForToc(getContext());
        }

        @Override
        public void onError(Throwable e) {
            // Being offline only adds a snackbar; the header error view is shown on every failure.
            if (!AppUtils.checkNetwork(getContext())) {
                UIUtils.showSnackBar(getActivity(), rvTocArticles,
                        getActivity().getString(R.string.error_check_your_connection),
                        Snackbar.LENGTH_LONG,
                        mPresenter.getThemeModel().getColorPrimary());
            }
            UIUtils.showError(true, getActivity().getApplicationContext(), mIssueHeaderView,
                    mIssueDetailsEmpty, mProgressBarIssueHeader);
        }
    };

    /**
     * Shared by the first load, the bookmark and notes filter toggles, bookmark changes and
     * content refreshes; each success replaces the whole adapter list.
     */
    private SingleObserver<List<Object>> mArticleListObserver = new SingleObserver<List<Object>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<Object> articleItems) {
            // An empty list is shown like an error, with the no-articles view, and leaves the
            // counts and adapter data as they were.
            if (articleItems.size() <= 0) {
                if (!AppUtils.checkNetwork(getContext())) {
                    UIUtils.showSnackBar(getActivity(), rvTocArticles,
                            getActivity().getString(R.string.error_check_your_connection),
                            Snackbar.LENGTH_LONG,
                            mPresenter.getThemeModel().getColorPrimary());
                }
                // Showing data empty view
                UIUtils.showError(true, getActivity().getApplicationContext(), rvTocArticles,
                        rlNoArticlesAvailable, rlProgressBar);
                return;
            }

            // Show number of article count
            final int totalArticleCount = mPresenter.getTotalArticleCount();
            // Shows the presenter's total rather than the size of articleItems, which may be a
            // filtered list.
            tvArticleCount.setText(
                    getString(R.string.text_toc_article_count_value, totalArticleCount));

            /* Bookmark and Notes Filter state management */
            if (!mPresenter.isNotesSelected()) {
                // Worked cases for the three checks: no filter on refreshes both counts, only
                // bookmark on refreshes only the bookmark count, only notes on refreshes only the
                // notes count, and both on refreshes both through the third check.
                updateBookmarkCountInView();
            }

            if (!mPresenter.isBookmarkSelected()) {
                updateNotesTotalCountInView();
            }

            if (mPresenter.isNotesSelected() && mPresenter.isBookmarkSelected()) {
                updateNotesTotalCountInView();
                updateBookmarkCountInView();
            }

            /* Bookmark or Notes tap should be highlighted only on the first launch */
            if (mPresenter.isFirstTimeLaunch()) {
                // Runs only on the first list load; clearing the flag right after keeps later
                // reloads from filters or refreshes from redoing this highlight.
                mPresenter.updateArticleBookmarkAndNotes(getActivity().getApplicationContext(),
                        mBookmarkCard,
                        ivIssueBookmarkButton,
                        mNotesCard,
                        ivIssueNotesButton,
                        mTvBookmark,
                        mTvNotes);

                mPresenter.setFirstTImeLaunch(false);
            }

            // The new list reaches the adapter with the journal and issue OA identifiers from
            // mIssueInfo, so this relies on the issue observer having run first.
            mAdapter.updateData(articleItems, mIssueInfo.getJournalOaInfo().getOaIdentifier(),
                    mIssueInfo.getIssueOaInfo().getOaIdentifier());
            UIUtils.showProgress(false, getActivity().getApplicationContext(), rvTocArticles,
                    rlNoArticlesAvailable, rlProgressBar);

            /* Issue Deep Link Click case */
            if (getActivity() != null && getActivity().getIntent() != null) {
                // A download starts by itself only when the launching intent carries a deep link
                // to this screen with the download flag; the issue access observer then clears
                // that extra so reloads do not trigger it again.
                DeepLinkInfoModel deepLinkInfoModel = getActivity().getIntent().getParcelableExtra
                        (getContext().getString(R.string.EXTRA_DEEP_LINK_INFO));
                if (deepLinkInfoModel != null &&
                        deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.ISSUE_TOC &&
                        deepLinkInfoModel.isDownload()) {
                    mPresenter.requestIssueDownloadWithAccessCheck(getContext().getApplicationContext(),
                            rvTocArticles, mIssueAccessControlObserver);
                }
            }
        }

        // A failed list load shows the same no-articles view as an empty result, plus a snackbar
        // when offline.
        @Override
        public void onError(Throwable e) {
            if (!AppUtils.checkNetwork(getContext())) {
                UIUtils.showSnackBar(getActivity(), rvTocArticles,
                        getActivity().getString(R.string.error_check_your_connection),
                        Snackbar.LENGTH_LONG,
                        mPresenter.getThemeModel().getColorPrimary());
            }
            // Showing data not available view
            UIUtils.showError(true, getActivity().getApplicationContext(), rvTocArticles,
                    rlNoArticlesAvailable, rlProgressBar);
        }
    };

    /**
     * Registered with the presenter in onResume and unregistered in onPause, so article download
     * updates only arrive while the fragment is resumed.
     */
    private SingleObserver<ArticleInfo> mArticleDownloadObserver = new SingleObserver<ArticleInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleInfo articleInfo) {
            // A null result is ignored and leaves the row and download view unchanged.
            if (articleInfo == null) {
                return;
            }
            // The row is updated at once, while the issue-level row is requeried with a 2000 ms
            // delay passed to delaySubscription, so the database read starts two seconds later.
            mAdapter.updateArticleDownloadStatus(articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus());

            // Manage view after a 2 second delay
            handleIssueDownloadView(2000);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }
    };

    /**
     * Receives the result of the delete confirmation started from onDeleteDownloadedArticle.
     */
    private SingleObserver<ArticleDeleteModel> mArticleDeleteObserver = new SingleObserver<ArticleDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleDeleteModel articleDeleteModel) {
            // Status 0 is written to the row directly; the issue download row is then requeried
            // without delay and the deletion is reported to analytics.
            mAdapter.updateArticleDownloadStatus(articleDeleteModel.getArticleInfo().getArticleInfoId(),
                    0);
            // Manage view
            handleIssueDownloadView(0);

            // Update delete action to GA
            mPresenter.sendAnalyticsForDeleteArticle(getContext(), articleDeleteModel.getArticleInfo());
        }

        @Override
        public void onError(Throwable e) {
            // A failed delete leaves the row untouched and only shows a short snackbar.
            UIUtils.showSnackBar(getContext(), rvTocArticles,
                    R.string.text_delete_article_failed, Snackbar.LENGTH_SHORT);
        }
    };
    /* End Rx Java implementation */

    /* Event Callback related */

    // Login Dialog callback
    private CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener =
            (dialog, buttonID) -> {
                // Only the existing-member button opens the login screen; any other button does
                // nothing in this listener, and the login result is handled in onActivityResult
                // under REQUEST_LOGIN.
                if (buttonID == R.id.d_iao_button_existing_member) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // The login screen receives the journal ISSN taken from the access parameters
                    // attached to the dialog.
                    intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                            new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
                    startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
                }
            };

    // Access Control callbacks
    private SingleObserver<AccessParameters> mArticleAccessControlObserver = new SingleObserver<AccessParameters>() {

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            // Statuses 42 to 44: the article is already being handled
            switch (accessParameters.articleDownloadStatus) {
                case 42:
                case 43:
                case 44:
                    // For these statuses the issue info and the article row take the reported
                    // status and no new download is started.
                    mPresenter.getIssueInfo().setDownloadStatus(accessParameters.articleDownloadStatus);
                    mAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);

                    return;
            }

            // Offline requests stop here with a snackbar, leaving the row status as it was.
            if (!AppUtils.checkNetwork(getActivity())) {
                // Orientation changed case
                UIUtils.showSnackBar(getActivity(), rvTocArticles,
                        R.string.error_check_your_connection,
                        Snackbar.LENGTH_SHORT);
                return;
            }

            // Records that the pending request is for a single article, so onActivityResult
            // retries the article access check, using the presenter's selected article id, after a
            // successful login.
            if (accessParameters.isLoginNeeded) {
                mPresenter.setIssueDownloadRequest(false);
                mPresenter.displayLoginDialog(getActivity(), rvTocArticles, accessParameters, onDialogButtonClickListener);

                return;
            }

            // Status 42 is pushed to the row and the issue info before the download call, so the
            // row and the issue download view switch to the progress state at once.
            accessParameters.articleDownloadStatus = 42;
            AppUtils.textToSpeech(getContext(), getString(R.string.accessibility_issue_downloading));
            mAdapter.updateArticleDownloadStatus(accessParameters.articleInfoId, accessParameters.articleDownloadStatus);

            mPresenter.getIssueInfo().setDownloadStatus(accessParameters.articleDownloadStatus);
            mPresenter.downloadArticle(getActivity().getApplicationContext(), accessParameters.articleInfoId);

            // The issue status is now 42, so the redraw takes the progress branch with the cancel
            // button visible.
            handleIssueDownloadButtonBasedOnDownloadStatus(mPresenter.getIssueInfo());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TocFragment.class.getSimpleName(), "Rx Error on article access control observer", e);
        }
    };

    // Article item interaction callback
    private TocArticleItemInteractionListener mTocArticleItemInteractionListener =
            new TocArticleItemInteractionListener() {
                @Override
                public void onViewArticleDetails(int articleItemPosition, View animView, ArticleInfo selectedArticleInfo) {
                    // With no mListener the tap is ignored and no detail screen opens.
                    if (mListener == null) {
                        return;
                    }
                    // The detail screen gets the literal 1, the issue release date, the tapped
                    // article and the presenter's full list of article ids.
                    mListener.onOpenArticleDetail(
                            animView,
                            1,
                            mPresenter.getTocTransferModel().getIssueReleaseDate(),
                            selectedArticleInfo,
                            mPresenter.getArticleInfoIdList());
                }

                // Order matters: the row is redrawn, the count adjusted and shown, then the
                // bookmark filter is reapplied so an article that lost its bookmark drops out of a
                // filtered list.
                @Override
                public void onArticleBookmarked(int articleItemPosition, boolean isArticleBookmarked) {
                    // Update article bookmark/un-bookmark state in UI
                    mAdapter.notifyItemChanged(articleItemPosition);
                    // Update Bookmark total count in the filter section
                    if (isArticleBookmarked) {
                        mPresenter.increaseBookmarkCount();
                    } else {
                        mPresenter.decreaseBookmarkCount();
                    }

                    updateBookmarkCountInView();

                    // Update articles in the recycler view after un-bookmark if in filtering state
                    mPresenter.processBookmarkFiltering(getActivity(), mArticleListObserver);
                }

                @Override
                public void onDownloadArticle(int articleItemPosition, View animView,
                                              ArticleInfo selectedArticleInfo) {
                    // Access is checked first; the decision, including any login prompt or the
                    // download itself, arrives in mArticleAccessControlObserver.
                    mPresenter.requestArticleDownloadWithAccessCheck(getActivity().getApplicationContext(),
                            animView, selectedArticleInfo.getArticleInfoId(), mArticleAccessControlObserver);
                }

                @Override
                public void onDeleteDownloadedArticle(int articleItemPosition, View animView,
                                                      ArticleInfo selectedArticleInfo) {
                    // The presenter asks for confirmation and reports the outcome to
                    // mArticleDeleteObserver; handleIssueDownloadView(0) is called here as well as
                    // from that observer's success.
                    mPresenter.deleteArticleConfirmation(getActivity(), articleItemPosition, animView,
                            selectedArticleInfo, mArticleDeleteObserver);

                    // Manage view
                    handleIssueDownloadView(0);
                }
            };
    /* End Event Callback related */

    /* Issue access control related */
    private SingleObserver<AccessParameters> mIssueAccessControlObserver = new SingleObserver<AccessParameters>() {
        // Reached from the download-issue button and from a deep link that asks for a download.
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            // For these statuses nothing is started; only a pending deep link extra is cleared so
            // it cannot trigger again.
            switch (accessParameters.issueDownloadStatus) {
                case 42:
                case 43:
                case 44:
                    // Clear Deep Link argument if any
                    AppUtils.clearDeepLinkIntentData(getContext(), getActivity().getIntent());
                    return;
            }

            // Offline requests stop here with a snackbar and no state change.
            if (!AppUtils.checkNetwork(getContext())) {
                UIUtils.showSnackBar(getActivity(), rvTocArticles, R.string.error_check_your_connection,
                        Snackbar.LENGTH_SHORT);
                return;
            }

            if (accessParameters.isLoginNeeded) {
                /* If Deep Link intent argument is if the DOWNLOAD action then clear the argument. Because even
                after logging in user needs to be navigate again manually to the Registration screen. Automatically
                pushing the registration screen after successful login will create a bad user experience. */
                DeepLinkInfoModel deepLinkInfoModel = getActivity().getIntent().getParcelableExtra
                        (getContext().getString(R.string.EXTRA_DEEP_LINK_INFO));
                // A deep link that wanted a download ends here without a login dialog; the user
                // has to start the download by hand after logging in.
                if (deepLinkInfoModel != null && deepLinkInfoModel.isDownload()) {
                    // Clear Deep Link argument
                    AppUtils.clearDeepLinkIntentData(getContext(), getActivity().getIntent());

                    return;
                }

                // Marks the pending request as an issue download, so onActivityResult calls
                // downloadIssue directly after a successful login.
                mPresenter.setIssueDownloadRequest(true);
                mPresenter.displayLoginDialog(getActivity(), rvTocArticles, accessParameters, onDialogButtonClickListener);

                return;
            }

            // Check storage availability validation.
            boolean messageDisplayed = mPresenter.checkSizeOfContent(getActivity(), rvTocArticles, accessParameters.fullTextSize);
            // checkSizeOfContent returns true when it has shown a message about the full-text
            // size, and that ends the flow without downloading.
            if (messageDisplayed) {
                return;
            }

            // Keep entitledByIpAuth as needed to decide about removing journal
            mPresenter.setEntitledByIpAuth(accessParameters.isEntitledByIPAuth);

            /* Clear intent argument if it is Deep Link Issue Download case,
            to avoid next opening of the screen(through restoring state, pause and resume etc.)
            to trigger download automatically setting the access control flow. */
            AppUtils.clearDeepLinkIntentData(getContext(), getActivity().getIntent());

            // The presenter starts the issue download, then every adapter row is set for an issue
            // download, the start is spoken for accessibility and the download row is redrawn.
            mPresenter.downloadIssue();

            mAdapter.updateArticleStatusForIssueDownload();

            AppUtils.textToSpeech(getContext(), getString(R.string.accessibility_issue_downloading));
            // Draws the download row from the presenter's issue info, which the download call may
            // have changed.
            handleIssueDownloadButtonBasedOnDownloadStatus(mPresenter.getIssueInfo());

            // Send issue download initiation event to GA
            mPresenter.sendAnalyticsForIssueDownload(getContext(), mPresenter.getIssueInfo().getIssuePII());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on AccessObserver Call: " + e.getMessage(), e);
        }
    };

    /**
     * Receives the result of the delete operation started from the delete-issue button.
     */
    private SingleObserver<IssueDeleteModel> mIssueDeleteObserver = new SingleObserver<IssueDeleteModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueDeleteModel issueDeleteModel) {
            // Result 1 takes the success path and result 2 a failure message chosen by the counts;
            // any other value shows nothing.
            switch (issueDeleteModel.getResult()) {
                case 1:
                    // Resets every row to status 0, the same value a single article delete writes,
                    // and then requeries the issue download row.
                    mAdapter.updateArticleStatusForIssueDownload(0);
                    handleIssueDownloadView(0);
                    UIUtils.showSnackBar(getActivity(), rvTocArticles,
                            getString(R.string.text_message_all_article_delete_success),
                            Snackbar.LENGTH_SHORT,
                            mPresenter.getThemeModel().getColorPrimary());
                    break;
                case 2:
                    // Check whether is there any notes or bookmark or not for the current issue
                    if (mPresenter.getBookmarkCount() > 0 || mPresenter.getNotesCount() > 0) {
                        // When bookmarks or notes exist for the issue, the message says deletion
                        // is pending on those articles; otherwise a generic deletion error is
                        // shown.
                        UIUtils.showSnackBar(getActivity(), rvTocArticles,
                                getString(R.string.issue_delete_on_bookmarked_noted_articles_pending),
                                Snackbar.LENGTH_SHORT,
                                mPresenter.getThemeModel().getColorPrimary());
                    } else {
                        UIUtils.showSnackBar(getActivity(), rvTocArticles,
                                getString(R.string.message_wrong_on_content_deletion),
                                Snackbar.LENGTH_SHORT,
                                mPresenter.getThemeModel().getColorPrimary());
                    }
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in "
                    + getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), rvTocArticles,
                    getString(R.string.text_error_issue_deletion),
                    Snackbar.LENGTH_SHORT);
        }
    };
    /**
     * Receives the outcome of the cancel-download button.
     */
    private SingleObserver<Boolean> mIssueCancelObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean result) {
            // On true the row is redrawn at once and bookmarks, notes and downloads are refreshed
            // after 2000 ms; false and errors both end in the same snackbar.
            if (result) {
                handleIssueDownloadView(0);
                mPresenter.refreshContent(getContext(), mArticleNotesBookmarkDownloadSingleObserver,
                        2000);
                return;
            }

            UIUtils.showSnackBar(getActivity(), rvTocArticles,
                    getString(R.string.text_error_cancel_download),
                    Snackbar.LENGTH_SHORT);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleDeleteObserver in "
                    + getClass().getSimpleName() + " : " + e.getMessage(), e);
            UIUtils.showSnackBar(getActivity(), rvTocArticles,
                    getString(R.string.text_error_cancel_download),
                    Snackbar.LENGTH_SHORT);
        }
    };

    /**
     * Used by every refreshContent call in this class (resume from hidden, configuration change,
     * return from article details and cancel) and hands its result to
     * processIssueAndArticleOnReturn.
     */
    private SingleObserver<ArticleDownloadedMapModel> mArticleNotesBookmarkDownloadSingleObserver =
            new SingleObserver<ArticleDownloadedMapModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onSuccess(ArticleDownloadedMapModel articleDownloadedMapModel) {
                    processIssueAndArticleOnReturn(articleDownloadedMapModel);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(getClass().getName(), "RxError on mArticleNotesBookmarkDownloadSingleObserver in "
                            + getClass().getSimpleName() + " : " + e.getMessage(), e);
                    UIUtils.showSnackBar(getActivity(), rvTocArticles,
                            getString(R.string.error_went_wrong),
                            Snackbar.LENGTH_SHORT);
                }
            };
    /* End Issue access control related */

    public TocFragment() {
        // Required empty public constructor
    }

    /**
     * Maps the issue download status onto the download row: 42 and 43 show progress and cancel, 44
     * shows only delete, and any other value shows download plus delete when at least one article
     * is downloaded.
     */
    private void handleIssueDownloadButtonBasedOnDownloadStatus(IssueInfo issueInfo) {
        final int issueDownloadStatus = issueInfo.getDownloadStatus();
        switch (issueDownloadStatus) {
            case 42:
            case 43:
                /* Calculate percentage of article downloaded and put value to download progress bar */
                if (issueInfo.getTotalDownloadArticle() == 0) {
                    // Without downloaded articles the bar is reset to zero with no animation.
                    pbIssueDownloading.setProgress(0);
                } else {
                    // Integer percentage: 7 of 20 articles gives 700 / 20 = 35, and 1 of 3 gives
                    // 33 after truncation; Math.max(1, ...) keeps a zero total from dividing by
                    // zero.
                    pbIssueDownloading.setProgressWithAnimation((issueInfo.getTotalDownloadArticle()
                            * 100) / Math.max(1, issueInfo.getTotalArticleCount()));

                }

                /* Show Download details view */
                tvArticlesDownloadDetails.setText(
                        getString(R.string.text_articles_downloading_state, issueInfo.getTotalDownloadArticle(),
                                issueInfo.getTotalArticleCount()));
                // A blank size is replaced by an empty string before formatting, so the size text
                // never shows a null.
                tvArticlesDownloadedFileSize.setText(
                        getString(R.string.text_articles_downloaded_file_size,
                                StringUtils.isBlank(issueInfo.getTotalSize()) ? "" :
                                        issueInfo.getTotalSize()));
                tvArticlesDownloadDetails.setVisibility(View.VISIBLE);

                ivDownloadIssue.setVisibility(View.GONE);

                cvDeleteIssue.setVisibility(View.GONE);
                ivDeleteIssue.setVisibility(View.GONE);

                pbIssueDownloading.setVisibility(View.VISIBLE);
                ivCancelIssueDownload.setVisibility(View.VISIBLE);
                break;

            case 44:
                // The spoken announcement is skipped while the first launch flag is set, so it is
                // heard only when the issue reaches this state after the first article list load.
                if (!mPresenter.isFirstTimeLaunch()) {
                    AppUtils.textToSpeech(getContext(), getString(R.string.accessibility_issue_downloaded));
                }
                // The progress bar is reset even though it is hidden here, so a later download
                // starts from zero.
                pbIssueDownloading.setProgress(0);
                tvArticlesDownloadDetails.setText(
                        getString(R.string.text_articles_downloaded_state,
                                issueInfo.getTotalArticleCount()));
                tvArticlesDownloadedFileSize.setText(
                        getString(R.string.text_articles_downloaded_file_size,
                                StringUtils.isBlank(issueInfo.getTotalSize()) ? "" : issueInfo.getTotalSize()));
                tvArticlesDownloadDetails.setVisibility(View.VISIBLE);

                ivDownloadIssue.setVisibility(View.GONE);

                cvDeleteIssue.setVisibility(View.VISIBLE);
                ivDeleteIssue.setVisibility(View.VISIBLE);

                pbIssueDownloading.setVisibility(View.GONE);
                ivCancelIssueDownload.setVisibility(View.GONE);
                break;

            default:
                // The total in this text is at least 1, so an issue whose total count is 0 shows
                // 1.
                tvArticlesDownloadDetails.setText(
                        getString(R.string.text_articles_download_state, issueInfo.getTotalDownloadArticle(),
                                Math.max(1, issueInfo.getTotalArticleCount())));
                tvArticlesDownloadedFileSize.setText(
                        getString(R.string.text_articles_downloaded_file_size,
                                StringUtils.isBlank(issueInfo.getTotalSize()) ? "" :
                                        issueInfo.getTotalSize()));

                ivDownloadIssue.setVisibility(View.VISIBLE);
                ivCancelIssueDownload.setVisibility(View.GONE);

                pbIssueDownloading.setVisibility(View.GONE);
                tvArticlesDownloadDetails.setVisibility(View.VISIBLE);

                // Delete stays available in this state when some articles are downloaded; for
                // example, 3 of 20 downloaded shows both download and delete.
                cvDeleteIssue.setVisibility(issueInfo.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
                ivDeleteIssue.setVisibility(issueInfo.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    private void handleIssueDownloadView(int delay) {
        // The presenter's issue object is read now; the updated-info query is subscribed after
        // delay milliseconds, delivers on the main thread and joins mCompositeDisposable, so
        // onDetach also cancels a pending delay.
        final IssueInfo currentIssueInfo = mPresenter.getIssueInfo();

        // Nothing is drawn before the issue has loaded into the presenter.
        if (currentIssueInfo == null) {
            return;
        }

        /* Getting whole issue information with update issue download status from database pulse wise */
        mCompositeDisposable.add(mPresenter.getUpdatedIssueInfo(getContext().getApplicationContext(),
                currentIssueInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .subscribe(updatedIssueInfo -> {
                    // Skips drawing when no adapter was built for this fragment.
                    if (mAdapter == null) {
                        return;
                    }
                    // The row is drawn from currentIssueInfo, the presenter object read before the
                    // delay, and the header progress is hidden on both success and error.
                    handleIssueDownloadButtonBasedOnDownloadStatus(currentIssueInfo);
                    // Hide progress after downloading issues
                    UIUtils.showProgress(false, getActivity().getApplicationContext(),
                            mIssueHeaderView, mIssueDetailsEmpty, mProgressBarIssueHeader);

                }, error -> {
                    // Errors are only logged; the header progress is still hidden so the spinner
                    // does not stay up.
                    Log.e(getClass().getName(), "RxError on handleIssueDownloadView in "
                            + getClass().getSimpleName() + " : " + error.getMessage(), error);
                    // Hide progress after failure due to any reason
                    UIUtils.showProgress(false, getActivity().getApplicationContext(),
                            mIssueHeaderView, mIssueDetailsEmpty, mProgressBarIssueHeader);
                }));
    }

    // Initialize recycler view with adapter
    private void initArticleAdapter() {
        // The adapter starts with an empty list and gets data from updateData; it reads the theme
        // from the presenter, so setupThemeBasedOnJournal must run first.
        mAdapter = new ArticleExpandableRecyclerAdapter(getActivity(),
                mTocArticleItemInteractionListener,
                mTocTransferModel.getJournalIssn(),
                mTocTransferModel.getIssuePii(),
                new ArrayList<>(),
                mPresenter.getThemeModel());
        // Expand and collapse events from the adapter reach mExpandCollapseListener, which swaps
        // the two floating buttons.
        mAdapter.setExpandCollapseListener(mExpandCollapseListener);
        // Vertical, not reversed; the scroll listener relies on this manager for positions.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvTocArticles.setLayoutManager(mLayoutManager);
        // Rows change height when groups expand and collapse, so a fixed size is not declared.
        rvTocArticles.setHasFixedSize(false);
        rvTocArticles.setAdapter(mAdapter);

        // Decorate ItemView
        UIUtils.addItemDividerDecorationToRecyclerView(rvTocArticles, mLayoutManager);

        // Installed last because the listener reads mLayoutManager, which is assigned above.
        setupScrollChangeListenerForArticleRecyclerView();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TocFragment.
     */
    public static TocFragment newInstance(TocTransferModel tocTransferModel) {
        // The model travels as a Parcelable in the arguments so that onCreate can read it back
        // after the fragment is recreated.
        TocFragment fragment = new TocFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_TOC_TRANSFER, tocTransferModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Merges a fresh map, keyed by article PII, into the adapter rows, then rebuilds the issue
     * totals and counts and reloads the list from the database.
     */
    private void processIssueAndArticleOnReturn(ArticleDownloadedMapModel articleDownloadedMapModel) {
        Map<String, ArticleInfo> articleInfoMap = articleDownloadedMapModel.getArticleInfoMap();
        int totalDownloadedArticle = 0;

        // Items in the adapter list that are not ArticleInfo are skipped.
        for (Object item : mAdapter.getDataList()) {
            if (!(item instanceof ArticleInfo)) {
                continue;
            }

            ArticleInfo currentArticle = (ArticleInfo) item;
            ArticleBean currentArticleBean = currentArticle.getArticleBean();

            // Rows whose PII is not in the map keep their old values; a key that maps to null is
            // also skipped below.
            if (!articleInfoMap.containsKey(currentArticleBean.getArticlePii())) {
                continue;
            }

            ArticleInfo alteredArticleInfo = articleInfoMap.get(currentArticleBean.getArticlePii());
            if (alteredArticleInfo == null) {
                continue;
            }

            // Downloads are counted only among rows found in the map; for example, 5 rows with 3
            // of them in the map at status 44 gives a total of 3.
            currentArticle.setDownloadStatus(alteredArticleInfo.getDownloadStatus());
            // 44: article downloaded
            if (currentArticle.getDownloadStatus() == 44) {
                totalDownloadedArticle++;
            }

            // Notes count and bookmark flag are copied as well, so the rows match the map before
            // the counts are rebuilt from it.
            currentArticle.setNotesCount(alteredArticleInfo.getNotesCount());
            currentArticle.setArticleBookmarked(alteredArticleInfo.isArticleBookmarked());

            // Update Downloaded and online articles set
            mPresenter.updateArticleDownloadStatusInArticlesDownloadMap(currentArticle.getArticleInfoId(),
                    currentArticle.getDownloadStatus());

            // Called once for each matched row, inside the loop.
            mAdapter.notifyDataSetChanged();
        }

        // Update issue related information
        mPresenter.getIssueInfo().setTotalDownloadArticle(totalDownloadedArticle);
        // The downloaded size comes from the map model, not from the rows.
        mPresenter.getIssueInfo().setTotalSize(articleDownloadedMapModel.getTotalArticlesDownloadedSize());

        // Reset Bookmark and Notes total count current view
        mPresenter.resetBookmarkCount();
        // Counts are rebuilt from the map values, not from the rows: a map of 4 articles with 2
        // bookmarked and 1 with notes gives a bookmark count of 2 and a notes count of 1.
        mPresenter.resetNotesCount();

        // Update with altered article latest bookmark and notes count
        for (ArticleInfo articleInfo : articleInfoMap.values()) {
            if (articleInfo == null) {
                continue;
            }
            if (articleInfo.isArticleBookmarked()) {
                // Increase Bookmarked total count in the filter section
                mPresenter.increaseBookmarkCount();
            }

            if (articleInfo.getNotesCount() > 0) {
                // Increase Notes total count in the filter section
                mPresenter.increaseNotesCount();
            }
        }

        // Redraws the row with the new totals before the asynchronous issue status check below.
        handleIssueDownloadButtonBasedOnDownloadStatus(mPresenter.getIssueInfo());

        // This observer is not added to mCompositeDisposable; it disposes itself on success and on
        // error, and returns early when the fragment is no longer added.
        mPresenter.updateIssueDownloadStatusOnArticleDownloadInView(new DisposableSingleObserver<Integer>() {
            @Override
            public void onSuccess(Integer issueDownloadedStatus) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    // Nothing downloaded, so don't update
                    if (issueDownloadedStatus == 0) {
                        /* Manage download view with article download status */
                        handleIssueDownloadView(0);
                        return;
                    }

                    // A nonzero status is stored in the presenter before the row is redrawn from
                    // it.
                    mPresenter.updateIssueDownloadStatus(issueDownloadedStatus);
                    Log.v("Issue Downloaded:", "" + issueDownloadedStatus);
                    handleIssueDownloadButtonBasedOnDownloadStatus(mPresenter.getIssueInfo());
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on getIssueDownloadStatusFromArticles Call: " + e.getMessage(), e);
                dispose();
            }
        });

        // Clear the filters when no selected filter has any matching article
        if ((!mPresenter.isBookmarkSelected() || mPresenter.getBookmarkCount() <= 0) &&
                (!mPresenter.isNotesSelected() || mPresenter.getNotesCount() <= 0)) {
            // Both flags are cleared when each filter is either off or has a zero count; for
            // example, bookmark on with 0 bookmarks and notes off clears both, while bookmark on
            // with 2 bookmarks keeps both.
            mPresenter.setBookmarkSelected(false);
            mPresenter.setNotesSelected(false);
        }

        // Reloads the articles from the database with the current filter flags;
        // mArticleListObserver then replaces the adapter list and refreshes the counts.
        mPresenter.processIssueArticlesDataFromDb(getActivity().getApplicationContext(),
                mTocTransferModel.getJournalIssn(),
                mTocTransferModel.getIssuePii(),
                mTocTransferModel.getJournalAccessType(),
                mPresenter.isNotesSelected(),
                mPresenter.isBookmarkSelected(),
                mArticleListObserver);
    }

    /**
     * Fills the header card and filter counts from a loaded issue and starts the first
     * download-row query.
     */
    private void setUpIssueDataInView(IssueInfo issueInfo) {
        // Update Issue tab pii and date in the preference
        mPresenter.setIssueTabPiiAndDateInPreference();
        TocTransferModel tocTransferModel = mPresenter.getTocTransferModel();

        // The cover is loaded by journal ISSN and cover image value.
        UIUtils.setIssueCoverImage(getContext().getApplicationContext(), mIvIssueCover,
                issueInfo.getJournalIssn(), issueInfo.getCoverImage());

        // Show Free/OA Badge for issue
        OAInfo oaInfo = issueInfo.getIssueOaInfo();

        // Check whether login needed to download and is it open access. If login needed and not open access then don't show the OA badge
        if (!AccessController.isLoginNeededToDownload(tocTransferModel.getJournalAccessType()) || issueInfo.isFree()) {
            // The free badge is shown only when the issue OA identifier equals 0 and either
            // download needs no login for this access type or the issue is free; the check further
            // down can still hide it.
            mIvFreeBadge.setVisibility(oaInfo != null && oaInfo.getOaIdentifier() == 0 ? View.VISIBLE : View.GONE);
        } else {
            mIvFreeBadge.setVisibility(View.GONE);
        }

        /* Manage Issue information card (location same as before) here */
        mTvIssueDetail.setText(issueInfo.getIssueLabelDisplay());
        mTvIssueDate.setText(issueInfo.getDisplayDate());
        mTvIssueType.setText(issueInfo.getType());
        // A blank title hides the description view instead of leaving an empty line.
        if (StringUtils.isBlank(issueInfo.getTitle())) {
            mTvIssueDesc.setVisibility(View.GONE);
        } else {
            mTvIssueDesc.setVisibility(View.VISIBLE);
            mTvIssueDesc.setText(issueInfo.getTitle());
        }

        // The OA label and the sponsor line below each appear only when the issue has OA info with
        // non-blank text.
        if (issueInfo.getIssueOaInfo() != null &&
                StringUtils.isNotBlank(issueInfo.getIssueOaInfo().getOaStatusDisplay())) {
            mTvIssueOaLabel.setVisibility(View.VISIBLE);
            mTvIssueOaLabel.setText(issueInfo.getIssueOaInfo().getOaStatusDisplay());
        } else {
            mTvIssueOaLabel.setVisibility(View.GONE);
        }

        if (issueInfo.getIssueOaInfo() != null &&
                StringUtils.isNotBlank(issueInfo.getIssueOaInfo().getOaDisplaySponsorName())) {
            mTvIssueFundedBy.setVisibility(View.VISIBLE);
            mTvIssueFundedBy.setText(issueInfo.getIssueOaInfo().getOaDisplaySponsorName());
        } else {
            mTvIssueFundedBy.setVisibility(View.GONE);
        }

        /* Checking condition to if the OA since sentence is required or not */
        if (issueInfo.getIssueOaInfo() != null && issueInfo.getJournalOaInfo() != null &&
                OaUtils.isDisplayOaSinceDate(issueInfo.getJournalOaInfo().getOaIdentifier(),
                        issueInfo.getIssueOaInfo().getOaIdentifier())) {
            // Shown only when both OA infos exist and OaUtils.isDisplayOaSinceDate accepts the
            // journal and issue identifiers.
            mTvIssueOaSince.setVisibility(View.VISIBLE);
            mTvIssueOaSince.setText(issueInfo.getIssueOaInfo().getOaSinceDate());
        } else {
            mTvIssueOaSince.setVisibility(View.GONE);
        }

        // Overrides the badge decision above: journal identifier 1, or issue identifier 1 or 7,
        // always hides the badge.
        if (issueInfo.getJournalOaInfo().getOaIdentifier() == 1 ||
                (issueInfo.getIssueOaInfo() != null && (issueInfo.getIssueOaInfo()
                        .getOaIdentifier() == 1 ||
                        issueInfo.getIssueOaInfo().getOaIdentifier() == 7))) {
            mIvFreeBadge.setVisibility(View.GONE);
        }

        // Content descriptions name the filters for accessibility; the counts are written by the
        // update methods.
        mTvBookmark.setContentDescription(getString(R.string.reading_list_filter_lbl));
        // The bookmark and notes counts here are the presenter's current values, before the
        // article list has loaded.
        updateBookmarkCountInView();

        // Notes Count
        mTvNotes.setContentDescription(getString(R.string.note_filter_lbl));
        updateNotesTotalCountInView();

        // Handle issue download status
        handleIssueDownloadView(0);

        // Show new issue badge or hide
        mIvNewIssueBadge.setVisibility(!issueInfo.isNewIssue() || issueInfo.isIssueRead() ? View.GONE :
                View.VISIBLE);
    }

    /**
     * Shrinks the header when the list scrolls toward its end and grows it back when the first
     * item is fully visible again.
     */
    private void setupScrollChangeListenerForArticleRecyclerView() {
        //attach listener to recycler view
        rvTocArticles.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Direction last acted on; compared with scrollUp so the header animates only when the
            // direction changes.
            boolean previousScrollUp = false;
            // First completely visible position from the last scroll, or -1 when no item is
            // completely visible.
            int completelyVisible = 0;
            // True when the last scroll had dy greater than 0, moving the content upward.
            boolean scrollUp = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // If scrolling is settling or scrolling has stopped
                if (newState != RecyclerView.SCROLL_STATE_SETTLING &&
                        newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // Acts only on a direction change, or when the first item is fully visible while
                // the image is hidden; for example, scrolling down sets scrollUp true and shrinks
                // the header, and scrolling back to item 0 sets it false and grows the header.
                if (previousScrollUp != scrollUp ||
                        (completelyVisible == 0 && rlIssueImageContainer.getVisibility() != View.VISIBLE)) {
                    previousScrollUp = scrollUp;
                    // Shrink when user is scrolling up
                    if (scrollUp) {
                        showTocToolbarOptions(false);
                    } else {
                        if (completelyVisible == 0) {
                            showTocToolbarOptions(true);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Read on each scroll so that the state-change handler sees the position from the
                // last frame.
                completelyVisible =
                        mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (dy > 0) {
                    // We have scrolled up
                    scrollUp = true;
                } else {
                    scrollUp = false;
                }
            }
        });
    }

    /**
     * Method to set theme data to the UI and set theme color in in UI components
     */
    private void setupThemeBasedOnJournal() {
        // The theme is looked up by journal ISSN and stored in the presenter before anything reads
        // it; Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        ThemeModel currentThemeModel = ThemeHelper.getInstance()
                .getThemeModel(mTocTransferModel.getJournalIssn());
        mPresenter.setThemeModel(currentThemeModel);

        // Setting color to UI based on theme value
        mTvIssueType.setTextColor(Color.parseColor(currentThemeModel.getColorAccent()));
        rlArticleInfoBar.setBackgroundColor(Color.parseColor(currentThemeModel.getColorPrimary()));

        // Setting color to the empty view of the issue header view
        Drawable noIssueInformationImage = ivNoIssueInformationArticles.getDrawable().mutate();
        // Tinting the mutated copy keeps the change from reaching other views that share the same
        // drawable state.
        DrawableCompat.setTint(noIssueInformationImage,
                Color.parseColor(currentThemeModel.getColorAccent()));
        Drawable noArticlesImage = ivNoArticlesAvailable.getDrawable().mutate();
        DrawableCompat.setTint(noArticlesImage,
                Color.parseColor(currentThemeModel.getColorAccent()));
        // MULTIPLY blends the accent color into the indeterminate spinner drawables of both
        // progress bars.
        mProgressBarIssueHeader.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(currentThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mProgressBarArticles.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(currentThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        tvNoIssueInformationView.setTextColor(
                Color.parseColor(currentThemeModel.getColorAccent()));
        tvNoArticlesAvailable.setTextColor(
                Color.parseColor(currentThemeModel.getColorAccent()));

        /* Updating the color values for NOTES and BOOKMARK TAPS */
        Drawable noteDrawable = ivIssueNotesButton.getDrawable().mutate();
        DrawableCompat.setTint(noteDrawable,
                Color.parseColor(currentThemeModel.getColorAccent()));
        Drawable bookmarkDrawable = ivIssueBookmarkButton.getDrawable().mutate();
        DrawableCompat.setTint(bookmarkDrawable,
                Color.parseColor(currentThemeModel.getColorAccent()));

        /* Download states */
        tvArticlesDownloadDetails.setTextColor(
                Color.parseColor(currentThemeModel.getColorAccent()));
        Drawable downloadDrawable = ivDownloadIssue.getDrawable().mutate();
        DrawableCompat.setTint(downloadDrawable,
                Color.parseColor(currentThemeModel.getColorAccent()));
        Drawable deleteDrawable = ivDeleteIssue.getDrawable().mutate();
        DrawableCompat.setTint(deleteDrawable,
                Color.parseColor(currentThemeModel.getColorAccent()));
        Drawable cancelDrawable = ivCancelIssueDownload.getDrawable().mutate();
        DrawableCompat.setTint(cancelDrawable,
                Color.parseColor(currentThemeModel.getColorAccent()));
        // The circular download progress uses the same accent color as the download icons.
        pbIssueDownloading.setColor(Color.parseColor(currentThemeModel.getColorAccent()));
    }

    /**
     * Method to show Issue cover and issue details view in animation
     *
     * @param show Whether to show the issue cover and details view or not
     */
    private void showTocToolbarOptions(boolean show) {
        // The resize and both fades use the system short animation time.
        int animationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        // Heights come from two dimension resources; which one is start and which is end depends
        // on show.
        int startHeight = 0;
        int endHeight = 0;
        // The resize acts on the detail card, while the fade acts on the image container inside
        // it.
        ResizeAnimation resizeAnimation = new ResizeAnimation(cvIssueDetailContainer);
        resizeAnimation.setDuration(animationDuration);

        // Hiding goes from the cover height down to the shrink height; showing goes the other way.
        if (!show) {
            startHeight = (int) getResources().getDimension(R.dimen.journal_issue_cover_image_height);
            endHeight = (int) getResources().getDimension(R.dimen.toc_shrink_anim_height);
        } else {
            startHeight = (int) getResources().getDimension(R.dimen.toc_shrink_anim_height);
            endHeight = (int) getResources().getDimension(R.dimen.journal_issue_cover_image_height);
        }

        resizeAnimation.setParams(startHeight, endHeight);

        // Showing resizes the card first and fades the image in afterwards; hiding fades the image
        // out first and only then resizes the card.
        if (show) {
            cvIssueDetailContainer.startAnimation(resizeAnimation);
            // Set just after startAnimation; the animation runs on later frames, so its end still
            // reaches this listener.
            resizeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fade to full alpha runs when the resize ends, and the container becomes
                    // VISIBLE when the fade ends.
                    rlIssueImageContainer.animate()
                            .alpha(1f).setDuration(animationDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    rlIssueImageContainer.setVisibility(View.VISIBLE);
                                }
                            });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else {
            rlIssueImageContainer.animate()
                    .alpha(0f).setDuration(animationDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The resize starts only after the fade-out has finished, at the same
                            // moment the container is set to GONE.
                            cvIssueDetailContainer.startAnimation(resizeAnimation);
                            rlIssueImageContainer.setVisibility(View.GONE);
                        }
                    });

        }
    }

    /**
     * Method to update Bookmark total count in UI
     */
    private void updateBookmarkCountInView() {
        // Writes the count, sets the card background, and enables or disables the filter button
        // from whether the count is at least 1.
        final String totalBookmarkCount = String.valueOf(mPresenter.getBookmarkCount());
        mTvBookmark.setText(totalBookmarkCount);
        mPresenter.setSelectedCardBackground(mPresenter.isBookmarkSelected(), mBookmarkCard,
                ivIssueBookmarkButton,
                mTvBookmark, mPresenter.getBookmarkCount() > 0);
        if (mPresenter.getBookmarkCount() < 1) {
            mPresenter.toggleFilterButtonEnabled(mTvBookmark, ivIssueBookmarkButton, false,
                    mPresenter.isBookmarkSelected());
            // A bookmark filter that is on with no bookmarks left is turned off and the list is
            // reloaded without it.
            if (mPresenter.isBookmarkSelected()) {
                mPresenter.setBookmarkSelected(false);
                mPresenter.setSelectedCardBackground(false, mBookmarkCard, ivIssueBookmarkButton,
                        mTvBookmark, false);
                // Fresh Article data load from database for Filter Bookmarked view
                mPresenter.processBookmarkFiltering(getActivity(),
                        mArticleListObserver);
            }
        } else {
            mPresenter.toggleFilterButtonEnabled(mTvBookmark, ivIssueBookmarkButton, true,
                    mPresenter.isBookmarkSelected());
        }
    }

    /**
     * Method to update Notes total count in UI
     */
    private void updateNotesTotalCountInView() {
        // Mirrors updateBookmarkCountInView for notes, including turning off the notes filter and
        // reloading the list when the count drops below 1.
        final String totalNotesCount = String.valueOf(mPresenter.getNotesCount());
        mTvNotes.setText(totalNotesCount);
        mPresenter.setSelectedCardBackground(mPresenter.isNotesSelected(), mNotesCard,
                ivIssueNotesButton,
                mTvNotes, mPresenter.getNotesCount() > 0);
        if (mPresenter.getNotesCount() < 1) {
            mPresenter.toggleFilterButtonEnabled(mTvNotes, ivIssueNotesButton, false,
                    mPresenter.isNotesSelected());
            if (mPresenter.isNotesSelected()) {
                mPresenter.setNotesSelected(false);
                mPresenter.setSelectedCardBackground(false, mNotesCard, ivIssueNotesButton,
                        mTvNotes, false);
                // Fresh Article data load from database for Filter Noted view
                mPresenter.processNotesFiltering(getActivity(),
                        mArticleListObserver);
            }
        } else {
            mPresenter.toggleFilterButtonEnabled(mTvNotes, ivIssueNotesButton, true,
                    mPresenter.isNotesSelected());
        }
    }

    /*** LifeCycle methods ***/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Analytics for this screen are sent for every result, before the request code is checked.
        super.onActivityResult(requestCode, resultCode, data);
        // Content Event Screen View for restored issue
        onSendAnalyticsForScreen();
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)
                && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            // The result can arrive after the fragment has left its activity; nothing is resumed
            // then.
            if (!isAdded()) {
                return;
            }
            // The flag set before the login dialog was shown decides whether an issue download or
            // a single article download is resumed.
            if (mPresenter.isIssueDownloadRequest()) {
                // Directly start issue
                mPresenter.downloadIssue();
                mAdapter.updateArticleStatusForIssueDownload();
            } else {
                // The article request goes through the access check again with the article id the
                // presenter kept from before the login.
                mPresenter.requestArticleDownloadWithAccessCheck(getActivity().getApplicationContext(), rvTocArticles,
                        mPresenter.getSelectedArticleInfoId(), mArticleAccessControlObserver);
            }
        } else if (requestCode == getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS)) {
            // Check whether is there any notes or bookmark made for the current issue
            handleIssueDownloadView(0);
            // Returning from article details redraws the download row and refreshes bookmarks,
            // notes and downloads without delay.
            mPresenter.refreshContent(getContext(), mArticleNotesBookmarkDownloadSingleObserver, 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A new instance on each attach, because a disposed CompositeDisposable disposes anything
        // added to it at once.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refetches bookmarks, notes and downloads through updateTocScreen.
        updateTocScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments the model stays null and the presenter is built with null.
            mTocTransferModel = getArguments().getParcelable(ARG_PARAM_TOC_TRANSFER);
        }

        // The presenter is created here, before onCreateView, which relies on it.
        mPresenter = new TocPresenter(mTocTransferModel);

        /* Bookmark or Notes tap should be highlighted only on the first launch */
        mPresenter.setFirstTImeLaunch(true);
        if (mTocTransferModel != null) {
            // Carries the filter state requested by the caller into the presenter for the first
            // load.
            mPresenter.setFirstTimeBookmarkFiltered(mTocTransferModel.isBookmarkFiltered());
            mPresenter.setFirstTimeNotesFiltered(mTocTransferModel.isNotesFiltered());
        }

        // Update screen view event for toc
        mPresenter.sendAnalyticsForToc(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds all the views above to this layout; nothing may touch them before this
        // call.
        View view = inflater.inflate(R.layout.fragment_toc, container, false);
        ButterKnife.bind(this, view);

        // Without a transfer model both error views are shown and no theme, adapter or load is set
        // up.
        if (mPresenter.getTocTransferModel() == null) {
            // Showing data not available view
            UIUtils.showError(true, getActivity().getApplicationContext(), mIssueHeaderView,
                    mIssueDetailsEmpty, mProgressBarIssueHeader);
            UIUtils.showError(true, getActivity().getApplicationContext(), rvTocArticles,
                    rlNoArticlesAvailable, rlProgressBar);
            return view;
        }

        // Theme first, then adapter, then the issue load, because each step reads what the one
        // before it set.
        setupThemeBasedOnJournal();

        // Initialize recycler view
        initArticleAdapter();

        // Start loading issue info from sources such as DB and Memory for performance consideration
        mPresenter.loadIssueData(getActivity().getApplicationContext(), mIssueHeaderView,
                mIssueDetailsEmpty, mProgressBarIssueHeader, mIssueInfoSingleObserver);

        // The issue observer later fills the header and starts the article load.
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards against onCreate having not run before destroy.
        if (mPresenter == null) {
            return;
        }

        // Sends the closing analytics event; onCreate sent the opening one with true.
        mPresenter.sendAnalyticsForToc(false);
    }

    @Override
    public void onDetach() {
        // The presenter's in-memory article data is cleared before the subscriptions are disposed.
        super.onDetach();

        // Clear runtime memory if exists
        mPresenter.clearArticleSet();

        // Disposing stops every load, delay and access check still registered in the container.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Content is refreshed only when the fragment becomes visible; analytics are sent on both
        // changes.
        if (!hidden) {
            updateTocScreen();
        }

        // Register Screen view for current screen
        onSendAnalyticsForScreen();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Guards against onCreate having not run.
        if (mPresenter == null) {
            return;
        }

        // Update current issue as read
        mPresenter.setIssueRead(getActivity().getApplicationContext());

        // Pairs with the registration in onResume, so article download updates stop while paused.
        mPresenter.unregisterArticleDownloadListener(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Article download changes arrive in mArticleDownloadObserver from here until onPause.
        mPresenter.registerArticleDownloadListener(getActivity().getApplicationContext(),
                mArticleDownloadObserver);
    }

    @Override
    public void onSendAnalyticsForScreen() {
        // Analytics are skipped when the presenter was never created.
        if (mPresenter != null) {
            mPresenter.sendAnalyticsForToc(getActivity());
        }
    }

    /**
     * Method to update current view in UI
     */
    public void updateTocScreen() {
        // Skipped when the fragment is not attached, for example during a configuration change
        // before it is added.
        if (!isAdded()) {
            return;
        }
        // Both the presenter and the refresh observer must be set before refreshContent is called.
        if (mPresenter == null || mArticleNotesBookmarkDownloadSingleObserver == null) {
            return;
        }

        // Fetch fresh bookmarked or notes information from database
        mPresenter.refreshContent(getContext(), mArticleNotesBookmarkDownloadSingleObserver, 0);
    }
    /*** End LifeCycle methods ***/

    /* Data Event Handler Callbacks */
    @OnClick({R.id.cv_bookmarked_card, R.id.iv_bookmark_filter})
    public void onBookmarkButtonClickListener(View view) {
        // Get total bookmark count
        int totalBookmark = mPresenter.getBookmarkCount();
        // The count shown in the text view takes precedence over the presenter's count; for
        // example, text "3" gives 3, and blank text keeps the presenter's value.
        final String bookmarkedCount = StringUtils.isNotBlank(mTvBookmark.getText()) ?
                mTvBookmark.getText()
                        .toString() : "";
        if (StringUtils.isNotBlank(bookmarkedCount)) {
            totalBookmark = Integer.parseInt(bookmarkedCount);
        }
        // If no bookmark is available, return
        if (totalBookmark < 1) {
            return;
        }

        // Toggle Bookmark Filter for showing only Bookmarked article
        mPresenter.setBookmarkSelected(!mPresenter.isBookmarkSelected());
        // The card background is set from the new filter state with the button shown as enabled.
        mPresenter.setSelectedCardBackground(mPresenter.isBookmarkSelected(), mBookmarkCard,
                ivIssueBookmarkButton,
                mTvBookmark, true);

        // Fresh Article data load from database for Filter Bookmarked view
        mPresenter.processBookmarkFiltering(getActivity(),
                mArticleListObserver);

        // Issue Bookmark filtration analytics
        mPresenter.sendAnalyticsForIssueBokmarkFilter(getActivity(), mPresenter.getIssueInfo().getIssuePII());
    }

    @OnClick(R.id.iv_fab_collapse_all)
    public void onCollapseAllClick(View view) {
        // The adapter collapses every parent and the buttons are swapped here directly, without
        // waiting for the listener.
        mAdapter.collapseAllParents();
        mArticleExpandAllLayout.setVisibility(View.VISIBLE);
        mArticleCollapseAllLayout.setVisibility(View.GONE);

        // Publish event in google analytics
        mPresenter.sendAnalyticsForExpandCollapse(getActivity(), false);
    }

    @OnClick(R.id.iv_fab_expand_all)
    public void onExpandAllClick(View view) {
        // Same as collapse-all in reverse: every parent expands and collapse-all becomes the
        // visible button.
        mAdapter.expandAllParents();
        mArticleExpandAllLayout.setVisibility(View.GONE);
        mArticleCollapseAllLayout.setVisibility(View.VISIBLE);

        // Publish event in google analytics
        mPresenter.sendAnalyticsForExpandCollapse(getActivity(), false);
    }

    @OnClick({R.id.iv_download_whole_issue})
    public void onDownloadIssueClick(View view) {
        // The access check result, including login, storage check and download start, arrives in
        // mIssueAccessControlObserver.
        mPresenter.requestIssueDownloadWithAccessCheck(getContext().getApplicationContext(),
                view, mIssueAccessControlObserver);
    }

    @OnClick({R.id.iv_cancel_issue_download})
    public void onIssueCancelDownloadClickListener(View view) {
        // The outcome arrives in mIssueCancelObserver, which redraws the row or shows an error.
        mPresenter.cancelIssueDownload(mIssueCancelObserver);
    }

    @OnClick(R.id.iv_issue_cover)
    public void onIssueCoverImageClick(View view) {
        // Show zoomable image view with issue cover
        if (mListener != null) {
            // Built from the cover image and journal ISSN; a null model means no zoom screen
            // opens.
            ZoomableImageNavigationModel zoomableImageNavigationModel =
                    UIUtils.getZoomableImageNavigationModel(getContext(),
                            mPresenter.getIssueInfo().getCoverImage(),
                            mPresenter.getTocTransferModel().getJournalIssn());

            if (zoomableImageNavigationModel == null) {
                return;
            }

            // Add transition name to the image view
            ViewCompat.setTransitionName(view, getString(R.string.transition_string_zoomable_image));

            // The transition name is set before the listener opens the zoom screen, so the
            // shared-element transition can find this view.
            mListener.onOpenZoomableImageFragment(view, zoomableImageNavigationModel);
        }
    }

    /**
     * The presenter runs the delete operation and reports the outcome to mIssueDeleteObserver.
     */
    @OnClick({R.id.iv_delete_issue})
    public void onIssueDeleteClickListener(View view) {
        // Issue deletion handling
        mPresenter.handleIssueDeleteOperation(getActivity(), mIssueDeleteObserver);
    }

    @OnClick({R.id.cv_noted_card, R.id.iv_notes_filter})
    public void onNotesButtonClickListener(View view) {
        // Get total notes count
        int totalNotes = mPresenter.getNotesCount();
        // As with bookmarks, the number in the text view takes precedence over the presenter's
        // count when it is not blank.
        final String notesCount = StringUtils.isNotBlank(mTvNotes.getText()) ?
                mTvNotes.getText().toString() : "";
        if (StringUtils.isNotBlank(notesCount)) {
            totalNotes = Integer.parseInt(notesCount);
        }

        // With no notes the tap does nothing and the filter stays as it was.
        if (totalNotes < 1) {
            return;
        }

        // Toggle Notes Filter for showing only Noted article
        mPresenter.setNotesSelected(!mPresenter.isNotesSelected());
        // The card is redrawn for the new state, then the list is reloaded with the notes filter
        // applied or removed.
        mPresenter.setSelectedCardBackground(mPresenter.isNotesSelected(), mNotesCard,
                ivIssueNotesButton,
                mTvNotes, true);

        // Fresh Article data load from database for Filter Noted view
        mPresenter.processNotesFiltering(getActivity(),
                mArticleListObserver);

        // Issue notes filtration analytics
        mPresenter.sendAnalyticsForIssueNotesFilter(getActivity(), mPresenter.getIssueInfo().getIssuePII());
    }
    /* End Data Event Handler Callbacks */
}
