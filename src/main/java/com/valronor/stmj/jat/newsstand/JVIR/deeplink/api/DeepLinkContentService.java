/*
 * Fetches and pre-downloads the content a deep link points to, then tells a caller-supplied
 * callback that the work for that link is done. A caller starts the service with a deep-link model
 * and a serializable callback, and onHandleIntent walks the model's screen id list in order,
 * handing each id to a per-screen method. Each of these asks a content service to process the link
 * and, for issue and article screens, requests themes, abstracts and full text. Full-text download
 * runs through a chain of observers: an IP authorisation call, then a background login, then an
 * access check on an io thread, with the download started only if the access status allows it. The
 * per-screen methods share one model object, so a journal id resolved by an earlier screen is seen
 * by later ones, and only the last screen in the list posts a message to a handler that invokes
 * the callback.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink.api;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.services.BaseIntentService;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IpUtils;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.LoginUtils;

import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.MaybeObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class handles downloading of data for Deep Link scenarios
 */
public class DeepLinkContentService extends BaseIntentService {

    /**
     * Intent action that onHandleIntent requires; an intent with any other action has its model
     * ignored.
     */
    public static final String ACTION_DEEPLINK_CONTENT = "ActionDeepLinkContent";
    /**
     * The what code of the only message type ServiceHandler acts on.
     */
    private static final int HANDLE_MESSAGE_CALLBACK = 1;
    public static final String EXTRA_DEEP_LINK_INFO_MODEL = "DeepLinkInfoModel";
    public static final String EXTRA_DEEP_LINK_NOTIFICATION_INTERFACE = "DeepLinkNotificationInterface";

    /**
     * Set from each handled intent and read later by ServiceHandler when the completion message
     * arrives.
     */
    private IDeepLinkNotificationCallBack mIDeepLinkNotificationCallBack;
    /**
     * Static, so each new service instance replaces the handler of the previous one; the handler
     * itself holds the service only weakly.
     */
    private static ServiceHandler mServiceHandler;

    public DeepLinkContentService() {
        super("DeepLinkContentService");
        // A Handler built without a Looper argument binds to the Looper of the thread running this
        // constructor, so completion callbacks are delivered on that thread.
        mServiceHandler = new ServiceHandler(this);
    }

    /**
     * Starts this service as a foreground service for the given deep-link.
     */
    public static void startDeepLinkContentService(Context context, DeepLinkInfoModel deepLinkInfoModel,
                                                  IDeepLinkNotificationCallBack deepLinkNotificationCallBack) {
        // The callback goes in as an extra and is read back with getSerializableExtra, so it must
        // be Serializable; the model is read with getParcelableExtra and so must be Parcelable.
        Intent intent = new Intent(context, DeepLinkContentService.class);
        intent.setAction(ACTION_DEEPLINK_CONTENT);
        intent.putExtra(EXTRA_DEEP_LINK_INFO_MODEL, deepLinkInfoModel);
        intent.putExtra(EXTRA_DEEP_LINK_NOTIFICATION_INTERFACE, deepLinkNotificationCallBack);
        // On Android 8 and later this starts a foreground service, which obliges the service to
        // call startForeground promptly; on older versions it is a plain startService.
        ContextCompat.startForegroundService(context, intent);
    }


