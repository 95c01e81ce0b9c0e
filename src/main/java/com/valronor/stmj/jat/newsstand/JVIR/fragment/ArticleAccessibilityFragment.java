/*
 * Shows a non-cancelable dialog of menus for one article or for a full-page ad, and turns each
 * pick into a call on the host activity's IArticleAccessibilityCallback. In article mode onCreate
 * builds the article, supplement and other-option lists from the ArticleInfo argument. In ad mode
 * the ad list is built only when the view is set up. Each menu keeps a map from display title to a
 * position constant, and the click listener finds the list holding the clicked title, looks up its
 * constant and runs the matching switch. mArticleAccessibilityListType records the menu on screen,
 * so the action text either closes the dialog or goes back to the article list.
 */
package com.valronor.stmj.jat.newsstand.JVIR.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.adapter.ArticleAccessibilityViewAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.callback.IAccessibilityItemClickListener;
import com.valronor.stmj.jat.newsstand.JVIR.callback.IArticleAccessibilityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be created through one of the newInstance factories, since onCreate reads its mode and
 * article from the arguments bundle, and must be hosted by an activity that implements
 * IArticleAccessibilityCallback.
 */
public class ArticleAccessibilityFragment extends AppCompatDialogFragment {
    /**
     * Bundle keys shared by the factories and onCreate; renaming a key on only one side makes
     * onCreate read the Bundle defaults, a null article and false flags.
     */
    private static final String ARG_PARAM_ARTICLE_INFO = "param_article_info";
    private static final String ARG_PARAM_IS_FULL_PAGE_AD = "param_is_full_page_ad";
    private static final String ARG_PARAM_IS_CONTENT_INNOVATION = "param_is_content_innovation";


    //===== [OPTION POSITIONS] =====
    private static final int POSITION_READ_ARTICLE = 0;
    /**
     * Also used as a list index: prepareArticleOptionList inserts the download row at index 1,
     * right after 'Read article'.
     */
    private static final int POSITION_DOWNLOAD_ARTICLE = 1;
    /**
     * Values in each group are switch keys, not adapter rows, and the same number recurs across
     * groups (0 means read article, view figures, bookmark and view ad), so a constant only has
     * meaning inside the map and switch of its own menu.
     */
    private static final int POSITION_NEXT_ARTICLE = 2;
    private static final int POSITION_PREV_ARTICLE = 3;
    private static final int POSITION_VIEW_SUPPLEMENT_ARTICLE = 4;
    private static final int POSITION_VIEW_OTHER_OPTIONS = 5;
    /**
     * prepareSupplementOptionList adds rows in the order figures, tables, videos, audios, others
     * but skips absent types, so with only tables and audios the rows are 0 and 1 while the keys
     * are 1 and 3.
     */
    private static final int POSITION_VIEW_OTHERS = 4;
    private static final int POSITION_VIEW_AUDIOS = 3;
    private static final int POSITION_VIEW_VIDEOS = 2;
    private static final int POSITION_VIEW_TABLES = 1;
    private static final int POSITION_VIEW_FIGURES = 0;
    /**
     * Content innovation and citation keys are dispatched by performArticleOptionNavigation, as
     * both are registered in mArticleOptionListMap, so they must stay distinct from the article
     * keys 0 to 5.
     */
    private static final int POSITION_CONTENT_INNOVATION = 7;
    /**
     * Other-option keys, dispatched by performOtherOptionNavigation; the rows are listed as PDF,
     * share, bookmark, outline, which differs from this numbering.
     */
    private static final int POSITION_OTHER_OPTION_SHARE = 1;
    private static final int POSITION_OTHER_OPTION_BOOKMARK = 0;
    private static final int POSITION_OTHER_OPTION_OUTLINE = 2;
    private static final int POSITION_OTHER_OPTION_PDF = 3;

