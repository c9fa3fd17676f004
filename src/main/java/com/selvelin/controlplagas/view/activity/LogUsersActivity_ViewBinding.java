/*
 * Binds the log-users activity. It finds the log text view and the email field, and gives the
 * check button a debounced listener that calls onClickVersion. unbind clears both fields and the
 * button's listener, and a second call throws.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;

public class LogUsersActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LogUsersActivity target;

  private View view2131230772;

  @UiThread
  public LogUsersActivity_ViewBinding(LogUsersActivity target) {
    // The decor view roots the whole window, so all of the layout's ids can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogUsersActivity_ViewBinding(LogUsersActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
    target.etEmails = Utils.findRequiredViewAsType(source, R.id.et_emails, "field 'etEmails'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_check_version, "method 'onClickVersion'");
    // The button is kept only so that unbind can remove its listener.
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion();
      }
    });
  }

  @Override
  public void unbind() {
    LogUsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLog = null;
    target.etEmails = null;

    // Removing the listener stops the button from holding a reference to the activity after
    // unbind.
    view2131230772.setOnClickListener(null);
    view2131230772 = null;

    super.unbind();
  }
}
