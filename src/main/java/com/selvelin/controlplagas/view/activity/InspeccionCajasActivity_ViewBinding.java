/*
 * Binds the box-inspection activity. It finds the input view and close icon by id and attaches
 * debounced click listeners that call onClickClose, onClickBoxError and onClickBoxOk. Each clicked
 * view is kept in a field so that unbind can detach its listener. unbind nulls the activity's
 * fields and these views, then calls the base unbind, and a second call throws.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;

public class InspeccionCajasActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InspeccionCajasActivity target;

  private View view2131230874;
  private View view2131230769;
  private View view2131230770;

  @UiThread
  public InspeccionCajasActivity_ViewBinding(InspeccionCajasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspeccionCajasActivity_ViewBinding(InspeccionCajasActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.licNroCaja = Utils.findRequiredViewAsType(source, R.id.lic_nro_caja, "field 'licNroCaja'", LabelInputCounterView.class);
    // The description names both the field and the method, so the error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClickClose'");
    // castView checks the type of the view already found, and that same view then takes the click
    // listener.
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131230874 = view;
    // The debouncing listener ignores a repeat tap within the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    // The buttons have no field on the activity, only a click method, so a plain lookup is enough.
    view = Utils.findRequiredView(source, R.id.btn_box_error, "method 'onClickBoxError'");
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBoxError();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_box_ok, "method 'onClickBoxOk'");
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBoxOk();
      }
    });
  }

  @Override
  public void unbind() {
    InspeccionCajasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licNroCaja = null;
    target.ivClose = null;

    // Removing each listener drops the reference from the view back to the activity.
    view2131230874.setOnClickListener(null);
    view2131230874 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;

    super.unbind();
  }
}