    private static final int POSITION_OTHER_OPTION_CITATION = 6;
    /**
     * Ad keys, which here match the row order that prepareAdOptionList builds.
     */
    private static final int POSITION_AD_VIEW = 0;
    private static final int POSITION_AD_NEXT_ARTICLE = 1;
    private static final int POSITION_AD_PREV_ARTICLE = 2;
    /**
     * Display titles of each menu, built by the matching prepare method and handed to the shared
     * adapter when that menu is shown; the click listener also tests membership against these
     * lists.
     */
    private List<String> mArticleAppOptions;
    private List<String> mSupplementOptions;
    private List<String> mArticleOtherOptions;
    private List<String> mAdOptions;
    /**
     * One adapter serves all four menus; showing a menu swaps its content instead of creating a
     * new adapter.
     */
    private ArticleAccessibilityViewAdapter mOptionAdapter; // Adapter class.

    /**
     * A click on tvAction goes to performAction; its text is set by the show methods to close or
     * go back.
     */
    private TextView tvTitle, tvAction;

    /**
     * Set only in article mode; ad mode leaves it null, so the article-only methods must not run
     * in that mode.
     */
    private ArticleInfo mArticleInfo;
    /**
     * Host activity as callback, set in onAttach and cleared in onDetach, which is why every use
     * checks it for null.
     */
    private IArticleAccessibilityCallback mListener;
    /**
     * Set by each show method and read by performAction to decide between closing and going back.
     */
    private ArticleAccessibilityListType mArticleAccessibilityListType;
    private boolean isContentInnovation;
    private boolean isFullPageAd;

    private enum ArticleAccessibilityListType {
        ARTICLE_ACCESSIBILITY_LIST_TYPE_ARTICLE,
        ARTICLE_ACCESSIBILITY_LIST_TYPE_SUPPLEMENT,
        ARTICLE_ACCESSIBILITY_LIST_TYPE_OTHER_OPTIONS,
        ARTICLE_ACCESSIBILITY_LIST_TYPE_AD
    }

    // Key = Option name, Value = Position constant of this option.
    private HashMap<String, Integer> mArticleOptionListMap = new HashMap<>();
    /**
     * Like mArticleOptionListMap, these maps are only added to and never cleared, so titles from
     * earlier builds stay mapped to their keys.
     */
    private HashMap<String, Integer> mArticleSupplementOptionListMap = new HashMap<>();
    private HashMap<String, Integer> mArticleOtherOptionListMap = new HashMap<>();
    private HashMap<String, Integer> mAdListMap = new HashMap<>();


    public ArticleAccessibilityFragment() {
        // Required empty public constructor
    }


    /**
     * The adapter is created before any menu is shown, since showAdList and showArticleList both
     * swap content into mOptionAdapter; in ad mode it starts with mArticleAppOptions, which
     * onCreate never built, and is filled by showAdList.
     */
    private void initViews(View v) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        RecyclerView rv = v.findViewById(R.id.recyclerViewAccessibilityList);
        rv.setLayoutManager(layoutManager);
        // Tells the RecyclerView its size does not depend on the items, so swapping menu content
        // does not force a re-measure of the list itself.
        rv.setHasFixedSize(true);
        mOptionAdapter = new ArticleAccessibilityViewAdapter(mArticleAppOptions, accessibilityItemClickListener);
        rv.setAdapter(mOptionAdapter);

        tvTitle = v.findViewById(R.id.tvTitle);
        tvAction = v.findViewById(R.id.tvAction);
        tvAction.setOnClickListener(view -> performAction());

