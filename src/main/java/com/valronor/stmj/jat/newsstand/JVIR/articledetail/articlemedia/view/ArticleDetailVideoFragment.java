/*
 * Shows an article's video supplements in a grid and drives their play and download actions
 * through a fragment-owned ArticleDetailMediaPresenter. onCreate builds the presenter from the
 * transfer model in the arguments, and onCreateView builds the adapter and asks the presenter for
 * the video list, which arrives in mVideoListObserver. A download tap stores the row's bean and
 * position in the presenter. The access-check result then arrives in mArticleMediaAccessParam,
 * which opens the download dialog, and mOnDialogButtonClickListener handles that dialog's buttons.
 * Every Rx subscription goes into one CompositeDisposable that is created in onAttach and disposed
 * in onDetach.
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

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter.ArticleDetailVideoAdapter;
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

/**
 * Lists an article's video supplements and reports download progress through
 * updateDownloadedItem. Create it with newInstance so the transfer model arrives in its arguments.
 * Play and download work as in {@link ArticleDetailAudioFragment}: a download first checks the
 * article's access, then offers this video or all the article's media, or a sign-in.
 */
public class ArticleDetailVideoFragment extends Fragment {

    /**
     * Bundle key for the transfer model; newInstance writes it and onCreate reads it back, so both
     * must use this constant.
     */
    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";

    private ArticleDetailVideoAdapter mAdapter;
    private ArticleDetailMediaPresenter mPresenter;
    /**
     * Created in onAttach, before any observer below can subscribe, and disposed in onDetach.
     */
    private CompositeDisposable mCompositeDisposable;
    private RecyclerView rvVideoList;

