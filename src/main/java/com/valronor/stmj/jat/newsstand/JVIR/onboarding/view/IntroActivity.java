/*
 * Shows a four-page pager of getting-started slides with a page counter and a Next button that
 * turns into "Get started" on the last page. The navigation model from the Intent, or a default
 * one when the extra is absent, decides whether Skip is visible and, through its journal count,
 * which slide comes first. The page table mPages is built once before the adapter is set, and the
 * adapter, the buttons and the counter all read it. Finishing always goes through onIntroFinished,
 * which uses a stored preference flag to tell the first launch from later visits.
 */
package com.valronor.stmj.jat.newsstand.JVIR.onboarding.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.onboarding.model.IntroScreenNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.splash.view.SplashActivity;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

/**
 * Getting-started slides; started from JournalHomeScreenActivity with an IntroScreenNavigationModel
 * extra, and by SplashActivity on the first launch. The first page speaks of choosing a journal
 * when the app has several, of the journal's home when it has one. Skip (when the model shows it)
 * or "Get started" on the last page ends them: on the first launch they go on to the home screen,
 * otherwise they just close.
 */
public class IntroActivity extends AppCompatActivity {

    /**
     * Icon, title and text of each page after the first one.
     */
    private static final int[][] PAGES = {
            {R.drawable.ic_latest_issue, R.string.intro_title_latest_issue, R.string.intro_text_latest_issue},
            {R.drawable.ic_reading_24dp, R.string.intro_title_reading_list, R.string.intro_text_reading_list},
            {R.drawable.ic_search_24dp, R.string.intro_title_search_explore, R.string.intro_text_search_explore}
    };

    private ViewPager mViewPager;
    private TextView mTvPageCount;
    private Button mBtnNext;

    /**
     * Never null after onCreate, because a missing extra is replaced by a default.
     */
    private IntroScreenNavigationModel mIntroScreenNavigationModel;
    /**
     * One row per page, each {icon drawable, title string, text string}. It is built by
     * setupPages, which must run before the adapter or updateButtons reads it.
     */
    private int[][] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        AppUtils.setPortraitMode(this);
        AnalyticsManager.getInstance().setupGettingStarted(this);

        // A missing extra gets a default that shows Skip and takes the journal count from
        // preferences. That count is 0 until the app metadata is saved, which selects the
        // single-journal first page.
        mIntroScreenNavigationModel = getIntent().getParcelableExtra(getString(R.string.EXTRA_INTRO_SCREEN_NAVIGATION_MODEL));
        if (mIntroScreenNavigationModel == null) {
            mIntroScreenNavigationModel = new IntroScreenNavigationModel(true);
            mIntroScreenNavigationModel.setJournalsCount(JBSMSharedPreference.INSTANCE.getJournalCount(this));
        }
        setupPages();

        mViewPager = findViewById(R.id.intro_view_pager);
        mTvPageCount = findViewById(R.id.intro_tv_page_count);
        mBtnNext = findViewById(R.id.intro_btn_next);
        final Button btnSkip = findViewById(R.id.intro_btn_skip);
        // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the other controls do
        // not shift.
        btnSkip.setVisibility(mIntroScreenNavigationModel.isShowSkipButton() ? View.VISIBLE : View.INVISIBLE);
        btnSkip.setOnClickListener(v -> onIntroFinished());
        mBtnNext.setOnClickListener(v -> {
            // With four pages the button scrolls forward from pages 0, 1 and 2, and on page 3 it
            // finishes instead.
            if (mViewPager.getCurrentItem() < mPages.length - 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            } else {
                onIntroFinished();
            }
        });

        mViewPager.setAdapter(new IntroPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons(position);
            }
        });
        // The page listener fires only when the page changes, so the counter and button text for
        // the first page are set here directly.
        updateButtons(0);
    }

    /**
     * The first page depends on the number of journals; the others are the same for every app.
     */
    private void setupPages() {
        // One row more than PAGES for the journal-dependent first page, which makes four pages
        // with the three shared ones.
        mPages = new int[PAGES.length + 1][];
        // More than one journal selects the choose-journal page; a count of 0 or 1 selects the
        // single-journal page.
        mPages[0] = mIntroScreenNavigationModel.getJournalsCount() > 1
                ? new int[]{R.drawable.ic_all_journals_24dp, R.string.intro_title_choose_journal, R.string.intro_text_choose_journal}
                : new int[]{R.drawable.ic_journal_24dp, R.string.intro_title_your_journal, R.string.intro_text_your_journal};
        // Copies the row references, not the rows, so mPages shares its inner arrays with PAGES
        // and those arrays must not be changed.
        System.arraycopy(PAGES, 0, mPages, 1, PAGES.length);
    }

    private void updateButtons(int position) {
        // The counter is one-based, so position 2 gives the format arguments 3 and 4.
        mTvPageCount.setText(getString(R.string.intro_page_count, position + 1, mPages.length));
        // "Get started" appears only on the last page, matching the branch of the Next handler
        // that finishes.
        mBtnNext.setText(position < mPages.length - 1 ? R.string.intro_button_next : R.string.intro_button_get_started);
    }

    /**
     * On the first launch the screens are marked as shown and the home screen opens; opened again
     * from Explore, they just close.
     */
    private void onIntroFinished() {
        // The flag is saved before the home screen opens, so later visits only close. The
        // deep-link extra is passed on as read and is null when the Intent carries none.
        if (!JBSMSharedPreference.INSTANCE.isIntroScreenShown(this)) {
            JBSMSharedPreference.INSTANCE.setIntroScreenShown(this, true);
            final DeepLinkInfoModel deepLinkInfoModel = getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO));
            SplashActivity.openHomeScreen(this, deepLinkInfoModel);
        }
        // Reached on both paths, so the slides do not stay on the back stack.
        finish();
    }

    /**
     * Pages of the getting-started screens, each inflated from its icon, title and text.
     */
    private class IntroPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Uses the same table as the counter, so the pager size and the shown page total
            // always agree.
            return mPages.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching and then added to the container here, because
            // PagerAdapter expects instantiateItem to add its own view.
            final View page = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_intro_page, container, false);
            ((ImageView) page.findViewById(R.id.intro_page_iv_icon)).setImageResource(mPages[position][0]);
            ((TextView) page.findViewById(R.id.intro_page_tv_title)).setText(mPages[position][1]);
            ((TextView) page.findViewById(R.id.intro_page_tv_text)).setText(mPages[position][2]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the view that instantiateItem returned, so it can be cast and removed
            // directly.
            container.removeView((View) object);
        }
    }
}
