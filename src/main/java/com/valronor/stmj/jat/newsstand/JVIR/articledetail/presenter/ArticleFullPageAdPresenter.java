/*
 * Chooses and loads a full-page publisher ad for the article screen. The caller sets the ad level,
 * ISSN and theme, then calls setup, which reads the app-wide or journal ad configuration from the
 * database off the main thread and hands it to the caller's observer. getAdDetail reads that model
 * only through the setters, so the result must be passed back before loading. setupViews stores
 * the holder views and shows progress. loadFullPageAd then picks an ad unit and size from the
 * device class, orientation and screen pixels, and swaps progress for the ad or an error view.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.presenter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleFullPageAdFragment;
import com.valronor.stmj.jat.newsstand.JVIR.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.commons.lang3.StringUtils;

public class ArticleFullPageAdPresenter {


    private String mJournalIssn;
    private ArticleFullPageAdFragment.OnArticleAdFragmentInteractionListener mListener;
    private ThemeModel mThemeModel;
    /**
     * 1 selects the app-wide multi-journal configuration; any other value selects the journal's
     * own.
     */
    private int mAdLevel;
    private JournalAdsConfigModel mJournalAdsConfigModel;
    private AppAdsConfigModel mAppAdsConfigModel;
    /**
     * Set by setupViews; getAdDetail resizes it and loadFullPageAd fills it, so setupViews must
     * run first.
     */
    private LinearLayout mAdViewHolder;
    private View mProgressViewHolder;
    private View mEmptyViewHolder;

    private ThemeModel getThemeModel() {
        return mThemeModel;
    }

    private ArticleFullPageAdFragment.OnArticleAdFragmentInteractionListener getListener() {
        return mListener;
    }

    public void setListener(ArticleFullPageAdFragment.OnArticleAdFragmentInteractionListener listener) {
        mListener = listener;
    }

    public void setThemeModel(ThemeModel themeModel) {
        mThemeModel = themeModel;
    }

    private int getAdLevel() {
        return mAdLevel;
    }

    public void setAdLevel(int adLevel) {
        mAdLevel = adLevel;
    }

    private JournalAdsConfigModel getJournalAdsConfigModel() {
        return mJournalAdsConfigModel;
    }

    public void setJournalAdsConfigModel(JournalAdsConfigModel journalAdsConfigModel) {
        mJournalAdsConfigModel = journalAdsConfigModel;
    }

    private AppAdsConfigModel getAppAdsConfigModel() {
        return mAppAdsConfigModel;
    }

    public void setAppAdsConfigModel(AppAdsConfigModel appAdsConfigModel) {
        mAppAdsConfigModel = appAdsConfigModel;
    }

    public void setJournalIssn(String issn) {
        mJournalIssn = issn;
    }


    /**
     * Only one of the two observers is subscribed per call. The query runs on the IO scheduler,
     * and the observer gets its result or error on the main thread.
     */
    public void setup(final Context context, SingleObserver<AppAdsConfigModel> appAdsConfigModel, SingleObserver<JournalAdsConfigModel> journalAdsConfigModel) {
        // Ad level 1 uses the app-wide ad configuration, otherwise the journal's own
        if (getAdLevel() == 1){
            Single.fromCallable(() -> DatabaseQueries.getAppAdsConfigModel(context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(appAdsConfigModel);
        }else{

            // The lambda reads mJournalIssn when it runs on the IO thread, so setJournalIssn
            // should be called before setup.
            Single.fromCallable(() -> DatabaseQueries.getJournalAdsConfigModel(context, mJournalIssn))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(journalAdsConfigModel);

        }

    }

    /**
     * Works out the ad unit id, availability flag and size for the current device, and as a side
     * effect resizes mAdViewHolder to the full screen. It needs the config model for the current
     * ad level to have been set.
     */
    private AdDetail getAdDetail(Context context) {
        AdDetail adDetail;
        String landscapeAdIpad;
        String portraitAdIpad;
        String portraitAdIphone4;
        String portraitAdIphone5;

        // Both branches fill the same four slots: tablet landscape, tablet portrait, smaller phone
        // and larger phone.
        if (getAdLevel() == 1){
            landscapeAdIpad = getAppAdsConfigModel().getMultiJournalFullPageLandscapeAdIpad();
            portraitAdIpad = getAppAdsConfigModel().getMultiJournalFullPagePortraitAdIpad();
            portraitAdIphone4 = getAppAdsConfigModel().getMultiJournalFullPagePortraitAdIphone4();
            portraitAdIphone5 = getAppAdsConfigModel().getMultiJournalFullPagePortraitAdIphone5();
        }else{
            landscapeAdIpad = getJournalAdsConfigModel().getFullPageLandscapeTablet();
            portraitAdIpad = getJournalAdsConfigModel().getFullPagePortraitTablet();
            portraitAdIphone4 = getJournalAdsConfigModel().getFullPagePortraitSmall();
            portraitAdIphone5 = getJournalAdsConfigModel().getFullPagePortraitLarge();
        }

        adDetail = new AdDetail();

        final boolean isTablet = AppUtils.isTablet(context);
        boolean isSevenInchTablet = AppUtils.isSevenInchTablet(context);
        boolean isPortrait = AppUtils.isPortrait(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidthPx = displayMetrics.widthPixels;
        int screenHeightPx = displayMetrics.heightPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidthPx, screenHeightPx);
        mAdViewHolder.setLayoutParams(params);
        Log.v("Ads:", "Ad width:"+screenWidthPx+" height :"+screenHeightPx);


        // A device counts as a phone only if it is neither a tablet nor a seven-inch tablet.
        if (!isTablet && !isSevenInchTablet) {

            // The phone cutoff is 568 dp in pixels; if convertDpToPx yields 1136, a 1280 px tall
            // screen gets 320x568 and a 960 px one gets 320x480.
            int iphone5_height = AppUtils.convertDpToPx(context, 568);


            if (screenHeightPx >= iphone5_height) {
                Log.v("Ads:"," phone : Ad width:320 height :568");
                // Availability is false for a null, empty or whitespace-only id, but the id is
                // stored on the ad detail either way.
                adDetail.setAvailable(StringUtils.isNotBlank(portraitAdIphone5));
                adDetail.setAdId(portraitAdIphone5);
                adDetail.setAdSizes(new AdSize(320, 568));
            } else {
                Log.v("Ads:"," phone : Ad width:320 height :480");
                adDetail.setAvailable(StringUtils.isNotBlank(portraitAdIphone4));
                adDetail.setAdId(portraitAdIphone4);
                adDetail.setAdSizes(new AdSize(320, 480));
            }


        } else {

            if (isPortrait) {


                int ipad_portrait_height = AppUtils.convertDpToPx(context, 1024);
                int ipad_portrait_width = AppUtils.convertDpToPx(context, 768);

                adDetail.setAdId(portraitAdIpad);
                adDetail.setAvailable(StringUtils.isNotBlank(portraitAdIpad));
                Log.v("Ads:", new StringBuilder().append(" tablet portrait mode").append(" : height boolean : ").append(screenHeightPx >= ipad_portrait_height).append(" width boolean : ").append(screenWidthPx >= ipad_portrait_width).toString());
                // Both pixel dimensions must reach the 768 by 1024 dp thresholds for the tablet
                // size; if either falls short, the size drops to 320x568 while the tablet ad id is
                // kept.
                adDetail.setAdSizes(screenHeightPx >= ipad_portrait_height && screenWidthPx >= ipad_portrait_width ? new AdSize(768, 1024) : new AdSize(320, 568));

            } else {

                int ipad_landscape_height = AppUtils.convertDpToPx(context, 768);
                int ipad_landscape_width = AppUtils.convertDpToPx(context, 1024);
                Log.v("Ads:", " tablet landscape mode : Ad width:1024 height :768");


                adDetail.setAdId(landscapeAdIpad);
                adDetail.setAvailable(StringUtils.isNotBlank(landscapeAdIpad));

                // Same test with the thresholds swapped for landscape: at least 1024 dp wide and
                // 768 dp tall gives 1024x768, otherwise 320x568.
                adDetail.setAdSizes(screenHeightPx >= ipad_landscape_height && screenWidthPx >= ipad_landscape_width ? new AdSize(1024, 768) : new AdSize(320, 568));

            }
        }
        return adDetail;
    }

    /**
     * Stores the holder views used by every later show or hide call and starts in the progress
     * state. The swipe hint is tinted with the theme's secondary color, so setThemeModel must come
     * first.
     */
    public void setupViews(Context context, LinearLayout adViewHolder, View progressViewHolder, View emptyViewHolder, TextView txtSwipeUpToClose, ImageView imgSwipeUpToClose) {
        mAdViewHolder = adViewHolder;
        mProgressViewHolder = progressViewHolder;
        mEmptyViewHolder = emptyViewHolder;
        UIUtils.showProgress(true,context,mAdViewHolder,mEmptyViewHolder,mProgressViewHolder);
        txtSwipeUpToClose.setTextColor(Color.parseColor(getThemeModel().getColorSecondary()));
        // mutate() gives this drawable its own state, so the tint does not spread to other views
        // that share the resource.
        DrawableCompat.setTint(imgSwipeUpToClose.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorSecondary()));
    }

    /**
     * Any exception while building or attaching the ad, such as a missing config model, falls into
     * the catch and shows the error view.
     */
    public void loadFullPageAd(Context activityContext) {
        try{
            AdDetail adDetail = getAdDetail(activityContext);
            final PublisherAdView publisherAdview = AppUtils.getPublisherAdview(activityContext);
            publisherAdview.setAdUnitId(adDetail.getAdId());
            publisherAdview.setAdSizes(adDetail.getAdSizes());
            // Clears any ad view left by an earlier call, so the holder keeps only the new one.
            mAdViewHolder.removeAllViews();
            mAdViewHolder.addView(publisherAdview);
            PublisherAdRequest request = new PublisherAdRequest.Builder().build();

            // The listener is attached before loadAd so callbacks for this request reach it. A
            // load or close hides progress, and a failed load shows the error view.
            publisherAdview.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    UIUtils.showProgress(false,activityContext,mAdViewHolder,mEmptyViewHolder,mProgressViewHolder);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    UIUtils.showError(true,activityContext,mAdViewHolder,mEmptyViewHolder,mProgressViewHolder);
                }

                @Override
                public void onAdLoaded() {
                    UIUtils.showProgress(false,activityContext,mAdViewHolder,mEmptyViewHolder,mProgressViewHolder);
                }
            });
            publisherAdview.loadAd(request);
        }catch (Exception e){
            e.printStackTrace();
            UIUtils.showError(true,activityContext,mAdViewHolder,mEmptyViewHolder,mProgressViewHolder);
        }

    }
}
