/*
 * Subclasses supply onApplicationForeground and call registerForegroundListener; from then on, the
 * application calls back through the held field into that method. The class also shows the toolbar
 * logo through UIUtils.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.view;

import android.widget.ImageView;

import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

/**
 * Base of the single-journal home activity; the single-journal twin of
 * MultiJournalHomeScreenBaseActivity.
 */
public abstract class JournalBaseActivity extends AppBaseActivity {

    /**
     * Kept in a field so the same listener instance is handed to the application on every
     * registration.
     */
    private JBSMApplication.OnActivityForegroundEventListener mActivityForegroundEventListener = this::onApplicationForeground;

    public abstract void onApplicationForeground();

    /**
     * Overwrites any listener another activity set earlier on the application; only the latest
     * caller gets foreground events.
     */
    public void registerForegroundListener() {
        // The cast assumes the app's Application class is JBSMApplication; any other class throws
        // ClassCastException.
        final JBSMApplication jbsmApplication = (JBSMApplication) getApplication();
        jbsmApplication.setOnActivityForegroundEventListener(mActivityForegroundEventListener);
    }

    /**
     * Shows the journal's branding logo in the toolbar.
     */
    public void configureBrandingLogoInToolBar(ImageView ivBrandingImage, String journalIssn) {
        // Passes the application context, not the activity, together with the ISSN that selects
        // the logo.
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), ivBrandingImage, journalIssn);
    }
}
