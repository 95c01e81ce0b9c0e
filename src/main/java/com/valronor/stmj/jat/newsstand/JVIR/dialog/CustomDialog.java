/*
 * Builds and shows one reusable Android Dialog whose layout is picked per call. The layouts cover
 * issue access, article and supplement downloads with prices, delete prompts, reading-list
 * notices, push-settings prompts and a single-media download picker. Each constructor creates the
 * Dialog and stores what the chosen layout reads: access parameters, reading-list type and button
 * flag, accessibility view, theme or screen trigger. showDialog swaps in the layout, fills text
 * and colors from those fields and attaches one shared click listener. That listener forwards the
 * ids of buttons other than cancel and "don't show" to the registered OnDialogButtonClickListener,
 * then dismisses the dialog; getDialogType and getAccessParameters let the receiver tell apart ids
 * that repeat across layouts.
 */
package com.valronor.stmj.jat.newsstand.JVIR.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.bean.SingleMediaDownloadModel;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import org.apache.commons.lang3.StringUtils;

public class CustomDialog {
    /**
     * Dialog kind codes passed to showDialog(int...) or carried by SingleMediaDownloadModel. The
     * code is stored in dialogType, and a code no switch handles shows nothing.
     */
    public static final int DIALOG_ISSUE_ACCESS = 1;
    public static final int DIALOG_ISSUE_SUPPLEMENT_ACCESS = 8;
    public static final int DIALOG_DOWNLOAD_ARTICLES = 2;
    public static final int DIALOG_DOWNLOAD_INDIVIDUAL_ARTICLE = 7;
    private static final int DIALOG_DELETE_ARTICLES = 3;
    private static final int DIALOG_DELETE_ARTICLES_CONFIRMATION = 4;
    public static final int DIALOG_ADDED_READING_LIST = 5;
    public static final int DIALOG_DOWNLOAD_SUPPLEMENT = 6;
    /**
     * Optional view used only in the reading-list case, to announce the message through
     * accessibility when the notice dialog is turned off; when null, text-to-speech speaks the
     * message instead.
     */
    private View view;
    public static final int DIALOG_DOWNLOAD_SINGLE_SUPPLEMENT_MEDIA = 9;
    public static final int DIALOG_SAVE_PUSH_SETTINGS = 10;
    public static final int DIALOG_PUSH_SAVE_OVERLAY = 11;

    private Context mContext;
    private OnDialogButtonClickListener mButtonClickListener;
    /**
     * Reading-list action, compared against the READING_LIST_ADD and READING_LIST_REMOVE integer
     * resources. It keeps -1 unless a constructor taking a type sets it, and a value matching
     * neither resource makes the reading-list case return without showing anything.
     */
    private int mType = -1;
    /**
     * Kind of the most recent showDialog call, written by both overloads before any layout work,
     * so a click receiver can read which dialog produced a button id.
     */
    private int dialogType = -1;
    /**
     * Controls only whether the go-to-reading-list button is visible in the reading-list dialog.
     */
    private boolean hasButton = false;
    /**
     * Theme used when no constructor or setThemeModel call supplies one. Most cases pass its
     * accent color to Color.parseColor, so that value must be a color string the method accepts.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * One Dialog per instance, created in every constructor. Each showDialog call replaces its
     * content view, so showing a second kind repaints the same window.
     */
    private Dialog mDialog;
    private AccessParameters params;

    /**
     * Also how a caller closes the push-save overlay, which is made non-cancelable and gets no
     * click listener in its case.
     */
    public void dismissDialog() {
        mDialog.dismiss();
    }

    public AccessParameters getAccessParameters() {
        return params;
    }

    public int getDialogType() {
        return dialogType;
    }

    public int getScreenTrigger() { return screenTrigger; }

    /**
     * Set only by the (Context, int) constructor; every other constructor leaves it at 0. Nothing
     * in this class reads it besides getScreenTrigger.
     */
    private int screenTrigger;

    /**
     * Prefix for the supplement dialog text when the download status is not 44.
     */
    private static final String MULTIMEDIA_ABSTRACT = "All Multimedia for this abstract -\n";
    private static final String DOWNLOAD_ARTICLE = "Download Article";
    private static final String DOWNLOAD_ISSUE = "Download this Issue";

