/*
 * Connects AvistamientoStep1Activity's annotated fields and its continue button to views found
 * under a root view, and the one-argument constructor uses the window's decor view as that root.
 * Each lookup is required, so a missing id or a wrong view type fails at bind time instead of
 * leaving a null field. unbind reverses the work: it nulls the fields, detaches the click
 * listener, and then lets the base binding clear its own part.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.ButtonOptionView;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;

public class AvistamientoStep1Activity_ViewBinding extends BaseActivity_ViewBinding {
  private AvistamientoStep1Activity target;

  /**
   * Holds the continue button so that unbind can remove its listener.
   */
  private View view2131230774;

  @UiThread
  public AvistamientoStep1Activity_ViewBinding(AvistamientoStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvistamientoStep1Activity_ViewBinding(final AvistamientoStep1Activity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.bovIssueDate = Utils.findRequiredViewAsType(source, R.id.bov_issue_date, "field 'bovIssueDate'", ButtonOptionView.class);
    target.spnArea = Utils.findRequiredViewAsType(source, R.id.spn_area, "field 'spnArea'", FBSpinnerView.class);
    target.spnSubArea = Utils.findRequiredViewAsType(source, R.id.spn_subarea, "field 'spnSubArea'", FBSpinnerView.class);
    target.spnPlagueType = Utils.findRequiredViewAsType(source, R.id.spn_plaguetype, "field 'spnPlagueType'", FBSpinnerView.class);
    target.licDescBreve = Utils.findRequiredViewAsType(source, R.id.lic_desc_breve, "field 'licDescBreve'", LabelInputCounterView.class);
    view = Utils.findRequiredView(source, R.id.btn_continuar, "method 'onClickContinuar'");
    view2131230774 = view;
    // The debouncing listener ignores extra clicks that come right after a handled one, so a quick
    // double tap does not build and send the issue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      target.onClickContinuar();
      }
    });
  }

  @Override
  public void unbind() {
    AvistamientoStep1Activity target = this.target;
    // The first call sets target to null, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bovIssueDate = null;
    target.spnArea = null;
    target.spnSubArea = null;
    target.spnPlagueType = null;
    target.licDescBreve = null;

    view2131230774.setOnClickListener(null);
    view2131230774 = null;

    super.unbind();
  }
}
