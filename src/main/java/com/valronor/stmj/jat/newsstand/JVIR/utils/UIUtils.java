package com.valronor.stmj.jat.newsstand.JVIR.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.DeepLinkUtilities;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.UniversalImageLoaderUtils;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.view.decoration.RecycleViewSpacesItemDecoration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

/**
 * This class provides different UI components and UI related functionalities.
 */
public class UIUtils {

    private static final long TRANSITION_FADE_DEFAULT_TIME = 300;
    private static final long TRANSITION_MOVE_DEFAULT_TIME = 1000;
    private static final String DEFAULT_ISSUE_COVER_2X = "default_issue_cover_ipad@2x.png";
    private static final String DEFAULT_ISSUE_COVER_3X = "default_issue_cover_ipad@3x.png";
    private static final String DEFAULT_JOURNAL_COVER_2X = "default_journal_cover_ipad@2x.png";
    private static final String DEFAULT_JOURNAL_COVER_3X = "default_journal_cover_ipad@3x.png";
    private static final String BRAND_LOGO_PHONE_3X = "brand_logo_phone@3x.png";
    private static final String BRAND_LOGO_TABLET_3X = "brand_logo_tablet@3x.png";

    /**
     * Used to calculate and return, hex string value corresponding to the given color id.
     *
     * @param context Context
     * @param colorId Color id as int
     * @return Hex string value
     */
    public static String getHexStringColor(Context context, int colorId) {
        // Produces "#" followed by the ARGB value with no zero padding. Opaque colours give eight
        // digits, for example #ff3366cc, while a colour with alpha below 0x10 gives fewer digits.
        return "#" + Integer.toHexString(ContextCompat.getColor(context, colorId));
    }

    /**
     * Set the color of status bar and navigation bar in the given activity.
     *
     * @param activity     context
     * @param themeBgColor background color
     */
    public static void setStatusBarColor(Activity activity, int themeBgColor) {
        // Window bar colouring exists only from API 21 (Lollipop). On older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // statusBar Color
            int statusBarColor = themeBgColor == -1 ?
                    ContextCompat.getColor(activity, R.color.colorPrimaryDark) : themeBgColor;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is cleared only when both the chosen colour and
            // the navigation bar's current colour are pure black. In every other case the window
            // draws the bar backgrounds itself so the colours below take effect.
            if (statusBarColor == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            window.setStatusBarColor(statusBarColor);
            // The navigation bar always gets the same colour as the status bar.
            window.setNavigationBarColor(statusBarColor);
        }
    }

    /**
     * Set the given color as background of the action bar.
     *
     * @param actionBar The action bar
     * @param context   Context
     * @param color     Background color
     */
    public static void setToolBarBackground(ActionBar actionBar, Context context, int color) {
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * set homescreen branding image in Toolbar based on Journal logo path.
     *
     * @param context   Application context
     * @param imageView Branding ImageView
     */
    public static void setBrandingImageInToolBar(Context context, ImageView imageView, String journalIssn) {
        File file = null;
        // When the journal folder is missing, the bundled phone logo is shown without the loader's
        // fallback options.
        if (DownloadUtils.isJournalFolderExistInFileSystem(context, journalIssn)) {
            file = DownloadUtils.getPathFolderJournalBrandingImages(context, journalIssn);
            // The phone 3x logo is used in both orientations. If the branding folder does not
            // exist, the folder path itself is given to the loader, and the loader options fall
            // back to the bundled logo.
            if (file.exists()) {
                if (AppUtils.isPortrait(context)) {
                    file = new File(file, BRAND_LOGO_PHONE_3X);
                } else {
                    // Tablets use the phone 3x branding logo as well.
                    file = new File(file, BRAND_LOGO_PHONE_3X);
                }
            }

            // The file URI is decoded before it is handed to the loader, so percent-escaped
            // characters in the path come back as raw characters.
            Uri imageUri = Uri.fromFile(file);
            ((JBSMApplication) context.getApplicationContext()).imageLoader.displayImage(Uri.decode(imageUri.toString()), imageView,
                    ((JBSMApplication) context.getApplicationContext()).getImageOptions(R.drawable.brand_logo_phone));
        } else {
            ((JBSMApplication) context.getApplicationContext()).imageLoader.displayImage("drawable://" + R.drawable.brand_logo_phone, imageView);
        }
    }

    /**
     * set homescreen branding image in Toolbar based on journal logo path.
     *
     * @param context   Application context
     * @param imageView Branding ImageView
     */
    public static void setAppBrandingImageInToolBar(Context context, ImageView imageView) {
        ((JBSMApplication) context.getApplicationContext()).imageLoader.displayImage("drawable://" + R.drawable.brand_logo_phone,
                imageView, ((JBSMApplication) context.getApplicationContext()).getImageOptions(R.drawable
                        .brand_logo_phone));

    }


    /**
     * set cover image for provided imageView based on given issn and cover image url.
     * The image is downloaded when network is available, otherwise it is loaded from local storage.
     *
     * @param context            The application context
     * @param toolBarImageView   Image view for which cover should be set
     * @param journalIssn        Issn of journal
     * @param issueCoverImageUrl Url of cover image of issue
     */
    public static void setIssueCoverImage(Context context, final ImageView toolBarImageView, final String journalIssn, String issueCoverImageUrl) {
        // Resolved once up front, because both the loader options and the failure callbacks use
        // it.
        final Drawable defaultIssueCoverDrawable = getDefaultIssueCoverDrawable(context, journalIssn);

        // A blank URL skips both network and disk and shows the default cover straight away.
        if (StringUtils.isBlank(issueCoverImageUrl)) {
            toolBarImageView.setImageDrawable(defaultIssueCoverDrawable);
        } else {
            // Load the image from local storage if network is not available, otherwise download it from server.
            if (AppUtils.checkNetwork(context.getApplicationContext())) {
                // Download image from server and displays it.
                ((JBSMApplication) context.getApplicationContext()).imageLoader.displayImage(issueCoverImageUrl, toolBarImageView, ((JBSMApplication) context.getApplicationContext()).getImageOptionsWithHeader(defaultIssueCoverDrawable), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure or cancellation the default cover is set as the background,
                        // not as the image. The loader's own options supply the fallback image.
                        toolBarImageView.setBackground(defaultIssueCoverDrawable);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A null bitmap means nothing can be cached, so the cover is not written
                        // to disk.
                        if (loadedImage == null) {
                            return;
                        }
                        // Caches the downloaded cover under the last path segment of its URL. The
                        // offline branch below and getZoomableImageNavigationModel look the file
                        // up by that same name.
                        new UniversalImageLoaderUtils().storeImageBitmapInToFile(DownloadUtils.getIssueCoverImagePath(context.getApplicationContext(), journalIssn), Uri.parse(issueCoverImageUrl).getLastPathSegment(), loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        toolBarImageView.setBackground(defaultIssueCoverDrawable);
                    }

                });
            } else {
                // Load the image from local storage.
                File file = DownloadUtils.getIssueCoverImagePath(context, journalIssn);

                // The file name is appended only when the cover folder exists. Otherwise the
                // folder path itself is passed to the loader, which fails and shows the default
                // drawable from the options.
                if (file.exists()) {
                    file = new File(file, Uri.parse(issueCoverImageUrl).getLastPathSegment());
                }

                Uri imageUri = Uri.fromFile(file);
                ((JBSMApplication) context.getApplicationContext()).imageLoader.displayImage(Uri.decode(imageUri.toString()), toolBarImageView, ((JBSMApplication) context.getApplicationContext()).getImageOptionsWithHeader(defaultIssueCoverDrawable));
            }
        }
    }

