package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.FiguresPagerTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view.ZoomableImageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.ArticleDownloadReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A Activity that manages all Fragments used to display Article And it's Multimedia Component.
 */
public class ArticleDetailMediaActivity extends AppBaseActivity implements ArticleMediaBaseFragment.OnFragmentInteractionListener {
    @BindView(R.id.toolBar)
    Toolbar mToolbar;
    @BindView(R.id.ivBrandingImage)
    ImageView ivBrandingImage;
    ArticleDetailMediaPresenter mPresenter = new ArticleDetailMediaPresenter();
    /**
     * Download status callbacks go to processDownloadedItem. This listener is handed to the
     * presenter in onResume and removed in onPause, so it only reacts while the activity is in the
     * foreground.
     */
    private ArticleDownloadReceiver.OnDownloadStatusChangeListener mOnDownloadStatusChangeListener = downloadedItem -> {
        processDownloadedItem(downloadedItem);
    };
    /**
     * Only the badge count is used on this screen. Info-updated, cancel and completion callbacks
     * are deliberately left empty.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mOnDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadingUpdateBadge(int badgeCount) {
            ArticleDetailMediaActivity.this.updateDownloadBadge(badgeCount);
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo info) {

        }

        @Override
        public void onDownloadCancel(DownloadInfo info) {

        }

        @Override
        public void onDownloadCompleted(DownloadInfo info) {

        }
    };

    /**
     * Adds the suitable {@link ArticleMediaBaseFragment} at first launch in this {@link ArticleDetailMediaActivity}
     * based on the {@link SupplementType} fetched from
     * {@link com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel}.
     */
    private void addFragmentInContainer() {
        // The first media fragment is added to R.id.content without a back-stack entry.
        // getLastStackedFragment finds it by container id when the back stack is empty.
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fileFragment = null;
        switch (mPresenter.getTransferModel().getSupplementType()) {
            case SUPPLEMENT_TYPE_FIGURE:
                fileFragment = ArticleDetailFigureFragment.newInstance(mPresenter.getTransferModel());
                break;
            case SUPPLEMENT_TYPE_TABLE:
                fileFragment = ArticleDetailTableFragment.newInstance(mPresenter.getTransferModel());
                break;
            case SUPPLEMENT_TYPE_VIDEO:
                fileFragment = ArticleDetailVideoFragment.newInstance(mPresenter.getTransferModel());
                break;
            case SUPPLEMENT_TYPE_AUDIO:
                fileFragment = ArticleDetailAudioFragment.newInstance(mPresenter.getTransferModel());
                break;
            case SUPPLEMENT_TYPE_OTHER_FILES:
                fileFragment = ArticleDetailsOtherFilesFragment.newInstance(mPresenter.getTransferModel());
                break;
        }
        // A supplement type with no matching case leaves fileFragment null, so nothing is
        // committed and the container stays empty.
        if (fileFragment != null) {
            fragmentTransaction.add(R.id.content, fileFragment).commit();
        }
    }