    /**
     * Dispatches every screen id in list order to its handler. Example: for [JOURNAL, ISSUE_TOC],
     * index 0 runs deepLinkToJournal, which may fill in the journal id, then index 1 runs
     * deepLinkToIssueToc with that id and posts the completion message. A null model, null list or
     * empty list returns without ever notifying the callback.
     */
    private void handleActionDeepLinkContent(DeepLinkInfoModel deepLinkInfoModel) {
        if (deepLinkInfoModel == null) return;
        if ((deepLinkInfoModel.getScreenIdList() == null)) return;
        if (deepLinkInfoModel.getScreenIdList().size() < 1) return;

        try {
            for (int index = 0; index < deepLinkInfoModel.getScreenIdList().size(); index++) {
                // A null element makes this enum switch throw, which the catch below prints and
                // which ends the loop; an id with no case does nothing, and if it is the last id
                // no completion message is sent.
                switch (deepLinkInfoModel.getScreenIdList().get(index)) {
                    case JOURNAL:
                        deepLinkToJournal(deepLinkInfoModel, index);
                        break;
                    case ISSUE_TOC:
                        deepLinkToIssueToc(deepLinkInfoModel, index);
                        break;
                    case ISSUE_ARTICLE:
                        deepLinkToIssueArticle(deepLinkInfoModel, index);
                        break;
                    case AIP:
                        deepLinkToAIP(deepLinkInfoModel, index);
                        break;
                    case AIP_ARTICLE:
                        deepLinkToAIPArticle(deepLinkInfoModel, index);
                        break;
                    case TOP_ARTICLES:
                        deepLinkToTopArticles(deepLinkInfoModel, index);
                        break;
                    // Both medical alert ids share one handler, which picks the feed by whether an
                    // ISSN is present.
                    case MEDICAL_ALERT_FEED_CENTRAL_JOURNAL:
                    case MEDICAL_ALERT_FEED_CENTRAL_APP:
                        deepLinkToMedicalAlert(deepLinkInfoModel, index);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception from a screen handler stops processing of the remaining screen ids and
            // is only printed, not reported to the callback.
            e.printStackTrace();
        }
    }

    /**
     * @param deepLinkInfoModel Deep-link info model
     * @param index             Screen ID Index
     */
    private void deepLinkToJournal(DeepLinkInfoModel deepLinkInfoModel, int index) {
        // A blank ISSN ends this screen with no processing and no completion message, even when
        // this is the last screen id.
        if ((StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())))
            return;

        ContentServiceFactory.getJournalService().
                processForDeepLink(getApplicationContext(),
                        deepLinkInfoModel.getJournalIssn());

        // A journal id of 0 is treated as unknown and looked up by ISSN after the journal has been
        // processed; because the same model is passed through the whole loop, later screens
        // receive the resolved id.
        if (deepLinkInfoModel.getJournalId() == 0) {
            deepLinkInfoModel.setJournalId(new JournalHelper().getJournalId(getApplicationContext(), deepLinkInfoModel.getJournalIssn()));
        }
        sendMessageToDisplayNotifications(deepLinkInfoModel, index);
    }

    /**
     * @param deepLinkInfoModel Deep-link info model
     * @param index             Screen ID Index
     */
    private void deepLinkToIssueToc(DeepLinkInfoModel deepLinkInfoModel, int index) {
        // Both ISSN and issue PII are required; either one blank skips the screen, including its
        // completion message.
        if ((StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())))
            return;
        if ((StringUtils.isBlank(deepLinkInfoModel.getIssuePii())))
            return;

        ContentServiceFactory.getIssueArticleListService()
                .processForDeepLink(getApplicationContext(),
                        deepLinkInfoModel.getJournalId(),
                        deepLinkInfoModel.getJournalIssn(),
                        deepLinkInfoModel.getIssuePii());

        // Theme and branding images and the issue's article abstracts are requested regardless of
        // the download option; only the full-text path below depends on it.
        DownloadUtils.startDownloadThemesAndBrandingImages(getApplicationContext(), deepLinkInfoModel.getJournalId(),
                deepLinkInfoModel.getJournalIssn());

        ContentDownloadHelper.getInstance().downloadIssueArticlesAbstract(getApplicationContext(),
                deepLinkInfoModel.getJournalIssn(),
                deepLinkInfoModel.getIssuePii());

        /*
         * Download flow is triggered only if the download option is ON.
         * If the download option is OFF no download should be initiated.
         */
        if (shouldDownloadOccur(deepLinkInfoModel)) {
            // Starts the IP auth, login and access check chain; full text is only downloaded if
            // the access status, network and login checks at its end pass.
            verifyAccessToDownloadContent(deepLinkInfoModel);
        }

        sendMessageToDisplayNotifications(deepLinkInfoModel, index);
    }

