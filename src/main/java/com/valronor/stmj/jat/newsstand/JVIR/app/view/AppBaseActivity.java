/*
 * Abstract base activity that shows a pending-download count badge on a toolbar menu item and
 * opens the download section when the item is tapped. onCreate builds the presenter and a
 * CompositeDisposable, and onCreateOptionsMenu inflates the menu and keeps a reference to it. Each
 * menu prepare calls handleDownloadBadge, which subscribes to the presenter's pending count on the
 * main thread and hands each value to updateDownloadBadge. The badge is drawn only after
 * setAppBaseActivityDataToDisplayDownloadBadge has given the presenter a toolbar color. onDestroy
 * disposes the subscriptions and drops the presenter, so later menu callbacks return early.
 */
package com.valronor.stmj.jat.newsstand.JVIR.app.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.presenter.AppBaseActivityPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.commons.lang3.StringUtils;

public abstract class AppBaseActivity extends AppCompatActivity {

    private CompositeDisposable mAppCompositeDisposable;
    private AppBaseActivityPresenter mAppBaseActivityPresenter;
    /**
     * Null until onCreateOptionsMenu runs, so a count that arrives earlier is dropped by
     * updateDownloadBadge.
     */
    private Menu mDownloadMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppCompositeDisposable = new CompositeDisposable();
        mAppBaseActivityPresenter = new AppBaseActivityPresenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter is null once onDestroy has run, and the item is then not handled here.
        if (mAppBaseActivityPresenter == null) {
            return false;
        }

        if (item.getItemId() == R.id.action_menu_download_section) {
            mAppBaseActivityPresenter.onOpenDownloadSection();
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's listener is unregistered with the application context before the
        // presenter reference is cleared below.
        mAppBaseActivityPresenter.unregisterDownloadActionChangeListener(getApplicationContext());
        // Disposing stops pending count subscriptions, so they cannot call updateDownloadBadge on
        // a destroyed activity.
        if (mAppCompositeDisposable != null && !mAppCompositeDisposable.isDisposed()) {
            mAppCompositeDisposable.dispose();
        }
        mAppBaseActivityPresenter = null;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mAppBaseActivityPresenter == null) {
            return false;
        }
        handleDownloadBadge();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_section, menu);
        mDownloadMenu = menu;
        final MenuItem item = mDownloadMenu.findItem(R.id.action_menu_download_section);
        // A menu item with a custom action view does not route its clicks to onOptionsItemSelected
        // on its own, so this listener forwards them.
        item.getActionView().setOnClickListener(v -> onOptionsItemSelected(item));
        return true;
    }

    public void setAppBaseActivityDataToDisplayDownloadBadge(String journalIssn, String toolbarMenuItemColor) {
        if (mAppBaseActivityPresenter == null) {
            return;
        }
        mAppBaseActivityPresenter.setData(journalIssn, toolbarMenuItemColor);
        // Forces onPrepareOptionsMenu, which reloads the badge for the new journal and toolbar color.
        invalidateOptionsMenu();
    }

    public void handleDownloadBadge() {
        // Needs onCreate to have run, because both fields are dereferenced here. Each call adds
        // one more subscription to the composite, and they are cleared only when the activity is
        // destroyed.
        mAppCompositeDisposable.add(mAppBaseActivityPresenter.getPendingDownloadCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadItemCount -> {
                    // A zero count goes on too, so that a badge shown earlier is hidden.
                    updateDownloadBadge(downloadItemCount);
                }, e -> Log.e(getClass().getName(), "RxError on handleDownloadBadge Call: " + e.getMessage(), e)));
    }

    public void updateDownloadBadge(final int downloadItemCount) {
        // Nothing is drawn until a color string is set, because Color.parseColor below needs one
        // and throws IllegalArgumentException on text it cannot parse.
        if (mAppBaseActivityPresenter == null || StringUtils.isEmpty(mAppBaseActivityPresenter.getToolbarMenuItemColor())) {
            return;
        }
        if (mDownloadMenu == null) {
            return;
        }
        final MenuItem downloadMenuItem = mDownloadMenu.findItem(R.id.action_menu_download_section);
        // Zero or negative counts hide the whole menu item.
        if (downloadItemCount < 1) {
            downloadMenuItem.setVisible(false);
            return;
        } else {
            downloadMenuItem.setVisible(true);
        }
        int menuColor = Color.parseColor(mAppBaseActivityPresenter.getToolbarMenuItemColor());
        FrameLayout menuItemLayout = (FrameLayout) downloadMenuItem.getActionView();
        TextView downloadBadgeTextView = menuItemLayout.findViewById(R.id.layout_menu_download_tv_download_count);
        // Counts above nine are capped in the text: 12 shows "9+" and 7 shows "7".
        downloadBadgeTextView.setText(downloadItemCount > 9 ? "9+" : Integer.toString(downloadItemCount));
        downloadBadgeTextView.setVisibility(View.VISIBLE);
        UIUtils.setMenuItemBadgeStrokeColor(downloadBadgeTextView, menuColor, 1);
        ImageView menuImageView = menuItemLayout.findViewById(R.id.layout_menu_download_iv_download);
        menuImageView.setVisibility(View.VISIBLE);
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // uses of the same icon resource.
        DrawableCompat.setTint(menuImageView.getDrawable().mutate(), menuColor);
        downloadMenuItem.setVisible(true);
    }
}
