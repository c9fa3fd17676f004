/*
 * Wires LoginEmpleadoActivity's views and click handlers from a root view after the parent binding
 * runs. The constructor fills the four view fields and attaches debounced listeners to the login
 * and forgotten-password buttons. unbind reverses this once, clearing fields and listeners before
 * delegating to the parent.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;

public class LoginEmpleadoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginEmpleadoActivity target;

  private View btnEmpleado;

  private View btnOlvido;

  @UiThread
  public LoginEmpleadoActivity_ViewBinding(LoginEmpleadoActivity target) {
    // The window's decor view is the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginEmpleadoActivity_ViewBinding(final LoginEmpleadoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each findRequired call throws if the id is missing or the view has another type; the quoted
    // string names the field or method in that error.
    target.spnCountry = Utils.findRequiredViewAsType(source, R.id.spn_country, "field 'spnCountry'", FBSpinnerView.class);
    target.inputUsername = Utils.findRequiredViewAsType(source, R.id.input_username, "field 'inputUsername'", LabelInputCounterView.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", LabelInputCounterView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_empleado, "method 'onClickLogin'");
    btnEmpleado = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the main
    // thread, so a double tap calls onClickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_olvido, "method 'onClickOlvido'");
    btnOlvido = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOlvido();
      }
    });
  }

  @Override
  public void unbind() {
    LoginEmpleadoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnCountry = null;
    target.inputUsername = null;
    target.inputPassword = null;
    target.logo = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    btnEmpleado.setOnClickListener(null);
    btnEmpleado = null;
    btnOlvido.setOnClickListener(null);
    btnOlvido = null;

    super.unbind();
  }
}