    /**
     * * @param deepLinkInfoModel Deep-link info model
     *
     * @param index Screen ID Index
     */
    private void deepLinkToIssueArticle(DeepLinkInfoModel deepLinkInfoModel, int index) {
        if ((StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())))
            return;
        if ((StringUtils.isBlank(deepLinkInfoModel.getIssuePii())))
            return;
        // An issue article needs ISSN, issue PII and article id; any blank one skips the screen.
        if ((StringUtils.isBlank(deepLinkInfoModel.getArticleInfoId())))
            return;

        ContentServiceFactory.getIssueArticleService()
                .processForDeepLink(getApplicationContext(),
                        deepLinkInfoModel.getJournalId(),
                        deepLinkInfoModel.getJournalIssn(),
                        deepLinkInfoModel.getIssuePii(),
                        deepLinkInfoModel.getArticleInfoId());

        DownloadUtils.startDownloadThemesAndBrandingImages(getApplicationContext(), deepLinkInfoModel.getJournalId(),
                deepLinkInfoModel.getJournalIssn());

        // Passes true here where deepLinkToAIPArticle passes false; the other arguments are built
        // the same way in both calls.
        DownloadUtils.startDownloadSelectedArticleAbstract(getApplicationContext(), true,
                deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(),
                deepLinkInfoModel.getIssuePii(), deepLinkInfoModel.getArticleInfoId());

        /*
         * Download flow is triggered only if the download option is ON.
         * If the download option is OFF no download should be initiated.
         */
        if (shouldDownloadOccur(deepLinkInfoModel)) {
            verifyAccessToDownloadContent(deepLinkInfoModel);
        }

