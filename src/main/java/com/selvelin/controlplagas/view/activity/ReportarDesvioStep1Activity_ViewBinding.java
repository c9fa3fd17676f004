/*
 * Wires ReportarDesvioStep1Activity's annotated view fields and three click handlers to views
 * found in a source view, and undoes that in unbind. The one-argument constructor uses the
 * activity window's decor view as the source. Each required lookup throws when its id is missing,
 * naming the field or method in the message. The clicked views are held in fields so that unbind
 * can detach their listeners.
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

public class ReportarDesvioStep1Activity_ViewBinding extends BaseActivity_ViewBinding {
  private ReportarDesvioStep1Activity target;

  private View view2131230774;

  private View view2131230877;

  private View view2131230878;

  @UiThread
  public ReportarDesvioStep1Activity_ViewBinding(ReportarDesvioStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportarDesvioStep1Activity_ViewBinding(final ReportarDesvioStep1Activity target,
      View source) {
    // The base class binds its own fields before the ones declared here.
    super(target, source);

    this.target = target;

    View view;
    target.licNroCaja = Utils.findRequiredViewAsType(source, R.id.lic_nro_caja, "field 'licNroCaja'", LabelInputCounterView.class);
    target.bovIssueDate = Utils.findRequiredViewAsType(source, R.id.bov_issue_date, "field 'bovIssueDate'", ButtonOptionView.class);
    target.licCordon = Utils.findRequiredViewAsType(source, R.id.lic_cordon, "field 'licCordon'", LabelInputCounterView.class);
    target.licArea = Utils.findRequiredViewAsType(source, R.id.lic_area, "field 'licArea'", LabelInputCounterView.class);
    target.spnFinding = Utils.findRequiredViewAsType(source, R.id.spn_finding, "field 'spnFinding'", FBSpinnerView.class);
    target.licDescBreve = Utils.findRequiredViewAsType(source, R.id.lic_desc_breve, "field 'licDescBreve'", LabelInputCounterView.class);
    view = Utils.findRequiredView(source, R.id.btn_continuar, "method 'onClickContinuar'");
    view2131230774 = view;
    // Debouncing keeps a quick double tap from firing onClickContinuar twice, for example opening
    // step 2 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinuar();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "method 'onClickQR'");
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQR();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report, "method 'onClickWrongPosition'");
    view2131230878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWrongPosition();
      }
    });
  }

  @Override
  public void unbind() {
    ReportarDesvioStep1Activity target = this.target;
    // A second unbind throws here; target is cleared right after, so later calls see the bindings
    // as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references to the old views.
    target.licNroCaja = null;
    target.bovIssueDate = null;
    target.licCordon = null;
    target.licArea = null;
    target.spnFinding = null;
    target.licDescBreve = null;

    // Listeners are removed before the held views are dropped, so the views no longer point back
    // to the activity.
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
    view2131230878.setOnClickListener(null);
    view2131230878 = null;

    // The base bindings are cleared last, reversing the order of the constructor.
    super.unbind();
  }
}
