/*
 * Stateless static helpers called from screens across the app; beyond two constants they share no
 * fields, so any helper can be called on its own. A few form chains: the ad helpers choose an ad
 * unit by device class (isTablet, isPortrait, screen height) and either load it through
 * loadBannerAd or describe it in an AdDetail. The web-view helpers build javascript: URLs that
 * handleInlineScript loads. The file helpers resolve paths under the download folders and hand
 * files to other apps through FILE_PROVIDER_AUTHORITY. Several checks read app-wide state kept
 * elsewhere, such as IPAuthManager's stored answer and the ad ids and dialog flags in
 * JBSMSharedPreference.
 */
package com.valronor.stmj.jat.newsstand.JVIR.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.JVIR.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.SingleMediaDownloadModel;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.view.ArticleWebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers used across the app: network, tablet and orientation checks, HTML helpers, file paths and
 * size formatting, scripts for the article web view, ad views (banner, skyscraper, full page), alerts,
 * media player, keyboard, accessibility, deep-link intent clean-up, version and upgrade checks.
 */
public final class AppUtils {

    /**
     * Authority of the app's file provider, which hands downloaded files to other apps.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.valronor.stmj.jat.newsstand.JVIR.provider";

    /**
     * Suffix of the large version of an article image, e.g. "fig1_lrg.png" beside "fig1.png".
     */
    private static final String LARGE_IMAGE_SUFFIX = "_lrg";

    /**
     * Not instantiable; every member is static.
     */
    private AppUtils() {
    }

    /**
     * Gets an observer that ignores the completion and the error of a fire-and-forget {@code Completable}.
     */
    public static CompletableObserver getEmptyObserver() {
        // All three callbacks are empty, so an error vanishes silently; callers that must react to
        // failure pass their own observer instead.
        return new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }

    /**
     * Tells whether IP authentication entitles to an article of the journal released on the given date.
     */
    public static boolean isEntitledByIpForArticle(String journalIssn, String articleReleaseDate) {
        // Articles follow the same date-range rule as issues, with the article's release date in
        // place of the issue's.
        return isEntitledByIp(journalIssn, articleReleaseDate);
    }