        sendMessageToDisplayNotifications(deepLinkInfoModel, index);
    }

    /**
     * * @param deepLinkInfoModel Deep-link info model
     *
     * @param index Screen ID Index
     */
    private void deepLinkToAIP(DeepLinkInfoModel deepLinkInfoModel, int index) {
        if ((StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())))
            return;

        // The AIP list screen has no download step; only the ISSN is checked, and a journal id of
        // 0 is passed on as is.
        ContentServiceFactory.getAIPArticleListService()
                .processForDeepLink(getApplicationContext(),
                        deepLinkInfoModel.getJournalId(),
                        deepLinkInfoModel.getJournalIssn());

        sendMessageToDisplayNotifications(deepLinkInfoModel, index);
    }

    /**
     * * @param deepLinkInfoModel Deep-link info model
     *
     * @param index Screen ID Index
     */
    private void deepLinkToAIPArticle(DeepLinkInfoModel deepLinkInfoModel, int index) {
        if ((StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())))
            return;
        // AIP articles need ISSN and article id; the issue PII is not checked and is passed
        // through as given.
        if ((StringUtils.isBlank(deepLinkInfoModel.getArticleInfoId())))
            return;

        ContentServiceFactory.getAIPArticleService()
                .processForDeepLink(getApplicationContext(),
                        deepLinkInfoModel.getJournalId(),
                        deepLinkInfoModel.getJournalIssn(),
                        deepLinkInfoModel.getArticleInfoId());

        DownloadUtils.startDownloadThemesAndBrandingImages(getApplicationContext(), deepLinkInfoModel.getJournalId(),
                deepLinkInfoModel.getJournalIssn());

        DownloadUtils.startDownloadSelectedArticleAbstract(getApplicationContext(), false,
                deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(),
                deepLinkInfoModel.getIssuePii(), deepLinkInfoModel.getArticleInfoId());

        /*
         * Download flow is triggered only if the download option is ON.
         * If the download option is OFF no download should be initiated.
         */
        if (shouldDownloadOccur(deepLinkInfoModel)) {
            verifyAccessToDownloadContent(deepLinkInfoModel);
        }

        sendMessageToDisplayNotifications(deepLinkInfoModel, index);
    }

    /**
     * * @param deepLinkInfoModel Deep-link info model
     *
     * @param index Screen ID Index
     */
    private void deepLinkToTopArticles(DeepLinkInfoModel deepLinkInfoModel, int index) {
        if ((StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())))
            return;

        // The issue PII is passed even though only the ISSN is checked, so it may be blank here.
        ContentServiceFactory.getTopArticlesService()
                .processForDeepLink(getApplicationContext(),
                        deepLinkInfoModel.getJournalId(),
                        deepLinkInfoModel.getJournalIssn(),
                        deepLinkInfoModel.getIssuePii());

        sendMessageToDisplayNotifications(deepLinkInfoModel, index);
    }


    private void deepLinkToMedicalAlert(DeepLinkInfoModel deepLinkInfoModel, int index) {

        // A blank ISSN selects the app-wide feed keyed by the society name string resource;
        // otherwise the journal feed for the id and ISSN is processed. This screen has no early
        // return, so it always posts when it is last.
        if (StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            ContentServiceFactory.getFeedAppService()
                    .processForDeepLink(getApplicationContext(), getString(R.string.society_name), mMaybeObserver);
        } else {
            ContentServiceFactory.getFeedJournalService()
                    .processForDeepLink(getApplicationContext(),
                            deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(), mMaybeObserver);
        }
        sendMessageToDisplayNotifications(deepLinkInfoModel, index);
    }

    /**
     * One observer instance shared by every medical-alert request; each terminal event only
     * disposes it, and the alert list is not used here.
     */
    private MaybeObserver<List<MedicalAlertCentralModel>> mMaybeObserver = new DisposableMaybeObserver<List<MedicalAlertCentralModel>>() {

        @Override
        public void onSuccess(List<MedicalAlertCentralModel> medicalAlertCentralModelList) {
            dispose();
        }

        @Override
        public void onError(Throwable e) {
            dispose();
        }

        @Override
        public void onComplete() {
            dispose();
        }
    };


    /**
     * Call to send a deep-link notification to displays notification message.
     * index == to the position of the screen Id.
     *
     * @param deepLinkInfoModel Deep-link info model
     * @param index             Screen ID Index
     */
    private void sendMessageToDisplayNotifications(DeepLinkInfoModel deepLinkInfoModel, int index) {
        // Only the handler for the last screen id posts, so the callback fires at most once per
        // intent. Example: a list of three ids has size 3; indexes 0 and 1 fail the test, and
        // index 2 gives 3 == 2 + 1 and sends.
        if (deepLinkInfoModel.getScreenIdList().size() == (index + 1)) {
            // The model itself travels as msg.obj, so the callback receives it with any journal id
            // filled in during the loop.
            Message msg = mServiceHandler.obtainMessage(HANDLE_MESSAGE_CALLBACK, deepLinkInfoModel);
            msg.sendToTarget();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any intent is handled, so the foreground requirement that comes with a
        // startForegroundService launch is met early.
        startForegroundService(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Read before the action check, so the callback field is overwritten even by intents
            // with a different action.
            mIDeepLinkNotificationCallBack = (IDeepLinkNotificationCallBack) intent
                    .getSerializableExtra(EXTRA_DEEP_LINK_NOTIFICATION_INTERFACE);
            final String action = intent.getAction();
            if (ACTION_DEEPLINK_CONTENT.equals(action)) {
                final DeepLinkInfoModel deepLinkInfoModel = intent
                        .getParcelableExtra(EXTRA_DEEP_LINK_INFO_MODEL);
                handleActionDeepLinkContent(deepLinkInfoModel);
            }
        }
    }

    /**
     * Static nested class that reaches the service through a WeakReference, so a pending message
     * does not keep the service alive.
     */
    private static class ServiceHandler extends Handler {

        private final WeakReference<DeepLinkContentService> deepLinkContentServiceWeakReference;

        ServiceHandler(DeepLinkContentService service) {
            deepLinkContentServiceWeakReference = new WeakReference<>(service);
        }


        @Override
        public void handleMessage(Message msg) {
            try {
                // get() returns null once the service has been collected; the NullPointerException
                // that follows, like any exception from the callback, is caught below and only
                // printed.
                DeepLinkContentService deepLinkContentService = deepLinkContentServiceWeakReference.get();
                switch (msg.what) {
                    case HANDLE_MESSAGE_CALLBACK:
                        DeepLinkInfoModel deepLinkInfoModel = (DeepLinkInfoModel) msg.obj;
                        // Invokes the callback with the application context on the handler's
                        // thread, not on the thread that handled the intent.
                        deepLinkContentService.mIDeepLinkNotificationCallBack.onComplete(deepLinkContentService.getApplicationContext(), deepLinkInfoModel);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Entry point to the download chain; every step after this is driven by observer callbacks
     * rather than by this method's return.
     */
    private void verifyAccessToDownloadContent(DeepLinkInfoModel deepLinkInfoModel) {

        /*
         * Perform background IP auth and login calls, then check access and initiate download.
         */
        doIpAuthCall(deepLinkInfoModel);

    }

    /**
     * Validate the IP Authorisation in background, then continue with the login call.
     */
    private void doIpAuthCall(final DeepLinkInfoModel deepLinkInfoModel) {

        // The Boolean result is ignored; success and failure alike go on to the login call.
        new IpUtils().performIpAuthInBackground(getApplicationContext(), new DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean successResponse) {

                try {
                    doLoginCall(deepLinkInfoModel);
                } finally {
                    // The finally block disposes the observer even if doLoginCall throws.
                    dispose();
                }
            }

            /**
             * On error the login call is still made, so the rest of the download process goes on.
             */
            @Override
            public void onError(Throwable throwable) {
                Log.e(this.getClass().getName(), "RxError on doIpAuthCallForIssueToc Call: " + throwable.getMessage(), throwable);
                doLoginCall(deepLinkInfoModel);
                dispose();
            }
        });
    }

    /**
     * Validate the Login Status in background, then check access for the content download.
     */
    private void doLoginCall(final DeepLinkInfoModel deepLinkInfoModel) {
        // The login observer also ignores its Boolean result; the access check runs after both
        // success and error.
        new LoginUtils().performBackgroundLoginForDeepLink(getApplicationContext(), deepLinkInfoModel.getJournalIssn(), new DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean isLoginNeededForIssue) {
                try {
                    /*
                     * Calling access controller after the login API call.
                     */
                    callAccessControllerAfterIPLoginValidationForContentDownload(deepLinkInfoModel);
                } finally {
                    dispose();
                }
            }

            /**
             * On error the access check is still made, so the rest of the download process goes on.
             */
            @Override
            public void onError(Throwable throwable) {
                Log.e(this.getClass().getName(), "RxError on doLoginCallForIssueToc Call: " + throwable.getMessage(), throwable);
                callAccessControllerAfterIPLoginValidationForContentDownload(deepLinkInfoModel);
                dispose();
            }
        });
    }

    private void callAccessControllerAfterIPLoginValidationForContentDownload(DeepLinkInfoModel deepLinkInfoModel) {

        // Branches on the model's single deep-link screen id, not on the list entry being
        // processed; any id other than these three starts no access check. Each branch runs the
        // check on an io thread and delivers the result on a computation thread.
        if (deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.ISSUE_TOC) {
            final Context ctx = this.getApplicationContext();
            getIssueAccessController(ctx, deepLinkInfoModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(getIssueAccessControllerObserver(ctx));

        } else if (deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.AIP_ARTICLE) {
            final Context ctx = this.getApplicationContext();
            getAipArticleAccessController(ctx, deepLinkInfoModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(getArticleAccessControllerObserver(ctx));

        } else if (deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.ISSUE_ARTICLE) {
            final Context ctx = this.getApplicationContext();
            getIssueArticleAccessController(ctx, deepLinkInfoModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(getArticleAccessControllerObserver(ctx));
        }
    }

    private SingleObserver<AccessParameters> getIssueAccessControllerObserver(final Context context) {
        return new DisposableSingleObserver<AccessParameters>() {
            @Override
            public void onSuccess(AccessParameters response) {
                try {
                    // Statuses 42, 43 and 44 start nothing; any other value reaches the network
                    // and login checks. Example: a status outside those three, with a network and
                    // isLoginNeeded false, downloads the full text of every article in the issue;
                    // with isLoginNeeded true it breaks out without downloading.
                    switch (response.issueDownloadStatus) {
                        case 42:
                            break;

                        case 43:
                            break;

                        case 44:
                            break;

                        default:
                            //If Network is not available then not fire downLoad
                            if (!AppUtils.checkNetwork(context)) return;
                            // Even on background thread we cannot download if login is needed.
                            if (response.isLoginNeeded) {
                                break;
                            }

                            ContentDownloadHelper.getInstance().downloadAllArticlesFullTextForIssue
                                    (context, response.issuePii, response.journalISSN);
                    }
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed access check is logged and ends the chain; nothing is downloaded and
                // the callback is not told.
                Log.e(this.getClass().getName(), "RxError on AccessObserver Call: " + throwable.getMessage(), throwable);
                dispose();
            }
        };
    }

    private Single<AccessParameters> getIssueAccessController(final Context context, final DeepLinkInfoModel deepLinkInfoModel) {
        // The int journal id is passed as its decimal string, so an unresolved id goes in as "0".
        return Single.fromCallable(
                () -> AccessController.checkAccessForIssue(context, String.valueOf(deepLinkInfoModel.getJournalId()), deepLinkInfoModel.getIssuePii()));
    }

    private Single<AccessParameters> getAipArticleAccessController(final Context context, final DeepLinkInfoModel deepLinkInfoModel) {
        return Single.fromCallable(
                () -> AccessController.checkAccessForAipArticle(context, String.valueOf(deepLinkInfoModel.getJournalId()), deepLinkInfoModel.getArticleInfoId()));

    }

    private Single<AccessParameters> getIssueArticleAccessController(final Context context, final DeepLinkInfoModel deepLinkInfoModel) {
        return Single.fromCallable(
                () -> AccessController.checkAccessForIssueArticle(context, String.valueOf(deepLinkInfoModel.getJournalId()), deepLinkInfoModel.getIssuePii(), deepLinkInfoModel.getArticleInfoId()));

    }

    /**
     * @return SingleObserver<AccessParameters>
     */
    private SingleObserver<AccessParameters> getArticleAccessControllerObserver(final Context context) {
        return new DisposableSingleObserver<AccessParameters>() {
            @Override
            public void onSuccess(AccessParameters response) {
                try {
                    // As in the issue observer, statuses 42, 43 and 44 skip the download; only
                    // other values reach the checks below.
                    switch (response.articleDownloadStatus) {
                        case 42:
                        case 43:
                            break;

                        case 44:
                            break;

                        default:
                            //If Network is not available then not fire downLoad
                            if (!AppUtils.checkNetwork(context)) return;
                            // Even on background thread we cannot download if login is needed.
                            if (response.isLoginNeeded) {
                                break;
                            }

                            // Uses the service's application context rather than the passed one,
                            // and parses journalId back to an int, so it must hold a decimal
                            // integer; the response's issue PII and article id pick the article.
                            ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(getApplicationContext(), Integer.parseInt(response.journalId), response.journalISSN, response.issuePii, response.articleInfoId);
                    }
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(this.getClass().getName(), "RxError on AccessObserver Call: " + throwable.getMessage(), throwable);
                dispose();
            }
        };
    }

    /**
     * Returns true only when the model's download flag is on, a network is active, and either the
     * wifi-only preference is off or the active network is Wi-Fi. Example: flag on, wifi-only on
     * and mobile data active gives false; the same with wifi-only off gives true.
     */
    private boolean shouldDownloadOccur(DeepLinkInfoModel deepLinkInfoModel) {

        boolean isDownloadRequired = false;

        /*
         * No download is triggered when the deep-link download option is OFF.
         * Otherwise the auto-download WIFI-only preference decides whether a download
         * can be initiated over WIFI only (if true) or over any network (if false).
         */
        if (deepLinkInfoModel.isDownload()) {

            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = null;

            // A missing ConnectivityManager leaves activeNetworkInfo null, which the next check
            // treats as no connection.
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }

            //Download shouldn't occur IF device is NOT connected
            if (activeNetworkInfo == null) return false;

            if (JBSMSharedPreference.INSTANCE.getAutoDownloadWifiOnly(getApplicationContext())) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isDownloadRequired = true;
                }
            } else {
                isDownloadRequired = true;
            }
        }
        return isDownloadRequired;
    }
}
