/*
 * Runs launch as a chain of steps, each calling the next. onCreate checks the storage permission
 * and either continues at once or asks for it; the answer comes back through
 * onRequestPermissionsResult, or through onResume when the permission is granted in the settings.
 * onStoragePermissionGranted leads to loadJournals, which either continues at once or subscribes
 * to the metadata service. Both the result and the error of that service reach onMetadataLoaded,
 * and openNextScreen then picks the intro or the home screen and finishes the splash. Two flags
 * carry state between these steps, and onDestroy disposes the metadata subscription held in the
 * CompositeDisposable.
 */
package com.valronor.stmj.jat.newsstand.JVIR.splash.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.DeepLinkUtilities;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.onboarding.model.IntroScreenNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.onboarding.view.IntroActivity;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.utils.ApiUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Launcher activity: the app starts here, and push notifications open it. It asks for the storage
 * permission that the app's foreground calls need and makes the calls skipped for want of it, waits
 * for the app metadata when no journal is stored yet (with a retry when the server cannot be
 * reached), then opens the getting-started screens on the first launch, or else the home screen
 * the journals decide: the multi-journal home for several journals, the journal's home for one.
 * A deep link it was opened with (a VIEW intent's data, a push message's extras) is passed on.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores any answer
     * that carries another code.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    /**
     * The three views have two states: showProgress shows the bar with the loading text and hides
     * the button, and showMessage hides the bar and shows a message with a button whose action the
     * caller supplies (ask again, or retry).
     */
    private ProgressBar mProgressBar;
    private TextView mTvMessage;
    private Button mBtnAction;

    /**
     * Holds the metadata subscriptions of loadJournals; disposing it in onDestroy keeps a late
     * result from reaching onMetadataLoaded after the activity is destroyed.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Set while the storage permission is asked for, so that the answer is handled once.
     */
    private boolean mWaitingForPermission;

    /**
     * Set when this launch's metadata refresh was skipped for want of the storage permission, so
     * that the splash makes it before going on.
     */
    private boolean mMetadataRefreshSkipped;

    /**
     * Builds the intent of the home screen: the multi-journal home when the app has more than one
     * journal, else the home of its one journal. A deep link is passed on to it.
     */
    public static Intent getHomeScreenIntent(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        final Intent intent;
        // A stored count of 2 or more gives the multi-journal home; a count of 0 or 1 takes the
        // single-journal branch.
        if (JBSMSharedPreference.INSTANCE.getJournalCount(context) > 1) {
            intent = new Intent(context, MultiJournalHomeScreenActivity.class);
        } else {
            // This branch needs at least one key in the ISSN map, because next() on an empty key
            // set throws NoSuchElementException.
            intent = new Intent(context, JournalHomeScreenActivity.class);
            // The one journal of the app is the only key of the ISSN map.
            final String journalIssn = new JournalHelper().getJournalsAccessTypeWithIssnMap(context)
                    .keySet().iterator().next();
            intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL), new JournalNavigationModel(journalIssn));
        }
        // The deep link extra is added only for a non-null link, on either home screen.
        if (deepLinkInfoModel != null) {
            intent.putExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO), deepLinkInfoModel);
        }
        // Opened again from a notification while the app runs, the home replaces the one on the
        // back stack instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mProgressBar = findViewById(R.id.splash_progress_bar);
        mTvMessage = findViewById(R.id.splash_tv_message);
        mBtnAction = findViewById(R.id.splash_btn_action);
        AppUtils.setPortraitMode(this);
        // Created before the permission branch below, because onStoragePermissionGranted can call
        // loadJournals synchronously, and loadJournals adds to it.
        mCompositeDisposable = new CompositeDisposable();
        AnalyticsManager.getInstance().resetSplash(this);

        // If the permission is already held, the flow goes on at once; otherwise the system dialog
        // opens, and the flow resumes in onRequestPermissionsResult or in onResume.
        if (AppUtils.isPermissionGrantedForExternalStorage(this)) {
            onStoragePermissionGranted();
        } else {
            requestStoragePermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission may also have been granted outside the request, in the system settings.
        if (mWaitingForPermission && AppUtils.isPermissionGrantedForExternalStorage(this)) {
            onStoragePermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also ignores a second answer once onStoragePermissionGranted has cleared the flag, for
        // example after onResume has already handled a grant.
        if (requestCode != REQUEST_STORAGE_PERMISSION || !mWaitingForPermission) {
            return;
        }
        // An empty result array counts as a refusal. On a refusal the flag stays set, so onResume
        // can still pick up a grant made later in the settings, and the message button asks again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onStoragePermissionGranted();
        } else {
            showMessage(R.string.splash_storage_permission_needed, R.string.splash_button_allow_access, v -> requestStoragePermission());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before onCreate created the composite.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    private void requestStoragePermission() {
        // The flag is set before the request so that both answer paths accept the result;
        // showProgress replaces any earlier refusal message.
        mWaitingForPermission = true;
        showProgress();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_STORAGE_PERMISSION);
    }

    /**
     * Makes the foreground calls that the application skipped without the permission, then goes on
     * to the journals.
     */
    private void onStoragePermissionGranted() {
        // Clearing the flag first stops onResume and onRequestPermissionsResult from running this
        // method a second time.
        mWaitingForPermission = false;
        // The stored flag is reset before the calls, so this path does not make them again.
        // Setting mMetadataRefreshSkipped then forces loadJournals to wait for fresh metadata,
        // even when journals are already stored.
        if (JBSMSharedPreference.INSTANCE.isRequiredToDoForegroundApiCallAppLaunch(this)) {
            JBSMSharedPreference.INSTANCE.setRequiredToDoForegroundApiCallAppLaunch(this, false);
            ApiUtils.callAppForegroundApis(getApplicationContext());
            mMetadataRefreshSkipped = true;
        }
        loadJournals();
    }

    /**
     * Goes on at once when journals are stored and their refresh was not skipped; otherwise waits
     * for the app metadata. If that fails, stored journals still open, and without any the error
     * is shown with a retry.
     */
    private void loadJournals() {
        // Example: with 3 stored journals and no skipped refresh, the flow goes straight on. With
        // 0 journals, or with any count after a skipped refresh, it waits for the metadata.
        if (JBSMSharedPreference.INSTANCE.getJournalCount(this) > 0 && !mMetadataRefreshSkipped) {
            openNextScreen();
            return;
        }
        showProgress();
        // The result is observed on the main thread because onMetadataLoaded changes views and
        // starts activities.
        mCompositeDisposable.add(ContentServiceFactory.getAppMetadataService()
                .process(getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appDataResponseBean -> onMetadataLoaded(), error -> {
                    Log.e(getClass().getName(), "RxError on loadJournals in " + getClass().getSimpleName() + " : " + error.getMessage(), error);
                    // The error takes the same path as a success, so the outcome depends only on
                    // the journal count stored afterwards.
                    onMetadataLoaded();
                }));
    }

    private void onMetadataLoaded() {
        // Cleared so that the skipped refresh is made only once; a later loadJournals with
        // journals stored goes on at once.
        mMetadataRefreshSkipped = false;
        if (JBSMSharedPreference.INSTANCE.getJournalCount(this) > 0) {
            openNextScreen();
        } else {
            // Each retry calls loadJournals again, which shows the progress view, subscribes anew
            // and adds one more disposable to the composite.
            showMessage(R.string.splash_error_loading_journals, R.string.splash_button_retry, v -> loadJournals());
        }
    }

    /**
     * The getting-started screens come first on the first launch; they go on to the home screen.
     */
    private void openNextScreen() {
        // The themes of the app and its journals are read from the database for the screens to
        // come.
        ThemeHelper.getInstance().loadThemeData(getApplicationContext());
        // Read before the branch so that both the intro and the home screen receive the same link.
        final DeepLinkInfoModel deepLinkInfoModel = getDeepLinkInfoModel();
        if (JBSMSharedPreference.INSTANCE.isIntroScreenShown(this)) {
            openHomeScreen(this, deepLinkInfoModel);
        } else {
            final Intent intent = new Intent(this, IntroActivity.class);
            final IntroScreenNavigationModel introScreenNavigationModel = new IntroScreenNavigationModel(true);
            // The intro receives the same stored count that getHomeScreenIntent later branches on.
            introScreenNavigationModel.setJournalsCount(JBSMSharedPreference.INSTANCE.getJournalCount(this));
            intent.putExtra(getString(R.string.EXTRA_INTRO_SCREEN_NAVIGATION_MODEL), introScreenNavigationModel);
            if (deepLinkInfoModel != null) {
                intent.putExtra(getString(R.string.EXTRA_DEEP_LINK_INFO), deepLinkInfoModel);
            }
            startActivity(intent);
        }
        // The splash finishes on both paths, so Back from the next screen does not return to it.
        finish();
    }

    /**
     * Opens the home screen; with a deep link, once the content of its screen is fetched, the home
     * screen opens on that screen.
     */
    public static void openHomeScreen(Activity activity, DeepLinkInfoModel deepLinkInfoModel) {
        // Without a deep link the home screen opens at once; with one, DeepLinkNavigation starts
        // it when handleDeepLinkSectionWsCall calls back.
        if (deepLinkInfoModel == null) {
            activity.startActivity(getHomeScreenIntent(activity, null));
            return;
        }
        // The application context is passed and the static callback has no fields, so neither
        // keeps the activity alive after openNextScreen finishes it.
        DeepLinkUtilities.getInstance().handleDeepLinkSectionWsCall(activity.getApplicationContext(), deepLinkInfoModel,
                new DeepLinkNavigation());
    }

    /**
     * The deep link the app was opened with: one handed on, else the link of a VIEW intent's data or
     * of a push message's extras; null when there is none.
     */
    private DeepLinkInfoModel getDeepLinkInfoModel() {
        // A parsed link already in the extras wins. Without one, the intent data is parsed; the
        // other extras are parsed only when there is no data.
        DeepLinkInfoModel deepLinkInfoModel = getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO));
        if (deepLinkInfoModel == null && getIntent().getData() != null) {
            deepLinkInfoModel = DeepLinkUtilities.getInstance().parseDeepLink(this, getIntent().getData());
        } else if (deepLinkInfoModel == null && getIntent().getExtras() != null) {
            deepLinkInfoModel = DeepLinkUtilities.getInstance().parseDeepLink(getIntent().getExtras());
        }
        // Whatever was found is kept only if isDeepLink accepts it; anything else, including null,
        // becomes null.
        return DeepLinkUtilities.getInstance().isDeepLink(deepLinkInfoModel) ? deepLinkInfoModel : null;
    }

    private void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvMessage.setText(R.string.splash_loading_journals);
        mBtnAction.setVisibility(View.GONE);
    }

    /**
     * The listener is replaced on each call, so the button runs only the action of the latest
     * message.
     */
    private void showMessage(int messageId, int buttonTextId, View.OnClickListener onClickListener) {
        mProgressBar.setVisibility(View.GONE);
        mTvMessage.setText(messageId);
        mBtnAction.setText(buttonTextId);
        mBtnAction.setOnClickListener(onClickListener);
        mBtnAction.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the deep link's screens once their content is fetched.
     */
    private static class DeepLinkNavigation implements IDeepLinkNotificationCallBack {

        @Override
        public void onComplete(Context context, DeepLinkInfoModel info) {
            DeepLinkUtilities.getInstance().navigateToDestination(context, info);
        }
    }
}