    /**
     * get default issue cover drawable.
     *
     * @param context     The application context
     * @param issnOfJournal,    Issn of journal
     * @return drawable resource of default cover image
     */
    private static Drawable getDefaultIssueCoverDrawable(Context context, String issnOfJournal) {
        // The bundled default cover is used unless the journal folder holds its own branding
        // default cover image.
        Drawable defaultIssueCoverDrawable = ContextCompat.getDrawable(context, R.drawable.default_issue_cover);
        if (DownloadUtils.isJournalFolderExistInFileSystem(context, issnOfJournal)) {
            File defaultIssueCoverFile = getDefaultIssueCoverImagePath(context, issnOfJournal);
            if (defaultIssueCoverFile != null && defaultIssueCoverFile.exists()) {
                defaultIssueCoverDrawable = Drawable.createFromPath(defaultIssueCoverFile.getAbsolutePath());
            }
        }

        return defaultIssueCoverDrawable;
    }

    /**
     * get default cover path.
     *
     * @param context     The application context
     * @param issnOfJournal,    Issn of journal
     * @return path of default cover
     */
    public static File getDefaultIssueCoverImagePath(Context context, String issnOfJournal) {
        File file = null;
        File fileParent = DownloadUtils.getPathFolderJournalBrandingImages(context, issnOfJournal);
        if (fileParent.exists()) {
            // Tablets get the 3x default issue cover and phones the 2x one. If the issue cover
            // image is absent, the journal cover of the same density is used. The returned file
            // may still not exist.
            file = new File(fileParent, AppUtils.isTablet(context) ? DEFAULT_ISSUE_COVER_3X : DEFAULT_ISSUE_COVER_2X);
            if (!file.exists()) {
                file = new File(fileParent, AppUtils.isTablet(context) ? DEFAULT_JOURNAL_COVER_3X : DEFAULT_JOURNAL_COVER_2X);
            }
        }
        // Returns null when the branding folder is missing, so callers must check for null.
        return file;
    }

    /**
     * Build the navigation model for a zoomable issue cover image. Falls back to the default
     * issue cover when the cover is not stored locally.
     *
     * @param context     Context
     * @param imageUrl    Url of the cover image
     * @param journalIssn Issn of journal
     * @return navigation model, or null when no image is available
     */
    public static ZoomableImageNavigationModel getZoomableImageNavigationModel(Context context, String imageUrl,
                                                                               String journalIssn) {
        File issueCoverFolder = DownloadUtils.getIssueCoverImagePath(context.getApplicationContext(), journalIssn);
        String imageName = Uri.parse(imageUrl).getLastPathSegment();
        // The cached cover is used only when the exact file named after the URL's last segment
        // exists in the cover folder.
        if (issueCoverFolder.exists() && new File(issueCoverFolder, imageName).exists()) {
            return new ZoomableImageNavigationModel(issueCoverFolder.getAbsolutePath(), imageName, imageUrl,
                    R.drawable.default_issue_cover);
        }
        File defaultIssueCoverFile = getDefaultIssueCoverImagePath(context.getApplicationContext(), journalIssn);
        // Null means there is neither a cached cover nor a branding folder to fall back on.
        if (defaultIssueCoverFile == null) {
            return null;
        }
        // The default cover keeps the original URL, so the model still refers to the requested
        // image. Only the local folder and file name point at the default.
        String defaultImageName = Uri.parse(defaultIssueCoverFile.getAbsolutePath()).getLastPathSegment();
        return new ZoomableImageNavigationModel(defaultIssueCoverFile.getParent(), defaultImageName, imageUrl,
                R.drawable.default_issue_cover);
    }

