/*
 * Shows the other supplement files of an article in a vertical list backed by a fragment-owned
 * ArticleDetailMediaPresenter. onCreate gives the presenter the transfer model from the arguments
 * and calls updateJournalNameIfNotAvailable with the application context. onCreateView builds the
 * adapter with the supplements folder path and the authors, then asks the presenter for the file
 * list. Each row click goes back to the presenter, which shows the document options dialog for
 * that file.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter.ArticleDetailOtherFilesAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an article's other supplement files. Create it with newInstance so the transfer model
 * arrives in its arguments. The files are those of the article's supplements folder (the list
 * opens once they are downloaded); a tap offers to view the file in another app or share it.
 */
public class ArticleDetailsOtherFilesFragment extends Fragment {

    /**
     * Bundle key that newInstance writes and onCreate reads.
     */
    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";

    /**
     * Created with the fragment and disposed only in onDestroy, so a subscription from a rebuilt
     * view is added to the same container.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private ArticleDetailMediaPresenter mPresenter;

    public ArticleDetailsOtherFilesFragment() {
        // Required empty public constructor
    }

    public static ArticleDetailsOtherFilesFragment newInstance(ArticleMediaTransferModel model) {
        ArticleDetailsOtherFilesFragment fragment = new ArticleDetailsOtherFilesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ArticleDetailMediaPresenter();
        if (getArguments() != null) {
            mPresenter.setArticleMediaTransferModel(getArguments().getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
        }
        // The application context is passed to the presenter, not the activity.
        mPresenter.updateJournalNameIfNotAvailable(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail_other_files, container, false);
        RecyclerView rvOtherFiles = view.findViewById(R.id.other_files_list);
        ArticleMediaTransferModel transferModel = mPresenter.getTransferModel();
        // The supplements folder path, built from the ISSN and article id, goes to the adapter,
        // and each click passes a title and path to the presenter's options dialog.
        ArticleDetailOtherFilesAdapter adapter = new ArticleDetailOtherFilesAdapter(new ArrayList<>(),
                DownloadUtils.getPathFolderArticleSupplements(getContext(), transferModel.getJournalIssn(),
                        transferModel.getArticleInfoId()).getPath(), transferModel.getAuthors(),
                (mediaTitle, articlePath) -> mPresenter.displayDocumentOptionsDialog(getActivity(), mediaTitle, articlePath));
        rvOtherFiles.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOtherFiles.setAdapter(adapter);
        // A DisposableSingleObserver is itself a Disposable, so it can be added to the container
        // before the request starts.
        DisposableSingleObserver<List<MediaDetailsBean>> otherFilesObserver = new DisposableSingleObserver<List<MediaDetailsBean>>() {
            @Override
            public void onSuccess(List<MediaDetailsBean> mediaDetailsBeans) {
                adapter.swapAdapter(mediaDetailsBeans);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(ArticleDetailsOtherFilesFragment.class.getSimpleName(), "Rx error on the other files " + e.getMessage(), e);
            }
        };
        mCompositeDisposable.add(otherFilesObserver);
        // Only the article id is passed here; on error the list stays empty and the error is
        // logged.
        mPresenter.fetchOtherFilesMediaList(getContext(), transferModel.getArticleInfoId(), otherFilesObserver);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a list request that is still running when the fragment is destroyed.
        mCompositeDisposable.dispose();
    }

    /**
     * Row click of the other-files list: the file's media title and the article's folder path.
     */
    public interface OnOtherFileClickedListener {

        /**
         * The title and path reach displayDocumentOptionsDialog unchanged.
         */
        void onOtherFileClicked(String mediaTitle, String articlePath);
    }
}
