/*
 * Pages through an article's figures in a ViewPager, one page per ImageBean. Each page is inflated
 * on demand, its large image is loaded from the article's full-text folder through the
 * application's image loader, and its caption comes from the figure's HTML description. The
 * inflated view itself is the page key that isViewFromObject and destroyItem rely on. Tapping a
 * figure image hands its bean to the listener.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view.FiguresPagerFragment;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the figures view pager viewPager
 */

public class FiguresViewPagerAdapter extends PagerAdapter {

    /**
     * The constructor always overwrites this initial list with the one passed in.
     */
    private List<ImageBean> mFiguresList = new ArrayList<>();
    private FiguresPagerFragment.OnFigureViewPagerClickedListener mListener;
    private String articleFullTextPath;

    public FiguresViewPagerAdapter(List<ImageBean> mFiguresList, String articleFullTextPath, FiguresPagerFragment.OnFigureViewPagerClickedListener figureViewPagerListener) {
        this.mFiguresList = mFiguresList;
        this.articleFullTextPath = articleFullTextPath;
        mListener = figureViewPagerListener;
    }

    @Override
    public int getCount() {
        return mFiguresList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when the key is the very view returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Context context = container.getContext();
        final JBSMApplication jbsmApplication = (JBSMApplication) context.getApplicationContext();
        final ImageBean imageBean = mFiguresList.get(position);
        // Fetches the image file
        File imageFile = new File(articleFullTextPath, "image/" + imageBean.getmImageName());
        File largeFigureFilePath = AppUtils.getLargeFilePath(imageFile);
        LayoutInflater liFigureViewPagerItem = LayoutInflater.from(context);
        // Inflates the viewPager layout
        final View vFigureViewPagerItemContainer = liFigureViewPagerItem.inflate(R.layout.figure_view_pager_item, container, false);
        // Sets the large figure image
        ImageView ivFigure = vFigureViewPagerItemContainer.findViewById(R.id.figure_image);
        // Sets the figure title and caption
        CardView cvFigureTitle = vFigureViewPagerItemContainer.findViewById(R.id.figure_view_pager_item_cv_desc);
        TextView tvFigureCaption = vFigureViewPagerItemContainer.findViewById(R.id.figure_caption);

        jbsmApplication.imageLoader.displayImage(AppUtils.getUrlForView(largeFigureFilePath), ivFigure, jbsmApplication.getImageOptionsWithHeader(0));
        // The lambda captures the position and looks up the bean in the list when the click
        // happens.
        ivFigure.setOnClickListener(v -> mListener.onFigureClicked(mFiguresList.get(position)));
        String imageCaption = AppUtils.fromHtml(imageBean.getImageDescription()).toString();
        //setting up the caption
        tvFigureCaption.setText(!StringUtils.isNotBlank(imageCaption) ? AppUtils.fromHtml("<font color=\"000000\">" + "No figure caption available." + "</font>") : imageCaption);
        // Attach the page to the container
        container.addView(vFigureViewPagerItemContainer);

        return vFigureViewPagerItemContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so removing it detaches the
        // page.
        container.removeView((View) object);
    }

}