    /**
     * Tells whether IP authentication entitles to an issue (or article) of the journal released on
     * the given date.
     */
    public static boolean isEntitledByIp(String journalIssn, String issueReleaseDate) {
        // The IP authentication's answer lists the journals it entitles, each with its dates
        // ({"entitlements": [{"issn", "from", "to"}]}, ISO dates, "to" open when blank); none
        // kept, no entitlement.
        final String ipInfo = IPAuthManager.getInstance().getIpInfoJSON();
        // Any blank input answers false before the JSON is parsed, so a missing IP answer costs no
        // parsing.
        if (StringUtils.isBlank(ipInfo) || StringUtils.isBlank(journalIssn) || StringUtils.isBlank(issueReleaseDate)) {
            return false;
        }
        try {
            // optJSONArray gives null when the key is missing or holds no array, and the loop
            // condition then ends the loop at once.
            final JSONArray entitlements = new JSONObject(ipInfo).optJSONArray("entitlements");
            // Dates are compared as strings, which orders ISO yyyy-MM-dd correctly, and both ends
            // are inclusive. For example, "2020-05-01" against from "2019-01-01" and to
            // "2021-12-31" gives ≥ 0 and ≤ 0, so the answer is true. A missing "from" reads as "",
            // which every date passes.
            for (int i = 0; entitlements != null && i < entitlements.length(); i++) {
                // getJSONObject throws on an element that is not an object; the catch below then
                // answers false for the whole list, even if a later entry would have matched.
                final JSONObject entitlement = entitlements.getJSONObject(i);
                final String to = entitlement.optString("to");
                // The first matching entry decides. ISSNs must match exactly, including case and
                // hyphen.
                if (journalIssn.equals(entitlement.optString("issn"))
                        && issueReleaseDate.compareTo(entitlement.optString("from")) >= 0
                        && (StringUtils.isBlank(to) || issueReleaseDate.compareTo(to) <= 0)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * Tells whether a network connection is available.
     */
    public static boolean checkNetwork(Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is treated as no network.
        if (connectivityManager == null) {
            return false;
        }
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting has NetworkInfo but isConnected() is false, so it
        // counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Tells whether the full text of the content is available.
     */
    public static boolean isFullTextAvailable(AccessParameters accessParameters) {
        // Null parameters count as no full text; 44 is the same status that
        // openSingleMediaFileDownloadDialog treats as full text.
        return accessParameters != null && accessParameters.articleDownloadStatus == 44;
    }

    /**
     * Gets the app tag used in logs and as the User-Agent of service calls.
     */
    public static String getAppTagForLog(Context context) {
        // Stays "" when the package lookup fails, which gives a tag such as "name/ (Android 15)".
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example "jvir/1.0 (Android 15)".
        return getSocietyName(context) + "/" + versionName + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Gets the society name (the app id of service calls).
     */
    public static String getSocietyName(Context context) {
        return context.getString(R.string.society_name);
    }

    /**
     * Tells whether the external storage permission is granted.
     */
    public static boolean isPermissionGrantedForExternalStorage(Context context) {
        // Only the write permission is checked; the result reflects the runtime grant at the time
        // of the call.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells whether the device is a tablet.
     */
    public static boolean isTablet(Context context) {
        // Size classes are ordered small < normal < large < xlarge, so both large and xlarge
        // screens count as tablets here.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Shows a media overlay icon from a file path, or from the drawable resource when the path is null.
     */
    public static void displayMediaOverlayIcon(Context context, String iconPath, int defaultResourceId, ImageView imageView) {
        // No path means the drawable is used at once, without the image loader.
        if (iconPath == null) {
            imageView.setImageResource(defaultResourceId);
            return;
        }
        // The cast requires the app's Application class to be JBSMApplication, whose shared image
        // loader does the display.
        JBSMApplication application = (JBSMApplication) context.getApplicationContext();
        application.imageLoader.displayImage(iconPath, imageView, application.getImageOptionsWithHeader(defaultResourceId));
    }

    /**
     * Converts HTML to styled text.
     */
    public static Spanned fromHtml(String html) {
        // Null becomes "", so both fromHtml branches always get a string.
        final String source = html == null ? "" : html;
        // FROM_HTML_MODE_LEGACY keeps the parsing of the one-argument form, so text looks the same
        // on old and new devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /**
     * Gets the URL that loads the file in a web view.
     */
    public static String getUrlForView(File file) {
        return Uri.fromFile(file).toString();
    }

    /**
     * Gets the image name from a figure caption.
     */
    public static String getImageNameFromCaption(String caption) {
        // The label the caption starts with, e.g. "Figure 1" of "<b>Figure 1.</b> Serum levels.";
        // a caption without one is given whole.
        final String text = stripHtml(caption);
        // The pattern ignores case and may start with "Supplementary". For example "Supplementary
        // Fig. S2b Results" gives "Supplementary Fig. S2b": "Fig." matches the word, a space, "S"
        // the optional letter, "2" the number, and "b" the trailing letter.
        final Matcher label = Pattern.compile("^((?:Supplementary )?(?:Fig(?:ure)?\\.?|Table)\\s*[A-Z]?\\d+[A-Za-z]?)",
                Pattern.CASE_INSENSITIVE).matcher(text);
        // find() together with the ^ anchor only matches at the very start of the stripped text.
        return label.find() ? label.group(1) : text;
    }

    /**
     * Formats a size in bytes for display.
     */
    public static String convertBytesToString(long bytes) {
        // In the largest unit that keeps the number at 1024 or below, from KB up, with two
        // decimals: 512 bytes give "0.50 KB", 3 145 728 give "3.00 MB".
        final String[] units = {"KB", "MB", "GB", "TB"};
        // Dividing before the loop makes KB the smallest unit. For example, 1 536 000 bytes give
        // 1500 KB, which is above 1024, so one more step gives "1.46 MB".
        double size = bytes / 1024d;
        int unit = 0;
        // The loop stops at TB, so larger sizes stay in TB with numbers above 1024.
        while (size > 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point as "." whatever the device language is.
        return String.format(Locale.US, "%.2f %s", size, units[unit]);
    }

    /**
     * Gets the path of a media image in the full-text or abstract folder of an article.
     */
    public static String getSelectedImagePathBasedOnArticleType(Context context, String imageFileName, String journalIssn, String articleIdOrVideoId, String assetFolder) {
        // The folder comes from DownloadUtils; this method only joins the file name to it.
        return new File(DownloadUtils.getPathFolderArticleRequestedImage(context, journalIssn, articleIdOrVideoId, assetFolder),
                imageFileName).getAbsolutePath();
    }

    /**
     * Gets the large version of an image file.
     */
    public static File getLargeFilePath(File imageFile) {
        // "fig1_lrg.png" beside "fig1.png" when the article has it, else the image itself.
        final String name = imageFile.getName();
        // The last dot splits off the extension, so "a.b.png" becomes "a.b_lrg.png"; a name with
        // no dot just gets the suffix appended.
        final int dot = name.lastIndexOf('.');
        final File largeFile = new File(imageFile.getParentFile(), dot < 0 ? name + LARGE_IMAGE_SUFFIX
                : name.substring(0, dot) + LARGE_IMAGE_SUFFIX + name.substring(dot));
        // The file system is checked on every call, so a large image downloaded later is picked up
        // without any cache.
        return largeFile.exists() ? largeFile : imageFile;
    }

    /**
     * Tells whether the device is in portrait orientation.
     */
    public static boolean isPortrait(Context context) {
        // Square or undefined orientation counts as not portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Tells whether the device is a seven-inch tablet.
     */
    public static boolean isSevenInchTablet(Context context) {
        // Only exactly large screens match, so an xlarge device is a tablet for isTablet but not
        // here.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Shows an alert with a title, a message and an OK button.
     */
    public static void showAlert(Context context, String title, String message) {
        // A null listener makes OK simply dismiss the dialog.
        new AlertDialog.Builder(context, R.style.AppThemeAlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Shows an alert with a title, a message and a positive and a negative button, coloured by the theme.
     */
    public static void showAlert(Context context, String title, String message, String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener, String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener, ThemeModel themeModel) {
        // The buttons are coloured after show(), because AlertDialog.getButton returns null until
        // the dialog has been shown.
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeButtonListener)
                .show();
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
        if (themeModel != null) {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(themeModel.getColorPrimary()));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(themeModel.getColorPrimary()));
        }
    }

    /**
     * Opens the media player on a media file or stream.
     */
    public static void startMediaPlayerActivity(Context context, String mediaPath, String articleInfoId, String mediaTitle) {
        // The device's player for the file's type: a stream by its URL, a downloaded file through
        // the app's file provider.
        final Uri mediaUri = mediaPath.startsWith("http") ? Uri.parse(mediaPath)
                : FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(mediaPath));
        // getMimeType can return null, and then the intent has no type. The read grant lets the
        // player open the provider URI of a local file.
        final Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(mediaUri, getMimeType(mediaPath))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no app able to play the file, the reader sees an alert instead of a crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showAlert(context, context.getString(R.string.alert), context.getString(R.string.intent_handler_not_available));
        }
    }

    /**
     * Opens the dialog that downloads a single media file or all the media of an article.
     */
    public static void openSingleMediaFileDownloadDialog(Context context, AccessParameters accessParameters, CustomDialog.OnDialogButtonClickListener onDialogButtonClickListener, MediaDetailsBean mediaDetailsBean, boolean isAudio, ThemeModel themeModel) {
        // A sign-in first when the access check asks for one; else this file or, with more than
        // one, all the media of the level: of the full text when it is downloaded, else of the
        // abstract.
        final CustomDialog customDialog = new CustomDialog(context, accessParameters, themeModel);
        // The listener is set before either branch, so it serves both the sign-in dialog and the
        // download dialog.
        customDialog.setOnDialogButtonClickListener(onDialogButtonClickListener);
        // When a sign-in is needed the method returns before any size lookup, so none of the
        // database queries run.
        if (LoginUtils.isLoginRequired(context, accessParameters)) {
            customDialog.showDialog(CustomDialog.DIALOG_ISSUE_SUPPLEMENT_ACCESS, "", "");
            return;
        }
        // 44 is the same status that isFullTextAvailable checks.
        final boolean isFullText = accessParameters.articleDownloadStatus == 44;
        final SingleMediaDownloadModel model = new SingleMediaDownloadModel();
        model.setDialogType(CustomDialog.DIALOG_DOWNLOAD_SINGLE_SUPPLEMENT_MEDIA);
        // 2 for audio, 1 for anything else.
        model.setMediaType(isAudio ? 2 : 1);
        // The single file's size is looked up by media title within the article.
        model.setSingleMediaSize(DatabaseQueries.getSelectedSingleMediaFileSize(context, mediaDetailsBean.getMediaTitle(),
                accessParameters.articleInfoId));
        // Not full text gives abstractSupplementSize; full text of an article in press gives
        // supplementSize; any other full text gives articleSupplementSize.
        model.setAllMultiMediaSize(!isFullText ? accessParameters.abstractSupplementSize
                : accessParameters.isAIP ? accessParameters.supplementSize : accessParameters.articleSupplementSize);
        // The flag passed is 1 for full-text media and 0 for abstract media, matching the choice
        // of size above.
        model.setNoOfArticleMediaFiles(DatabaseQueries.getNoOfArticleMediaFiles(context, accessParameters.articleInfoId, isFullText ? 1 : 0));
        customDialog.showDialog(model);
    }

    /**
     * Locks the activity to portrait on phones.
     */
    public static void setPortraitMode(Context context) {
        // A non-activity context is ignored, and tablets keep any orientation.
        if (!isTablet(context) && context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Gets the full-page ad for this device among the given ad unit ids.
     */
    public static AdDetail getFullPageAdDetail(Context context, AdDetail.AdLevel adLevel, String landscapeTabletAdId, String portraitTabletAdId, String smallPhoneAdId, String largePhoneAdId) {
        // The ad of this device among the level's ids, in the full-page size of the device: a tablet's
        // page in its orientation, a small phone's 320x480 or a large phone's 320x568.
        final AdDetail adDetail = new AdDetail();
        // The same choice as isFullPageAdAvailable, so the two always agree on whether an ad
        // exists.
        final String adId = getFullPageAdId(context, landscapeTabletAdId, portraitTabletAdId, smallPhoneAdId, largePhoneAdId);
        adDetail.setAdId(adId);
        // A blank id marks the ad unavailable, but the sizes are still filled in below.
        adDetail.setAvailable(StringUtils.isNotBlank(adId));
        // For example, a portrait tablet gets 768x1024, and a phone with screenHeightDp 540 gets
        // 320x480, while one with 640 gets 320x568.
        if (isTablet(context)) {
            adDetail.setAdSizes(isPortrait(context) ? new AdSize(768, 1024) : new AdSize(1024, 768));
        } else {
            adDetail.setAdSizes(new AdSize(320, context.getResources().getConfiguration().screenHeightDp < 568 ? 480 : 568));
        }
        return adDetail;
    }

    /**
     * Copies a file into a folder.
     */
    public static boolean copyFile(File sourceFile, String destinationFolderPath) {
        // Commons IO creates the destination folder when it is missing and overwrites a file of
        // the same name already there.
        try {
            FileUtils.copyFileToDirectory(sourceFile, new File(destinationFolderPath));
            return true;
        } catch (IOException e) {
            // Any copy failure is reduced to false, and the cause is not logged.
            return false;
        }
    }

    /**
     * Runs the script that shows the download status in the article web view.
     */
    public static void runScriptBasedOnDownloadStatus(int downloadStatus, String mediaFileName, ArticleWebView articleWebView) {
        // The page marks a media file downloaded (2), downloading (1) or to download (0).
        final int mediaStatus = downloadStatus == 44 ? 2 : downloadStatus == 42 || downloadStatus == 43 ? 1 : 0;
        // For example, status 43 maps to 1, so the page's links to the file show as downloading.
        handleInlineScript(scriptToUpdateMediaStatus(mediaFileName, mediaStatus), articleWebView);
    }

    /**
     * Gets the full-page ad unit id of this device among the given ones: a tablet's for its
     * orientation, a phone's for its screen height (small below 568 dp).
     */
    private static String getFullPageAdId(Context context, String landscapeTabletAdId, String portraitTabletAdId, String smallPhoneAdId, String largePhoneAdId) {
        // Tablets choose by orientation and phones by height; the 568 dp threshold matches the ad
        // sizes in getFullPageAdDetail.
        if (isTablet(context)) {
            return isPortrait(context) ? portraitTabletAdId : landscapeTabletAdId;
        }
        return context.getResources().getConfiguration().screenHeightDp < 568 ? smallPhoneAdId : largePhoneAdId;
    }

    /**
     * Tells whether a full-page ad is available for this device among the given ad unit ids.
     */
    public static boolean isFullPageAdAvailable(Context context, String landscapeTabletAdId, String portraitTabletAdId, String smallPhoneAdId, String largePhoneAdId) {
        return StringUtils.isNotBlank(getFullPageAdId(context, landscapeTabletAdId, portraitTabletAdId, smallPhoneAdId, largePhoneAdId));
    }

    /**
     * Shows a skyscraper ad in the container when ads are required.
     */
    public static void displaySkyScrapperAd(LinearLayout adContainer, AdView adView, boolean isAdvertisementRequired, String adUnitId) {
        // The ad view takes the container's place only when the sheet carries ads and has an ad unit.
        adContainer.removeAllViews();
        // The container is emptied first, so adding the same ad view again cannot fail for already
        // having a parent.
        if (!isAdvertisementRequired || StringUtils.isBlank(adUnitId)) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        adContainer.addView(adView);
    }

    /**
     * Removes the deep-link data from the intent.
     */
    public static void clearDeepLinkIntentData(Context context, Intent intent) {
        if (intent != null) {
            // The extra's key is a string resource, so it matches whatever key was used when the
            // extra was put.
            intent.removeExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO));
        }
    }

    /**
     * Creates a publisher ad view.
     */
    public static PublisherAdView getPublisherAdview(Context context) {
        return new PublisherAdView(context);
    }

    /**
     * Shows a banner ad in the article detail.
     */
    public static void displayBannerAdViewForArticleDetail(Context context, LinearLayout adContainer, PublisherAdView publisherAdView, AdDetail.AdLevel adLevel, String phoneAdId, String tabletAdId) {
        // The article screen itself shows or hides the banner for the page shown.
        loadBannerAd(context, adContainer, publisherAdView, phoneAdId, tabletAdId, false);
    }

    /**
     * Runs a script in the web view.
     */
    public static void handleInlineScript(String script, WebView webView) {
        // A null web view or a blank script does nothing; loadUrl with a javascript: URL runs the
        // script in the page already loaded.
        if (webView != null && StringUtils.isNotBlank(script)) {
            webView.loadUrl(script);
        }
    }

    /**
     * Builds the script that shows the download status of a media file.
     */
    public static String scriptToUpdateMediaStatus(String fileName, int mediaStatus) {
        // Marks the page's links to the file with the status: 2 downloaded, 1 downloading, 0 not.
        return "javascript:(function () { var links = document.querySelectorAll('a[href*=' + JSON.stringify("
                + JSONObject.quote(fileName) + ") + ']'); for (var i = 0; i < links.length; i++) { "
                + "links[i].setAttribute('data-media-status', '" + mediaStatus + "'); } })()";
    }

    /**
     * Gets the page shown for an article without an abstract.
     */
    public static File getNoAbstractHtml(Context context, String articleColorName, AccessParameters accessParameters, boolean isDownloading, String oaInfoHtml) {
        // A page in the cache folder with the article's title, authors and open-access info, what
        // became of its abstract, and the link that gets the full text: sign in, or download.
        final StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body");
        // The coloured top border is added only when a colour name is given; otherwise the body
        // tag stays plain.
        if (StringUtils.isNotBlank(articleColorName)) {
            html.append(" style=\"border-top: 6px solid ").append(articleColorName).append(";\"");
        }
        // defaultString turns a null title, author list or open-access block into "", so the page
        // is still written.
        html.append("><h1>").append(StringUtils.defaultString(accessParameters.title)).append("</h1><p class=\"authors\">")
                .append(StringUtils.defaultString(accessParameters.authors)).append("</p>")
                .append(StringUtils.defaultString(oaInfoHtml)).append("<p>")
                .append(context.getString(isDownloading ? R.string.text_abstract_downloading : R.string.text_no_abstract_available))
                .append("</p><p><a href=\"")
                .append(context.getString(accessParameters.isLoginNeeded ? R.string.uri_end_start_downloading : R.string.uri_end_open_access_downloading))
                .append("\">").append(context.getString(accessParameters.isLoginNeeded ? R.string.text_sign_in_for_full_text
                        : R.string.text_download_full_text)).append("</a></p></body></html>");
        // One file for each article id in the cache folder, so each call overwrites that article's
        // earlier page.
        final File file = new File(context.getCacheDir(), "no_abstract_" + accessParameters.articleInfoId + ".html");
        try {
            // A failed write is only logged, and the File is returned anyway, so the caller may
            // get a missing or stale page.
            FileUtils.writeStringToFile(file, html.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(AppUtils.class.getSimpleName(), "No-abstract page not written", e);
        }
        return file;
    }

    /**
     * Gets the small version of an image file name.
     */
    public static String getSmallFileName(String fileName) {
        // The last segment of the path or URL without the large-image suffix, e.g. "fig1.gif" of
        // ".../image/fig1_lrg.gif".
        return fileName.substring(fileName.lastIndexOf('/') + 1).replace(LARGE_IMAGE_SUFFIX, "");
    }

    /**
     * Opens a supplement file in another app, with a chooser of the given title.
     */
    public static void openSupplIn(Context context, Uri fileUri, String mimeType, String chooserTitle) {
        // The file goes to the chosen app through the app's file provider.
        final Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(context,
                FILE_PROVIDER_AUTHORITY, new File(fileUri.getPath())), mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // A chooser is always shown, even when only one app can open the type.
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            showAlert(context, context.getString(R.string.alert), context.getString(R.string.intent_handler_not_available));
        }
    }

    /**
     * Gets the MIME type of a file from its extension.
     */
    public static String getMimeType(String filePath) {
        // Null for an unknown extension; a URL's query does not count.
        final String extension = StringUtils.substringAfterLast(StringUtils.substringBefore(filePath, "?"), ".");
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }

    /**
     * Converts density-independent pixels to pixels.
     */
    public static int convertDpToPx(Context context, int dp) {
        // Math.round rounds halves up: at density 1.5, 15 dp gives 22.5, which becomes 23 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Builds the script that applies the tab colour.
     */
    public static String scriptToApplyTabColor(String color) {
        // The colour is written into the script as given, so it must be a valid CSS colour.
        return "javascript:(function () { document.body.style.borderTop = '6px solid " + color + "'; })()";
    }

    /**
     * Builds the script that applies the theme colours to a page.
     */
    public static String scriptToApplyNewJsChanges(String colorPrimary, String colorSecondary) {
        // Each call appends another style element; with equal selectors the later one wins, so the
        // newest colours apply.
        return "javascript:(function () { var style = document.createElement('style'); style.innerHTML = "
                + "'h1, h2, h3, a { color: " + colorPrimary + "; } mark { background-color: " + colorSecondary + "; }'; "
                + "document.head.appendChild(style); })()";
    }

    /**
     * Turns on web view debugging in debuggable builds.
     */
    public static void setWebViewDebugging(Context context) {
        // setWebContentsDebuggingEnabled acts on every web view in the process, not just one.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Opens the URL in the browser.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Started from a non-activity context, the browser needs a task of its own.
        if (!(context instanceof Activity)) {
            // Without this flag, starting an activity from an application or service context
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Gets the value of a query parameter of a URL.
     */
    public static String getParamsFromUrl(String url, String parameterName) {
        final Uri uri = Uri.parse(url);
        // getQueryParameter throws on opaque URIs such as "mailto:x", so null is returned for
        // those, as it is for a missing parameter.
        return uri.isHierarchical() ? uri.getQueryParameter(parameterName) : null;
    }

    /**
     * Announces the text for accessibility.
     */
    public static void announceForAccessibility(View view, String text) {
        // A null view is ignored, so callers can pass a view that is not bound yet.
        if (view != null) {
            view.announceForAccessibility(text);
        }
    }

    /**
     * Gets the page range or issue detail in the form read out for accessibility.
     */
    public static String getFineIssueDetail(String issueDetail) {
        // A range such as "100-110" is read out as "100 to 110".
        return issueDetail == null ? "" : issueDetail.replace("-", " to ");
    }

    /**
     * Speaks the text.
     */
    public static void textToSpeech(Context context, String text) {
        ((JBSMApplication) context.getApplicationContext()).textToSpeechSuccess(text);
    }

    /**
     * Shows a banner ad.
     */
    public static void displayBannerAdView(Context context, LinearLayout adContainer, PublisherAdView publisherAdView, AdDetail.AdLevel adLevel, String phoneAdId, String tabletAdId) {
        // true makes a loaded banner show its container; the article-detail variant passes false
        // and leaves that to its screen.
        loadBannerAd(context, adContainer, publisherAdView, phoneAdId, tabletAdId, true);
    }

    /**
     * Loads the banner of the device (phone 320x50, tablet 728x90) into the container; with no ad
     * unit, or no ad to show, the container is hidden. A loaded banner shows it when asked to.
     */
    private static void loadBannerAd(Context context, LinearLayout adContainer, PublisherAdView publisherAdView,
                                     String phoneAdId, String tabletAdId, boolean showOnLoad) {
        // Tablets use the tablet unit, and every other device uses the phone unit.
        final String adId = isTablet(context) ? tabletAdId : phoneAdId;
        // Emptying the container first lets the same ad view be added again below without an
        // exception for already having a parent.
        adContainer.removeAllViews();
        // With no unit for this device, the container is hidden and no request is made.
        if (StringUtils.isBlank(adId)) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        publisherAdView.setAdUnitId(adId);
        // 728x90 on tablets and 320x50 on phones, the same sizes getAdIdOnConfiguration reports.
        publisherAdView.setAdSizes(isTablet(context) ? new AdSize(728, 90) : new AdSize(320, 50));
        // Setting the listener replaces any listener from an earlier call on the same view.
        publisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showOnLoad) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure hides the container in both variants, including the one that never
                // shows it on load.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        });
        adContainer.addView(publisherAdView);
        // The request is asynchronous; visibility changes only when the listener fires.
        publisherAdView.loadAd(new PublisherAdRequest.Builder().build());
    }

    /**
     * Tells whether the e-mail address is valid.
     */
    public static boolean isEmailValid(String email) {
        // Spaces around the address are trimmed before matching, and null is invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Removes the deep-link data from the extras.
     */
    public static void clearDeepLinkIntentdata(Context context, Bundle extras) {
        if (extras != null) {
            extras.remove(context.getString(R.string.EXTRA_DEEP_LINK_INFO));
        }
    }

    /**
     * Tells whether external storage is mounted.
     */
    public static boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Gets the available space of the external storage in bytes.
     */
    public static long getAvailableSpaceInBytes() {
        // Usable space can be less than free space, because it accounts for what this app is
        // allowed to write.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /**
     * Tells whether the downloaded data exceeds the limit.
     */
    public static boolean isDataLimitExceeded(Context context, String journalIssn) {
        // Past 10 GB of downloaded content (else past 5 GB) the usage dialog shows, once for each
        // limit, in place of the download that asked.
        final long gigabytes = FileUtils.sizeOfDirectory(new File(DownloadConstants.getDefaultDownloadDirectory(context))) >> 30;
        // The shift floors the byte count to whole GiB, so 10.9 GiB counts as 10. At 10 or more,
        // with the ten-GB dialog not yet shown, the limit is 10. At 5 or more, with the five-GB
        // dialog not yet shown, it is 5. Otherwise it is 0; for example, 7 GiB with the five-GB
        // dialog already shown gives 0.
        final int limit = gigabytes >= 10 && !JBSMSharedPreference.INSTANCE.isTenGBDialogShown(context) ? 10
                : gigabytes >= 5 && !JBSMSharedPreference.INSTANCE.isFiveGBDialogShown(context) ? 5 : 0;
        // No limit to announce means no dialog, and the caller goes ahead with its download.
        if (limit == 0) {
            return false;
        }
        // The dialog gets the limit that was crossed, and true tells the caller the dialog took
        // the download's place.
        UIUtils.showUsageDialog(context, journalIssn, limit);
        return true;
    }

    /**
     * Gets the ad of the given type and level for this device from the configuration.
     */
    public static AdDetail getAdIdOnConfiguration(Context context, AdDetail.AdType adType, AdDetail.AdLevel adLevel) {
        // The banner ids of the current screen (app or journal level) were saved just before the
        // call; a phone shows the phone banner, a tablet a leaderboard.
        final AdDetail adDetail = new AdDetail();
        final boolean isTablet = isTablet(context);
        // Only the portrait banner keys are read, whatever the current orientation is.
        final String adId = isTablet
                ? JBSMSharedPreference.INSTANCE.getBannerAdTabletPortrait(context)
                : JBSMSharedPreference.INSTANCE.getBannerAdPhonePortrait(context);
        adDetail.setAdId(adId);
        adDetail.setAdSizes(isTablet ? new AdSize(728, 90) : new AdSize(320, 50));
        // Any type other than banner is reported unavailable, even when an id exists.
        adDetail.setAvailable(adType == AdDetail.AdType.AD_TYPE_BANNER && StringUtils.isNotBlank(adId));
        return adDetail;
    }

    /**
     * Gets the app's version code.
     */
    public static int getVersionNo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 when the package lookup fails, so any server version code above 0 reads as an
            // upgrade.
            return 0;
        }
    }

    /**
     * Tells whether the given version is newer than the current one.
     */
    public static boolean isUpgradeAvailable(int currentVersion, String upgradedVersion) {
        // The server names the newest version by its version code, for example "12".
        try {
            // For example, with current 11, "12 " trims to 12 and gives true. "12.1" throws
            // NumberFormatException and gives false, and null throws NullPointerException and
            // gives false.
            return Integer.parseInt(upgradedVersion.trim()) > currentVersion;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Writes a map as a string: a JSON object, as the login analytics info is kept.
     */
    public static String transformMapToString(Map<String, String> map) {
        // A null map becomes "{}", so the stored value always parses as a JSON object.
        return map == null ? new JSONObject().toString() : new JSONObject(map).toString();
    }

    /**
     * Hides the soft keyboard.
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null manager is skipped rather than failing.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Removes the HTML tags from a text.
     */
    public static String stripHtml(String html) {
        // Tags are dropped, entities are decoded and surrounding whitespace is trimmed; null gives
        // "".
        return fromHtml(html).toString().trim();
    }

    /**
     * Runs the work due when the network state changes: the background logins of the periodic
     * access check, whose ticks are skipped while there is no network, when their timeout has passed.
     */
    public static void handleNetworkOperations(Context context) {
        // The login work runs on the io scheduler, off the caller's thread; with the empty
        // observer its errors are dropped. The application context keeps the calling component out
        // of the background task.
        Completable.fromAction(() -> new LoginUtils().handleLoginOnExecutionOfTimerInterval(context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .subscribe(getEmptyObserver());
    }

    /**
     * Gets the device width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        // The width follows the current orientation, so it changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
