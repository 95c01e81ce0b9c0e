/*
 * Keeps one shared instance that sends the user's enabled push tags to a remote tag service. After
 * the service accepts them, it stores the segmentation data and refreshes a push-notification
 * screen if one is on top. When the push channel has no id yet, callApiFromAppMetadataService only
 * parks the journal list on the application object. The tag request is delivered on an io thread,
 * the database write follows a successful response, and the screen refresh is then posted to the
 * main thread. The remaining methods load segment data off the main thread and write segment lists
 * through content provider operations.
 */
package com.valronor.stmj.jat.newsstand.JVIR.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.api.PushNotificationHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.pushnotification.PushNotificationServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.view.MultiJournalPushNotificationsFragment;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.view.SingleJournalPushNotificationsFragment;
import com.urbanairship.UAirship;

import io.reactivex.Completable;
import io.reactivex.SingleObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PushNotificationUtils {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PushNotificationUtils ourInstance;

    /**
     * Throws if an instance already exists, for example when the constructor is reached by
     * reflection.
     */
    private PushNotificationUtils() {
        if (ourInstance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static PushNotificationUtils getInstance() {
        if (ourInstance == null) {
            synchronized (PushNotificationUtils.class) {
                if (ourInstance == null) {
                    ourInstance = new PushNotificationUtils();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Does nothing unless the current activity is one of the two home screens and its top stacked
     * fragment is the matching push-notification fragment. It touches fragments, so it is run from
     * a Completable subscribed on the main thread.
     */
    private void updatePushNotificationScreen() {
        Activity activity = ApplicationLifecycleHandler.INSTANCE.getCurrentActivity();
        if (activity instanceof MultiJournalHomeScreenActivity) {
            Fragment lastFragment = ((MultiJournalHomeScreenActivity) activity).getLastStackedFragment();
            if (lastFragment instanceof MultiJournalPushNotificationsFragment) {
                MultiJournalPushNotificationsFragment fragment = (MultiJournalPushNotificationsFragment) lastFragment;
                fragment.reloadPushNotificationScreen();
            }
        } else if (activity instanceof JournalHomeScreenActivity) {
            Fragment lastFragment = ((JournalHomeScreenActivity) activity).getLastStackedFragment();
            if (lastFragment instanceof SingleJournalPushNotificationsFragment) {
                SingleJournalPushNotificationsFragment fragment = (SingleJournalPushNotificationsFragment) lastFragment;
                fragment.reloadPushNotificationScreen();
            }
        }
    }

    /**
     * The cast requires the application context to be a JBSMApplication, or it throws
     * ClassCastException. A null tag list ends the call without a request.
     */
    public void callApiFromAppMetadataService(Context context, List<JournalBean> list) {
        if (UAirship.shared().getPushManager().getChannelId() == null) {
            JBSMApplication jbsmApplication = (JBSMApplication) context.getApplicationContext();
            jbsmApplication.setJournalBeans(list);
            return;
        }
        List<String> tagList = PushNotificationHelper.retrieveEnabledTagsFromMetadataAndDb(context, list);
        if (tagList == null)
            return;

        callApiToPushTagsOnUAServer(context, tagList, new DisposableSingleObserver<Response<ResponseBody>>() {
            @Override
            public void onError(Throwable e) {
                Log.e(this.getClass().getName(), "RxError on callApiFromAppMetadataService in " + this.getClass().getSimpleName() + " : " + e.getMessage(), e);
                dispose();
            }

            @Override
            public void onSuccess(Response<ResponseBody> response) {
                try {
                    // A non-success HTTP response skips both the database write and the refresh,
                    // but finally still disposes the observer.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    // The database is updated only after the server accepted the tags.
                    PushNotificationHelper.insertOrUpdatePushSegmantationInfo(context, list);

                    // onSuccess runs on an io thread because the observer is subscribed with
                    // mainThread false, so the refresh is moved to the main thread here.
                    Completable.fromAction(() -> PushNotificationUtils.this.updatePushNotificationScreen())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(AppUtils.getEmptyObserver());
                } finally {
                    dispose();
                }

            }
        }, false);
    }

    /**
     * The mainThread flag picks the thread on which the observer's callbacks run. Java picks the
     * DisposableSingleObserver overload below when the argument's static type is that class.
     */
    public void callApiToPushTagsOnUAServer(Context context, List<String> tagList, SingleObserver<Response<ResponseBody>> observer, boolean mainThread) {
        // Call rest api service for adding selected tag
        PushNotificationServiceFactory.getTagsService()
                .setTags(context, tagList)
                .observeOn(mainThread ? AndroidSchedulers.mainThread() : Schedulers.io())
                .subscribe(observer);
    }

    public void callApiToPushTagsOnUAServer(Context context, List<String> tagList, DisposableSingleObserver<Response<ResponseBody>> observer, boolean mainThread) {
        PushNotificationServiceFactory.getTagsService()
                .setTags(context, tagList)
                .observeOn(mainThread ? AndroidSchedulers.mainThread() : Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Nothing runs until the Single is subscribed. The helper query then runs on an io thread, and
     * its result is delivered on the main thread.
     */
    public Single<List<PushSegmentBean>> fetchEnabledSectionData(Context context, List<String> journalIssns) {
        return Single.fromCallable(() -> PushNotificationHelper.getEnabledJournalsSegmentAndSectionData(context, journalIssns))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs synchronously on the caller's thread: it builds content provider operations from the
     * segments and hands them to insertOrUpdatePushSegments.
     */
    public void storeUpdatedTagsInDatabase(Context context, List<PushSegmentBean> pushSegmentList) {
        PushNotificationHelper.insertOrUpdatePushSegments(context, PushNotificationHelper.generateContentProviderOperationsForSections(pushSegmentList));
    }

}
