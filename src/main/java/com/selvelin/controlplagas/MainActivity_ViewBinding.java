/*
 * Binds MainActivity's views as ButterKnife generates it. The constructor looks up four required
 * views, assigns the two Button fields and sets debounced click listeners that call the activity's
 * click methods. unbind reverses all of that.
 */
package com.selvelin.controlplagas;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.view.activity.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  /**
   * Each of these fields keeps a view that has a listener, so unbind can remove that listener.
   */
  private View view2131230784;

  private View view2131230779;

  private View view2131230768;

  private View view2131230912;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description when the layout lacks the view.
    view = Utils.findRequiredView(source, R.id.btn_reportar_desvio, "field 'btnReportarDesvio' and method 'onClickReportarDesvio'");
    target.btnReportarDesvio = Utils.castView(view, R.id.btn_reportar_desvio, "field 'btnReportarDesvio'", Button.class);
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReportarDesvio();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mis_tickets, "field 'btnMisTickets' and method 'onClickMisTickets'");
    target.btnMisTickets = Utils.castView(view, R.id.btn_mis_tickets, "field 'btnMisTickets'", Button.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMisTickets();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_avistamiento, "method 'onClickAvistamiento'");
    view2131230768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvistamiento();
      }
    });
    view = Utils.findRequiredView(source, R.id.logoabinbev, "method 'onClickLogo'");
    view2131230912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogo();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReportarDesvio = null;
    target.btnMisTickets = null;

    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131230912.setOnClickListener(null);
    view2131230912 = null;

    // The base class unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
