/*
 * Binds the chooser screen's views and clicks. It finds the progress bar and the two login buttons
 * under a root view and wires each button to its activity handler. unbind undoes this in reverse.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.selvelin.controlplagas.R;

public class LoginChooserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginChooserActivity target;

  private View view2131230777;

  private View view2131230782;

  @UiThread
  public LoginChooserActivity_ViewBinding(LoginChooserActivity target) {
    // The window's decor view serves as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginChooserActivity_ViewBinding(final LoginChooserActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with an error naming the field if the view is absent from the layout.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", RoundCornerProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_empleado, "method 'onClickEmpleado'");
    view2131230777 = view;
    // The debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmpleado();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_proveedor, "method 'onClickProveedor'");
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProveedor();
      }
    });
  }

  @Override
  public void unbind() {
    LoginChooserActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    // Listeners are removed so the buttons no longer point at the activity.
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;

    super.unbind();
  }
}
