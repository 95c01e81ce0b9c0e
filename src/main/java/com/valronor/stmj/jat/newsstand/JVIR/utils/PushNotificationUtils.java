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

import io.reactivex.a.b.a;
import io.reactivex.a_2;
import io.reactivex.aa;
import io.reactivex.observers.e;
import io.reactivex.y;

import java.util.List;

import okhttp3.ab;

import retrofit2.Response;

public class PushNotificationUtils {

    /**
     * volatile is needed so the double-checked locking in getInstance never publishes a partly
     * constructed instance to another thread.
     */
    private static volatile PushNotificationUtils ourInstance;

    private PushNotificationUtils() {
        // Guards against a second instance being created, for example by reflection, once the
        // singleton exists.
        if (ourInstance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }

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
     * Only refreshes when the foreground screen's top fragment is the push notification list.
     * Otherwise it does nothing.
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

    public void callApiFromAppMetadataService(Context context, List<JournalBean> list) {

        final List<JournalBean> journalBeen = list;
        final Context contextAppMetaData = context;

        // Without a channel id, tags cannot be sent yet. The journals are parked on the
        // application object instead, and nothing is pushed.
        if (UAirship.shared().getPushManager().getChannelId() == null) {
            JBSMApplication jbsmApplication = (JBSMApplication) contextAppMetaData.getApplicationContext();
            jbsmApplication.setJournalBeans(journalBeen);
            return;
        }
        List<String> tagListCon = PushNotificationHelper.retrieveEnabledTagsFromMetadataAndDb(context, list);
        // A null tag list means there is nothing to send.
        if (tagListCon == null)
            return;

        callApiToPushTagsOnUAServer(context, tagListCon, new e<Response<ab>>() {
            @Override
            public void onError(Throwable e) {
                // The error is only logged. The segmentation info in the database stays unchanged.
                Log.e(this.getClass().getName(), "RxError on callApiFromAppMetadataService in " + this.getClass().getSimpleName() + " : " + e.getMessage(), e);
                dispose();
            }

            @Override
            public void onSuccess(Response<ab> response) {
                try {
                    // The local database is updated only after the server accepts the tags, so the
                    // two do not diverge.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    PushNotificationHelper.insertOrUpdatePushSegmantationInfo(contextAppMetaData, journalBeen);

                    // The screen reload runs on the Android main thread, because this callback
                    // runs on the background scheduler chosen by mainThread false.
                    a_2.a(() -> PushNotificationUtils.this.updatePushNotificationScreen())
                            .b(a.a())
                            .subscribe(AppUtils.getEmptyObserver());
                } finally {
                    dispose();
                }

            }
        }, false);
    }

    /**
     * mainThread picks where the observer is notified: the Android main thread, or a background
     * scheduler.
     */
    public void callApiToPushTagsOnUAServer(Context context, List<String> tagList, aa<Response<ab>> observer, boolean mainThread) {
        // Call rest api service for adding selected tag
        PushNotificationServiceFactory.getTagsService()
                .setTags(context, tagList)
                .a(mainThread ? a.a() : io.reactivex.f.a.d())
                .a(observer);
    }

    public void callApiToPushTagsOnUAServer(Context context, List<String> tagList, e<Response<ab>> observer, boolean mainThread) {
        PushNotificationServiceFactory.getTagsService()
                .setTags(context, tagList)
                .a(mainThread ? a.a() : io.reactivex.f.a.d())
                .a(observer);
    }

    /**
     * The database read runs in the background, and the result is delivered on the Android main
     * thread.
     */
    public y<List<PushSegmentBean>> fetchEnabledSectionData(Context context, List<String> journalId) {
        return y.a(() -> PushNotificationHelper.getEnabledJournalsSegmentAndSectionData(context, journalId))
                .b(io.reactivex.f.a.d())
                .a(a.a());
    }

    public void storeUpdatedTagsInDatabase(Context context, List<PushSegmentBean> pushSegmentList) {
        PushNotificationHelper.insertOrUpdatePushSegments(context, PushNotificationHelper.generateContentProviderOperationsForSections(pushSegmentList));
    }

}
