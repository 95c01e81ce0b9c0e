/*
 * Lists an article's audio media in a RecyclerView grid and handles play and download requests for
 * them. onCreate builds the presenter from the parcelled transfer model, and onCreateView starts
 * the list fetch into the adapter. A download click checks the network, stores the chosen bean and
 * position on the presenter, and requests access parameters. When they arrive, a download dialog
 * opens; its button handler starts a single, issue or AIP supplement download, or opens login. Rx
 * subscriptions go into a composite disposable that is disposed on detach.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.support.design.widget.Snackbar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter.ArticleDetailAudioAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailAudioFragment extends Fragment {
    /**
     * Argument key for the {@link ArticleMediaTransferModel}
     */
    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";

    private ArticleDetailAudioAdapter mAdapter;
    /**
     * Holds the state the callbacks below share: the transfer model, the selected media bean and
     * its adapter position, and the last access parameters. It is set to null in onDetach.
     */
    private ArticleDetailMediaPresenter mPresenter;

    /**
     * Disposable to rx
     */
    private CompositeDisposable mCompositeDisposable;

    @BindView(R.id.audio_list)
    RecyclerView rvAudioList;

    /**
     * Rx observer for the audio media list
     */
    private SingleObserver<List<MediaDetailsBean>> mAudioListObserver = new SingleObserver<List<MediaDetailsBean>>() {

        @Override
        public void onSubscribe(Disposable disposable) {
            // Registering the subscription lets onDetach cancel a fetch that is still pending.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(List<MediaDetailsBean> audioBeans) {
            // Replaces the adapter's contents with the fetched list.
            mAdapter.swapAdapter(audioBeans);
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

    /**
     * Callback from Media activity for handling media option clicks
     */
    private ArticleDetailMediaActivity.OnMediaOptionClickListener mMediaOptionClickListener = new ArticleDetailMediaActivity.OnMediaOptionClickListener() {
        @Override
        public void onDownloadClicked(int position, MediaDetailsBean mediaDetailsBean) {
            // check if network available and proceed
            if (!AppUtils.checkNetwork(getContext())) {
                // Without a network the access request is skipped; the snackbar uses the theme's
                // primary colour.
                UIUtils.showSnackBar(getContext(), rvAudioList, getString(R.string.msg_network_error),
                        Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                return;
            }
            // The bean and position are kept on the presenter because the dialog handler reads
            // them later to start the download and update that row.
            mPresenter.setMediaDetailsBean(mediaDetailsBean);
            mPresenter.setSelectedMediaDetailBeanPosition(position);
            // The access-check result goes to mArticleMediaAccessParam, which opens the download
            // dialog.
            mPresenter.requestArticleDownloadWithAccessCheck(getActivity(),
                    rvAudioList, mArticleMediaAccessParam);
        }

        @Override
        public void onPlayClicked(int playMode, String articleInfoId, String mediaPath,
                                  String mediaTitle) {
            // send analytics
            mPresenter.sendAnalyticsForContentPlay(getContext(), false, mediaTitle, mediaPath);

            // Opens the player with the media path, the article id and the journal ISSN from the
            // transfer model; analytics are sent before this.
            AppUtils.startMediaPlayerActivity(getActivity(), mediaPath,
                    articleInfoId, mPresenter.getTransferModel().getJournalIssn());

        }
    };

    /**
     * Receives the access parameters for a requested download; storing them on the presenter lets
     * the dialog handler and the post-login reopen use them.
     */
    private SingleObserver<AccessParameters> mArticleMediaAccessParam = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            mPresenter.setAccessParameters(accessParameters);
            // show download alert dialog for the selected media item
            AppUtils.openSingleMediaFileDownloadDialog(getActivity(),
                    mPresenter.getAccessParameters(),
                    mOnDialogButtonClickListener, mPresenter.getMediaDetailsBean(),
                    true, mPresenter.getThemeModel());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailVideoFragment.class.getSimpleName(), "Rx error on Access Params " + e.getMessage(), e);
        }
    };

    /**
     * Called on button clicked on downloader alert dialog
     */
    private CustomDialog.OnDialogButtonClickListener mOnDialogButtonClickListener =  (dialog, buttonId) -> {
        // The clicked button id chooses between a single-item download, an all-items download and
        // the login route.
        switch (buttonId) {
            case R.id.d_download_media_options_btn_single_media:
                // Nothing happens until an access check has stored parameters on the presenter.
                if (mPresenter.getAccessParameters() == null) {
                    return;
                }
                if (AppUtils.checkNetwork(getContext())) {
                    mPresenter.downloadSingleMediaSupplement(getActivity(),
                            mPresenter.getMediaDetailsBean().getMediaTitle());
                    // Only the row at the stored position gets the status value 42, unlike the
                    // all-items branch, which updates every row.
                    mAdapter.updateDownloadStatusAtPosition(mPresenter.getSelectedMediaDetailBeanPosition(),
                            42);
                } else {
                    UIUtils.showSnackBar(getContext(), rvAudioList, getString(R.string.msg_network_error),
                            Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                }
                break;
            // The all-multimedia button and the OK button share this branch.
            case R.id.d_download_media_options_btn_all_multimedia:
            case R.id.d_da_button_ok:
                if (mPresenter.getAccessParameters() == null) {
                    return;
                }
                if (AppUtils.checkNetwork(getContext())) {
                    // The isAIP flag chooses an AIP or an issue supplement download; both receive
                    // every media title currently in the adapter.
                    if (mPresenter.getAccessParameters().isAIP) {
                        mPresenter.downloadAipSupplement(getActivity(), mAdapter.getMediaTitleList());
                    } else {
                        mPresenter.downloadIssueSupplement(getActivity(), mAdapter.getMediaTitleList());
                    }
                    mAdapter.updateDownloadStatus(42);
                } else {
                    UIUtils.showSnackBar(getContext(), rvAudioList, getString(R.string.msg_network_error),
                            Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                }
                break;
            case R.id.d_iao_button_existing_member:
                // The login screen gets the journal ISSN from the dialog's access parameters;
                // onActivityResult handles its result.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                        new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
                startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
                break;
            default:
                break;
        }
    };

    /**
     * The model goes into the arguments bundle, so onCreate can read it back even when the
     * fragment is recreated from saved state.
     */
    public static ArticleDetailAudioFragment newInstance(ArticleMediaTransferModel model) {
        ArticleDetailAudioFragment fragment = new ArticleDetailAudioFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Init the {@link ArticleDetailAudioAdapter}
     */
    private void setUpAdapter() {
        // The adapter starts empty and is filled later by mAudioListObserver; it also receives the
        // article id, the ISSN and the click listener.
        mAdapter = new ArticleDetailAudioAdapter(new ArrayList<>(),
                mPresenter.getTransferModel().getArticleInfoId(),
                mPresenter.getTransferModel().getJournalIssn(),
                mMediaOptionClickListener);
        // Uses two columns on tablets and one otherwise.
        GridLayoutManager layoutManager =
                new GridLayoutManager(this.getContext(), (AppUtils.isTablet(getContext())) ? 2 : 1);
        rvAudioList.setLayoutManager(layoutManager);
        rvAudioList.setAdapter(mAdapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login reopens the download dialog, using the stored access parameters
        // and bean.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN) &&
                resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL)) {
            // The result can arrive after the fragment has left its activity, and then
            // getActivity() would be null.
            if (!isAdded()) {
                return;
            }
            AppUtils.openSingleMediaFileDownloadDialog(getActivity(),
                    mPresenter.getAccessParameters(),
                    mOnDialogButtonClickListener, mPresenter.getMediaDetailsBean(),
                    true, mPresenter.getThemeModel());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreate, so a composite disposable exists by the time any subscription is
        // added.
        mPresenter = new ArticleDetailMediaPresenter();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This new presenter replaces the one made in onAttach, and only this one receives the
        // transfer model.
        mPresenter = new ArticleDetailMediaPresenter();
        if (getArguments() != null) {
            mPresenter.setArticleMediaTransferModel(getArguments()
                    .getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail_audio, container, false);
        ButterKnife.bind(this, view);
        // The fetched list arrives through mAudioListObserver, which swaps it into the adapter.
        mPresenter.fetchAudioMediaList(getContext(), mAudioListObserver);
        setUpAdapter();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing cancels pending fetch and access subscriptions so their callbacks don't run
        // after detach; onAttach makes a new composite if the fragment is attached again.
        mPresenter = null;
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Called to update download status on items
     */
    public void updateDownloadedItem(String mediaTitle, int downloadStatus) {
        // Calls made before onCreateView has built the adapter are ignored.
        if (mAdapter == null) {
            return;
        }
        // A null, empty or whitespace title updates every row; a title such as "Track 1" updates
        // only the rows that match it.
        if (StringUtils.isBlank(mediaTitle)) {
            // update Issue downloads/aip supplements download as requested title is empty
            mAdapter.updateDownloadStatus(downloadStatus);
        } else {
            mAdapter.updateDownloadStatusBasedOnMediaTitle(mediaTitle, downloadStatus);
        }
    }
}
