/*
 * Connects LoginProveedorActivity's annotated fields and click handlers to the views of its layout
 * through ButterKnife helpers. The constructor looks up each required view by id, assigns the two
 * input fields and the logo, and attaches click listeners that call onClickEmpleado and
 * onClickOlvido. The two button views are kept in fields so that unbind can detach them, clear the
 * activity's references and then hand over to the base binding.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;

public class LoginProveedorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginProveedorActivity target;

  private View view2131230777;

  private View view2131230780;

  @UiThread
  public LoginProveedorActivity_ViewBinding(LoginProveedorActivity target) {
    // Binds against the window's decor view, so every lookup searches the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginProveedorActivity_ViewBinding(LoginProveedorActivity target, View source) {
    // The base binding runs first and binds BaseActivity's own views before this class binds the
    // subclass fields.
    super(target, source);

    this.target = target;

    View view;
    target.inputUsername = Utils.findRequiredViewAsType(source, R.id.input_username, "field 'inputUsername'", LabelInputCounterView.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", LabelInputCounterView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_empleado, "method 'onClickEmpleado'");
    view2131230777 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start two
    // sign-ins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmpleado();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_olvido, "method 'onClickOlvido'");
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOlvido();
      }
    });
  }

  @Override
  public void unbind() {
    LoginProveedorActivity target = this.target;
    // A second unbind throws instead of clearing twice. Setting target to null first is what makes
    // this check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputUsername = null;
    target.inputPassword = null;
    target.logo = null;

    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;

    super.unbind();
  }
}