    /**
     * Build the navigation model for a zoomable article figure stored locally.
     *
     * @param context     Context
     * @param imageName   Name of the figure image
     * @param journalIssn Issn of journal
     * @param articleId   Identifier of the article
     * @return navigation model, or null when the figure folder does not exist
     */
    public static ZoomableImageNavigationModel getZoomableImageNavigationModelForFigures(Context context, String imageName,
                                                                                         String journalIssn, String articleId) {
        File figureFolder = DownloadUtils.getPathFolderArticleRequestedImage(context, journalIssn, articleId,
                context.getString(R.string.folder_text));
        // Builds a file URI by joining the figure folder and the image name with a slash. The last
        // path segment is parsed back from this URI, so it equals the image name unless the name
        // contains a slash.
        String imageUri = "file://" + figureFolder.getAbsolutePath() + "/" + imageName;
        String lastPathSegment = Uri.parse(imageUri).getLastPathSegment();
        // Only the folder is checked, not the image file itself.
        if (figureFolder.exists()) {
            return new ZoomableImageNavigationModel(figureFolder.getAbsolutePath(), lastPathSegment, imageUri,
                    R.drawable.icon);
        }
        return null;
    }

    /**
     * Set the Drawable assign as current cursor drawable in edit text.
     *
     * @param editText      The target edit text
     * @param color         Desired color for cursor
     * @param currentTheme  Current theme
     */
    public static void setCursorDrawableColor(EditText editText, int color, Resources.Theme currentTheme) {
        try {
            // Reads private TextView and Editor fields by name to swap the cursor drawable. Any
            // lookup or access failure, including an absent field on some platform version, is
            // caught and ignored, so the cursor simply keeps its colour.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // The Editor holds two cursor drawables, so both copies are tinted. The array size of
            // 2 matches that field.
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);

            Drawable[] drawable = new Drawable[2];
            Resources resources = editText.getContext().getResources();

            // The themed getDrawable overload exists from API 21. Older versions use the untheme
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable[0] = resources.getDrawable(drawableResId, currentTheme);
                drawable[1] = resources.getDrawable(drawableResId, currentTheme);
            } else {
                drawable[0] = resources.getDrawable(drawableResId);
                drawable[1] = resources.getDrawable(drawableResId);
            }
            drawable[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawable[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            field.set(editor, drawable);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Set the given color to the given edit text.
     *
     * @param editText The target edit text
     * @param color    Desired color for EditText
     */
    public static void setEditTextColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundTintList(ColorStateList.valueOf(color));
        } else {
            // Below API 21 the existing background is mutated before tinting. Without mutate, the
            // tint would reach every view that shares the same drawable state.
            final Drawable mutatedDrawable = editText.getBackground().mutate();
            DrawableCompat.setTint(mutatedDrawable, color);
        }
    }

    /**
     * Apply the given color to the text input layout and its edit text.
     * The layout's private color fields are set through reflection.
     *
     * @param textInputLayout The target text input layout
     * @param editText        The target edit text
     * @param colorHex        Desired color as hex string
     * @param currentTheme    Current theme
     */
    public static void setTextInputAndInputEditTextLayoutTheme(TextInputLayout textInputLayout, TextInputEditText editText,
                                                               String colorHex, Resources.Theme currentTheme) {
        try {
            // Writes the private TextInputLayout fields defaultHintTextColor and focusedTextColor
            // (design library 28.0.0) by reflection. If a lookup fails, the exception is printed
            // and the edit text tint and cursor colour are skipped too, because they come after
            // these calls inside the same try.
            Field defaultHintTextColorField = TextInputLayout.class.getDeclaredField("defaultHintTextColor");
            defaultHintTextColorField.setAccessible(true);
            // A state set of {0} never matches a real state flag. Because of that, the single
            // colour serves as the fallback for every state.
            defaultHintTextColorField.set(textInputLayout, new ColorStateList(new int[][]{{0}}, new int[]{Color.parseColor(colorHex)}));
            Field focusedTextColorField = TextInputLayout.class.getDeclaredField("focusedTextColor");
            focusedTextColorField.setAccessible(true);
            focusedTextColorField.set(textInputLayout, new ColorStateList(new int[][]{{0}}, new int[]{Color.parseColor(colorHex)}));
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. That
            // exception is caught below, like the reflection failures.
            setEditTextColor(editText, Color.parseColor(colorHex));
            setCursorDrawableColor(editText, Color.parseColor(colorHex), currentTheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show an alert dialog to suggest user to increase font size or decrease storage.
     *
     * @param context      Activity current context.
     * @param journalIssn  Journal issn
     * @param storageSpace Storage size in GB.
     */
    public static void showUsageDialog(Context context, String journalIssn, int storageSpace) {
        // A null context or a blank ISSN shows nothing and saves no status.
        if (context == null) {
            return;
        }

        if (StringUtils.isBlank(journalIssn)) {
            return;
        }

        ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);
        Dialog usageDialog = new Dialog(context, R.style.AppThemeDialog);
        usageDialog.setContentView(R.layout.d_usgae_size);
        Button btnOk = usageDialog.findViewById(R.id.d_usage_size_btn_ok);
        Button btnGoToUsage = usageDialog.findViewById(R.id.d_usage_size_btn_go_to_usage);
        TextView textViewMessage = usageDialog.findViewById(R.id.d_usage_size_tv_message);
        // The theme model for the ISSN must have a parseable accent colour string, or parseColor
        // throws.
        btnOk.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        btnGoToUsage.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        textViewMessage.setText(String.format(context.getResources().getString(R.string.usage_message), storageSpace));

        // Only 5 and 10 record that the dialog was shown. Any other storage size shows the dialog
        // without saving a status.
        if (storageSpace == 5) {
            JBSMSharedPreference.INSTANCE.saveFiveGBDialogStatus(context);
        } else if (storageSpace == 10) {
            JBSMSharedPreference.INSTANCE.saveTenGBDialogStatus(context);
        }

        btnOk.setOnClickListener(view -> usageDialog.dismiss());
        btnGoToUsage.setOnClickListener(view -> {
            usageDialog.dismiss();
            DeepLinkUtilities.getInstance().navigateToUsageSection(context, journalIssn);
        });
        usageDialog.show();
    }

    /**
     * This method is used to create custom dialog for summary article save reader.
     *
     * @param context     Context of parent
     * @return CustomDialog to show
     **/
    public static CustomDialog createSaveOverlayDialog(Context context) {
        CustomDialog customDialog = new CustomDialog(context);
        // Shows the custom dialog with the type value 11 and returns it so the caller can dismiss
        // it.
        customDialog.showDialog(CustomDialog.DIALOG_PUSH_SAVE_OVERLAY);
        return customDialog;
    }

    /**
     * Create and show the dialog of the given builder and apply the given color to its buttons.
     *
     * @param dialogBuilder   Support or framework alert dialog builder
     * @param buttonTextColor Text color of the negative and positive buttons
     */
    public static void displayAlertDialogWithThemeButtonTextColor(Object dialogBuilder, int buttonTextColor) {
        Button positiveButton;
        // Accepts either a support or a framework builder. Any other object fails the cast in the
        // else branch. In both branches, show() must run before getButton returns the buttons.
        if (dialogBuilder instanceof AlertDialog.Builder) {
            AlertDialog alertDialog = ((AlertDialog.Builder) dialogBuilder).create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonTextColor);
            positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        } else {
            android.app.AlertDialog alertDialog = ((android.app.AlertDialog.Builder) dialogBuilder).create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonTextColor);
            positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        }
        positiveButton.setTextColor(buttonTextColor);
    }