        // Picks the first menu from the mode read in onCreate.
        if (isFullPageAd){
            showAdList();
        } else {
            showArticleList();
        }
        // Focus moves to the title once the menu is filled, so navigation starts at the heading.
        tvTitle.requestFocus();
    }

    /**
     * Use this factory method to create a new instance of an Ad fragment.
     *
     *
     * @return A new instance of fragment ArticleAccessibilityFragment.
     */
    public static ArticleAccessibilityFragment newInstance() {
        // Ad mode carries no article; onCreate sees the flag true and skips building the article
        // menus.
        ArticleAccessibilityFragment fragment = new ArticleAccessibilityFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM_IS_FULL_PAGE_AD, true);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * an Article Fragment.
     *
     * @param articleInfo  Article info object.
     * @param isContentInnovation Whether the content innovation option may be shown.
     * @return A new instance of fragment ArticleAccessibilityFragment.
     */
    public static ArticleAccessibilityFragment newInstance(ArticleInfo articleInfo, boolean isContentInnovation) {
        ArticleAccessibilityFragment fragment = new ArticleAccessibilityFragment();
        Bundle args = new Bundle();
        // ArticleInfo travels as a Serializable argument so onCreate can rebuild all menus if the
        // fragment is recreated.
        args.putSerializable(ARG_PARAM_ARTICLE_INFO, articleInfo);
        args.putBoolean(ARG_PARAM_IS_CONTENT_INNOVATION, isContentInnovation);
        // Stored explicitly so onCreate takes the article branch.
        args.putBoolean(ARG_PARAM_IS_FULL_PAGE_AD, false);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method triggered when the action text is clicked.
     * Depending on current list being shown (Article / other options list)
     * invoke listener method so that activity can perform action.
     */
    private void performAction() {
        // From a top-level menu (article or ad) the action text closes the dialog; from a sub-menu
        // it returns to the article list.
        switch (mArticleAccessibilityListType) {
            case ARTICLE_ACCESSIBILITY_LIST_TYPE_AD:
            case ARTICLE_ACCESSIBILITY_LIST_TYPE_ARTICLE: {
                // Perform a close accessibility dialog action.
                if (mListener != null)
                    mListener.onClose();
                break;
            }

            case ARTICLE_ACCESSIBILITY_LIST_TYPE_SUPPLEMENT:
            case ARTICLE_ACCESSIBILITY_LIST_TYPE_OTHER_OPTIONS: {
                // Show article options on list.
                showArticleList();
                break;
            }
        }
    }

    /**
     * Callback implementation for accessibility item click listener.
     * To handle what option should the app perform depending on chosen option.
     */
    private IAccessibilityItemClickListener accessibilityItemClickListener = new IAccessibilityItemClickListener() {
        @Override
        public void onItemClicked(int optionPosition, String optionTitle) {
            // Routes by title rather than optionPosition, because row indices shift when options
            // are skipped or inserted. Lists are tested in a fixed order and the first one
            // containing the title wins; the ad list and the article list share the next and
            // previous article titles, but in ad mode mArticleAppOptions stays null, so such a
            // click falls through to the ad branch.
            if (mArticleAppOptions != null && mArticleAppOptions.contains(optionTitle)) {
                // Main article menu.
                if (mArticleOptionListMap.containsKey(optionTitle))
                    performArticleOptionNavigation(mArticleOptionListMap.get(optionTitle));
            } else if (mSupplementOptions != null && mSupplementOptions.contains(optionTitle)) {
                // Supplementary menu list.
                if (mArticleSupplementOptionListMap.containsKey(optionTitle))
                    performSupplementaryOptionNavigation(mArticleSupplementOptionListMap.get(optionTitle));
            } else if (mArticleOtherOptions != null && mArticleOtherOptions.contains(optionTitle)) {
                // Other options menu list.
                if (mArticleOtherOptionListMap.containsKey(optionTitle))
                    performOtherOptionNavigation(mArticleOtherOptionListMap.get(optionTitle));
            } else if (mAdOptions != null && mAdOptions.contains(optionTitle)){
                // A title present in its list but absent from its map is ignored.
                if (mAdListMap.containsKey(optionTitle)){
                    performAdOption(mAdListMap.get(optionTitle));
                }

            }
        }
    };

    /**
     * Method to invoke the Ad call back listener to be used by the activity.
     * @param adOptionPosition Position of the option on the Ad menu.
     */
    private void performAdOption(int adOptionPosition) {
        // Ad choices reuse the article callbacks; viewing the ad calls onReadArticle.
        switch (adOptionPosition) {
            case POSITION_AD_VIEW: {
                if (mListener != null)
                    mListener.onReadArticle();
                break;
            }
            case POSITION_AD_NEXT_ARTICLE: {
                if (mListener != null)
                    mListener.onNextArticle();
                break;
            }
            case POSITION_AD_PREV_ARTICLE: {
                if (mListener != null)
                    mListener.onPrevArticle();
                break;
            }
        }
    }

    /**
     * Method to execute specific app action depending on chosen option.
     *
     * @param optionPosition Position of the option on the menu.
     */
    private void performArticleOptionNavigation(int optionPosition) {
        // Keys come from mArticleOptionListMap; the supplement and other-options entries switch
        // menus in place, while the rest are forwarded to the host.
        switch (optionPosition) {
            // Open article.
            case POSITION_READ_ARTICLE: {
                if (mListener != null) {
                    mListener.onReadArticle();
                }
                break;
            }

            // Initiate download of article.
            case POSITION_DOWNLOAD_ARTICLE: {
                // Needs mArticleInfo, which exists only in article mode; this row is listed only
                // when the download status is neither 44 nor 42.
                if (mListener != null)
                    mListener.onDownload(mArticleInfo.getArticleInfoId());
                break;
            }

            // Show next article.
            case POSITION_NEXT_ARTICLE: {
                if (mListener != null)
                    mListener.onNextArticle();
                break;
            }

            // Show prev article.
            case POSITION_PREV_ARTICLE: {
                if (mListener != null)
                    mListener.onPrevArticle();
                break;
            }

            // Show the view supplements menu list.
            case POSITION_VIEW_SUPPLEMENT_ARTICLE: {
                // The sub-menu lists were prepared in onCreate, so showing one only swaps adapter
                // content.
                showSupplementList();
                break;
            }

            // Show other article options.
            case POSITION_VIEW_OTHER_OPTIONS: {
                showOtherOptionList();
                break;
            }

            // Offered only when the article qualifies for the supplement row and the
            // content-innovation argument was true.
            case POSITION_CONTENT_INNOVATION:{
                if (mListener != null) {
                    mListener.onShowContentInnovation();
                }
                break;
            }

            // Citation is listed in the article menu, so its key is handled here, not in
            // performOtherOptionNavigation.
            case POSITION_OTHER_OPTION_CITATION:{
                if (mListener != null) {
                    mListener.onCitation();
                }
                break;
            }
        }
    }

    /**
     * Method to trigger performed action depending on chosen other option.
     *
     * @param optionPosition Option position in the menu.
     */
    private void performOtherOptionNavigation(int optionPosition) {
        // Keys come from mArticleOtherOptionListMap.
        switch (optionPosition) {

            case POSITION_OTHER_OPTION_PDF: {
                if (mListener != null)
                    mListener.onPdfView();
                break;
            }

            case POSITION_OTHER_OPTION_SHARE: {
                if (mListener != null)
                    mListener.onShare();
                break;
            }

            case POSITION_OTHER_OPTION_BOOKMARK: {
                // With no listener attached nothing changes, not even the local bookmark flag.
                if (mListener != null) {
                    // The local flag is flipped first, then the other-options list is rebuilt so
                    // its bookmark row shows the opposite label, and only then is the host told;
                    // the list type stays OTHER_OPTIONS, so the user remains in this menu.
                    boolean isArticleBookmarked = mArticleInfo.isArticleBookmarked();

                    // Update bookmark status for the article.
                    mArticleInfo.setArticleBookmarked(!isArticleBookmarked);

                    // Update list on accessibility menu.
                    prepareOtherOptionList();
                    // prepareOtherOptionList creates a new list object, so the adapter must be
                    // given it again; the click listener reads the same new field, so the
                    // relabelled row is found on the next tap.
                    mOptionAdapter.swapAdapterContent(mArticleOtherOptions);
                    // Bookmark current article.
                    mListener.onBookmark();
                }
                break;
            }

            // Listed only when the download status is 44 or 42.
            case POSITION_OTHER_OPTION_OUTLINE: {
                if (mListener != null)
                    mListener.onArticleOutline();
                break;
            }
        }
    }

    /**
     * Method to trigger performed action depending on appropriate supplementary file chosen.
     *
     * @param optionPosition Option position in the menu.
     */
    private void performSupplementaryOptionNavigation(int optionPosition) {
        // Keys come from mArticleSupplementOptionListMap; each one calls a single viewer callback
        // on the host.
        switch (optionPosition) {
            case POSITION_VIEW_FIGURES: {
                if (mListener != null)
                    mListener.onViewFigures();
                break;
            }

            case POSITION_VIEW_TABLES: {
                if (mListener != null)
                    mListener.onViewTable();
                break;
            }

            case POSITION_VIEW_VIDEOS: {
                if (mListener != null)
                    mListener.onViewVideos();
                break;
            }

            case POSITION_VIEW_AUDIOS: {
                if (mListener != null)
                    mListener.onViewAudios();
                break;
            }

            case POSITION_VIEW_OTHERS: {
                if (mListener != null)
                    mListener.onViewOthers();
                break;
            }
        }
    }

    /**
     * Method to generate Ad accessibility menu list.
     */
    private void prepareAdOptionList(){
        // Rebuilt on every showAdList call and pushed to the adapter here, unlike the article-mode
        // prepare methods, which only build data.
        mAdOptions = new ArrayList<>();

        // Add view Ad.
        mAdOptions.add(getString(R.string.accessibility_frag_ad_view_ad));
        // The map key is the same resource text as the row, which is what lets onItemClicked find
        // the key from a clicked title.
        mAdListMap.put(getString(R.string.accessibility_frag_ad_view_ad), POSITION_AD_VIEW);

        // Add 'Next article'.
        mAdOptions.add(getString(R.string.accessibility_frag_article_nav_option_next_article));
        mAdListMap.put(
                getString(R.string.accessibility_frag_article_nav_option_next_article),
                POSITION_AD_NEXT_ARTICLE
        );

        // Add 'Previous article'.
        mAdOptions.add(getString(R.string.accessibility_frag_article_nav_option_prev_article));
        mAdListMap.put(
                getString(R.string.accessibility_frag_article_nav_option_prev_article),
                POSITION_AD_PREV_ARTICLE
        );

        // Generate list in adapter.
        mOptionAdapter.swapAdapterContent(mAdOptions);
    }

    /**
     * Method to generate article accessibility menu list.
     */
    private void prepareArticleOptionList() {
        // Rows come out as read, next, prev, then either download inserted at index 1 or
        // supplement entries appended, then other options and citation. Status 44 with a figure
        // and the content-innovation flag gives read, next, prev, view supplement, content
        // innovation, other options, citation; any status other than 44 or 42 gives read,
        // download, next, prev, other options, citation.
        mArticleAppOptions = new ArrayList<>();

        // Add read article.
        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_read_article));
        mArticleOptionListMap.put(
                getString(R.string.accessibility_frag_article_nav_option_read_article),
                POSITION_READ_ARTICLE
        );


        // Show next article
        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_next_article));
        mArticleOptionListMap.put(
                getString(R.string.accessibility_frag_article_nav_option_next_article),
                POSITION_NEXT_ARTICLE
        );


        // Show previous article
        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_prev_article));
        mArticleOptionListMap.put(
                getString(R.string.accessibility_frag_article_nav_option_prev_article),
                POSITION_PREV_ARTICLE
        );

        // Append either download or view supplement options in menu.
        if (mArticleInfo.getDownloadStatus() != 44
                && mArticleInfo.getDownloadStatus() != 42) {
            // Show download option right after 'Read article'.
            mArticleAppOptions.add(POSITION_DOWNLOAD_ARTICLE, getString(R.string.accessibility_frag_article_nav_option_download_article));
            mArticleOptionListMap.put(
                    getString(R.string.accessibility_frag_article_nav_option_download_article),
                    POSITION_DOWNLOAD_ARTICLE
            );
        } else if (mArticleInfo.isHasSuppliments() || mArticleInfo.getHasFigure() == 1 || mArticleInfo.getHasAudio() == 1 || mArticleInfo.getHasOtherFiles() == 1 || mArticleInfo.getHasVideo() == 1
                || mArticleInfo.getHasTable() == 1) {
            // Show view supplements menu if article has supplementary files.
            mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_view_supplement));
            mArticleOptionListMap.put(
                    getString(R.string.accessibility_frag_article_nav_option_view_supplement),
                    POSITION_VIEW_SUPPLEMENT_ARTICLE
            );

            // Nested in the supplement branch, so content innovation never appears alongside the
            // download row.
            if (isContentInnovation) {
                mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_content_innovation));
                mArticleOptionListMap.put(
                        getString(R.string.accessibility_frag_article_nav_option_content_innovation),
                        POSITION_CONTENT_INNOVATION
                );
            }
        }


        // Show other options in menu.
        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_other_option));
        mArticleOptionListMap.put(
                getString(R.string.accessibility_frag_article_nav_option_other_option),
                POSITION_VIEW_OTHER_OPTIONS
        );

        // Citation is always the last row, after other options.
        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_citation));
        mArticleOptionListMap.put(
                getString(R.string.accessibility_frag_article_nav_option_citation),
                POSITION_OTHER_OPTION_CITATION
        );
    }

    /**
     * Method to generate article 'other options' menu list.
     */
    private void prepareOtherOptionList() {
        // Rows are PDF, share, one bookmark row, then outline only when the status is 44 or 42,
        // the opposite of the download test in prepareArticleOptionList.
        mArticleOtherOptions = new ArrayList<>();

        mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_pdf));
        mArticleOtherOptionListMap.put(
                getString(R.string.accessibility_frag_other_option_nav_pdf),
                POSITION_OTHER_OPTION_PDF
        );


        mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_share));
        mArticleOtherOptionListMap.put(
                getString(R.string.accessibility_frag_other_option_nav_share),
                POSITION_OTHER_OPTION_SHARE
        );

        // Add bookmarking menu.
        if (mArticleInfo.isArticleBookmarked()) {
            // Show remove bookmark menu.
            mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_remove_bookmark));
            mArticleOtherOptionListMap.put(
                    getString(R.string.accessibility_frag_other_option_nav_remove_bookmark),
                    POSITION_OTHER_OPTION_BOOKMARK
            );
        } else {
            mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_bookmark));
            mArticleOtherOptionListMap.put(
                    getString(R.string.accessibility_frag_other_option_nav_bookmark),
                    POSITION_OTHER_OPTION_BOOKMARK
            );

        }

        if (mArticleInfo.getDownloadStatus() == 44
                || mArticleInfo.getDownloadStatus() == 42) {
            // Show article outline menu.
            mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_outline));
            mArticleOtherOptionListMap.put(
                    getString(R.string.accessibility_frag_other_option_nav_outline),
                    POSITION_OTHER_OPTION_OUTLINE
            );
        }

    }

    /**
     * Method to generate supplementary menu list.
     */
    private void prepareSupplementOptionList() {
        // Starts empty on each call; rows appear only for per-type flags equal to 1.
        mSupplementOptions = new ArrayList<>();

        // If only isHasSuppliments is true, no inner test passes and the list stays empty, so the
        // supplement menu opens with no rows.
        if (mArticleInfo.isHasSuppliments() || mArticleInfo.getHasFigure() == 1 || mArticleInfo.getHasAudio() == 1 || mArticleInfo.getHasOtherFiles() == 1 || mArticleInfo.getHasVideo() == 1
                || mArticleInfo.getHasTable() == 1) {
            if (mArticleInfo.getHasFigure() == 1){
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_figures));
                mArticleSupplementOptionListMap.put(
                        getString(R.string.accessibility_frag_supplement_nav_option_view_figures),
                        POSITION_VIEW_FIGURES
                );
            }


            if (mArticleInfo.getHasTable() == 1){
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_tables));
                mArticleSupplementOptionListMap.put(
                        getString(R.string.accessibility_frag_supplement_nav_option_view_tables),
                        POSITION_VIEW_TABLES
                );
            }

            if (mArticleInfo.getHasVideo() == 1){
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_videos));
                mArticleSupplementOptionListMap.put(
                        getString(R.string.accessibility_frag_supplement_nav_option_view_videos),
                        POSITION_VIEW_VIDEOS
                );
            }

            if (mArticleInfo.getHasAudio() == 1){
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_audios));
                mArticleSupplementOptionListMap.put(
                        getString(R.string.accessibility_frag_supplement_nav_option_view_audios),
                        POSITION_VIEW_AUDIOS
                );
            }

            if (mArticleInfo.getHasOtherFiles() == 1){
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_others));
                mArticleSupplementOptionListMap.put(
                        getString(R.string.accessibility_frag_supplement_nav_option_view_others),
                        POSITION_VIEW_OTHERS
                );
            }

        }
    }

    /**
     * Method to set the current article title as the title of the accessibility page.
     */
    private void setArticleTitle() {
        // The two-argument Html.fromHtml exists from API 24; older versions use the one-argument
        // form. The content description is set from the same parsed text so screen readers speak
        // the title without its markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // for 24 api and more
            tvTitle.setText(Html.fromHtml(mArticleInfo.getTitle(), Html.FROM_HTML_MODE_COMPACT));
            tvTitle.setContentDescription(Html.fromHtml(mArticleInfo.getTitle(), Html.FROM_HTML_MODE_COMPACT));
        } else {// for lower api versions.
            tvTitle.setText(Html.fromHtml(mArticleInfo.getTitle()));
            tvTitle.setContentDescription(Html.fromHtml(mArticleInfo.getTitle()));
        }

    }

    /**
     * Remove existing titles from list adapter.
     * Generate ad options menu list to display.
     */
    private void showAdList() {
        // Ad mode has no ArticleInfo, so a fixed advertisement title is used instead of
        // setArticleTitle.
        tvTitle.setText(R.string.accessibility_frag_title_advertisement);
        mArticleAccessibilityListType = ArticleAccessibilityListType.ARTICLE_ACCESSIBILITY_LIST_TYPE_AD;
        prepareAdOptionList();
    }

    /**
     * Remove existing titles from list adapter.
     * Generate article options menu list to display.
     */
    private void showArticleList() {
        // Also the target of the back action from both sub-menus; it reuses mArticleAppOptions
        // built in onCreate.
        setArticleTitle();
        tvAction.setText(R.string.accessibility_frag_close_article_viewer);
        mOptionAdapter.swapAdapterContent(mArticleAppOptions);
        mArticleAccessibilityListType = ArticleAccessibilityListType.ARTICLE_ACCESSIBILITY_LIST_TYPE_ARTICLE;
    }

    /**
     * Remove existing titles from list adapter.
     * Generate 'Other options' menu list to display.
     */
    private void showOtherOptionList() {
        setArticleTitle();
        // Shows whatever list mArticleOtherOptions currently holds, including one rebuilt by the
        // bookmark toggle.
        mOptionAdapter.swapAdapterContent(mArticleOtherOptions);
        tvAction.setText(R.string.accessibility_frag_go_back_to_article);
        mArticleAccessibilityListType = ArticleAccessibilityListType.ARTICLE_ACCESSIBILITY_LIST_TYPE_OTHER_OPTIONS;
    }


    /**
     * Remove existing titles from list adapter.
     * Generate supplementary options menu list to display.
     */
    private void showSupplementList() {
        // The supplement menu uses a fixed title rather than the article title.
        tvTitle.setText(getString(R.string.accessibility_frag_show_supplements));
        tvAction.setText(R.string.accessibility_frag_go_back_to_article);
        mOptionAdapter.swapAdapterContent(mSupplementOptions);
        mArticleAccessibilityListType = ArticleAccessibilityListType.ARTICLE_ACCESSIBILITY_LIST_TYPE_SUPPLEMENT;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the callback.
        if (!(context instanceof IArticleAccessibilityCallback)) {
            throw new RuntimeException("Activity must implement IArticleAccessibilityCallback");
        } else {
            mListener = (IArticleAccessibilityCallback) context;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog);
        if (getArguments() != null) {
            // A true ad flag means ad mode; the value stored is that same true.
            if (getArguments().getBoolean(ARG_PARAM_IS_FULL_PAGE_AD)) {
                isFullPageAd = getArguments().getBoolean(ARG_PARAM_IS_FULL_PAGE_AD);
            } else {
                mArticleInfo = (ArticleInfo) getArguments().getSerializable(ARG_PARAM_ARTICLE_INFO);
                isContentInnovation = getArguments().getBoolean(ARG_PARAM_IS_CONTENT_INNOVATION);
                // Built here because getString needs the fragment attached; order among the three
                // calls does not matter, as each fills its own list and map.
                prepareArticleOptionList();
                prepareSupplementOptionList();
                prepareOtherOptionList();
            }
        }
        // Back presses and outside taps do not dismiss; the shown way out is the action text in a
        // top-level menu calling onClose.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_article_accessibility, container, false);
        // Views are set up after onCreate because initViews needs the mode and, in article mode,
        // the prepared option lists.
        initViews(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a tap after detach calls nothing instead of reaching the previous host.
        mListener = null;
    }
}
