/*
 * Backs a screen that shows one fragment at a time in a single container. It forwards resume and
 * pause to the analytics singleton and picks the toolbar logo and theme from the navigation
 * model's journal ISSN. It also swaps or stacks fragments in that container. Call
 * setContentDownloadNavigationModel before configureBrandingLogoInToolBar or getThemeModel,
 * because until then both work from the default models created in the constructor.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import org.apache.commons.lang3.StringUtils;

public class ContentDownloadActivityPresenter {
    private Context mContext;
    private ThemeModel mThemeModel;
    private ContentDownloadNavigationModel contentDownloadNavigationModel;
    /**
     * The theme starts as a bare ThemeModel rather than one from ThemeHelper, and stays that way
     * until a navigation model is set.
     */
    public ContentDownloadActivityPresenter(Context context) {
        mThemeModel = new ThemeModel();
        contentDownloadNavigationModel = new ContentDownloadNavigationModel();
        setContext(context);
    }
    public void sendAnalytics(boolean isResumed) {
        if (isResumed){
            AnalyticsManager.getInstance().onResume();
        }else{
            AnalyticsManager.getInstance().onPause();
        }
    }
    public void sendAnalyticsForScreen(Context context){
        AnalyticsManager.getInstance().tagDownloadScreen(context);
    }
    public void configureBrandingLogoInToolBar(ImageView imageView) {
        // A null, empty or whitespace-only ISSN falls back to the app-wide logo; any other value
        // asks for that journal's logo.
        if(StringUtils.isBlank(getContentDownloadNavigationModel().getJournalIssn())){
            UIUtils.setAppBrandingImageInToolBar(mContext.getApplicationContext(),imageView);
        }else {
            UIUtils.setBrandingImageInToolBar(mContext.getApplicationContext(), imageView, getContentDownloadNavigationModel().getJournalIssn());
        }
    }
    public void setContentDownloadNavigationModel(ContentDownloadNavigationModel contentDownloadNavigationModel) {
        this.contentDownloadNavigationModel = contentDownloadNavigationModel;
        // Uses the same blank-ISSN rule as the logo, so the theme and the logo always refer to the
        // same journal or both to the app.
        setThemeModel(StringUtils.isBlank(contentDownloadNavigationModel.getJournalIssn())?
                ThemeHelper.getInstance().getAppThemeModel():
                ThemeHelper.getInstance().getThemeModel(contentDownloadNavigationModel.getJournalIssn()));
    }
    public ContentDownloadNavigationModel getContentDownloadNavigationModel() {
        return contentDownloadNavigationModel;
    }
    public void setContext(Context context) {
        this.mContext = context;
    }
    public Context getContext() {
        return mContext;
    }
    public ThemeModel getThemeModel() {
        return mThemeModel;
    }
    public void setThemeModel(ThemeModel mThemeModel) {
        this.mThemeModel = mThemeModel;
    }
    public void switchFragment(final FragmentManager fragmentManager, Fragment fragment){
        // Replace removes whatever is in the container and tags the new fragment with its class's
        // simple name. No back stack entry is added, so Back does not restore the previous
        // fragment.
        fragmentManager.beginTransaction()
                .replace(R.id.activity_content_download_fl_container,
                        fragment,
                        fragment.getClass().getSimpleName()).commit();
    }
    public void switchFragment(final FragmentManager fragmentManager, Fragment fragment, String tag, View view, String transitionName){

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setAllowOptimization(true);
        // If no current fragment is found, the transaction already begun is dropped uncommitted
        // and the new fragment is not shown at all.
        if(getLastStackedFragment(fragmentManager)==null)
            return;
        // Hiding instead of replacing keeps the previous fragment's state for Back. The back stack
        // entry is named with the same tag as the fragment, which is what lets
        // getLastStackedFragment find it again by name.
        transaction.hide(getLastStackedFragment(fragmentManager));
        transaction.addSharedElement(view,transitionName)
                .add(R.id.activity_content_download_fl_container,fragment, tag)
                .addToBackStack(tag).commit();

    }

    //util method
    private Fragment getLastStackedFragment(FragmentManager fragmentManager){
        // With entries on the back stack, the top entry's name is used as a fragment tag. With
        // none, it falls back to whatever fragment sits in the container, such as one placed by
        // the one-argument switchFragment.
        if(fragmentManager.getBackStackEntryCount()>0) {
            return fragmentManager
                    .findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1)
                            .getName());
        }
        return fragmentManager
                .findFragmentById(R.id.activity_content_download_fl_container);
    }
}