    /**
     * Method that provides current (Last stacked) Fragment from the BackStackEntry in current Activity
     *
     * @return Fragment type which is at the top of the back stack
     */
    private Fragment getLastStackedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The top entry's name is used as a fragment tag. This works only because switchFragment
        // passes the same string as both tag and back-stack name.
        int backStackCount = fm.getBackStackEntryCount();
        if (backStackCount > 0) {
            return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        } else {
            return fm.findFragmentById(R.id.content);
        }
    }

    /**
     * Handles Downloaded Article Item.
     *
     * @param downloadedItem DownloadInfo class
     */
    private void processDownloadedItem(DownloadInfo downloadedItem) {
        Fragment lastStackedFragment = mPresenter.getLastStackedFragment(getSupportFragmentManager());
        // Based on the supplement type, pass the download result to the last stacked media fragment
        switch (mPresenter.getTransferModel().getSupplementType()) {
            case SUPPLEMENT_TYPE_FIGURE:
                break;
            case SUPPLEMENT_TYPE_VIDEO:
                if (!(lastStackedFragment instanceof ArticleDetailVideoFragment)) {
                    return;
                }
                ((ArticleDetailVideoFragment) lastStackedFragment).updateDownloadedItem(downloadedItem.getDownloadedArticleMediaFileName(), downloadedItem.getDownloadStatus());
                break;
            case SUPPLEMENT_TYPE_AUDIO:
                if (!(lastStackedFragment instanceof ArticleDetailAudioFragment)) {
                    return;
                }
                ((ArticleDetailAudioFragment) lastStackedFragment).updateDownloadedItem(downloadedItem.getDownloadedArticleMediaFileName(), downloadedItem.getDownloadStatus());
                break;
            default:
                break;
        }
    }

    /**
     * Set data to be processed in this {@link AppBaseActivity}
     */
    private void setAppBaseActivityData() {
        // Gives the base activity the journal ISSN and the toolbar menu item colour it needs to
        // show the download badge.
        setAppBaseActivityDataToDisplayDownloadBadge(mPresenter.getTransferModel().getJournalIssn(), mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    /**
     * Method to set up initial view for this Activity.
     */
    private void setUpViews() {
        // Set Portrait mode
        AppUtils.setPortraitMode(this);
        // Set Toolbar
        setSupportActionBar(mToolbar);
        // Remove Default Action bar Title
        if (getSupportActionBar() != null) {
            // Clears the default title so the toolbar shows the branding image instead of text.
            getSupportActionBar().setTitle("");
        }
        configureBrandingLogoInToolBar(ivBrandingImage);
        // This must follow setSupportActionBar. Otherwise getSupportActionBar() is null and the
        // toolbar colour is skipped.
        setupViewsBasedOnJournalTheme();
        setAppBaseActivityData();
        // The fragment is added last, after the toolbar, theme and badge data are in place.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            addFragmentInContainer();
        }
    }

    /**
     * Setup views based on Journal Theme.
     */
    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        // Change Status Bar Color
        UIUtils.setStatusBarColor(this, Color.parseColor(themeModel.getColorPrimaryDark()));
        // The status bar colour is still applied without an action bar. Only the toolbar colour
        // depends on it.
        if (getSupportActionBar() == null) {
            return;
        }
        // Change Tool Bar Background Color
        UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(themeModel.getColorToolBar()));
    }

    /**
     * Method switches {@link Fragment} to passed fragment
     *
     * @param fragment Fragment to be added
     */
    private void switchFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Allows the fragment manager to reorder and merge the operations of this transaction.
        transaction.setAllowOptimization(true);
        Fragment lastStackedFragment = getLastStackedFragment();
        // With no current fragment, nothing is pushed and the requested fragment is not shown.
        if (lastStackedFragment == null) {
            return;
        }
        // The previous fragment is hidden, not removed, so it keeps its state and reappears when
        // back pops this entry.
        transaction.hide(lastStackedFragment);
        // The tag doubles as the back-stack name; getLastStackedFragment relies on this to find
        // the top fragment.
        transaction.add(R.id.content, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * This method uses UIUtils to display the branding image for the journal ISSN
     *
     * @param brandingImage the branding logo present in toolbar
     */
    public void configureBrandingLogoInToolBar(ImageView brandingImage) {
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), brandingImage, mPresenter.getTransferModel().getJournalIssn());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail_media);
        if (!mPresenter.setupData(getIntent())) {
            finish();
            return;
        }
        mPresenter.updateJournalNameIfNotAvailable(getApplicationContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Must come before setUpViews, which reads the @BindView fields mToolbar and
        // ivBrandingImage.
        ButterKnife.bind(this);
        setUpViews();
    }

    @Override
    public void onOpenFigurePagerFragment(List<ImageBean> imageBeanList, int currentImageIndex) {
        // The pager gets the full image list plus the starting index, and is pushed onto the back
        // stack under its class name.
        switchFragment(FiguresPagerFragment.newInstance(
                new FiguresPagerTransferModel(mPresenter.getTransferModel(), imageBeanList, currentImageIndex)),
                FiguresPagerFragment.class.getSimpleName());
    }


    @Override
    public void onOpenZoomableImageFragment(ZoomableImageNavigationModel zoomableImageNavigationModel) {
        switchFragment(ZoomableImageFragment.newInstance(zoomableImageNavigationModel),
                ZoomableImageFragment.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each resume registers the download receivers
        // exactly once.
        mPresenter.unregisterArticleSupplementDownloadReceiver(this.getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.registerArticleSupplementDownloadReceiver(this.getApplicationContext(),
                mOnDownloadStatusChangeListener,
                mOnDownloadActionListener);
    }

    /**
     * @interface that can be implemented by any class to get notified when Figure is clicked in respective
     * referred component {@link OnFigureClickListener#onFigureClicked(ArrayList, int)}.
     */
    public interface OnFigureClickListener {

        /**
         * Pass info related to clicked Figure {@link ImageBean} so that Respective {@link FiguresPagerFragment}
         * can be opened.
         *
         * @param imageBeans      sequential list of images to display in {@link FiguresPagerFragment}
         * @param currentPosition current image position in arrayList to load
         */
        void onFigureClicked(ArrayList<ImageBean> imageBeans, int currentPosition);
    }

    /**
     * @interface that can be implemented by any class to get notified when play Icon or file name is clicked
     * <p>
     * {@link OnMediaOptionClickListener#onPlayClicked(int, String, String, String)}.
     *
     */
    public interface OnMediaOptionClickListener {

        /**
         * @param playMode      2 plays the downloaded file, 1 streams from the media URL
         * @param articleInfoId Article info id of the media to be played
         * @param mediaPath     path of the downloaded file, or the media URL to stream
         * @param mediaTitle    title of the media to be played
         */
        void onPlayClicked(int playMode, String articleInfoId, String mediaPath, String mediaTitle);

        /**
         * @param mediaPosition   selected media position in array list
         * @param mediaDetailsBean Video Details bean with all info of file to be downloaded
         */
        void onDownloadClicked(int mediaPosition, MediaDetailsBean mediaDetailsBean);

    }
}
