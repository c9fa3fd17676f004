/*
 * Binds MisTicketsActivity's RecyclerView, selector layout and three mode buttons to its layout by
 * id, and routes the buttons' clicks to onClickCreados, onClickAssigned and onClickPlanta. Each
 * button view is looked up once, cast to Button for its field and also stored privately, so unbind
 * can remove its listener. unbind runs only once: it clears the activity's view fields and
 * listeners, then lets the base binding release its own.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;

public class MisTicketsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MisTicketsActivity target;

  private View view2131230775;

  private View view2131230767;

  private View view2131230781;

  @UiThread
  public MisTicketsActivity_ViewBinding(MisTicketsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MisTicketsActivity_ViewBinding(MisTicketsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvTickets = Utils.findRequiredViewAsType(source, R.id.rv_tickets, "field 'rvTickets'", RecyclerView.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the description names both in the
    // error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_creados, "field 'btnCreados' and method 'onClickCreados'");
    // castView fails with a message naming the field if the view found is not a Button.
    target.btnCreados = Utils.castView(view, R.id.btn_creados, "field 'btnCreados'", Button.class);
    view2131230775 = view;
    // Debounced, so a rapid double tap triggers at most one mode switch and one query.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreados();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_asignados, "field 'btnAsignados' and method 'onClickAssigned'");
    target.btnAsignados = Utils.castView(view, R.id.btn_asignados, "field 'btnAsignados'", Button.class);
    view2131230767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAssigned();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_planta, "field 'btnPlanta' and method 'onClickPlanta'");
    target.btnPlanta = Utils.castView(view, R.id.btn_planta, "field 'btnPlanta'", Button.class);
    view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlanta();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Nulling the fields and listeners releases the
   * activity's hold on its views.
   */
  @Override
  public void unbind() {
    MisTicketsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTickets = null;
    target.llSelect = null;
    target.btnCreados = null;
    target.btnAsignados = null;
    target.btnPlanta = null;

    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;

    super.unbind();
  }
}
