/*
 * Lets a subclass react when the application comes to the foreground. The subclass must call
 * registerForegroundListener to hand the application a listener that forwards to
 * onApplicationForeground.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.view;

import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;

public abstract class MultiJournalHomeScreenBaseActivity extends AppBaseActivity {

  /**
   * Built once per instance, so each registration passes the same listener object.
   */
  private JBSMApplication.OnActivityForegroundEventListener mActivityForegroundEventListener = this::onApplicationForeground;

  public abstract void onApplicationForeground();

  public void registerForegroundListener() {
    final JBSMApplication jbsmApplication = (JBSMApplication) getApplication();
    jbsmApplication.setOnActivityForegroundEventListener(mActivityForegroundEventListener);
  }
}
