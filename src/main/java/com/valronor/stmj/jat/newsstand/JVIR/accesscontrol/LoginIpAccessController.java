/*
 * Runs a repeating background task that, while a network is available, re-evaluates IP
 * authentication and then login state. A lazily created single instance keeps the timer
 * subscription in a static CompositeDisposable. Callers obtain the instance with getInstance,
 * start the timer with checkAccessOnInterval and stop it with disposeCompositeDisposable.
 */
package com.valronor.stmj.jat.newsstand.JVIR.accesscontrol;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.ConfigHelper;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IpUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.LoginUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class LoginIpAccessController {

    private static volatile LoginIpAccessController ourInstance;
    private static CompositeDisposable mCompositeDisposable;

    /**
     * Throws once an instance exists, so only the first creation through getInstance succeeds.
     */
    private LoginIpAccessController() {
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static LoginIpAccessController getInstance() {
        if (ourInstance == null) {
            synchronized (LoginIpAccessController.class) {
                if (ourInstance == null) {
                    ourInstance = new LoginIpAccessController();
                }
            }
        }
        // Runs on every call, not just the first, so each getInstance call disposes any timer
        // started earlier and starts with an empty container.
        initializeCompositeDisposable();
        return ourInstance;
    }

    private static void initializeCompositeDisposable() {

        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
        }
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * The interval comes from ConfigHelper and is 30 seconds when the config table is empty. The
     * first tick comes after one full interval (30 s, then 60 s, and so on), and ticks are handled
     * on the io scheduler.
     */
    public void checkAccessOnInterval(final Context ctx) {
        final long timerInterval = new ConfigHelper().getLocalTimerInterval(ctx);
        mCompositeDisposable.add(
                Observable.interval(timerInterval, timerInterval, TimeUnit.SECONDS)
                        .observeOn(Schedulers.io())
                        .subscribe(val -> {
                            if (!AppUtils.checkNetwork(ctx)) return;
                            new IpUtils().handleIpOnExecutionOfTimerInterval(ctx);
                            new LoginUtils().handleLoginOnExecutionOfTimerInterval(ctx);
                        }, error -> {
                            // An error ends the interval stream, so no further ticks run until
                            // checkAccessOnInterval is called again.
                            Log.e(this.getClass().getName(), "RxError on checkAccessOnInterval Call: " + error.getMessage(), error);
                        })
        );
    }

    /**
     * After this, the next getInstance call creates a fresh container before any new timer is
     * added.
     */
    public void disposeCompositeDisposable() {
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
        }
    }
}