    /**
     * Hide the keyboard.
     *
     * @param currentView Reference view
     */
    public static void hideKeyboard(View currentView) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) currentView.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // No input method service means there is no keyboard to hide.
        if (null == inputMethodManager) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }

    /**
     * Show the keyboard.
     *
     * @param context Current context
     */
    public static void showKeyboard(Context context) {

        InputMethodManager inputMethod = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null == inputMethod) {
            return;
        }
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. Because this is a
        // toggle, calling it while the keyboard is showing hides it.
        inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Displays No Network connection dialog.
     *
     * @param themeColor Theme color of the dialog.
     */
    public static void displayNoNetworkConnectivityDialogOnDownload(int themeColor) {
        // The dialog is shown only while an activity is current and the app is in the foreground.
        Context currentContext = ApplicationLifecycleHandler.INSTANCE.getCurrentActivity();
        if (currentContext == null) {
            return;
        }
        if (!ApplicationLifecycleHandler.INSTANCE.isAppInForeground()) {
            return;
        }

        // Marks the dialog as visible before it is shown. The OK handler clears this mark and
        // records whether the network dialog is still needed, based on connectivity at the moment
        // of the tap.
        JBSMSharedPreference.INSTANCE.setNetworkDialogVisibleOnDownload(currentContext, true);
        // Construct an Alert dialog if Current Context is available.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(currentContext, R.style.AppThemeAlertDialog);
        builder.setTitle(currentContext.getResources().getString(R.string.alert));
        builder.setMessage(currentContext.getResources().getString(R.string.text_network_issue_on_download));

        builder.setPositiveButton(currentContext.getString(android.R.string.ok), (dialog, which) -> {
            JBSMSharedPreference.INSTANCE.setNetworkDialogVisibleOnDownload(currentContext, false);
            JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(currentContext, AppUtils.checkNetwork(currentContext));
            dialog.dismiss();
        });

        // Display the dialog.
        android.app.AlertDialog dialog = builder.create();
        // The dialog cannot be cancelled, so the only way to close it is OK, which always resets
        // the saved flags.
        dialog.setCancelable(false);
        dialog.show();
        // Buttons exist only after show(), so the colour is applied afterwards.
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setTextColor(themeColor);
    }

    /**
     * Changes image in web page.
     *
     * @param currentContext current Context
     * @param iconId         Type of the icon
     * @param imageName      Name of image to be changed
     * @param iconImageView  Identifier of target ImageView present in web page
     */
    public static void setContentInnovationIcon(Context currentContext, int iconId, String imageName,
                                                ImageView iconImageView) {
        StringBuilder image = new StringBuilder();
        // Icon id 1 is the only one that uses the named image. Every other id shows the widgets
        // selector drawable.
        if (iconId == 1) {
            if (StringUtils.isBlank(imageName)) {
                image.append(currentContext.getString(R.string.path_prefix_file)).append(R.drawable.ic_ci_default);
                displayContentInnovationImage(currentContext, image.toString().trim(),
                        0, iconImageView);
            } else {
                // Only names ending in the jpg or png extension strings are looked up on disk.
                // Other names get the default icon.
                if (imageName.endsWith(currentContext.getString(R.string.media_extension_jpg)) ||
                        imageName.endsWith(currentContext.getString(R.string.media_extension_png))) {
                    File iconImageFile = new File(DownloadUtils
                            .getAppImagesIconPath(imageName, currentContext));
                    if (!iconImageFile.exists()) {
                        displayContentInnovationImage(currentContext, null, R.drawable.ic_ci_default,
                                iconImageView);
                        // A missing icon file clears the saved update date for app-level images,
                        // so the images are fetched again on a later update.
                        JBSMSharedPreference.INSTANCE.saveLastUpdateAppLevelImagesDate(currentContext, "");
                    } else {
                        image.append(currentContext.getString(R.string.path_prefix_file)).append(iconImageFile.getPath());
                        displayContentInnovationImage(currentContext, image.toString().trim(),
                                0, iconImageView);
                    }
                } else {
                    displayContentInnovationImage(currentContext, null,
                            R.drawable.ic_ci_default, iconImageView);
                }
            }
        } else {
            displayContentInnovationImage(currentContext, null,
                    R.drawable.ic_widgets_selector, iconImageView);
        }
    }

    /**
     * Used to download and display image in image view.
     *
     * @param context   Context instance
     * @param imageUri  Path of image to be downloaded
     * @param imageId   Id of image which need to be displayed
     * @param imageView Instance of imageView in which downloaded image needs to be displayed.
     */
    private static void displayContentInnovationImage(Context context, String imageUri, int imageId,
                                                      ImageView imageView) {

        if (StringUtils.isNotBlank(imageUri)) {
            ((JBSMApplication) context.getApplicationContext()).imageLoader.displayImage(imageUri, imageView,
                    ((JBSMApplication) context.getApplicationContext()).getImageOptions(R.drawable
                            .ic_ci_default));
        } else {
            // An id of 0 means "use the default icon".
            if (imageId == 0) {
                imageView.setImageResource(R.drawable.ic_ci_default);
            } else {
                imageView.setImageResource(imageId);
            }
        }
    }

    /**
     * Get the text zoom size for the zoom level saved in preferences.
     *
     * @param context Context
     * @return Text zoom size
     */
    public static int getTextZoomSize(Context context) {
        // Maps the saved zoom level to a text zoom value: 1 gives 10, 2 gives 25, 3 gives 35, 4
        // gives 45. Any other level, including an unset one, gives 60.
        switch (JBSMSharedPreference.INSTANCE.getZoomLevel(context)) {
            case 1:
                return 10;
            case 2:
                return 25;
            case 3:
                return 35;
            case 4:
                return 45;
            default:
                return 60;
        }
    }

    /**
     * Collapses a view
     *
     * @param view View to be collapsed
     */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedValue, Transformation t) {
                // At the last frame the view is hidden, not left at 0 height. Its layout params
                // keep the last height that was set.
                if (interpolatedValue == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedValue);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        //Configuration for Animation
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Expands a view
     *
     * @param view View to be expanded
     */
    public static void expand(final View view) {
        // Measures with the raw LayoutParams constants, not with MeasureSpecs, to find the natural
        // height before it is forced to 0.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // Starts from 0 height so the first frame does not flash at full size.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the last frame the height reverts to WRAP_CONTENT, so later content changes
                // can resize the view.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        //Configuration for Animation
        animation.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * set custom animation and transition between fragments
     *
     * @param context              current activity context
     * @param sharedElement        view to move from one fragment to other
     * @param currentFragment      current fragment
     * @param newFragment          new fragment
     * @param uniqueBackStatePopUp unique state identifier
     * @param containerId          the id of the container where your current fragment has been added.
     * @param manager              support fragment manager
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void performTransitionsForAnimation(Context context, View sharedElement, String uniqueBackStatePopUp,
                                                      FragmentManager manager, int containerId, Fragment currentFragment, Fragment newFragment) {

        Fade fadeCurrentFragmentOnPause = new Fade();
        fadeCurrentFragmentOnPause.setDuration(TRANSITION_FADE_DEFAULT_TIME);
        currentFragment.setExitTransition(fadeCurrentFragmentOnPause);

        TransitionSet transitionSet = new TransitionSet();
        Transition sharedTransitionIntoNewFragment = TransitionInflater
                .from(context).inflateTransition(android.R.transition.move);
        transitionSet.addTransition(sharedTransitionIntoNewFragment);
        transitionSet.setDuration(TRANSITION_MOVE_DEFAULT_TIME);
        transitionSet.setStartDelay(TRANSITION_FADE_DEFAULT_TIME);
        newFragment.setSharedElementEnterTransition(transitionSet);

        Fade fadeEnterNewFragment = new Fade();
        fadeEnterNewFragment.setDuration(TRANSITION_FADE_DEFAULT_TIME);
        newFragment.setEnterTransition(fadeEnterNewFragment);

        FragmentTransaction transaction = manager.beginTransaction();
        // The shared element must have a transition name set. The name is also the key the new
        // fragment uses to match the element.
        transaction.addSharedElement(sharedElement, sharedElement.getTransitionName());
        // The current fragment is hidden rather than replaced, so it keeps its state. Popping the
        // named back stack entry shows it again.
        transaction.hide(currentFragment);

        transaction
                .add(containerId, newFragment)
                .addToBackStack(uniqueBackStatePopUp)
                .commit();

    }

    /**
     * set the custom dividers in recycler view
     *
     * @param recyclerView              the recyclerview where we need to draw vertical and horizontal dividers
     * @param layoutManager             the layoutmanager which is being used for recycler view
     */
    public static void addItemDividerDecorationToRecyclerView(RecyclerView recyclerView,
                                                              LinearLayoutManager layoutManager) {
        RecyclerView.ItemDecoration horizontalItemDecoration = new DividerItemDecoration(recyclerView
                .getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(horizontalItemDecoration);
    }

    /**
     * set the custom dividers in recycler view
     *
     * @param recyclerView the recyclerview where we need to draw vertical and horizontal dividers
     */
    public static void addSpacingItemDividerDecorationToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.ItemDecoration horizontalItemDecoration = new RecycleViewSpacesItemDecoration(
                AppUtils.isTablet(recyclerView.getContext().getApplicationContext()) ? 35 : 25);
        recyclerView.addItemDecoration(horizontalItemDecoration);
    }

    /**
     * To show or to hide a progressbar
     *
     * @param showProgressBar             true if you want to show the progressbar false otherwise
     * @param currentContext              your current context
     * @param parentView                  your parent view
     * @param currentProgressBarComponent the reference to progressbar of view
     */
    public static void showProgress(final boolean showProgressBar, final Context currentContext,
                                    final View parentView, final View currentProgressBarComponent) {

        int mediumAnimTime = currentContext.getResources().getInteger(android.R.integer.config_mediumAnimTime);

        // The visibility is set at once and again when the animation ends. This way, if another
        // animation cancels the fade, the view still ends in the requested state.
        parentView.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
        parentView.animate().setDuration(mediumAnimTime).alpha(showProgressBar ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        parentView.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
                    }
                });

        currentProgressBarComponent.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        currentProgressBarComponent.animate().setDuration(mediumAnimTime).alpha(showProgressBar ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentProgressBarComponent.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * To show or to hide a progressbar and hide a second content view
     *
     * @param showProgressBar             true if you want to show the progressbar false otherwise
     * @param parentView                  your parent view
     * @param secondContentView           the second heart of your content
     * @param currentProgressBarComponent the reference to progressbar of view
     */
    public static void showProgress(final boolean showProgressBar, final View parentView,
                                    final View secondContentView, final View currentProgressBarComponent) {

        // Uses a fixed 400 ms instead of the platform's medium animation time.
        int shortAnimTime = 400;

        parentView.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
        parentView.animate().setDuration(shortAnimTime).alpha(showProgressBar ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        parentView.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
                    }
                });

        currentProgressBarComponent.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        currentProgressBarComponent.animate().setDuration(shortAnimTime).alpha(showProgressBar ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentProgressBarComponent.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
                    }
                });

        /* to hide a second view */
        secondContentView.setVisibility(View.GONE);
    }

    /**
     * To show or to hide a progressbar and hide a second content view
     *
     * @param showProgressBar             true if you want to show the progressbar false otherwise
     * @param currentContext              your current context
     * @param parentView                  your parent view
     * @param secondContentView           the second heart of your content
     * @param currentProgressBarComponent the reference to progressbar of view
     */
    public static void showProgress(final boolean showProgressBar,
                                    final Context currentContext, final View parentView, final View secondContentView,
                                    final View currentProgressBarComponent) {

        int mediumAnimTime = currentContext.getResources().getInteger(android.R.integer.config_mediumAnimTime);

        parentView.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
        parentView.animate().setDuration(mediumAnimTime).alpha(showProgressBar ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        parentView.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
                    }
                });

        currentProgressBarComponent.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        currentProgressBarComponent.animate().setDuration(mediumAnimTime).alpha(showProgressBar ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentProgressBarComponent.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
                    }
                });

        /* to hide a second view */
        secondContentView.setVisibility(View.GONE);
    }

    /**
     * Show or hide the error view ex no item found text, hiding or showing the content and progress views.
     *
     * @param showErrorView               true if you want to show the error view false otherwise
     * @param currentContext              your current context
     * @param parentView                  your parent view
     * @param emptyTextView               the view to show on error
     * @param currentProgressBarComponent the reference to progressbar of view
     */
    public static void showError(final boolean showErrorView,
                                 final Context currentContext, final View parentView, final View emptyTextView,
                                 final View currentProgressBarComponent) {

        int mediumAnimTime = currentContext.getResources().getInteger(android.R.integer.config_mediumAnimTime);

        parentView.setVisibility(showErrorView ? View.GONE : View.VISIBLE);
        parentView.animate().setDuration(mediumAnimTime).alpha(showErrorView ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        parentView.setVisibility(showErrorView ? View.GONE : View.VISIBLE);
                    }
                });

        // The progress bar follows the parent view: both are hidden when the error shows and both
        // are shown when it hides.
        currentProgressBarComponent.setVisibility(showErrorView ? View.GONE : View.VISIBLE);
        currentProgressBarComponent.animate().setDuration(mediumAnimTime).alpha(showErrorView ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentProgressBarComponent.setVisibility(showErrorView ? View.GONE : View.VISIBLE);
                    }
                });

        // The empty view takes the opposite state to the parent view.
        emptyTextView.setVisibility(!showErrorView ? View.GONE : View.VISIBLE);
        emptyTextView.animate().setDuration(mediumAnimTime).alpha(!showErrorView ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        emptyTextView.setVisibility(showErrorView ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Show or hide the error view ex no item found text, hiding or showing the content and progress views.
     *
     * @param showErrorView               true if you want to show the error view false otherwise
     * @param parentView                  your parent view
     * @param emptyTextView               the view to show on error
     * @param currentProgressBarComponent the reference to progressbar of view
     */
    public static void showError(final boolean showErrorView,
                                 final View parentView, final View emptyTextView,
                                 final View currentProgressBarComponent) {

        int shortAnimTime = 400;

        parentView.setVisibility(showErrorView ? View.GONE : View.VISIBLE);
        parentView.animate().setDuration(shortAnimTime).alpha(showErrorView ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        parentView.setVisibility(showErrorView ? View.GONE : View.VISIBLE);
                    }
                });

        currentProgressBarComponent.setVisibility(showErrorView ? View.GONE : View.VISIBLE);
        currentProgressBarComponent.animate().setDuration(shortAnimTime).alpha(showErrorView ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentProgressBarComponent.setVisibility(showErrorView ? View.GONE : View.VISIBLE);
                    }
                });

        emptyTextView.setVisibility(!showErrorView ? View.GONE : View.VISIBLE);
        emptyTextView.animate().setDuration(shortAnimTime).alpha(!showErrorView ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        emptyTextView.setVisibility(showErrorView ? View.VISIBLE : View.GONE);
                    }
                });

    }

    /**
     * Show a snack bar with the given message resource on accent background.
     *
     * @param context      Context
     * @param view         View to find a parent from
     * @param messageResId Message resource id
     * @param duration     Snack bar duration
     */
    public static void showSnackBar(Context context, View view, int messageResId, int duration) {
        Snackbar snackbar = Snackbar.make(view, messageResId, duration);
        snackbar.setActionTextColor(ContextCompat.getColor(context, android.R.color.white));
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    /**
     * Show a snack bar with the given message resource on the given background color.
     *
     * @param context         Context
     * @param view            View to find a parent from
     * @param messageResId    Message resource id
     * @param duration        Snack bar duration
     * @param backgroundColor Background color as hex string
     */
    public static void showSnackBar(Context context, View view, int messageResId, int duration, String backgroundColor) {
        showSnackBar(context, view, context.getString(messageResId), duration, backgroundColor);
    }

    /**
     * Show a snack bar with the given message on accent background.
     *
     * @param context  Context
     * @param view     View to find a parent from
     * @param message  Message text
     * @param duration Snack bar duration
     */
    public static void showSnackBar(Context context, View view, String message, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.setActionTextColor(ContextCompat.getColor(context, android.R.color.white));
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    /**
     * Show a snack bar with the given message on the given background color.
     *
     * @param context         Context
     * @param view            View to find a parent from
     * @param message         Message text
     * @param duration        Snack bar duration
     * @param backgroundColor Background color as hex string
     */
    public static void showSnackBar(Context context, View view, String message, int duration, String backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.setActionTextColor(ContextCompat.getColor(context, android.R.color.white));
        View snackbarView = snackbar.getView();
        // The background and action colour strings must be parseable by Color.parseColor, or it
        // throws before the snackbar is shown.
        snackbarView.setBackgroundColor(Color.parseColor(backgroundColor));
        ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    /**
     * Show a snack bar with an action. Tapping the action dismisses the snack bar and emits true to the observer.
     *
     * @param context         Context
     * @param view            View to find a parent from
     * @param message         Message text
     * @param duration        Snack bar duration
     * @param backgroundColor Background color as hex string
     * @param actionText      Action text
     * @param actionTextColor Action text color as hex string
     * @param actionObserver  Observer notified when the action is tapped
     */
    public static void showSnackBarWithAction(Context context, View view, String message, int duration,
                                              String backgroundColor, String actionText, String actionTextColor,
                                              SingleObserver<Boolean> actionObserver) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.setActionTextColor(Color.parseColor(actionTextColor));
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor(backgroundColor));
        ((TextView) snackbarView.findViewById(R.id.snackbar_text))
                .setTextColor(ContextCompat.getColor(context, R.color.white));
        // The snackbar is dismissed before the observer is notified. The observer receives true
        // once for each tap on the action.
        snackbar.setAction(actionText, actionView -> {
            snackbar.dismiss();
            Single.just(Boolean.TRUE).subscribe(actionObserver);
        });
        snackbar.show();
    }

    /**
     * To set your theme on the switch ui component
     *
     * @param thumbStateColors the color for each state ex selected, unselected
     * @param trackStateColors the color for each state ex selected, unselected
     * @param mySwitchCompat the view of ui component
     */
    public static void setUpThemeForSwitchUiComponent(final int[] thumbStateColors, final int[] trackStateColors,
                                                      final SwitchCompat mySwitchCompat) {

        // Colour arrays must have one entry per state, in this order: disabled, unchecked-enabled,
        // checked. State lists match the first matching row, so a disabled switch takes the first
        // colour whether it is checked or not.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        android.content.res.ColorStateList thumbColorStateList = new android.content.res.ColorStateList(states,
                thumbStateColors);
        mySwitchCompat.setThumbTintList(thumbColorStateList);

        android.content.res.ColorStateList trackColorStateList = new android.content.res.ColorStateList(states,
                trackStateColors);
        mySwitchCompat.setTrackTintList(trackColorStateList);
    }

    /**
     * remove the item change animations from recyclerview
     *
     * @param recyclerView the referene to recycler view
     */
    public static void removeItemAnimatorOfRecyclerView(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator has change animations that can be turned off. Any other
        // animator is left alone.
        if (animator instanceof android.support.v7.widget.SimpleItemAnimator) {
            ((android.support.v7.widget.SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * set the required animations for your recycler view
     *
     * @param recyclerView        the referene to recycler view
     * @param animationResourceId the layout animation resource id
     */
    public static void setRecyclerViewItemAnimation(RecyclerView recyclerView, int animationResourceId) {
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), animationResourceId);
        recyclerView.setLayoutAnimation(controller);
    }

    /**
     * set a menu item badge stroke color
     *
     * @param selectedMenuItemView      reference of menu item
     * @param colorIntValue             the color to which stroke needs to be reflected
     * @param strokeWidth               the stroke width
     */
    public static void setMenuItemBadgeStrokeColor(TextView selectedMenuItemView, int colorIntValue,
                                                   int strokeWidth) {
        // The menu item background must be a GradientDrawable, or this cast throws. The third
        // argument is used as the stroke width in pixels.
        GradientDrawable drawable = (GradientDrawable) selectedMenuItemView.getBackground();
        drawable.setStroke(strokeWidth, colorIntValue);
    }

    /**
     * Method to center align selected tab in tablayout
     *
     * @param context       - Context of current activity.
     * @param tabLayout     TabLayout that needs to be customized
     * @param selectedIndex Selected tab index
     */
    public static void setSelectedTabCenterTabLayout(Context context, TabLayout tabLayout, int selectedIndex) {
        if (tabLayout != null) {
            // The first child of the TabLayout is the strip that holds the tab views. Without it
            // there is nothing to pad, so the method returns.
            if (tabLayout.getChildAt(0) == null)
                return;
            int deviceWidth = AppUtils.getDeviceWidth(context);

            View selectedTabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(selectedIndex);
            View viewLastTab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(((ViewGroup) tabLayout.getChildAt(0)).getChildCount() - 1);
            // Pads the tab strip so the selected tab can scroll to the horizontal centre and the
            // last tab can also reach the centre. For example, on a 1080 px wide device with a 200
            // px selected tab and a 300 px last tab, the start padding is 540 - 100 = 440 and the
            // end padding is 540 - 150 = 390.
            ViewCompat.setPaddingRelative(tabLayout.getChildAt(0), deviceWidth / 2 - selectedTabView.getWidth() / 2, 0
                    , deviceWidth / 2 - viewLastTab.getWidth() / 2, 0);
        }
    }

    /**
     * Calculate the height of bottom sheets according to screen size for phones.
     *
     * @param bottomSheetView View.
     */
    public static void recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(Context context, View bottomSheetView, int appBarHeight, BottomSheetBehavior bottomSheetBehavior) {
        int deviceHeight = getDeviceHeight(context);
        int statusBarHeight = getStatusBarHeight(context);
        int navigationBarHeight = getNavigationBarHeight(context);
        // The space left for the sheet is the display height minus the status bar, the navigation
        // bar and the caller's app bar. For example, 1920 - (72 + 144 + 168) = 1536 px.
        int maxAllowableHeight = deviceHeight - (statusBarHeight + navigationBarHeight + appBarHeight);
        // If the space is negative, or the sheet already fits, the peek height becomes the sheet's
        // full current height.
        if (maxAllowableHeight < 0 || maxAllowableHeight > bottomSheetView.getHeight()) {
            bottomSheetBehavior.setPeekHeight(bottomSheetView.getHeight());
        }
        // A sheet taller than the space is shrunk to the space minus a 10 px margin, and it peeks
        // at that height. With 1536 px of space, a 1700 px sheet becomes 1526 px.
        if (maxAllowableHeight < bottomSheetView.getHeight()) {
            ViewGroup.LayoutParams bottomSheetLayoutParams = bottomSheetView.getLayoutParams();
            bottomSheetLayoutParams.height = maxAllowableHeight - 10;
            bottomSheetBehavior.setPeekHeight(bottomSheetLayoutParams.height);
        }

        // The new height in the layout params only takes effect after a fresh layout pass.
        bottomSheetView.requestLayout();
        bottomSheetView.invalidate();
    }

    /**
     * Calculate the height of bottom sheets according to screen size for tablets.
     *
     * @param bottomSheetView View.
     */
    public static void setFixHeightOfBottomSheetsForTablets(Context context, View bottomSheetView, BottomSheetBehavior bottomSheetBehavior) {
        // Tablets use a fixed 600 dp height for both the sheet and its peek height.
        int fixedHeight = AppUtils.convertDpToPx(context, 600);
        ViewGroup.LayoutParams bottomSheetLayoutParams = bottomSheetView.getLayoutParams();
        bottomSheetLayoutParams.height = fixedHeight;
        bottomSheetBehavior.setPeekHeight(fixedHeight);

        bottomSheetView.requestLayout();
        bottomSheetView.invalidate();
    }

    /**
     * Get the device height.
     *
     * @return Device Height as integer.
     */
    private static int getDeviceHeight(Context context) {
        // The context must be an Activity, or this cast throws. getMetrics reports the usable
        // display area, not the full physical size.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getMetrics(realMetrics);
        return realMetrics.heightPixels;
    }

    /**
     * Get height of status bar.
     *
     * @param context context
     * @return height
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Reads the platform's own status bar dimension. An identifier of 0 means the resource is
        // absent, and the code then falls back to a fixed height in dp.
        int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            return resources.getDimensionPixelSize(statusBarHeightId);
        }

        // old and hard coded logic
        int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                24 : 25;

        DisplayMetrics metrics = resources.getDisplayMetrics();
        float heightInPx = statusBarHeight * metrics.density;
        return (int) Math.ceil(heightInPx);
    }

    /**
     * Get height of navigation bar.
     *
     * @param context context
     * @return height
     */
    private static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Returns 0 when the platform defines no navigation bar dimension, so the caller subtracts
        // nothing for it.
        int navBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (navBarHeightId > 0) {
            return resources.getDimensionPixelSize(navBarHeightId);
        }
        return 0;
    }

}
