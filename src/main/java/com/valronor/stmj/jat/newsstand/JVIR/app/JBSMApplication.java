/*
 * Sets up process-wide services when the app starts. At startup it makes sure the local database
 * exists, may start crash reporting, hooks a shared lifecycle handler, prepares text-to-speech,
 * configures the image loader, and starts push notifications and analytics. A lifecycle listener
 * reacts to foreground and background changes. On foreground it registers the connectivity
 * receiver and, when external storage permission is granted, runs the foreground API calls and
 * asks the metadata service for its last call time; on background it unregisters the receiver.
 * Metadata is fetched again only when at least two hours have passed since the last call, and a
 * static instance gives other code an application Context.
 */
package com.valronor.stmj.jat.newsstand.JVIR.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.crashlytics.android.Crashlytics;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.JVIR.constants.Constants;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.receiver.NetworkChangeReceiver;
import com.valronor.stmj.jat.newsstand.JVIR.utils.ApiUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DownloadUtils;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import io.fabric.sdk.android.Fabric;
import io.reactivex.SingleObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class JBSMApplication extends Application {

    /**
     * Two hours in seconds (2 * 3600 = 7200); it is compared with the seconds elapsed since the
     * last metadata call in getLastAppMetadataCallDateObserver.
     */
    private static final long MIN_APP_METADATA_REFRESH_TIME_SEC = 2 * 3600L;

    /**
     * Assigned in onCreate and cleared in onTerminate; getContext reads it, so it is null outside
     * that window.
     */
    private static JBSMApplication INSTANCE = null;

    /**
     * Static, so getConfiguration builds one configuration lazily and the whole process reuses it.
     */
    private static ImageLoaderConfiguration mImageLoaderConfiguration;
    private List<JournalBean> journalBeans = new ArrayList<>();
    public ImageLoader imageLoader;
    /**
     * These public static fields start empty, and nothing in this class assigns them again.
     */
    public static String updateTitle = "";
    public static String updateDescription = "";
    public static String updateVersion = "";
    /**
     * Shared slot for display options: getImageOptions fills it only while it is null, and both
     * getImageOptionsWithHeader overloads overwrite it on every call.
     */
    private DisplayImageOptions imageOptions;
    private AccessibilityManager accessManager;
    private TextToSpeech mTextToSpeech;

    /**
     * Holds one listener; a later setter call replaces it, and it is notified at the end of each
     * foreground transition that gets past the permission check.
     */
    private OnActivityForegroundEventListener mActivityForegroundListener;

    /**
     * Added to the shared lifecycle handler in setApplicationLifecycleHandler, so it receives the
     * whole app's foreground and background transitions.
     */
    private ApplicationLifecycleHandler.Listener applicationLifecycleHandlerListener = new ApplicationLifecycleHandler.Listener() {
        @Override
        public void onBecameForeground() {
            // The receiver is registered before the permission check, so connectivity changes are
            // heard even when the method returns early below.
            registerNetworkReceiver();

            // Without external storage permission the flag is stored as true and everything below
            // is skipped, including the foreground listener callback; with permission it is reset
            // to false before the calls run.
            if (!AppUtils.isPermissionGrantedForExternalStorage(JBSMApplication.this)) {
                JBSMSharedPreference.INSTANCE.setRequiredToDoForegroundApiCallAppLaunch(JBSMApplication.this, true);
                return;
            }

            //Set Flag to false
            JBSMSharedPreference.INSTANCE.setRequiredToDoForegroundApiCallAppLaunch(JBSMApplication.this, false);

            // After the foreground API calls, the metadata service reports its last call time to
            // an observer that decides from the elapsed time whether to fetch fresh metadata.
            ApiUtils.callAppForegroundApis(JBSMApplication.this);

            // Call last metadata info and appdata api
            ContentServiceFactory.getAppMetadataService()
                    .checkIfRefreshNeeded(JBSMApplication.this, getLastAppMetadataCallDateObserver());

            if (mActivityForegroundListener != null) {
                mActivityForegroundListener.onForeground();
            }
        }

        @Override
        public void onBecameBackground() {
            // Mirrors the registration in onBecameForeground, so the connectivity receiver is
            // registered only while the app is in the foreground.
            unregisterNetworkReceiver();
        }
    };

    /**
     * Returns the singleton's application context; it works only after onCreate has set INSTANCE
     * and before onTerminate clears it.
     */
    public static Context getContext() {
        return INSTANCE.getApplicationContext();
    }

    public ImageLoaderConfiguration getConfiguration() {
        if (mImageLoaderConfiguration == null) {
            // Built only on the first call: up to 5 loader threads at priority NORM_PRIORITY - 2
            // (5 - 2 = 3), a FIFO memory cache limited to 2,400,000 bytes, disk file names from
            // hash codes, and downloads through the app's custom downloader.
            mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
                    getApplicationContext())
                    .threadPoolSize(5)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .memoryCacheSize(2500000)
                    .memoryCache(new FIFOLimitedMemoryCache(2400000))
                    .denyCacheImageMultipleSizesInMemory()
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .imageDownloader(
                            new DownloadUtils.CustomImageDownloader(getApplicationContext()))
                    .build();
        }
        return mImageLoaderConfiguration;
    }

    /**
     * Returns the shared options whenever any exist, including options last built by
     * getImageOptionsWithHeader; only when none exist does it build new ones, using the drawable
     * for empty and failed loads.
     */
    public DisplayImageOptions getImageOptions(int drawable) {
        if (imageOptions == null) {
            // RGB_565 stores 2 bytes per pixel, and EXACTLY scales to the target view size;
            // decoded images are cached in memory and on disk.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_loading)
                    .showImageForEmptyUri(drawable).showImageOnFail(drawable)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        return imageOptions;
    }

    public DisplayImageOptions getImageOptionsWithHeader(int drawable) {
        // The header map goes to the downloader through extraForDownloader, so each image request
        // carries the consumer id; new options are built on every call and stored as the shared
        // imageOptions.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("consumerid", getApplicationContext().getString(R.string.content_consumer_id));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable).showImageOnFail(drawable)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .extraForDownloader(headers).build();
        return imageOptions;
    }

    /**
     * Same as the int overload, but it takes a Drawable for the loading, empty and failed
     * placeholders.
     */
    public DisplayImageOptions getImageOptionsWithHeader(Drawable drawable) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("consumerid", getApplicationContext().getString(R.string.content_consumer_id));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable).showImageOnFail(drawable)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .extraForDownloader(headers).build();
        return imageOptions;
    }

    /**
     * Returns the live list rather than a copy; setJournalBeans replaces the whole reference.
     */
    public List<JournalBean> getJournalBeans() {
        return journalBeans;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // INSTANCE is assigned first so that getContext works for anything the later setup steps
        // call.
        INSTANCE = this;

        // Calling getReadableDatabase() to ensure that the database has been created
        // before performing data access.
        DBHelper.getInstance(getApplicationContext()).getReadableDatabase();
        // Crash reporting starts here only when the configuration enables it.
        registerFabric();
        // The lifecycle handler is registered during onCreate, before any activity starts, so the
        // first activity can trigger the foreground callback.
        setApplicationLifecycleHandler();
        accessManager =
                (AccessibilityManager) this.getSystemService(this.ACCESSIBILITY_SERVICE);
        // The init status is ignored; textToSpeechSuccess later speaks through this instance.
        mTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
        // A failure during loader setup is printed and swallowed so startup goes on; imageLoader
        // still holds the singleton even if init threw.
        try {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Next, Register Urban Air Ship for Notifications
        registerUrbanAirship();

        // Analytics is initialized last, after push registration has been started.
        AnalyticsManager.getInstance().initialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached and before onCreate runs,
        // so classes in secondary dex files can load during application setup.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        // Clears the static reference so that later getContext calls fail rather than reach a
        // terminated instance.
        INSTANCE = null;
        super.onTerminate();
    }

    public void setJournalBeans(List<JournalBean> journalBeans) {
        this.journalBeans = journalBeans;
    }

    /**
     * Sends a local broadcast; receivers registered with LocalBroadcastManager for the
     * GET_NETWORK_INFO action get the boolean under the KEY_NETWORK_INFO_STATE extra.
     */
    public void setNetworkAvailable(boolean isAvailable) {
        Intent intent = new Intent();
        intent.setAction(getString(R.string.GET_NETWORK_INFO));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(getString(R.string.KEY_NETWORK_INFO_STATE), isAvailable);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Replaces any earlier listener; passing null stops the foreground notifications.
     */
    public void setOnActivityForegroundEventListener(OnActivityForegroundEventListener mActivityForegroundListener) {
        this.mActivityForegroundListener = mActivityForegroundListener;
    }

    /**
     * Speaks only when accessibility and touch exploration are both on, and does nothing
     * otherwise; API 21 and above use the four-argument speak, older devices the HashMap form.
     */
    public void textToSpeechSuccess(String s) {
        //To check if TalkBack is enabled or not
        if (accessManager != null && accessManager.isEnabled() && accessManager.isTouchExplorationEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(s);
            } else {
                ttsUnder20(s);
            }
        }
    }

    private void registerFabric(){
        // Skip when Crashlytics is disabled by configuration
        if(!Constants.isCrashlyticsEnabled(this))
            return;

        // Starts Fabric with the Crashlytics kit, then tags reports with the app_mode string under
        // the environment key.
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .appIdentifier("com.valronor.stmj.jat.newsstand.JVIR").build());
        Crashlytics.setString(getString(R.string.fabric_custom_key_environment), getString(R.string.app_mode));
    }

    /**
     * One shared handler receives both activity lifecycle and component callbacks before the
     * listener is added to it.
     */
    private void setApplicationLifecycleHandler() {
        ApplicationLifecycleHandler appLifecycleHandler = ApplicationLifecycleHandler.INSTANCE;
        registerActivityLifecycleCallbacks(appLifecycleHandler);
        registerComponentCallbacks(appLifecycleHandler);
        appLifecycleHandler.addListener(applicationLifecycleHandlerListener);
    }

    /**
     * Uses the receiver singleton so that this method and unregisterNetworkReceiver act on the
     * same object; its register flag is set to true before registering.
     */
    private void registerNetworkReceiver() {
        NetworkChangeReceiver networkChangeReceiver = NetworkChangeReceiver.getInstance();
        networkChangeReceiver.setBroadcastRegisterEvent(true);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterNetworkReceiver() {
        NetworkChangeReceiver networkChangeReceiver = NetworkChangeReceiver.getInstance();
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Takes the last metadata call time in epoch milliseconds. For example, 90 minutes ago gives
     * 5400 s, which is below 7200, so the observer returns; 3 hours ago gives 10800 s, so a fetch
     * starts. The finally block disposes the observer on both paths.
     */
    private DisposableSingleObserver<Long> getLastAppMetadataCallDateObserver() {
        return new DisposableSingleObserver<Long>() {
            @Override
            public void onSuccess(Long lastCallDate) {
                try {
                    // Skip the refresh if the last app metadata call was recent
                    long timeDiffMillis = System.currentTimeMillis() - lastCallDate;
                    if (TimeUnit.MILLISECONDS.toSeconds(timeDiffMillis) < MIN_APP_METADATA_REFRESH_TIME_SEC) {
                        return;
                    }
                    // The fetch result arrives on the main thread, and getAppMetadataApiObserver
                    // disposes itself on either outcome.
                    ContentServiceFactory.getAppMetadataService()
                            .process(getApplicationContext())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(getAppMetadataApiObserver());

                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                dispose();
            }
        };
    }

    /**
     * The response is not used; the observer only disposes itself on success or error.
     */
    private SingleObserver<AppDataResponseBean> getAppMetadataApiObserver() {
        return new DisposableSingleObserver<AppDataResponseBean>() {
            @Override
            public void onSuccess(AppDataResponseBean appDataResponse) {
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                dispose();
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The utterance id comes from this application object's hash code, so every utterance
        // shares one id; QUEUE_FLUSH drops anything still being spoken.
        String utteranceId = this.hashCode() + "";
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        // The path before API 21 passes a fixed utterance id in the params map.
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    private void registerUrbanAirship() {
        // Production keys and the INFO log level apply when app_mode equals "PROD", ignoring case;
        // otherwise the development keys and VERBOSE logging are used. Transport is limited to
        // GCM, with the sender id from gcm_project_id.
        AirshipConfigOptions options = new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(getResources().getString(R.string.urban_airship_development_app_key))
                .setDevelopmentAppSecret(getResources().getString(R.string.urban_airship_development_app_secret))
                .setProductionAppKey(getResources().getString(R.string.urban_airship_production_app_key))
                .setProductionAppSecret(getResources().getString(R.string.urban_airship_production_app_secret))
                .setInProduction(getResources().getString(R.string.app_mode).equalsIgnoreCase("PROD"))
                .setFcmSenderId(getResources().getString(R.string.gcm_project_id))
                .setAllowedTransports(new String[]{"GCM"})
                .setDevelopmentLogLevel(Log.VERBOSE)
                .setProductionLogLevel(Log.INFO)
                .build();
        // Take off
        UAirship.takeOff(this, options, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                // Once Airship is ready, user notifications, push and analytics are all switched
                // on.
                airship.getPushManager().setUserNotificationsEnabled(true);
                airship.getPushManager().setPushEnabled(true);
                airship.getAnalytics().setEnabled(true);
                airship.getPushManager().setNotificationFactory(null);
            }
        });
    }

    /**
     * Set through setOnActivityForegroundEventListener; onForeground runs after the foreground API
     * calls and the metadata check have started.
     */
    public interface OnActivityForegroundEventListener {
        void onForeground();
    }
}
