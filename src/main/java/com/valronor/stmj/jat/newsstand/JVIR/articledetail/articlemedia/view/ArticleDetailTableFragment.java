/*
 * Shows an article's tables in a horizontal list and offers a share action for them. The transfer
 * model travels in the arguments bundle: onAttach creates a fresh presenter and disposable
 * container, and onCreate reads the model back into the presenter. onCreateView binds the list,
 * builds the adapter with an empty list and then asks the presenter to fetch the tables. The
 * observer hands the result to the adapter. onDetach drops the presenter and disposes any pending
 * subscription, so the menu callbacks check the presenter for null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter.ArticleDetailTableAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.TableBean;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailTableFragment extends Fragment {
    /**
     * The fragment argument representing the {@link ArticleMediaTransferModel} to be used here.
     */
    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";
    /**
     * Created in onAttach and set to null in onDetach, so code that can run after detach must test
     * it first.
     */
    private ArticleDetailMediaPresenter mPresenter;
    @BindView(R.id.tables_list)
    RecyclerView rvTablesList;
    /**
     * Composite disposable for the Rx-Java subscriptions.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Built in setUpAdapter before the fetch starts, so onSuccess always has an adapter to swap
     * into.
     */
    private ArticleDetailTableAdapter mAdapter;
    /**
     * Observer for the fetched tables list.
     */
    private SingleObserver<List<TableBean>> mTablesObserver = new SingleObserver<List<TableBean>>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Collects each subscription so onDetach can dispose it; the container is created in
            // onAttach, before onCreateView starts any fetch.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<TableBean> tableBeans) {
            // Replaces the adapter's initially empty list with the fetched tables.
            mAdapter.swapAdapter(tableBeans);
        }

        @Override
        public void onError(Throwable e) {
            // Failures are only logged, so the list keeps whatever it showed before, which is
            // empty on first load.
            Log.e(ArticleDetailTableFragment.class.getSimpleName(),
                    "RxJava error on fetchTablesMediaList " + e.getMessage(), e);
        }
    };

    /**
     * Default constructor
     */
    public ArticleDetailTableFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ArticleDetailTableFragment.
     */
    public static ArticleDetailTableFragment newInstance(ArticleMediaTransferModel articleMediaTransferModel) {

        ArticleDetailTableFragment fragment = new ArticleDetailTableFragment();
        Bundle args = new Bundle();
        // Stored as a Parcelable argument so the same model is available again in onCreate when
        // the fragment is recreated.
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, articleMediaTransferModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method to set up the adapter and a horizontal layout manager for the tables RecyclerView.
     */
    private void setUpAdapter() {
        // Starts empty; the article id and ISSN come from the transfer model, which onCreate has
        // already placed in the presenter.
        mAdapter = new ArticleDetailTableAdapter(new ArrayList<>(), mPresenter.getTransferModel().getArticleInfoId(), mPresenter.getTransferModel().getJournalIssn());
        rvTablesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTablesList.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPresenter = new ArticleDetailMediaPresenter();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu and onPrepareOptionsMenu on this
        // fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mPresenter.setArticleMediaTransferModel(getArguments().getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
        }
        mPresenter.updateJournalNameIfNotAvailable(getActivity().getApplicationContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share_only, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article_detail_table, container, false);
        ButterKnife.bind(this, view);
        setUpAdapter();
        // Runs after setUpAdapter, because the observer's onSuccess writes into mAdapter.
        mPresenter.fetchTablesMediaList(getContext(), mPresenter.getTransferModel().getArticleInfoId(), mTablesObserver);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter = null;
        // Disposing cancels a fetch that is still running, so the observer does not update the
        // adapter after detach.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // After onDetach the presenter is null, and then the share action falls through to the
            // default handling.
            if (mAdapter.getItemList() != null && mPresenter != null) {
                mPresenter.showMediaShareSheet(getActivity(), mAdapter.getItemList());
                return true;

            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Change color of menu items based on theme
        MenuItem menuItem = menu.findItem(R.id.action_share);
        if (mPresenter != null && menuItem != null) {
            // Mutating first keeps the tint on this icon's own drawable state instead of changing
            // other users of the same resource.
            Drawable drawable = menuItem.getIcon().mutate();
            // The theme supplies the colour as a string; Color.parseColor throws if it is not in a
            // recognised colour format.
            DrawableCompat.setTint(drawable, Color.parseColor(mPresenter.getThemeModel().getColorToolBarMenuItem()));
        }
        super.onPrepareOptionsMenu(menu);
    }
}
