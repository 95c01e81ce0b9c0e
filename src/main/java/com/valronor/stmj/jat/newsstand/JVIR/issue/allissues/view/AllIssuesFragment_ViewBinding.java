/*
 * Binds views from an inflated layout onto the fields of an AllIssuesFragment and links the filter
 * spinner's item selection to the fragment's onIssueFilterItemSelected. The constructor does all
 * lookups and wiring, and unbind reverses it. A second unbind call throws.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.JVIR.R;

public class AllIssuesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes this field the marker that bindings were already
   * cleared.
   */
  private AllIssuesFragment target;

  /**
   * Keeps the spinner view after the constructor returns, so unbind can still detach its listener
   * once the target's fields are nulled.
   */
  private View spinnerAllIssuesFilterView;

  public AllIssuesFragment_ViewBinding(final AllIssuesFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and the
    // description string names the field in that error.
    target.tvAllIssuesCount = Utils.findRequiredViewAsType(source, R.id.tvAllIssuesCount, "field 'tvAllIssuesCount'", TextView.class);
    target.mRvAllIssues = Utils.findRequiredViewAsType(source, R.id.fragment_all_issues_rv_year_issues_list, "field 'mRvAllIssues'", RecyclerView.class);
    target.rlNoIssues = Utils.findRequiredView(source, R.id.rlNoIssues, "field 'rlNoIssues'");
    target.pbIssueProgress = Utils.findRequiredViewAsType(source, R.id.pbAllIssuesProgress, "field 'pbIssueProgress'", ProgressBar.class);
    // One lookup serves both the field and the listener, so the error description names both.
    view = Utils.findRequiredView(source, R.id.spinnerAllIssuesFilter, "field 'spinnerAllIssuesFilter' and method 'onIssueFilterItemSelected'");
    target.spinnerAllIssuesFilter = Utils.castView(view, R.id.spinnerAllIssuesFilter, "field 'spinnerAllIssuesFilter'", Spinner.class);
    spinnerAllIssuesFilterView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        // The parent is cast to Spinner and only the position is forwarded, so the row id is
        // dropped.
        target.onIssueFilterItemSelected(Utils.castParam(parent, "onItemSelected", 0, "onIssueFilterItemSelected", 0, Spinner.class), position);
      }

      // Clearing the selection has no effect on the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        
      }
    });
    target.rlAllIssuesHeaderContainer = Utils.findRequiredViewAsType(source, R.id.rlAllIssuesHeaderContainer, "field 'rlAllIssuesHeaderContainer'", RelativeLayout.class);
    target.mIvEmptyView = Utils.findRequiredViewAsType(source, R.id.ivNoIssues, "field 'mIvEmptyView'", ImageView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvNoIssues, "field 'mTvEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    AllIssuesFragment target = this.target;
    // Calling unbind twice fails fast here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllIssuesCount = null;
    target.mRvAllIssues = null;
    target.rlNoIssues = null;
    target.pbIssueProgress = null;
    target.spinnerAllIssuesFilter = null;
    target.rlAllIssuesHeaderContainer = null;
    target.mIvEmptyView = null;
    target.mTvEmptyView = null;

    ((AdapterView<?>) spinnerAllIssuesFilterView).setOnItemSelectedListener(null);
    spinnerAllIssuesFilterView = null;
  }
}
