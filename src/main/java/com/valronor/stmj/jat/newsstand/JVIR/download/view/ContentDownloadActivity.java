/*
 * Hosts the content-download screens. It reads a ContentDownloadNavigationModel from the launching
 * intent, colors the status bar and toolbar from the presenter's theme, and opens
 * DownloadAipIssueFragment first. When that fragment reports a selected issue through
 * OnFragmentInteractionListener, the activity swaps in DownloadArticlesFragment with a
 * shared-element transition. ContentDownloadActivityPresenter does the fragment switching,
 * branding and analytics. Analytics are sent with true on creation and with false on destruction.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ArticlesDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.presenter.ContentDownloadActivityPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

public class ContentDownloadActivity extends AppCompatActivity implements ContentDownloadsBaseFragment.OnFragmentInteractionListener {

    @BindView(R.id.ivBrandingImage)
    ImageView ivBrandingImage;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;

    private ContentDownloadActivityPresenter mContentDownloadActivityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_content_download);
        // Views are bound only after setContentView; the toolbar and branding image used below
        // depend on this order.
        ButterKnife.bind(this);
        AppUtils.setPortraitMode(this);
        mContentDownloadActivityPresenter = new ContentDownloadActivityPresenter(this);
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            // Empty title; the toolbar carries the branding image configured below instead.
            getSupportActionBar().setTitle("");
        }

        // getExtras() must not be null here, or this line throws. If the parcelable is missing,
        // the presenter keeps its own model.
        ContentDownloadNavigationModel contentDownloadNavigationModel = getIntent().getExtras().getParcelable(getString(R.string.EXTRA_CONTENT_DOWNLOAD_NAVIGATION_MODEL));
        if (contentDownloadNavigationModel != null) {
            mContentDownloadActivityPresenter.setContentDownloadNavigationModel(contentDownloadNavigationModel);
        }

        // Runs after setSupportActionBar, so getSupportActionBar finds the toolbar to color.
        setupThemeBasedOnJournal();
        ivBrandingImage.setContentDescription(getString(R.string.app_name));
        mContentDownloadActivityPresenter.configureBrandingLogoInToolBar(ivBrandingImage);
        openDownloadAipIssueFragment();
        mContentDownloadActivityPresenter.sendAnalytics(true);
        mContentDownloadActivityPresenter.sendAnalyticsForScreen(getApplicationContext());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContentDownloadActivityPresenter.sendAnalytics(false);
        // The presenter is dropped only after the closing analytics call, which still needs it.
        mContentDownloadActivityPresenter = null;
    }

    private void openDownloadAipIssueFragment() {
        mContentDownloadActivityPresenter.switchFragment(getSupportFragmentManager(),
                DownloadAipIssueFragment.newInstance(mContentDownloadActivityPresenter.getContentDownloadNavigationModel()));
    }

    private void setupThemeBasedOnJournal() {

        ThemeModel mThemeModel = mContentDownloadActivityPresenter.getThemeModel();
        // The status bar is colored even when there is no action bar. Color.parseColor throws on
        // an unparseable theme color string.
        UIUtils.setStatusBarColor(this, Color.parseColor(mThemeModel.getColorPrimaryDark()));
        if (getSupportActionBar() == null) {
            return;
        }
        UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(mThemeModel.getColorToolBar()));

    }

    @Override
    public void onOpenDownloadArticlesFragment(View view, ArticlesDownloadNavigationModel articlesDownloadNavigationModel) {
        DownloadArticlesFragment downloadArticlesFragment = DownloadArticlesFragment.newInstance(articlesDownloadNavigationModel);
        // Tagged with the fragment's simple class name, and given the tapped view and the
        // downloads transition name for the shared-element animation.
        mContentDownloadActivityPresenter.switchFragment(getSupportFragmentManager(),
                downloadArticlesFragment, downloadArticlesFragment.getClass().getSimpleName(),
                view, getString(R.string.transition_string_downloads));
    }
}