    /**
     * Receives the presenter's video list and hands it to the adapter's swapAdapter; on error the
     * rows stay as they were and the error is only logged.
     */
    private SingleObserver<List<MediaDetailsBean>> mVideoListObserver = new SingleObserver<List<MediaDetailsBean>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            // Keeping the disposable lets onDetach cancel a list request that is still running.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(List<MediaDetailsBean> videoBeans) {
            mAdapter.swapAdapter(videoBeans);
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(ArticleDetailVideoFragment.class.getSimpleName(), "Rx error on the video list " + throwable.getMessage(), throwable);
        }
    };

    /**
     * The adapter calls onPlayClicked with the play mode (2 downloaded file, 1 stream), the
     * article id, the file path or stream URL, and the video's media title.
     */
    private ArticleDetailMediaActivity.OnMediaOptionClickListener mMediaOptionClickListener = new ArticleDetailMediaActivity.OnMediaOptionClickListener() {
        @Override
        public void onPlayClicked(int playMode, String articleInfoId, String mediaPath, String mediaTitle) {
            // Analytics go out first, with the title and path the adapter supplied, and then the
            // player activity opens for the same path.
            mPresenter.sendAnalyticsForContentPlay(getContext(), true, mediaTitle, mediaPath);
            AppUtils.startMediaPlayerActivity(getActivity(), mediaPath, articleInfoId, mediaTitle);
        }

        @Override
        public void onDownloadClicked(int position, MediaDetailsBean mediaDetailsBean) {
            // Without a network the tap only shows a snackbar in the theme's primary colour, and
            // nothing is stored in the presenter.
            if (!AppUtils.checkNetwork(getContext())) {
                UIUtils.showSnackBar(getContext(), rvVideoList, getString(R.string.msg_network_error),
                        Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
                return;
            }
            // The bean and the row position are kept in the presenter because the dialog callback
            // runs later and needs both: the bean for the single download and the position for
            // that row's status update.
            mPresenter.setMediaDetailsBean(mediaDetailsBean);
            mPresenter.setSelectedMediaDetailBeanPosition(position);
            // The access result comes back asynchronously to mArticleMediaAccessParam, and the
            // download dialog is opened there.
            mPresenter.requestArticleDownloadWithAccessCheck(getActivity(), rvVideoList, mArticleMediaAccessParam);
        }
    };

    /**
     * Receives the article's access parameters after a download tap and stores them in the
     * presenter before the dialog opens, because the dialog button handler returns early while
     * they are null.
     */
    private SingleObserver<AccessParameters> mArticleMediaAccessParam = new SingleObserver<AccessParameters>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(AccessParameters accessParameters) {
            mPresenter.setAccessParameters(accessParameters);
            // onActivityResult repeats this call after a sign-in, reusing the parameters and bean
            // stored here.
            AppUtils.openSingleMediaFileDownloadDialog(getActivity(), accessParameters, mOnDialogButtonClickListener,
                    mPresenter.getMediaDetailsBean(), false, mPresenter.getThemeModel());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailVideoFragment.class.getSimpleName(), "Rx error on Access Params " + e.getMessage(), e);
        }
    };

    /**
     * Handles the download dialog's buttons: sign-in, single media, all media or OK; any other
     * button id does nothing.
     */
    private CustomDialog.OnDialogButtonClickListener mOnDialogButtonClickListener = (dialog, buttonId) -> {
        // Sign-in opens LoginActivity for the journal ISSN taken from the dialog's access
        // parameters; onActivityResult reopens the dialog when the login succeeds.
        if (buttonId == R.id.d_iao_button_existing_member) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL),
                    new LoginNavigationModel(dialog.getAccessParameters().journalISSN));
            startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_LOGIN));
            return;
        }
        // Only the three download buttons go on, and only once an access check has stored
        // parameters; any other button id, or stored parameters that are still null, ends here.
        if (mPresenter.getAccessParameters() == null || (buttonId != R.id.d_download_media_options_btn_single_media
                && buttonId != R.id.d_download_media_options_btn_all_multimedia && buttonId != R.id.d_da_button_ok)) {
            return;
        }
        // The network is checked again when the button is pressed; if it is down, only the
        // snackbar appears and no download starts.
        if (!AppUtils.checkNetwork(getContext())) {
            UIUtils.showSnackBar(getContext(), rvVideoList, getString(R.string.msg_network_error),
                    Snackbar.LENGTH_SHORT, mPresenter.getThemeModel().getColorPrimary());
        } else if (buttonId == R.id.d_download_media_options_btn_single_media) {
            // Single download: the title stored at tap time selects the file, and only the tapped
            // row receives the status.
            mPresenter.downloadSingleMediaSupplement(getActivity(), mPresenter.getMediaDetailsBean().getMediaTitle());
            mAdapter.updateDownloadStatusAtPosition(mPresenter.getSelectedMediaDetailBeanPosition(), 42);
        } else {
            // The all-media button and OK both land here; the AIP flag of the access parameters
            // picks which presenter download runs, and each is given every title in the adapter.
            if (mPresenter.getAccessParameters().isAIP) {
                mPresenter.downloadAipSupplement(getActivity(), mAdapter.getMediaTitleList());
            } else {
                mPresenter.downloadIssueSupplement(getActivity(), mAdapter.getMediaTitleList());
            }
            // Every row receives the same status value that the single branch gives to one row.
            mAdapter.updateDownloadStatus(42);
        }
    };

    public ArticleDetailVideoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the constructor so that the model travels in the arguments Bundle and
     * survives fragment re-creation.
     */
    public static ArticleDetailVideoFragment newInstance(ArticleMediaTransferModel model) {
        ArticleDetailVideoFragment fragment = new ArticleDetailVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new container is made on each attach, because a disposed CompositeDisposable disposes
        // anything added to it afterwards.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ArticleDetailMediaPresenter();
        // Without arguments the presenter gets no transfer model, yet onCreateView reads the ISSN
        // and article id from it.
        if (getArguments() != null) {
            mPresenter.setArticleMediaTransferModel(getArguments().getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail_video, container, false);
        rvVideoList = view.findViewById(R.id.video_list);
        // The adapter starts empty and its rows arrive through mVideoListObserver; it also gets
        // the article id, the ISSN and the play/download listener above.
        mAdapter = new ArticleDetailVideoAdapter(new ArrayList<>(), mPresenter.getTransferModel().getArticleInfoId(),
                mPresenter.getTransferModel().getJournalIssn(), mMediaOptionClickListener);
        // Two grid columns on tablets, one on phones.
        rvVideoList.setLayoutManager(new GridLayoutManager(getContext(), AppUtils.isTablet(getContext()) ? 2 : 1));
        rvVideoList.setAdapter(mAdapter);
        // The fetch runs on every view creation, so the list is reloaded whenever the view is
        // rebuilt.
        mPresenter.fetchVideoMediaList(getContext(), mPresenter.getTransferModel().getJournalIssn(),
                mPresenter.getTransferModel().getArticleInfoId(), mVideoListObserver);
        return view;
    }

    /**
     * After a sign-in the download dialog opens again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The isAdded check keeps the dialog from opening once the fragment is no longer in its
        // activity, since the dialog call needs getActivity.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_LOGIN)
                && resultCode == getResources().getInteger(R.integer.LOGIN_SUCCESSFUL) && isAdded()) {
            AppUtils.openSingleMediaFileDownloadDialog(getActivity(), mPresenter.getAccessParameters(),
                    mOnDialogButtonClickListener, mPresenter.getMediaDetailsBean(), false, mPresenter.getThemeModel());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing cancels pending list and access requests, so their observers no longer reach
        // the adapter or the activity after detach.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Called to update the download status of the video rows
     */
    public void updateDownloadedItem(String mediaTitle, int downloadStatus) {
        // Status updates that arrive before onCreateView has built the adapter are dropped.
        if (mAdapter == null) {
            return;
        }
        // A blank title is a whole supplements download: every row gets the status.
        if (StringUtils.isBlank(mediaTitle)) {
            mAdapter.updateDownloadStatus(downloadStatus);
        } else {
            mAdapter.updateDownloadStatusBasedOnMediaTitle(mediaTitle, downloadStatus);
        }
    }
}
