/*
 * Binds the second sighting step's views and its report button to an AvistamientoStep2Activity,
 * and detaches them again on unbind. The constructor looks up each required view in the source
 * view and assigns it to the activity's fields, and it wires the button to onClickContinuar.
 * unbind clears these fields and the listener before handing off to the base binding.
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

public class AvistamientoStep2Activity_ViewBinding extends BaseActivity_ViewBinding {
  private AvistamientoStep2Activity target;

  /**
   * Keeps the report button so unbind can remove its click listener and drop the reference.
   */
  private View view2131230783;

  @UiThread
  public AvistamientoStep2Activity_ViewBinding(AvistamientoStep2Activity target) {
    // With no source given, the window's decor view is searched, so views anywhere in the
    // activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvistamientoStep2Activity_ViewBinding(final AvistamientoStep2Activity target,
      View source) {
    super(target, source);

    this.target = target;

    target.licAccion = Utils.findRequiredViewAsType(source, R.id.lic_accion, "field 'licAccion'", LabelInputCounterView.class);
    target.spnResponsible = Utils.findRequiredViewAsType(source, R.id.spn_responsible, "field 'spnResponsible'", FBSpinnerView.class);
    target.bovDueDate = Utils.findRequiredViewAsType(source, R.id.bov_due_date, "field 'bovDueDate'", ButtonOptionView.class);
    target.boCamera = Utils.findRequiredViewAsType(source, R.id.boCamera, "field 'boCamera'", ButtonOptionView.class);
    View view = Utils.findRequiredView(source, R.id.btn_reportar, "method 'onClickContinuar'");
    view2131230783 = view;
    // A debouncing listener ignores a rapid second tap, so onClickContinuar is not run twice for
    // one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinuar();
      }
    });
  }

  @Override
  public void unbind() {
    AvistamientoStep2Activity target = this.target;
    // A second unbind fails, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licAccion = null;
    target.spnResponsible = null;
    target.bovDueDate = null;
    target.boCamera = null;

    view2131230783.setOnClickListener(null);
    view2131230783 = null;

    // The base class's own bindings are released last, after this class's fields.
    super.unbind();
  }
}
