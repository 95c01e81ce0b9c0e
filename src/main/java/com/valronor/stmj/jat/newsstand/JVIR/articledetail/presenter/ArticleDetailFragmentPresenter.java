/*
 * Drives one article screen: it holds the article being shown, its AccessParameters, the progress,
 * content and empty views, and a listener that the fragment's activity supplies, and it loads
 * abstract, no-abstract or full-text HTML into an ArticleWebView. loadArticle may show a cached
 * abstract at once, then checks access on an I/O thread and delivers the result to the caller's
 * observer on the main thread. The presenter does not keep that result itself: getAccessParameters
 * returns only what updateAccessParameters or showError last stored, and nearly every method reads
 * it, often without a null check. setCurrentArticleInfo must run before setupViewHandlers, whose
 * theme model colours the snackbars and dialogs. Database, file and network work goes through
 * RxJava, with io or computation threads for the work and the main thread for the WebView and UI
 * calls. When the abstract is not yet on disk, a FileObserver watches its HTML file and signals a
 * stored observer once the file changes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.presenter;

import android.support.design.widget.Snackbar;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.FileObserver;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback.OnArticleDetailFragmentInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleIpBanner;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.InterceptImageViewModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.InterceptTableViewModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.SingleMediaDownloadModel;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.LoginUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.ArticleWebView;

import io.reactivex.Completable;
import io.reactivex.SingleObserver;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ArticleDetailFragmentPresenter {
    /**
     * The article whose ids, ISSN, title and citation feed most queries and page builders. Only
     * setArticleTitle checks it for null, so it must be set before the other methods run.
     */
    private ArticleInfo mCurrentArticleInfo;
    private int mCurrentArticlePosition;
    /**
     * Only stored and returned here. The display branches read
     * AccessParameters.articleDownloadStatus instead.
     */
    private int mArticleDownloadStatus;
    private OnArticleDetailFragmentInteractionListener mListener;
    /**
     * Created lazily by setFileObserver and reused while the watched file name stays the same.
     * stopFileObserver dereferences it, so it must already exist when that method is called.
     */
    private MyFileObserver mFileObserver;
    /**
     * Recomputed from LoginUtils each time before a dialog is chosen, so it reflects the most
     * recent check only.
     */
    private boolean mLoginRequired;
    /**
     * Set by handleStreamDownloadMedia when a file is neither downloaded nor streamed. Read by the
     * single-media dialog and by downloadSingleMediaFile, which does nothing while it is blank.
     */
    private String mSelectedSingleMediaFileName;
    private int mSingleMediaFileSize;
    /**
     * Only ever set to false in the code shown, just before a login dialog replaces the media
     * dialog.
     */
    private boolean mDisplaySingleMediaDownloadDialog;
    private boolean mNotesDialogOpen;
    private String mNoteString;
    /**
     * The content, empty and progress views are stored by setupViewHandlers and toggled together
     * through UIUtils.showProgress. The content view also anchors the snackbars.
     */
    private View mContentView;
    private View mEmptyView;
    private View mProgressView;
    /**
     * Passed to each CustomDialog built here. It stays null until setLoginDialogClickListener is
     * called.
     */
    private CustomDialog.OnDialogButtonClickListener mOnDialogButtonClickListener;
    /**
     * Resolved from the current article's ISSN in setupViewHandlers. Snackbars and dialogs read
     * its colours, so it is null before that call.
     */
    private ThemeModel mThemeModel;
    private boolean fullTextSupplementDownloadRequested;
    /**
     * The shared access state, replaced whole by updateAccessParameters or showError. Download,
     * bookmark and supplement methods mutate its fields in place.
     */
    private AccessParameters mAccessParameters;
    /**
     * Kept by loadArticle so that uriInterceptForDownload can run the access check again with the
     * same observer.
     */
    private SingleObserver<AccessParameters> mAccessParametersSingleObserver;
    /**
     * Stored by openAbstract when the abstract file is missing. MyFileObserver emits true to it
     * once the file is modified, and openFullText passes it back into openAbstract.
     */
    private SingleObserver<Boolean> mArticleAbstractFileObserver;

    public ArticleInfo getCurrentArticleInfo() {
        return mCurrentArticleInfo;
    }

    private boolean isDisplaySingleMediaDownloadDialog() {
        return mDisplaySingleMediaDownloadDialog;
    }

    private void setDisplaySingleMediaDownloadDialog(boolean displaySingleMediaDownloadDialog) {
        mDisplaySingleMediaDownloadDialog = displaySingleMediaDownloadDialog;
    }

    /**
     * True while the fragment reports a notes dialog as showing. The presenter only stores this
     * flag.
     */
    public boolean isNotesDialogOpen() {
        return mNotesDialogOpen;
    }

    public void setNotesDialogOpen(boolean mNotesDialogOpen) {
        this.mNotesDialogOpen = mNotesDialogOpen;
    }

    public void setArticleActivityListener(OnArticleDetailFragmentInteractionListener listener) {
        this.mListener = listener;
    }

    /**
     * Removes the first ip_info div block from the page, then writes the result as UTF-8 to the
     * full-text folder for the current ISSN and article id, under the name in
     * AccessParameters.html. For example, "<p>a</p><div id=\"ip_info\">x</div><p>b</p>" is saved
     * as "<p>a</p><p>b</p>". The access parameters must already be set.
     */
    public void writeHtmlToSdCard(Context appContext, String html) {
        // Strip the IP info block before saving
        int ipInfoStart = html.indexOf("<div id=\"ip_info\">");
        if (ipInfoStart != -1) {
            // The block ends at the first closing div after the start. If the banner holds a
            // nested div, the cut stops at the inner closing tag.
            int ipInfoEnd = html.indexOf("</div>", ipInfoStart);
            String ipInfoDiv = html.substring(ipInfoStart, ipInfoEnd);
            // substring stops before the closing tag, so the tag is added back. This lets replace
            // remove the whole block, including every other identical copy in the page.
            ipInfoDiv = ipInfoDiv + "</div>";
            html = html.replace(ipInfoDiv, "");
        }

        final File path = DownloadUtils.getPathFolderArticleFullText(appContext, getAccessParameters().journalISSN, getAccessParameters().articleInfoId);
        final File file = new File(path, getAccessParameters().html);
        // An IOException is only logged, so the caller cannot tell whether the file was written.
        try {
            FileUtils.write(file, html, "UTF-8");
        } catch (IOException e) {
            Log.e("ERROR-STACKTRACE", e.getMessage(), e);
        }
    }

    public String getNoteString() {
        return mNoteString;
    }

    public void setNoteString(String noteString) {
        mNoteString = noteString;
    }

    /**
     * Builds a chooser whose base intent is an email ACTION_SEND. It then adds every activity that
     * accepts text/plain ACTION_SEND as a LabeledIntent, keeping that activity's own label and
     * icon. Mail apps, matched by package name, get the email intent with the HTML citation body.
     * Every other target gets an explicit intent whose text is only the DOI link.
     */
    public Intent getArticleShareIntent(Context appContext, ArticleInfo articleInfo) {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, appContext.getString(R.string.share_subject, articleInfo.getJournalName()));
        emailIntent.setType(appContext.getString(R.string.mime_type_message_rfc822));

        PackageManager packageManager = appContext.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(appContext.getString(R.string.mime_type_text_plain));

        Intent openInChooser = Intent.createChooser(emailIntent, appContext.getString(R.string.share_title));
        // Flag 0 means the query applies no extra PackageManager filtering, so every text/plain
        // sender is listed.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resolveInfos.size(); i++) {
            // Repackage each share target in a LabeledIntent
            ResolveInfo resolveInfo = resolveInfos.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            // A package counts as a mail app if its name contains either fragment. The same
            // emailIntent object is reused, and its package is set to each matching app in turn.
            if (packageName.contains("android.email") || packageName.contains("com.google.android.gm")) {
                emailIntent.setPackage(packageName);

                //set the email body
                emailIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(getEmailBodyContentForPdfShare()));
                // The body is built twice, once converted from HTML for EXTRA_TEXT and once raw
                // for EXTRA_HTML_TEXT.
                emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, getEmailBodyContentForPdfShare());
                intentList.add(new LabeledIntent(emailIntent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
            } else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(appContext.getString(R.string.mime_type_text_plain));
                intent.putExtra(Intent.EXTRA_TEXT, articleInfo.getDoiLink());
                intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
            }
        }

        // Convert the LabeledIntents to an array so they can be attached to the chooser
        Intent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        // Attach the LabeledIntents to the chooser
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        return openInChooser;
    }

    public int getArticleDownloadStatus() {
        return mArticleDownloadStatus;
    }

    public void setArticleDownloadStatus(int status) {
        mArticleDownloadStatus = status;
    }

    /**
     * Reads the status from the current ArticleInfo, not from AccessParameters, and compares it
     * with 44.
     */
    public boolean isFullTextAvailable() {
        return getCurrentArticleInfo().getDownloadStatus() == 44;
    }

    public int getCurrentArticlePosition() {
        return mCurrentArticlePosition;
    }

    public void setCurrentArticlePosition(int position) {
        mCurrentArticlePosition = position;
    }

    public void setCurrentArticleInfo(ArticleInfo currentArticleInfo) {
        this.mCurrentArticleInfo = currentArticleInfo;
    }

    /**
     * Only the article is checked. mListener must already be set.
     */
    public void setArticleTitle() {
        if (getCurrentArticleInfo() == null) {
            return;
        }
        mListener.setupArticleTitle(getCurrentArticleInfo());
    }

    /**
     * If access parameters are stored, tells the listener which download option to show. The
     * branch itself uses the params argument: an abstract that is present and is either flagged as
     * downloaded or found on disk is loaded through performCIWidgetCallAndArticleMediaInScript.
     * Otherwise the observer is kept and the no-abstract page is built. That page may start the
     * abstract download and the file watch.
     */
    public void openAbstract(Context appContext, ArticleWebView webView, AccessParameters params, SingleObserver<Boolean> observer) {
        if (mListener != null && getAccessParameters() != null) {
            mListener.showArticleDownloadOption(getAccessParameters().articleDownloadStatus);
        }
        // isAbstractDownloaded is checked before the disk, so a flagged abstract never touches the
        // file system here.
        if (params.isAbstractPresent && (params.isAbstractDownloaded || DownloadUtils.isArticleAbstractFileAvailable(appContext, params.journalISSN, params.articleInfoId))) {
            performCIWidgetCallAndArticleMediaInScript(appContext, webView, params);
        } else {
            this.mArticleAbstractFileObserver = observer;
            loadNoAbstractHtml(appContext, webView, params);
        }
    }

    public void openFullText(final Context appContext, final ArticleWebView webView, final AccessParameters params) {

        // Any status other than 44 falls back to the abstract, reusing the stored file observer,
        // and tells the user the full text will follow. That stored observer may be null if
        // openAbstract never stored one. MyFileObserver then stops watching on the first change
        // instead of signalling.
        if(params.articleDownloadStatus!=44){
            openAbstract(appContext, webView, params,mArticleAbstractFileObserver);
            UIUtils.showSnackBar(appContext, webView, R.string.text_article_will_load_shortly, Snackbar.LENGTH_LONG);
        } else {
        // Loads the saved full-text page named by params.html from the article's full-text folder.
        File path = DownloadUtils.getPathFolderArticleFullText(appContext, params.journalISSN, params.articleInfoId);
        webView.loadUrl(AppUtils
                .getUrlForView(new File(path, params.html)));
        if (mListener != null && getAccessParameters() != null) {
            mListener.showArticleDownloadOption(getAccessParameters().articleDownloadStatus);
        }
        // Same guard as the block above. Here the listener wires up the full-text page: a CI
        // widget call flagged true, the supplement button, notes, the media script and HTML usage
        // analytics.
        if (mListener != null && getAccessParameters() != null) {
            mListener.makeCiWidgetCall(params.journalISSN, params.articleInfoId, true);
            mListener.handleSupplementFab(getCurrentArticleInfo());
            mListener.refreshNotes();
            mListener.prepareArticleMediaInScript(getCurrentArticleInfo());
            mListener.reportUsageAnalytics(appContext.getString(R.string.FORMAT_HTML), getCurrentArticleInfo(), params);

        }
        // The timer runs on the computation scheduler and completes on the main thread, where
        // WebView calls belong. The two page scripts then run 2000 ms after the load was started,
        // without checking that the page has finished loading.
        Completable.timer(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // Produces javascript:handleReferenceLinks('<cross-reference
                        // url>','<content consumer id>');. Both values are placed inside single
                        // quotes as they are, with no escaping.
                        String script = "javascript:handleReferenceLinks('" +
                                AppURLs.getCrossReferenceUrl(appContext, params.journalISSN,
                                        params.articleInfoId) + "','" + appContext.getString(R
                                .string.content_consumer_id) + "');";
                        webView.loadUrl(script);
                        webView.loadUrl("javascript: attachTableEvents();");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getName(), "RxError on openFullText Call: " + e.getMessage(), e);
                    }
                });

        UIUtils.showProgress(false, appContext, mContentView, mEmptyView, mProgressView);
        // The bookmark state is only pushed when the listener confirms this article is the one on
        // screen.
        if (mListener.isSameArticle(params.articleInfoId)) {
            refreshBookmarkStatus(params.isArticleBookmarked);
        }

        // Dismissing first means the accessibility dialog is shown anew for the full text.
        mListener.dismissAccessibilityDialog();
        mListener.showAccessibilityDialog();
    } }



    /**
     * Does nothing until access parameters exist. After a 1000 ms delay it reads the article's
     * media file names on an I/O thread, then injects a status-1 update script for each name on
     * the main thread, from the last name to the first.
     */
    public void displayProgressBarScriptForArticleAllMedia(final Context mActivityContext, final ArticleWebView
            articleWebView) {
        if (getAccessParameters() == null) {
            return;
        }

        Single.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                return new ArticleHelper().getArticleMediaFileNamesList(mActivityContext.getApplicationContext(),
                        getAccessParameters().articleInfoId);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new DisposableSingleObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> filenames) {
                        try {
                            // An empty list sends no script. The finally block still disposes the
                            // observer.
                            if (filenames.isEmpty()) {
                                return;
                            }
                            for (int i = filenames.size() - 1; i >= 0; i--) {
                                AppUtils.handleInlineScript(AppUtils.scriptToUpdateMediaStatus(filenames.get(i), 1), articleWebView);
                            }


                        } finally {
                            // dispose in finally also runs on the early return, so the observer is
                            // released on every success path.
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(this.getClass().getName(), "RxError on displayProgressBarScriptForArticleAllMedia in " + this.getClass().getSimpleName() + " : " + e.getMessage(), e);
                        dispose();
                    }
                });
    }

    public String getAbstractGraphics(String file) {
        String fileName = Uri.parse(file).getLastPathSegment();
        if (fileName != null && fileName.contains("_lrg")) {

            // Fall back to the small image if the large one isn't on disk
            String localFile = file.replace("file://", "");
            final File jpg = new File(localFile);
            if (!jpg.exists()) {
                // The small-image fallback is built without checking that the small file exists.
                file = file.substring(0, file.lastIndexOf("/")) + "/" + fileName.replace("_lrg", "");
            }
        } else if (fileName != null) {
            // Only the first two dot-separated parts are used, so "fig.1.jpg" yields "fig_lrg.1".
            // A name with no dot makes the index [1] throw ArrayIndexOutOfBoundsException.
            String largeFileName = fileName.split("\\.")[0] + "_lrg." + fileName.split("\\.")[1];
            String localFile = file.substring(0, file.lastIndexOf("/")) + "/" + largeFileName;
            localFile = localFile.replace("file://", "");
            final File jpg = new File(localFile);
            if (jpg.exists()) {
                file = "file://" + localFile;
            }
        }
        return file;
    }

    /**
     * Keeps the three views for later progress toggling and resolves the theme from the current
     * article's ISSN. It must run after setCurrentArticleInfo, and before any snackbar or dialog
     * that reads mThemeModel.
     */
    public void setupViewHandlers(View mContentView, View mEmptyView, View mProgressView) {
        this.mContentView = mContentView;
        this.mEmptyView = mEmptyView;
        this.mProgressView = mProgressView;
        mThemeModel = ThemeHelper.getInstance().getThemeModel(getCurrentArticleInfo().getJournalISSN());
    }


    /**
     * If the stored params have status 42, the local abstract or the no-abstract page is shown at
     * once and the spinner stays off. Otherwise the spinner shows. With status 44 it also checks
     * the IP banner and reports HTML usage. Every call then runs the access check on an I/O
     * thread, for an AIP article or an issue article, and delivers the AccessParameters to the
     * given observer on the main thread.
     */
    public void loadArticle(final Context appContext, final ArticleWebView articleContentHtmlView,
                            SingleObserver<AccessParameters> accessParametersSingleObserver, SingleObserver<ArticleIpBanner> articleIpBannerObserver) {
        this.mAccessParametersSingleObserver = accessParametersSingleObserver;
        boolean showProgress = true;
        // getAccessParameters() is null on the first load, so that path always starts with the
        // spinner.
        if (getAccessParameters() != null && getAccessParameters().articleDownloadStatus == 42) {
            if (getAccessParameters().isAbstractPresent) {
                loadAbstractHtml(appContext, articleContentHtmlView, getAccessParameters());
                showProgress = false;
            } else {
                loadNoAbstractHtml(appContext, articleContentHtmlView, getAccessParameters());
                showProgress = false;
            }
        }
        UIUtils.showProgress(showProgress, appContext, mContentView, mEmptyView, mProgressView);
        if (mListener != null && getAccessParameters() != null) {
            mListener.showArticleDownloadOption(getAccessParameters().articleDownloadStatus);
        }
        // The ids are copied into final locals before the Single is built. The background call
        // then uses the values from call time, even if the ArticleInfo changes meanwhile.
        final String issuePII = getCurrentArticleInfo().getIssuePII();
        final String journalId = getCurrentArticleInfo().getJournalId();
        final String articleInfoId = getCurrentArticleInfo().getArticleInfoId();
        if (getAccessParameters() != null && getAccessParameters().articleDownloadStatus == 44) {
            checkIpBannerForClosing(appContext, articleIpBannerObserver);
            // Unlike the download-option call above, this listener call has no null guard.
            getArticleActivityListener().reportUsageAnalytics(appContext
                    .getString(R.string.FORMAT_HTML), getCurrentArticleInfo(), getAccessParameters());
        }

        Single<AccessParameters> checkAccessObservable;

        // The AIP check needs only the journal and article ids. The issue check also needs the
        // issue PII.
        if (getCurrentArticleInfo().isAip()) {
            checkAccessObservable =
                    Single.fromCallable(new Callable<AccessParameters>() {
                        @Override
                        public AccessParameters call() throws Exception {
                            return AccessController.checkAccessForAipArticle(appContext, journalId, articleInfoId);
                        }
                    });
        } else {
            checkAccessObservable =
                    Single.fromCallable(new Callable<AccessParameters>() {
                        @Override
                        public AccessParameters call() throws Exception {
                            return AccessController.checkAccessForIssueArticle(appContext, journalId, issuePII, articleInfoId);
                        }
                    });
        }
        checkAccessObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessParametersSingleObserver);
    }

    /**
     * Runs getArticleIpBanner in the background and hands the result to the observer on the main
     * thread. Unlike showIPAccessBanner, it has no access-type check.
     */
    private void checkIpBannerForClosing(Context appContext, SingleObserver<ArticleIpBanner> articleIpBannerObserver) {
        Single.fromCallable(() -> getArticleIpBanner(appContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleIpBannerObserver);
    }

    /**
     * Decides whether the IP access banner shows, and with what text, from the first
     * AuthenticationTable row for the article. Trace: no row gives a hidden banner. For a row with
     * IP A, the banner shows when the session banner map holds key A. If the map stores false for
     * A, the banner is hidden. Otherwise, an OA identifier of 0 or 7 shows the row's banner_text
     * whatever the map holds. This runs on an I/O thread and needs access parameters.
     */
    private ArticleIpBanner getArticleIpBanner(Context appContext) {
        ArticleIpBanner articleIpBanner = new ArticleIpBanner();
        // try-with-resources closes the cursor on every return, including the early one.
        try (Cursor cursor = appContext.getContentResolver().query(JBSMContract.AuthenticationTable.CONTENT_URI,
                new String[]{"banner_text", "authenticated_ip_address"}, "article_info_id = ?",
                new String[]{getAccessParameters().articleInfoId}, null)) {
            if (cursor == null || cursor.getCount() == 0) {
                articleIpBanner.setShowBanner(false);
                return articleIpBanner;
            }
            cursor.moveToFirst();
            // Column indexes follow the projection order: 0 is banner_text and 1 is
            // authenticated_ip_address.
            String authIpAddress = cursor.getString(1);
            // A stored false means the banner for that IP was closed in this session. Null means
            // the map has no entry for the IP.
            Boolean sessionBannerStatus = (Boolean) IPAuthManager.getInstance().getBannerSessionHash().get(authIpAddress);
            articleIpBanner.setAuthIpAddress(authIpAddress);
            if (IPAuthManager.getInstance().getBannerSessionHash() != null
                    && !IPAuthManager.getInstance().getBannerSessionHash().isEmpty()) {
                articleIpBanner.setShowBanner(IPAuthManager.getInstance().getBannerSessionHash().containsKey(authIpAddress));
            } else {
                articleIpBanner.setShowBanner(false);
            }
            // A banner closed during this session stays hidden
            if (sessionBannerStatus != null && !sessionBannerStatus) {
                articleIpBanner.setShowBanner(false);
            } else if (getAccessParameters().articleOAIdentifier == 0
                    || getAccessParameters().articleOAIdentifier == 7) {
                articleIpBanner.setBannerText(cursor.getString(0));
                articleIpBanner.setShowBanner(true);
            }
        }
        return articleIpBanner;
    }

    /**
     * Returns before any query when the stored access type maps to 1. Otherwise it looks up the
     * banner the same way as checkIpBannerForClosing. Access parameters must be set.
     */
    public void showIPAccessBanner(Context appContext, SingleObserver<ArticleIpBanner> articleIpBannerObserver) {
        if (AccessController.getAccessType(getAccessParameters().accessType) == 1) {
            return;
        }
        Single.fromCallable(() -> getArticleIpBanner(appContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleIpBannerObserver);
    }

    /**
     * Loads the stored abs HTML from the article's abstract folder, without checking that the file
     * exists. It refreshes the bookmark icon when this article is on screen, hides the spinner
     * through the overload without a Context, and shows the accessibility dialog. mListener is not
     * null-checked here.
     */
    public void loadAbstractHtml(Context appContext, ArticleWebView webView, AccessParameters params) {
        File path = DownloadUtils.getPathFolderArticleAbstract(appContext, params.journalISSN, params.articleInfoId);
        webView.loadUrl(AppUtils.getUrlForView(new File(path, appContext.getString(R.string.file_name_abs_html))));
        if (mListener.isSameArticle(params.articleInfoId)) {
            refreshBookmarkStatus(params.isArticleBookmarked);
        }
        UIUtils.showProgress(false, mContentView, mEmptyView, mProgressView);
        mListener.showAccessibilityDialog();
    }

    /**
     * Builds and loads the page shown when no abstract is on disk. If the abstract exists on the
     * server but is not downloaded, the page is marked as downloading. The OA HTML cached on the
     * ArticleInfo is used when present; otherwise it is fetched in the background first.
     */
    private void loadNoAbstractHtml(Context appContext, ArticleWebView articleContentHtmlView,
                                    AccessParameters params) {
        boolean isDownloading = false;
        if (params.isAbstractPresent && !params.isAbstractDownloaded) {
            isDownloading = true;
            // The abstract download, and the watch on its HTML file, start only when isLoginNeeded
            // is true.
            if (params.isLoginNeeded) {
                File directory = DownloadUtils.getPathFolderArticleAbstract(appContext, params.journalISSN,
                        params.articleInfoId);
                String fileName = appContext.getString(R.string.file_name_abs_html);
                final File noAbstractHtmlFile = new File(directory.getAbsolutePath(), fileName);
                // The watch starts before the download, so a write that finishes quickly is still
                // seen as a modification.
                setFileObserver(noAbstractHtmlFile);
                startAbstractDownload(appContext, params);
            }
        }

        // An OA info that is missing, or whose HTML is blank, both lead to the background fetch.
        if (getCurrentArticleInfo().getOaInfo() == null || StringUtils.isBlank(getCurrentArticleInfo().getOaInfo().oaInfoHtml)) {
            loadAbstractWithOaCall(appContext, articleContentHtmlView, params, isDownloading);
        } else {
            File path = AppUtils.getNoAbstractHtml(appContext, getCurrentArticleInfo().getLancetArticleColorName(), params, isDownloading, getCurrentArticleInfo().getOaInfo().oaInfoHtml);
            articleContentHtmlView.loadUrl(AppUtils.getUrlForView(path));
            UIUtils.showProgress(false, appContext, mContentView, mEmptyView, mProgressView);

            mListener.showAccessibilityDialog();
        }

        if (mListener.isSameArticle(params.articleInfoId)) {
            refreshBookmarkStatus(params.isArticleBookmarked);
        }

    }

    /**
     * Fetches OA info on an I/O thread, with a default from OaUtils. On the main thread it caches
     * the info on the current article, writes the no-abstract page with its HTML, loads it and
     * hides the spinner. The accessibility dialog follows only when a listener is attached.
     */
    private void loadAbstractWithOaCall(final Context appContext, final ArticleWebView webView, final AccessParameters params, final boolean isDownloading) {
        final DisposableSingleObserver<OAInfo> oaInfoObserver = new DisposableSingleObserver<OAInfo>() {
            @Override
            public void onSuccess(OAInfo oaInfo) {
                try {
                    // Caching the info means later calls of loadNoAbstractHtml can skip this fetch
                    // while the HTML is not blank.
                    getCurrentArticleInfo().setOaInfo(oaInfo);
                    File path = AppUtils.getNoAbstractHtml(appContext, getCurrentArticleInfo().getLancetArticleColorName(), params, isDownloading, getCurrentArticleInfo().getOaInfo().oaInfoHtml);
                    webView.loadUrl(AppUtils.getUrlForView(path));
                    UIUtils.showProgress(false, appContext, mContentView, mEmptyView, mProgressView);
                    if (mListener == null) {
                        return;
                    }
                    mListener.showAccessibilityDialog();
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error it only logs. The spinner stays as it was and no page is loaded.
                Log.e(ArticleDetailFragmentPresenter.class.getSimpleName(), "Rx Error on retrieving OA info for html.", e);
                dispose();
            }
        };

        Single.fromCallable(new Callable<OAInfo>() {
            @Override
            public OAInfo call() throws Exception {
                return OaUtils.getOaInfoWithDefault(appContext, params.articleInfoId);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(oaInfoObserver);
    }

    /**
     * Starts the AIP supplement download and sets isSupplementDownloaded to 42. The supplement
     * dialog methods check for that value before showing the supplement_downloading snackbar.
     */
    public void downloadAipSupplements(final Context mActivityContext) {
        ContentDownloadHelper.getInstance().startAipSupplementDownload(mActivityContext, getAccessParameters());
        getAccessParameters().isSupplementDownloaded = 42;
    }

    /**
     * The issue-article counterpart of downloadAipSupplements. It sets the same 42 marker on the
     * shared parameters.
     */
    public void downloadIssueSupplements(final Context activityContext) {
        ContentDownloadHelper.getInstance().startIssueSupplementDownload(activityContext, getAccessParameters());
        getAccessParameters().isSupplementDownloaded = 42;
    }

    public void displayBannerAd(boolean shouldBannerAdsBeDisplayed, ArticleInfo articleInfo) {
        mListener.showBannerAd(shouldBannerAdsBeDisplayed, articleInfo);
    }

    public void openSingleTableScreen(final String tableBodyHtml) {
        mListener.openSingleTableActivity(tableBodyHtml, getCurrentArticleInfo());
    }

    /**
     * Without a listener nothing happens, not even the abstract load. Otherwise it requests the CI
     * widget flagged false, prepares the media script, and then loads the abstract HTML.
     */
    public void performCIWidgetCallAndArticleMediaInScript(final Context appContext, final ArticleWebView webView, final AccessParameters params) {
        if (mListener == null) {
            return;
        }
        mListener.makeCiWidgetCall(params.journalISSN, params.articleInfoId, false);
        mListener.prepareArticleMediaInScript(getCurrentArticleInfo());
        loadAbstractHtml(appContext, webView, params);
    }

    /**
     * Keeps one observer per file name. An existing observer is reused when its name matches,
     * whatever its directory. A new one first creates the parent folder, since a FileObserver on a
     * missing directory cannot see the file appear.
     */
    private void setFileObserver(File file) {
        if (mFileObserver == null || !mFileObserver.getFileName().equals(file.getName())) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            mFileObserver = new MyFileObserver(file.getParent(), file.getName());
        }
        // Safe to call repeatedly: MyFileObserver.startWatching ignores the call while it is
        // already watching.
        mFileObserver.startWatching();
    }

    private void refreshBookmarkStatus(boolean isBookmarked) {
        mListener.refreshBookmarkStatus(isBookmarked);
    }

    /**
     * Reads the inner class's private flag directly. mFileObserver must already exist.
     */
    public void stopFileObserver() {
        if (mFileObserver.isWatching) {
            mFileObserver.stopWatching();
        }
    }

    private boolean isLoginRequired() {
        return mLoginRequired;
    }

    public void setLoginRequired(boolean mLoginRequired) {
        this.mLoginRequired = mLoginRequired;
    }

    /**
     * When offline it shows a connection snackbar. Otherwise it opens the issue-access login
     * dialog through the stored click listener, not the listener argument.
     */
    public void displayLoginDialog(Context appContext, View rootView, AccessParameters params, CustomDialog
            .OnDialogButtonClickListener listener) {

        if (!AppUtils.checkNetwork(appContext)) {
            UIUtils.showSnackBar(appContext, rootView, R.string.error_check_your_connection, Snackbar.LENGTH_LONG);
        } else {
            showCustomDialogForLogin(appContext, params, CustomDialog.DIALOG_ISSUE_ACCESS);
        }
    }

    /**
     * On an I/O thread, sets Is_Updated to 0 on the current article's ArticleTable row. The
     * article id is read when the runnable runs. The empty observer drops both the result and any
     * error.
     */
    public void resetOaInfo(final Context context) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("Is_Updated", 0);
                context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, "article_info_id=?", new String[]{getCurrentArticleInfo().getArticleInfoId()});
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Recomputes whether login is needed. If it is, shows the access dialog. If not, reruns
     * loadArticle with the application context and the access observer that an earlier loadArticle
     * stored, so loadArticle must already have run.
     */
    public void uriInterceptForDownload(Context appContext, ArticleWebView articleContentHtmlView, final SingleObserver<ArticleIpBanner>
            articleBannerObserver) {
        mLoginRequired = LoginUtils.isLoginRequired(appContext, getAccessParameters());
        if (mLoginRequired) {
            showCustomDialogForLogin(appContext, getAccessParameters(), CustomDialog.DIALOG_ISSUE_ACCESS);
        } else {
            loadArticle(appContext.getApplicationContext(), articleContentHtmlView, mAccessParametersSingleObserver, articleBannerObserver);
        }
    }

    /**
     * Resolves a tapped image into a view model on an I/O thread and delivers it on the main
     * thread. GIFs are looked up by AppUtils' small-file name. Other types use the last path
     * segment with "_lrg" removed and then trimmed; for example, ".../images/fig2_lrg.jpg" becomes
     * "fig2.jpg".
     */
    public void uriInterceptImages(Context appContext, final InterceptImageViewModel imageViewModel,
                                   SingleObserver<InterceptImageViewModel> observer) {
        final String url = imageViewModel.getUrl();
        Callable<InterceptImageViewModel> callable;

        if (imageViewModel.getType() == InterceptImageViewModel.TYPE_GIF) {// .gif
            final String smallFileName = AppUtils.getSmallFileName(url);
            callable = new Callable<InterceptImageViewModel>() {
                @Override
                public InterceptImageViewModel call() throws Exception {
                    return new ArticleHelper().getArticleImageViewModelForGif(appContext, imageViewModel, getCurrentArticleInfo().getArticleInfoId(), smallFileName);
                }
            };
        } else { // .png, .jpg, .jpeg
            // The name is computed on the calling thread. Only the helper lookup runs in the
            // background.
            final String fileName = url.substring(url.lastIndexOf("/") + 1, url.length()).replace("_lrg", "").trim();
            callable = new Callable<InterceptImageViewModel>() {
                @Override
                public InterceptImageViewModel call() throws Exception {
                    return new ArticleHelper().getArticleImageViewModelForPng(appContext, imageViewModel,
                            getCurrentArticleInfo().getArticleInfoId(), fileName);
                }
            };
        }

        Single.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Builds the table view model on an I/O thread from the current article id and the stored
     * ISSN, then delivers it on the main thread.
     */
    public void uriInterceptSingleTable(Context appContext, final InterceptTableViewModel tableViewModel, SingleObserver<InterceptTableViewModel> observer) {
        Single.fromCallable(new Callable<InterceptTableViewModel>() {
            @Override
            public InterceptTableViewModel call() throws Exception {
                return new ArticleHelper().getArticleTableViewModel(appContext, tableViewModel,
                        getCurrentArticleInfo().getArticleInfoId(), getAccessParameters().journalISSN);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Shares a note as text/html through a chooser. The subject is "My Notes from: " plus the
     * article title stripped of HTML. The body is createEmailContent converted from HTML with the
     * stored note text and the bean's selected text.
     */
    public Intent shareCurrentSelectedText(final NotesBean notesBean) {
        String htmlBody = createEmailContent(getNoteString(), notesBean.getSelectedText());
        if (StringUtils.isNotBlank(htmlBody)) {
            String shareSubject = "My Notes from: " + AppUtils.fromHtml(getCurrentArticleInfo().getTitle());
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/html");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(htmlBody));
            return Intent.createChooser(sendIntent, "Email:");
        }
        return null;
    }

    public String getEmailBodyContentForPdfShare() {
        StringBuilder emailBody = new StringBuilder("<br>");
        if (StringUtils.isNotBlank(getCurrentArticleInfo().getTitle()) && StringUtils.isBlank(getCurrentArticleInfo().getCitationText())) {
            // The placeholder "<br>" is cleared, so the title block starts the body.
            emailBody.setLength(0);
            emailBody.append("<b>");
            emailBody.append("Article Title ").append("</b><br>").append(getCurrentArticleInfo().getTitle()).append("<br><br>");
        }
        if (StringUtils.isNotBlank(getCurrentArticleInfo().getCitationText())) {
            emailBody.append("<b>").append("Article Citation").append("</b><br><br>").append(getCurrentArticleInfo()
                    .getCitationText()).append("<br>");
        }
        if (StringUtils.isNotBlank(getCurrentArticleInfo().getIssuePII())) {
            // The inserted "<br><b>" opens a bold run at the very front, closed by the "</b>"
            // after the issue number.
            emailBody.insert(0, "<br><b>");
            emailBody.append(getCurrentArticleInfo().getReleaseDateDisplay());
            emailBody.append(" | Volume ").append(getCurrentArticleInfo().getIssueVol());
            emailBody.append(" | Issue ").append(getCurrentArticleInfo().getIssueNo());
            emailBody.append("</b><br>");
        }
        emailBody.append("<br><b>").append("DOI: ").append("</b>").append(getCurrentArticleInfo().getDoiLink()).append("<br><br>");
        emailBody.append(getCurrentArticleInfo().getCopyrightInformation());
        return emailBody.toString();
    }

    /**
     * Joins the citation, highlighted text, note and a DOI anchor. Nothing separates the citation
     * from the "HighLighted Text" label. A null note or highlight appears as the text "null", from
     * string concatenation.
     */
    public String createEmailContent(String noteText, String highlightedText) {
        // Start Email Content with the article citation
        String htmlBody = "<BR>" + "<b>" + "Article Citation" + "</b>" + "<BR>" + getCurrentArticleInfo().getCitationText();
        htmlBody += "<B>HighLighted Text: </B>" + highlightedText + "<BR><BR>";
        htmlBody += "<B>Note: </B>" + noteText + "<BR><BR>";
        htmlBody += "<B>DOI: </B><a href=\"" + getCurrentArticleInfo().getDoiLink() + "\">" + getCurrentArticleInfo().getDoiLink() + "</a><BR><BR>";

        return htmlBody;
    }

    /**
     * Sets the given article's type to the PDF format string before tagging the download, so the
     * change stays on that object.
     */
    public void sendAnalyticsForPdfDownload(final Context appContext, final ArticleInfo article) {
        article.setType(appContext.getString(R.string.content_value_format_pdf));
        AnalyticsManager.getInstance().tagArticleDownload(appContext, article);
    }

    /**
     * Overwrites the type on the shared current ArticleInfo. Whichever of this and
     * sendAnalyticsPdf ran last decides the type that later users of that object see.
     */
    public void sendAnalytics(Context appContext, ArticlePageNameAndType name) {
        final ArticleInfo article = getCurrentArticleInfo();
        article.setType(appContext.getString(R.string.content_value_format_html));
        AnalyticsManager.getInstance().tagArticleContent(appContext, name, article);
    }

    public void sendAnalyticsPdf(Context appContext, ArticlePageNameAndType name) {
        final ArticleInfo article = getCurrentArticleInfo();
        article.setType(appContext.getString(R.string.content_value_format_pdf));
        AnalyticsManager.getInstance().tagArticleContent(appContext, name, article);
    }

    public OnArticleDetailFragmentInteractionListener getArticleActivityListener() {
        return mListener;
    }

    /**
     * Inserts the note on an I/O thread. The snackbar and listener calls then run on the main
     * thread.
     */
    public void saveNotes(final Context context, final String noteId, final String selText) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the runnable runs on the I/O thread, not when
                // saveNotes is called.
                long saveDateInMilis = System.currentTimeMillis();
                String saveDate = DateUtils.INSTANCE.getFormatWithMonths().format(new Date(saveDateInMilis));
                ContentValues values = new ContentValues();
                values.put("_id", noteId);
                // The note text is read from mNoteString at run time, so setNoteString must be
                // called before saveNotes.
                values.put("note", getNoteString());
                values.put("select_text", selText);
                values.put("saved_on_date", saveDate);
                values.put("selected_article_info_id", getCurrentArticleInfo().getArticleInfoId());
                values.put("note_position", "0");
                values.put("journal_id", getCurrentArticleInfo().getJournalId());
                values.put("issue_pii", getCurrentArticleInfo().getIssuePII());
                context.getContentResolver().insert(JBSMContract.HighLightObjectTable.CONTENT_URI, values);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // mThemeModel must be set by setupViewHandlers, or this completion callback
                    // fails.
                    UIUtils.showSnackBar(context, mContentView, context.getString(R.string.text_article_note_saved), Snackbar.LENGTH_SHORT, mThemeModel.getColorPrimary());
                    getArticleActivityListener().updateNoteBottomNavSection(getCurrentArticleInfo().getJournalISSN(), getCurrentArticleInfo().getArticleInfoId());
                })
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Returns a cold Single: nothing runs until the caller subscribes. The article id is then read
     * on the I/O thread.
     */
    public Single<NotesBean> getNote(final Context context, final String noteId) {
        return Single.fromCallable(new Callable<NotesBean>() {
            @Override
            public NotesBean call() throws Exception {
                return new ArticleHelper().getNoteBeanBasedOnNoteId(context, noteId,
                        getCurrentArticleInfo().getArticleInfoId());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes on an I/O thread, then shows the snackbar on the main thread.
     * The _id equals the whole noteId string, so only a single id matches.
     */
    public void deleteNote(Context appContext, final String noteId) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // Writes straight to the highlight_object table through DBHelper, not through the
                // content resolver that saveNotes uses.
                DBHelper dbh = DBHelper.getInstance(appContext);
                SQLiteDatabase sqLiteDatabase = dbh.getWritableDatabase();
                sqLiteDatabase.delete("highlight_object", "_id=?", new String[]{noteId});
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> UIUtils.showSnackBar(appContext, mContentView, appContext.getString(R.string.text_article_note_deleted), Snackbar.LENGTH_SHORT, mThemeModel.getColorPrimary()))
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Opens an attached file that is already on disk. A blank path, or an existing file with a
     * blank name, does nothing. Names ending in the mp3 or mp4 extension go to the media player;
     * any other file is offered to outside apps with a MIME type taken from its path. A file not
     * on disk leads to the supplementary download dialog.
     */
    public void handleOtherFiles(Context appContext, final String filePath, final String fileName) {
        if (StringUtils.isBlank(filePath)) {
            return;
        }
        java.io.File attachedFiles = new java.io.File(filePath);
        if (attachedFiles.exists()) {
            if (StringUtils.isBlank(fileName)) {
                return;
            }
            if (fileName.endsWith(appContext.getString(R.string.media_extension_mp3)) || fileName.endsWith(
                    appContext.getString(R.string.media_extension_mp4))) {
                AppUtils.startMediaPlayerActivity(appContext, filePath, getCurrentArticleInfo()
                        .getArticleInfoId(), null);
            } else {
                AppUtils.openSupplIn(appContext, Uri.fromFile(new File(filePath)), AppUtils.getMimeType
                        (filePath), "Open in");
            }
        } else {
            showSupplementaryDownloadDialog(appContext);
        }
    }

    /**
     * Picks the size to show from the state. With status 44 it uses supplementSize for AIP or
     * articleSupplementSize otherwise; with any other status it uses abstractSupplementSize. A 42
     * in the matching downloaded flag stops with a snackbar. When login is needed it shows the
     * supplement-access dialog. For example, status 44, non-AIP and articleSupplementSize 2048
     * opens the download dialog with convertBytesToString(2048) and "Article".
     */
    private void showSupplementaryDownloadDialog(Context appContext) {
        if (getAccessParameters() == null) {
            return;
        }
        int totalSize;
        if (getAccessParameters().articleDownloadStatus == 44) {
            if (getAccessParameters().isSupplementDownloaded == 42) {
                UIUtils.showSnackBar(appContext, mContentView, appContext.getString(R.string.supplement_downloading), Snackbar.LENGTH_SHORT,
                        mThemeModel.getColorPrimary());
                return;
            }
            totalSize = getAccessParameters().isAIP ? getAccessParameters().supplementSize
                    : getAccessParameters().articleSupplementSize;
        } else {
            if (getAccessParameters().isAbstractSupplementDownlaoded == 42) {
                UIUtils.showSnackBar(appContext, mContentView, appContext.getString(R.string.supplement_downloading), Snackbar.LENGTH_SHORT,
                        mThemeModel.getColorPrimary());
                return;
            }
            totalSize = getAccessParameters().abstractSupplementSize;
        }
        // Login is checked only after the size and in-progress checks, so an ongoing download is
        // reported even to a user who is not logged in.
        setLoginRequired(LoginUtils.isLoginRequired(appContext, getAccessParameters()));
        if (isLoginRequired()) {
            setDisplaySingleMediaDownloadDialog(false);
            showCustomDialogForLogin(appContext, getAccessParameters(), CustomDialog.DIALOG_ISSUE_SUPPLEMENT_ACCESS);
            return;
        }
        CustomDialog customDialog = new CustomDialog(appContext, getAccessParameters());
        customDialog.setThemeModel(getThemeModel());
        customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
        customDialog.showDialog(CustomDialog.DIALOG_DOWNLOAD_SUPPLEMENT, AppUtils.convertBytesToString(totalSize), "Article");
    }

    /**
     * Makes the same size and in-progress choice as showSupplementaryDownloadDialog. Here the
     * snackbars are long and take a resource id, the dialogs get no theme model, and the login
     * case builds its dialog directly with two literal strings instead of going through
     * showCustomDialogForLogin.
     */
    public void showSupplementaryDialog(Context appContext) {
        if (getAccessParameters() == null) {
            return;
        }
        int totalSize;
        if (getAccessParameters().articleDownloadStatus == 44) {
            if (getAccessParameters().isSupplementDownloaded == 42) {
                UIUtils.showSnackBar(appContext, mContentView, R.string.supplement_downloading, Snackbar.LENGTH_LONG,
                        mThemeModel.getColorPrimary());
                return;
            }
            totalSize = getAccessParameters().isAIP ? getAccessParameters().supplementSize
                    : getAccessParameters().articleSupplementSize;
        } else {
            if (getAccessParameters().isAbstractSupplementDownlaoded == 42) {
                UIUtils.showSnackBar(appContext, mContentView, R.string.supplement_downloading, Snackbar.LENGTH_LONG,
                        mThemeModel.getColorPrimary());
                return;
            }
            totalSize = getAccessParameters().abstractSupplementSize;
        }
        setLoginRequired(LoginUtils.isLoginRequired(appContext, getAccessParameters()));
        if (isLoginRequired()) {
            setDisplaySingleMediaDownloadDialog(false);
            CustomDialog customDialog = new CustomDialog(appContext, getAccessParameters());
            customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
            customDialog.showDialog(CustomDialog.DIALOG_ISSUE_SUPPLEMENT_ACCESS, "9.99", "111.00");
            return;
        }
        CustomDialog customDialog = new CustomDialog(appContext, getAccessParameters());
        customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
        customDialog.showDialog(CustomDialog.DIALOG_DOWNLOAD_SUPPLEMENT, AppUtils.convertBytesToString(totalSize), "Article");
    }

    /**
     * On an I/O thread, the media counts as downloaded only if the database says so and the file
     * exists. On the main thread, a downloaded file plays locally; offline shows a snackbar; a
     * stream request plays from a stream URL; anything else records the file name and opens the
     * single-media download dialog.
     */
    public void handleStreamDownloadMedia(final Context activityContext, final String fileName, final File file, final boolean isStream) {
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return DatabaseQueries.checkMediaFileDownloaded(activityContext.getApplicationContext(), fileName, getCurrentArticleInfo().getArticleInfoId()) && file.exists();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isDownloaded) {
                        if (isDownloaded) {
                            AppUtils.startMediaPlayerActivity(activityContext, file.getAbsolutePath(),
                                    getCurrentArticleInfo().getArticleInfoId(), null);
                        } else if (!AppUtils.checkNetwork(activityContext.getApplicationContext())) {
                            UIUtils.showSnackBar(activityContext, mContentView,
                                    activityContext.getString(R.string.error_check_your_connection),
                                    Snackbar.LENGTH_SHORT,
                                    mThemeModel.getColorPrimary());
                        } else {
                            if (isStream) {
                                if (getAccessParameters() == null) {
                                    return;
                                }
                                // This database lookup runs on the main thread, inside onSuccess,
                                // unlike the check above.
                                boolean isAbSupDownload = DatabaseQueries.isAbstractSingleSupplement(activityContext, fileName, getAccessParameters().articleInfoId);
                                String url = AppURLs.createMediaStreamUrl(activityContext, getAccessParameters().journalISSN, getAccessParameters().articleInfoId, fileName, isAbSupDownload);
                                AppUtils.startMediaPlayerActivity(activityContext, url, getCurrentArticleInfo().getArticleInfoId(), null);
                            } else {
                                mSelectedSingleMediaFileName = fileName;
                                openSingleMediaFileDownloadingDialog(activityContext);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the background check gives the same generic snackbar. The
                        // observer is not disposed here.
                        UIUtils.showSnackBar(activityContext, mContentView, activityContext.getString(R.string.error_went_wrong), Snackbar.LENGTH_SHORT, mThemeModel.getColorPrimary());
                    }
                });
    }

    public void setLoginDialogClickListener(CustomDialog.OnDialogButtonClickListener listener) {
        mOnDialogButtonClickListener = listener;
    }

    private String getSelectedSingleMediaFileName() {
        return mSelectedSingleMediaFileName;
    }

    private int getSingleMediaFileSize() {
        return mSingleMediaFileSize;
    }

    /**
     * Both text arguments are empty strings. The dialog is themed and wired to the stored click
     * listener.
     */
    private void showCustomDialogForLogin(Context appContext, AccessParameters params, int dialogType) {
        CustomDialog customDialog = new CustomDialog(appContext, params);
        customDialog.setThemeModel(getThemeModel());
        customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
        customDialog.showDialog(dialogType, "", "");
    }

    /**
     * Returns silently when offline, with no snackbar. It reads the selected file's size from the
     * database and picks the total supplement size with the same rules as the supplement dialogs.
     * It then shows either the login dialog or a single-media download dialog described by a
     * SingleMediaDownloadModel.
     */
    public void openSingleMediaFileDownloadingDialog(Context appContext) {
        if (!AppUtils.checkNetwork(appContext)) {
            return;
        }
        // totalSize stays 0 when no access parameters are stored.
        int totalSize = 0;
        if (getAccessParameters() != null) {
            mSingleMediaFileSize = DatabaseQueries.getSelectedSingleMediaFileSize(appContext,
                    getSelectedSingleMediaFileName(), getAccessParameters().articleInfoId);
            if (getAccessParameters().articleDownloadStatus == 44) {
                if (getAccessParameters().isSupplementDownloaded == 42) {
                    UIUtils.showSnackBar(appContext, mContentView, appContext.getString(R.string.supplement_downloading), Snackbar.LENGTH_SHORT,
                            mThemeModel.getColorPrimary());
                    return;
                }
                if (getAccessParameters().isAIP) {
                    totalSize = getAccessParameters().supplementSize;
                } else {
                    totalSize = getAccessParameters().articleSupplementSize;
                }
            } else if (getAccessParameters().isAbstractSupplementDownlaoded == 42) {
                UIUtils.showSnackBar(appContext, mContentView, appContext.getString(R.string.supplement_downloading), Snackbar.LENGTH_SHORT,
                        mThemeModel.getColorPrimary());
                return;
            } else {
                totalSize = getAccessParameters().abstractSupplementSize;
            }
        }
        setLoginRequired(LoginUtils.isLoginRequired(appContext, getAccessParameters()));
        if (isLoginRequired()) {
            setDisplaySingleMediaDownloadDialog(false);
            showCustomDialogForLogin(appContext, getAccessParameters(), CustomDialog.DIALOG_ISSUE_SUPPLEMENT_ACCESS);
        } else {
            SingleMediaDownloadModel singleMediaDownloadModel = new SingleMediaDownloadModel();
            singleMediaDownloadModel.setDialogType(CustomDialog.DIALOG_DOWNLOAD_SINGLE_SUPPLEMENT_MEDIA);
            singleMediaDownloadModel.setAllMultiMediaSize(totalSize);
            singleMediaDownloadModel.setSingleMediaSize(getSingleMediaFileSize());
            int totalArticleMedia;
            // With status 44 the media count is queried with flag 1; otherwise with flag 0.
            if (getAccessParameters().articleDownloadStatus == 44) {
                totalArticleMedia = DatabaseQueries.getNoOfArticleMediaFiles(appContext,
                        getAccessParameters().articleInfoId, 1);
            } else {
                totalArticleMedia = DatabaseQueries.getNoOfArticleMediaFiles(appContext,
                        getAccessParameters().articleInfoId, 0);
            }
            singleMediaDownloadModel.setNoOfArticleMediaFiles(totalArticleMedia);
            // mp3 names get media type 2 and mp4 names type 1. Any other extension leaves the
            // model's default type.
            if (StringUtils.isNotBlank(getSelectedSingleMediaFileName())) {
                if (getSelectedSingleMediaFileName().endsWith(appContext.getString(R.string.media_extension_mp3))) {
                    singleMediaDownloadModel.setMediaType(2);
                } else if (getSelectedSingleMediaFileName().endsWith(appContext.getString(R.string.media_extension_mp4))) {
                    singleMediaDownloadModel.setMediaType(1);
                }
            }

            CustomDialog customDialog = new CustomDialog(appContext, getAccessParameters());
            customDialog.setThemeModel(getThemeModel());
            customDialog.setOnDialogButtonClickListener(mOnDialogButtonClickListener);
            customDialog.showDialog(singleMediaDownloadModel);

        }
    }

    /**
     * Needs access parameters and a selected file name. Offline it shows a snackbar. Otherwise it
     * starts the download and marks the file in the page with status 1.
     */
    public void downloadSingleMediaFile(Context appContext, ArticleWebView webView) {
        if (getAccessParameters() == null) {
            return;
        }
        if (StringUtils.isBlank(getSelectedSingleMediaFileName())) {
            return;
        }

        if (!AppUtils.checkNetwork(appContext.getApplicationContext())) {
            UIUtils.showSnackBar(appContext, mContentView, appContext.getString(R.string.error_check_your_connection),
                    Snackbar.LENGTH_SHORT, mThemeModel.getColorPrimary());
        } else {
            ContentDownloadHelper.getInstance().startDownloadSingleMedia(appContext,
                    getSelectedSingleMediaFileName(), getAccessParameters());
            // subscribeOn the main thread runs the script injection on the UI thread, whatever
            // thread called this method.
            Completable.fromRunnable(new Runnable() {
                @Override
                public void run() {
                    AppUtils.handleInlineScript(AppUtils.scriptToUpdateMediaStatus(
                            getSelectedSingleMediaFileName(), 1), webView);
                }
            })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AppUtils.getEmptyObserver());
        }
    }

    /**
     * The supplement folder for the current article's ISSN and id, as an absolute path string.
     */
    public String getSupplementaryPath(Context appContext) {
        File path = DownloadUtils.getPathFolderArticleSupplements(appContext,
                getCurrentArticleInfo().getJournalISSN(),
                getCurrentArticleInfo().getArticleInfoId());
        return path.getAbsolutePath();
    }

    /**
     * Replaces the shared parameters that most methods read. The object is kept as given, so later
     * in-place changes affect the caller's reference too.
     */
    public void updateAccessParameters(AccessParameters accessParams) {
        mAccessParameters = accessParams;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    /**
     * Colours the shared loading widgets from the theme: the accent colour goes to the progress
     * bar, through a MULTIPLY filter, and to the text; the secondary colour tints the image.
     * mutate() keeps the tint off other views that share the same drawable. Color.parseColor
     * throws IllegalArgumentException for a colour string it cannot parse.
     */
    public void setThemeColorsForCommonViews(ProgressBar progressBar, TextView textView, ImageView imageView) {
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        textView.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTintList(imageView.getDrawable().mutate(),
                ColorStateList.valueOf(Color.parseColor(mThemeModel.getColorSecondary())));
    }

    /**
     * Online, it asks the PDF service to fetch the article into "<default download
     * dir>/.<ISSN>/<folder_pdf>", so ISSN "1111-2222" uses the hidden folder ".1111-2222", and
     * delivers the file on the main thread. Offline, it shows a network snackbar. No subscribeOn
     * is applied here, so the thread for the download depends on what process returns.
     */
    public void viewArticlePdf(Context appContext, SingleObserver<File> fileObserver) {
        if (AppUtils.checkNetwork(appContext)) {
            String filePath = new File(DownloadConstants.getDefaultDownloadDirectory(appContext),
                    "." + getAccessParameters().journalISSN + "/" + appContext.getString(R.string
                            .folder_pdf)).toString();
            ContentServiceFactory.getDownloadArticlePdfService()
                    .process(appContext, getAccessParameters()
                            .journalISSN, getCurrentArticleInfo().getArticleInfoId(),
                    filePath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fileObserver);
        } else {
            UIUtils.showSnackBar(appContext, mContentView, appContext.getString(R.string.msg_network_error),
                    Snackbar.LENGTH_SHORT, getThemeModel().getColorPrimary());
        }
    }

    /**
     * A no-op until a listener is attached.
     */
    public void refreshFontSize() {
        if (mListener == null) {
            return;
        }
        mListener.refreshFontSize();
    }

    public AccessParameters getAccessParameters() {
        return mAccessParameters;
    }

    /**
     * Null params are ignored. The branch looks at the previously stored parameters, not the new
     * ones. If none are stored yet, or the stored ones show an abstract that is present and
     * downloaded, the abstract HTML loads; otherwise the no-abstract page is built. Both branches
     * store the new params first.
     */
    public void showError(Context appContext, ArticleWebView articleContentHtmlView, AccessParameters params) {
        if (params == null) {
            return;
        }
        if ((getAccessParameters() == null ||
                (getAccessParameters().isAbstractPresent && getAccessParameters().isAbstractDownloaded))) {
            mAccessParameters = params;
            loadAbstractHtml(appContext, articleContentHtmlView, params);
        } else {
            mAccessParameters = params;
            loadNoAbstractHtml(appContext, articleContentHtmlView, params);
        }
    }

    /**
     * Hands the article's full text to the download helper, as an AIP list or as an issue article,
     * and keeps the abstract on screen until the download is done.
     */
    public void startArticleDownload(final Context activityContext, final ArticleWebView webView,
                                     final AccessParameters params) {
        // An AIP article is queued as a one-item list. An issue article needs a numeric journalId,
        // since Integer.parseInt throws NumberFormatException on any other text.
        if (params.isAIP) {
            ArrayList<ArticleInfo> articleList = new ArrayList<>();
            articleList.add(getCurrentArticleInfo());
            ContentDownloadHelper.getInstance().startDownloadAllListArticlesFullText(activityContext, articleList);
        } else {
            ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(activityContext,
                    Integer.parseInt(params.journalId), params.journalISSN, params.issuePii, params.articleInfoId);
        }
        // openFullText runs right after the download is queued. Unless the status is already 44,
        // it shows the abstract and the "will load shortly" snackbar.
        openFullText(activityContext, webView, params);
    }

    /**
     * Copies the abstract flags from params onto the current article as 1 or 0 before the helper
     * reads it. It then queues the abstract download as a one-item AIP list, or as a single issue
     * article that needs a numeric journalId.
     */
    private void startAbstractDownload(final Context activityContext, final AccessParameters params) {
        getCurrentArticleInfo().setIsAbstractDownloaded(params.isAbstractDownloaded ? 1 : 0);
        getCurrentArticleInfo().setIsAbstractPresent(params.isAbstractPresent ? 1 : 0);
        if (params.isAIP) {
            ArrayList<ArticleInfo> abstractArticleList = new ArrayList<>();
            abstractArticleList.add(getCurrentArticleInfo());
            ContentDownloadHelper.getInstance().startDownloadAbstractOfSelectedArticles(activityContext, abstractArticleList);
        } else {
            ContentDownloadHelper.getInstance().startAbstractDownloadForSingleIssueArticle(activityContext, params.journalISSN,
                    Integer.parseInt(params.journalId), params.issuePii, getCurrentArticleInfo());
        }
    }

    public void setFullTextSupplementDownloadRequested(boolean requested) {
        fullTextSupplementDownloadRequested = requested;
    }

    public boolean isFullTextSupplementDownloadRequested() {
        return fullTextSupplementDownloadRequested;
    }

    /**
     * Toggles the reading-list state based on the flag in AccessParameters, not the one on
     * ArticleInfo. It writes the new state to the database on the calling thread, updates the
     * article, tags analytics, and shows the add or remove dialog. It returns the new state: false
     * becomes true, with the add dialog. Access parameters must be set.
     */
    public boolean handleBookmark(Context activityContext, View mRootView) {
        CustomDialog customDialog;
        final boolean articleBookmarkStatus = getAccessParameters().isArticleBookmarked;
        new ArticleHelper().updateArticleBookmarkStatus(activityContext.getApplicationContext(), !articleBookmarkStatus, getCurrentArticleInfo().getArticleInfoId());
        getCurrentArticleInfo().setArticleBookmarked(!articleBookmarkStatus);
        if (!articleBookmarkStatus) {
            AnalyticsManager.getInstance().tagAddToReadingList(activityContext, getCurrentArticleInfo());
            customDialog = new CustomDialog(activityContext, activityContext.getResources().getInteger(R.integer.READING_LIST_ADD), false, mRootView, mThemeModel);
        } else {
            AnalyticsManager.getInstance().tagRemoveFromReadingList(activityContext, getCurrentArticleInfo());
            customDialog = new CustomDialog(activityContext, activityContext.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, mRootView, mThemeModel);
        }
        customDialog.setThemeModel(getThemeModel());
        customDialog.showDialog(CustomDialog.DIALOG_ADDED_READING_LIST, null, null);
        // The flag in the parameters is flipped last, so the next call starts from the new state.
        getAccessParameters().isArticleBookmarked = !articleBookmarkStatus;

        return !articleBookmarkStatus;
    }

    /**
     * Watches a directory for MODIFY events and reacts only to the one file name it was built
     * with. Each matching event sends true to the presenter's stored abstract observer on the main
     * thread.
     */
    private class MyFileObserver extends FileObserver {

        /**
         * Tracks whether the watch is active, so startWatching does not register twice. The outer
         * stopFileObserver also reads it.
         */
        private boolean isWatching;
        private String mFileName;

        MyFileObserver(String path, String fileName) {
            // Only MODIFY events are requested, so creating, closing or deleting the file causes
            // no callback.
            super(path, FileObserver.MODIFY);
            mFileName = fileName;
        }

        private String getFileName() {
            return mFileName;
        }

        @Override
        public void onEvent(int event, String path) {
            // FileObserver delivers events on its own background thread, hence the hop to the main
            // thread below. The path is the file name relative to the watched directory.
            if (event == FileObserver.MODIFY) {
                if (mFileName.equals(path)) {
                    // With no observer stored there is nobody to notify, so it logs and stops
                    // watching.
                    if (mArticleAbstractFileObserver == null) {
                        Log.v(ArticleDetailActivityPresenter.class.getSimpleName(), "File Observer is empty.");
                        stopFileObserver();
                        return;
                    }

                    // Each write that modifies the file makes a new Single. A file written in
                    // several pieces can therefore reach the observer more than once.
                    Single.just(true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mArticleAbstractFileObserver);
                }
            }
        }

        @Override
        public void startWatching() {
            // Ignores the call while already watching.
            if (!isWatching) {
                super.startWatching();
                isWatching = true;
            }
        }

        @Override
        public void stopWatching() {
            // Always calls through to the framework and clears the flag, even if watching had not
            // started.
            super.stopWatching();
            isWatching = false;
        }
    }
}