    /**
     * A null model shows nothing and leaves dialogType unchanged. Any other model sets dialogType
     * from the model, but only the single-supplement-media code builds a layout; other codes show
     * nothing.
     */
    public void showDialog(SingleMediaDownloadModel model){
        if (model == null){
            return;
        }
        dialogType = model.getDialogType();
        switch (dialogType){
            case DIALOG_DOWNLOAD_SINGLE_SUPPLEMENT_MEDIA:
                mDialog.setContentView(R.layout.d_download_media_options);
                Button singleMediaButton = mDialog.findViewById(R.id.d_download_media_options_btn_single_media);
                Button allMultimediaButton = mDialog.findViewById(R.id.d_download_media_options_btn_all_multimedia);
                TextView descTv = mDialog.findViewById(R.id.d_download_media_options_tv_desc);
                Button btnCancel = mDialog.findViewById(R.id.d_download_media_options_btn_cancel);
                mDialog.findViewById(R.id.d_download_media_options_btn_cancel).setOnClickListener(onClickListener);

                // Stays empty when the media type is neither 1 nor 2. The hidden button still
                // receives the empty text and the listener below.
                String btnLabelSingleMedia = "";

                // media type 1 is video, 2 is audio
                if (model.getMediaType() == 1){
                    btnLabelSingleMedia = mContext.getResources().getString(R.string.download_media_this_video, AppUtils.convertBytesToString(model.getSingleMediaSize()));
                }
                else if (model.getMediaType() == 2){
                    btnLabelSingleMedia = mContext.getResources().getString(R.string.download_media_this_audio, AppUtils.convertBytesToString(model.getSingleMediaSize()));
                }
                else{
                    singleMediaButton.setVisibility(View.GONE);
                }
                singleMediaButton.setText(btnLabelSingleMedia);
                // The content description drops the " - " separator so screen readers skip it; a
                // label "A - B" becomes "AB".
                singleMediaButton.setContentDescription(btnLabelSingleMedia.replace(" - ", ""));
                singleMediaButton.setOnClickListener(this.onClickListener);

                // The all-multimedia option and its description appear only when the article has
                // at least two media files. With one or zero, both are hidden, leaving the
                // single-media and cancel buttons.
                if (model.getNoOfArticleMediaFiles() > 1){
                    allMultimediaButton.setVisibility(View.VISIBLE);
                    String btnLabelAllMedia = mContext.getResources().getString(R.string.download_media_this_all_multimedia, AppUtils.convertBytesToString(model.getAllMultiMediaSize()));
                    allMultimediaButton.setText(btnLabelAllMedia);
                    allMultimediaButton.setContentDescription(btnLabelAllMedia.replace(" - ", ""));
                    allMultimediaButton.setOnClickListener(this.onClickListener);
                    descTv.setVisibility(View.VISIBLE);
                }
                else{
                    allMultimediaButton.setVisibility(View.GONE);
                    descTv.setVisibility(View.GONE);
                }

                // Only this case checks for a null theme; with none, the three buttons keep their
                // layout colors.
                if (this.mThemeModel != null) {
                    singleMediaButton.setBackgroundColor(Color.parseColor(this.mThemeModel.getColorAccent()));
                    allMultimediaButton.setBackgroundColor(Color.parseColor(this.mThemeModel.getColorAccent()));
                    btnCancel.setTextColor(Color.parseColor(this.mThemeModel.getColorAccent()));
                }

                // Shown here directly, since this overload has no shared show step at its end.
                mDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the fixed price strings "9.99" and "111.00". Because they differ and neither is
     * blank, both download dialogs keep both price buttons.
     */
    public void showDialog(int dialogType) {
        showDialog(dialogType, "9.99", "111.00");
    }

    /**
     * The lint suppression covers ids looked up more than once in this method, such as d_btn_cacle
     * and the reading-list ids.
     */
    @SuppressLint("CutPasteId")
    public void showDialog(int dialogType, String multimediaPriceString, String textPriceString) {
        // Stored before the switch, so even an unknown code that returns at default is what
        // getDialogType reports.
        this.dialogType = dialogType;

        switch (dialogType) {
            case DIALOG_SAVE_PUSH_SETTINGS:
                mDialog.setContentView(R.layout.d_save_push_settings);
                Button stayButton = mDialog.findViewById(R.id.d_save_push_settings_stay);
                Button leaveButton = mDialog.findViewById(R.id.d_save_push_settings_leave);
                stayButton.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                leaveButton.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                stayButton.setOnClickListener(onClickListener);
                leaveButton.setOnClickListener(onClickListener);
                break;
            case DIALOG_PUSH_SAVE_OVERLAY:
                mDialog.setContentView(R.layout.d_push_save_overlay);
                // Back presses and outside taps do not close this overlay. No listener is attached
                // in this case, so dismissDialog is the caller's way to close it.
                mDialog.setCancelable(false);
                break;
            case DIALOG_ISSUE_ACCESS:
            // Both access kinds share one layout. The subscription and existing-member ids are
            // forwarded to the receiver; cancel only dismisses.
            case DIALOG_ISSUE_SUPPLEMENT_ACCESS:
                mDialog.setContentView(R.layout.d_issue_access_options);
                Button iao_button_subcription = mDialog.findViewById(R.id.d_iao_button_purchase_subscription);
                Button iao_button_membership = mDialog.findViewById(R.id.d_iao_button_existing_member);
                Button iao_button_cancle = mDialog.findViewById(R.id.d_btn_cacle);
                iao_button_cancle.setOnClickListener(onClickListener);
                iao_button_subcription.setOnClickListener(onClickListener);
                iao_button_membership.setOnClickListener(onClickListener);
                iao_button_membership.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                iao_button_cancle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                break;
            case DIALOG_DOWNLOAD_ARTICLES:
                mDialog.setContentView(R.layout.d_download_article);
                TextView textTitle = mDialog.findViewById(R.id.dialog_title);
                TextView articletext = mDialog.findViewById(R.id.dialog_article_text);
                Button button_multimedia = mDialog.findViewById(R.id.d_da_button_full_text_with_multimedia);
                Button button_text_only = mDialog.findViewById(R.id.d_da_button_full_text_only);
                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                // The multimedia label is always built from the multimedia price; the button is
                // hidden below when both prices match.
                String full_txt_with_multimedia = mContext.getResources().getString(R.string.da_full_text_with_multimedia, multimediaPriceString);
                // When both prices are present and equal, e.g. "9.99" and "9.99", the multimedia
                // option and its star note are hidden, leaving only the text-only button. "9.99"
                // against "111.00" keeps both, and a blank price skips the check.
                if (StringUtils.isNotBlank(multimediaPriceString) && StringUtils.isNotBlank(textPriceString) && multimediaPriceString.equals(textPriceString)) {
                    button_multimedia.setVisibility(View.GONE);
                    this.mDialog.findViewById(R.id.d_download_article_star_text).setVisibility(View.GONE);
                }
                button_multimedia.setText(full_txt_with_multimedia);
                button_multimedia.setContentDescription(full_txt_with_multimedia.replace(" - ", ""));
                // The text-only button and the article note appear only when a text price is
                // given; a blank or null price hides both.
                if (StringUtils.isNotBlank(textPriceString)) {
                    String full_text_only = mContext.getResources().getString(R.string.da_full_text_only, textPriceString);
                    button_text_only.setText(full_text_only);
                    button_text_only.setContentDescription(full_text_only.replace(" - ", ""));
                    button_text_only.setOnClickListener(onClickListener);
                    button_text_only.setVisibility(View.VISIBLE);
                    mDialog.findViewById(R.id.dialog_article_text).setVisibility(View.VISIBLE);
                } else {
                    button_text_only.setVisibility(View.GONE);
                    mDialog.findViewById(R.id.dialog_article_text).setVisibility(View.GONE);
                }
                button_multimedia.setOnClickListener(onClickListener);
                // The title reads "Download this Issue" only when params carry an issuePii that is
                // non-empty, not "0" and not most-read. An issuePii of "0", or null params, gives
                // "Download Article".
                textTitle.setText((params != null && params.issuePii != null && params.issuePii.length() != 0 && !params.issuePii.equals("0") && !params.isMostRead) ? DOWNLOAD_ISSUE : DOWNLOAD_ARTICLE);
                // Explanatory text appears only when params hold both article and issue ids and no
                // abstract. AIP picks the single-article wording; otherwise the text is cleared
                // and hidden.
                if (params != null && params.articleInfoId != null && params.issuePii != null && !params.isAbstractPresent) {
                    if (params.isAIP) {
                        articletext.setText(R.string.dialog_single_article_download_text);
                    } else {
                        articletext.setText(R.string.dialog_article_text);
                    }
                    articletext.setVisibility(View.VISIBLE);
                } else {
                    articletext.setText("");
                    articletext.setVisibility(View.GONE);
                }

                break;
            case DIALOG_DELETE_ARTICLES:
                mDialog.setContentView(R.layout.d_delete_articles);
                // In this case multimediaPriceString carries the argument formatted into the
                // delete title rather than a price.
                String headerTxt = mContext.getResources().getString(R.string.delete_article_title, multimediaPriceString);
                ((TextView) mDialog.findViewById(R.id.d_delete_article_textview_title)).setText(headerTxt);
                mDialog.findViewById(R.id.d_delete_article_button_articles_with_multimedia).setOnClickListener(onClickListener);
                mDialog.findViewById(R.id.d_delete_article_button_only_multimedia).setOnClickListener(onClickListener);
                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                break;
            case DIALOG_DELETE_ARTICLES_CONFIRMATION:
                mDialog.setContentView(R.layout.d_confirm_delete);
                // The delete id is forwarded to the receiver; cancel only dismisses.
                mDialog.findViewById(R.id.d_cd_textview_delete).setOnClickListener(onClickListener);
                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                break;
            case DIALOG_ADDED_READING_LIST:
                mDialog.setContentView(R.layout.d_added_reading_list);
                // Both text views are also assigned to Button variables further down; the layout
                // must declare them as Buttons.
                mDialog.findViewById(R.id.d_arl_textview_dont_show).setOnClickListener(onClickListener);
                mDialog.findViewById(R.id.d_arl_textview_cancel).setOnClickListener(onClickListener);
                Button dialogDontShow = mDialog.findViewById(R.id.d_arl_textview_dont_show);
                Button dialogCancel = mDialog.findViewById(R.id.d_arl_textview_cancel);
                dialogDontShow.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                dialogCancel.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                Button gotoReadingList = mDialog.findViewById(R.id.d_arl_go_to_reading_list);
                gotoReadingList.setOnClickListener(onClickListener);
                gotoReadingList.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                TextView tvTitle = mDialog.findViewById(R.id.d_arl_textview_title);
                TextView tvMessage = mDialog.findViewById(R.id.d_arl_textview_message);
                if (hasButton) {
                    gotoReadingList.setVisibility(View.VISIBLE);
                } else {
                    gotoReadingList.setVisibility(View.GONE);
                }
                int headerText, messageText;
                // For an add, a stored preference decides whether the notice dialog is shown. When
                // it is off, the message is announced on view or spoken, and the return skips
                // mDialog.show(). Clicking "don't show" writes false to that preference, so later
                // adds take the announce path.
                if (mType == mContext.getResources().getInteger(R.integer.READING_LIST_ADD)) {
                    headerText = R.string.rl_added_to_reading_list;
                    messageText = R.string.rl_added_reading_list_msg;
                    boolean isDialogEnabled = JBSMSharedPreference.INSTANCE.getAddtoReadingListStatus(mContext);
                    if (isDialogEnabled) {
                        tvTitle.setText(mContext.getResources().getString(headerText));
                        tvMessage.setText(mContext.getResources().getString(messageText));

                    } else {
                        if (view != null) {
                            AppUtils.announceForAccessibility(view, mContext.getResources().getString(messageText));
                        } else {
                            AppUtils.textToSpeech(mContext, mContext.getResources().getString(messageText));
                        }
                        return;
                    }
                } else if (mType == mContext.getResources().getInteger(R.integer.READING_LIST_REMOVE)) {
                    // The remove path mirrors the add path, but uses its own strings and its own
                    // stored preference.
                    headerText = R.string.rl_removed_from_reading_list;
                    messageText = R.string.rl_removed_reading_list_msg;
                    boolean isDialogEnabled = JBSMSharedPreference.INSTANCE.getRemovedFromReadingListStatus(mContext);
                    if (isDialogEnabled) {
                        tvTitle.setText(mContext.getResources().getString(headerText));
                        tvMessage.setText(mContext.getResources().getString(messageText));

                    } else {
                        if (view != null) {
                            AppUtils.announceForAccessibility(view, mContext.getResources().getString(messageText));
                        } else {
                            AppUtils.textToSpeech(mContext, mContext.getResources().getString(messageText));
                        }
                        return;
                    }
                } else {
                    // A type matching neither resource ends here with nothing shown or announced.
                    return;
                }
                break;
            case DIALOG_DOWNLOAD_SUPPLEMENT:
                mDialog.setContentView(R.layout.d_download_supplement);
                mDialog.findViewById(R.id.d_da_button_ok).setOnClickListener(onClickListener);

                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                TextView tvSupplementText = mDialog.findViewById(R.id.dialog_supplement_text);
                // Status 44 appends to the layout's existing text, e.g. " 9.99 - 111.00" for text
                // price 9.99 and multimedia price 111.00. Any other status, or null params,
                // replaces the text with the prefix plus the multimedia price.
                if (params != null && params.articleDownloadStatus == 44)
                    tvSupplementText.append(" " + textPriceString + " - " + multimediaPriceString);
                else
                    tvSupplementText.setText(MULTIMEDIA_ABSTRACT + multimediaPriceString);
                break;
            case DIALOG_DOWNLOAD_INDIVIDUAL_ARTICLE:
                // Reuses the article download layout, so these buttons carry the same ids as in
                // DIALOG_DOWNLOAD_ARTICLES; dialogType and the tag set below tell them apart.
                mDialog.setContentView(R.layout.d_download_article);
                TextView textTitleNew = mDialog.findViewById(R.id.dialog_title);
                // The note is set only for most-read articles without an abstract; otherwise the
                // layout's own text and visibility are kept.
                if (params != null && params.isMostRead && !params.isAbstractPresent) {
                    TextView articletextNew = mDialog.findViewById(R.id.dialog_article_text);
                    articletextNew.setText(R.string.dialog_single_article_download_text);
                    articletextNew.setVisibility(View.VISIBLE);
                }
                Button button_multimediaNew = mDialog.findViewById(R.id.d_da_button_full_text_with_multimedia);
                Button button_text_onlyNew = mDialog.findViewById(R.id.d_da_button_full_text_only);
                mDialog.findViewById(R.id.d_btn_cacle).setOnClickListener(onClickListener);
                String full_txt_with_mutimediaNew = mContext.getResources().getString(R.string.da_full_text_with_multimedia, multimediaPriceString);
                // Unlike the multi-article case, the text-only button is always labeled and kept,
                // even when the text price is blank.
                String full_text_onlyNew = mContext.getResources().getString(R.string.da_full_text_only, textPriceString);
                if (StringUtils.isNotBlank(multimediaPriceString) && StringUtils.isNotBlank(textPriceString) && multimediaPriceString.equals(textPriceString)) {
                    button_multimediaNew.setVisibility(View.GONE);
                    mDialog.findViewById(R.id.d_download_article_star_text).setVisibility(View.GONE);
                }
                button_multimediaNew.setText(full_txt_with_mutimediaNew);
                // replaceAll reads " - " as a regular expression; it contains no special
                // characters, so it matches the same text as replace.
                button_multimediaNew.setContentDescription(full_txt_with_mutimediaNew.replaceAll(" - ", ""));
                button_text_onlyNew.setText(full_text_onlyNew);
                button_text_onlyNew.setContentDescription(full_text_onlyNew.replaceAll(" - ", ""));
                button_multimediaNew.setOnClickListener(onClickListener);
                button_text_onlyNew.setOnClickListener(onClickListener);
                // Both buttons are tagged with DOWNLOAD_SINGLE_ARTICLE, which marks them as coming
                // from this single-article case.
                button_multimediaNew.setTag(DOWNLOAD_SINGLE_ARTICLE);
                button_text_onlyNew.setTag(DOWNLOAD_SINGLE_ARTICLE);
                textTitleNew.setText(DOWNLOAD_ARTICLE);
                break;
            default:
                return;
        }
        // Reached only by cases that break. Cases that return, including a disabled reading-list
        // notice, never show the dialog.
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private static final String DOWNLOAD_SINGLE_ARTICLE = "download_single_article";

    /**
     * Shared by every button of every layout. Each click is handled by id and then always
     * dismisses the dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Writes false to the preference for the current mType, so the matching
                // reading-list case later announces instead of showing. The id is not forwarded.
                case R.id.d_arl_textview_dont_show:
                    if (mType == mContext.getResources().getInteger(R.integer.READING_LIST_ADD)) {
                        JBSMSharedPreference.INSTANCE.saveAddToReadingListStatus(mContext, false);
                    } else if (mType == mContext.getResources().getInteger(R.integer.READING_LIST_REMOVE)) {
                        JBSMSharedPreference.INSTANCE.saveRemovedFromReadingListStatus(mContext, false);
                    }
                    break;
                // Cancel ids from all layouts only dismiss the dialog.
                case R.id.d_arl_textview_cancel:
                case R.id.d_download_media_options_btn_cancel:
                case R.id.d_btn_cacle:
                    break;
                // Any other id is forwarded together with this CustomDialog. Without a listener,
                // the click just dismisses.
                default:
                    if (mButtonClickListener != null) {
                        mButtonClickListener.onDialogButtonClicked(CustomDialog.this, v.getId());
                    }
                    break;
            }
            // Runs after the callback returns, so if the callback calls showDialog on this same
            // instance, the newly shown content is dismissed here.
            mDialog.dismiss();
        }
    };

    /**
     * Leaves mType at -1 and params null and keeps the default theme, so only dialogs that need
     * none of them render fully.
     */
    public CustomDialog(Context context) {
        this.mContext = context;
        this.mDialog = new Dialog(mContext, R.style.AppThemeDialog);
    }

    /**
     * Same as the plain constructor, plus a screen trigger that callers read back through
     * getScreenTrigger.
     */
    public CustomDialog(Context context, int screenTrigger) {
        this.mContext = context;
        this.mDialog = new Dialog(mContext, R.style.AppThemeDialog);
        this.screenTrigger = screenTrigger;
    }

    /**
     * For reading-list notices. With no view given, a disabled notice is spoken through
     * text-to-speech.
     */
    public CustomDialog(Context context, int type, boolean hasReadingListButton) {
        this.mContext = context;
        this.mDialog = new Dialog(mContext, R.style.AppThemeDialog);
        this.mType = type;
        this.hasButton = hasReadingListButton;
    }

    /**
     * Adds the view used to announce a disabled reading-list notice through accessibility.
     */
    public CustomDialog(Context context, int type, boolean hasReadingListButton, View view) {
        this.mContext = context;
        this.mDialog = new Dialog(mContext, R.style.AppThemeDialog);
        this.mType = type;
        this.hasButton = hasReadingListButton;
        this.view = view;
    }

    /**
     * Also replaces the default theme, whose accent colors the reading-list buttons.
     */
    public CustomDialog(Context context, int type, boolean hasReadingListButton, View view, ThemeModel mThemeModel) {
        this.mContext = context;
        this.mDialog = new Dialog(mContext, R.style.AppThemeDialog);
        this.mType = type;
        this.hasButton = hasReadingListButton;
        this.view = view;
        this.mThemeModel = mThemeModel;
    }

    /**
     * For access and download dialogs, which read params for their titles, texts and status; the
     * default theme is kept.
     */
    public CustomDialog(Context context, AccessParameters params) {
        this.mContext = context;
        this.params = params;
        this.mDialog = new Dialog(mContext, R.style.AppThemeDialog);
    }

    /**
     * Same as the params constructor, but with a caller-supplied theme for accent colors.
     */
    public CustomDialog(Context context, AccessParameters params, ThemeModel mThemeModel) {
        this.mContext = context;
        this.params = params;
        this.mThemeModel = mThemeModel;
        this.mDialog = new Dialog(mContext, R.style.AppThemeDialog);
    }

    /**
     * Read at click time, so it can be set before or after showDialog.
     */
    public void setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        mButtonClickListener = onDialogButtonClickListener;
    }

    /**
     * Applies only to later showDialog calls; views already colored keep their colors.
     */
    public void setThemeModel(ThemeModel mThemeModel) {
        this.mThemeModel = mThemeModel;
    }


    /**
     * buttonId is the id of the clicked view. Cancel and "don't show" ids never reach it.
     */
    public interface OnDialogButtonClickListener {
        /**
         * customDialog exposes getDialogType and getAccessParameters, which tell apart ids shared
         * by the two download layouts.
         */
        public void onDialogButtonClicked(CustomDialog customDialog, int buttonId);
    }
}
