/*
 * Binds the report screen's four views to the activity's fields and wires the report button to
 * onClickContinuar through a debouncing listener, so rapid repeated taps do not submit twice.
 * Binding happens in the constructor, and unbind later clears the fields and the button listener.
 * A second unbind call throws an exception.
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

public class ReportarDesvioStep2Activity_ViewBinding extends BaseActivity_ViewBinding {
  private ReportarDesvioStep2Activity target;

  private View view2131230783;

  @UiThread
  public ReportarDesvioStep2Activity_ViewBinding(ReportarDesvioStep2Activity target) {
    // Uses the window's decor view as the root for finding every bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportarDesvioStep2Activity_ViewBinding(ReportarDesvioStep2Activity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is missing or has the wrong
    // type.
    target.licAccion = Utils.findRequiredViewAsType(source, R.id.lic_accion, "field 'licAccion'", LabelInputCounterView.class);
    target.spnResponsible = Utils.findRequiredViewAsType(source, R.id.spn_responsible, "field 'spnResponsible'", FBSpinnerView.class);
    target.bovDueDate = Utils.findRequiredViewAsType(source, R.id.bov_due_date, "field 'bovDueDate'", ButtonOptionView.class);
    target.boCamera = Utils.findRequiredViewAsType(source, R.id.boCamera, "field 'boCamera'", ButtonOptionView.class);
    view = Utils.findRequiredView(source, R.id.btn_reportar, "method 'onClickContinuar'");
    // Kept so that unbind can remove the click listener.
    view2131230783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinuar();
      }
    });
  }

  @Override
  public void unbind() {
    ReportarDesvioStep2Activity target = this.target;
    // Clearing the target first makes a second unbind fail here instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licAccion = null;
    target.spnResponsible = null;
    target.bovDueDate = null;
    target.boCamera = null;

    view2131230783.setOnClickListener(null);
    view2131230783 = null;

    super.unbind();
  }
}
