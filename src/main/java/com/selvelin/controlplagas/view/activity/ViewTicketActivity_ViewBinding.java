/*
 * Binds the ticket-view activity's widgets from a layout root into its fields and routes the
 * comments and delete-ticket button clicks to its handlers, then reverses all of it in unbind. The
 * one-argument constructor uses the window's decor view as the root and defers to the two-argument
 * one, which calls the base binding first and then looks up each view by id. unbind must run at
 * most once, after the constructor: it clears every field set here, detaches the two click
 * listeners and then lets the base binding clear its own fields.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.HorizontalLayoutView;

public class ViewTicketActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled; set to null in unbind, which is how a second unbind call is
   * detected.
   */
  private ViewTicketActivity target;

  /**
   * Kept as a plain View only so unbind can detach its click listener.
   */
  private View viewBtnComentarios;

  private View viewBtnDeleteTicket;

  @UiThread
  public ViewTicketActivity_ViewBinding(ViewTicketActivity target) {
    // The decor view is the window's top-level view, so every id in the activity's content can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewTicketActivity_ViewBinding(final ViewTicketActivity target, View source) {
    // Runs first so the base class binds its own views before this class adds the ticket-specific
    // ones.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent or the view has another type; the quoted text
    // names the field in that error.
    target.tvIssueTicket = Utils.findRequiredViewAsType(source, R.id.tv_issue_ticket, "field 'tvIssueTicket'", TextView.class);
    target.tvIssueDate = Utils.findRequiredViewAsType(source, R.id.tv_issue_date, "field 'tvIssueDate'", TextView.class);
    target.tvIssueStatus = Utils.findRequiredViewAsType(source, R.id.tv_issue_status, "field 'tvIssueStatus'", TextView.class);
    target.tvIssueType = Utils.findRequiredViewAsType(source, R.id.tv_issue_type, "field 'tvIssueType'", TextView.class);
    target.tvIssuePlace = Utils.findRequiredViewAsType(source, R.id.tv_issue_place, "field 'tvIssuePlace'", TextView.class);
    target.tvIssueTitle = Utils.findRequiredViewAsType(source, R.id.tv_issue_title, "field 'tvIssueTitle'", TextView.class);
    target.tvIssueDescrip = Utils.findRequiredViewAsType(source, R.id.tv_issue_descrip, "field 'tvIssueDescrip'", TextView.class);
    target.tvIssueAccion = Utils.findRequiredViewAsType(source, R.id.tv_issue_accion, "field 'tvIssueAccion'", TextView.class);
    target.llResp = Utils.findRequiredViewAsType(source, R.id.ll_resp, "field 'llResp'", LinearLayout.class);
    target.spnResponsible = Utils.findRequiredViewAsType(source, R.id.spn_responsible, "field 'spnResponsible'", FBSpinnerView.class);
    target.tvIssueResponsible = Utils.findRequiredViewAsType(source, R.id.tv_issue_responsible, "field 'tvIssueResponsible'", TextView.class);
    target.tvIssueDueDate = Utils.findRequiredViewAsType(source, R.id.tv_issue_due_date, "field 'tvIssueDueDate'", TextView.class);
    target.llPhotos = Utils.findRequiredViewAsType(source, R.id.ll_photos, "field 'llPhotos'", LinearLayout.class);
    target.hlvItems = Utils.findRequiredViewAsType(source, R.id.hlvItems, "field 'hlvItems'", HorizontalLayoutView.class);
    // The view is fetched untyped first because the same object is needed three ways: cast into
    // the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_comentarios, "field 'btnComentarios' and method 'onClickComentarios'");
    target.btnComentarios = Utils.castView(view, R.id.btn_comentarios, "field 'btnComentarios'", Button.class);
    viewBtnComentarios = view;
    // A debouncing listener drops further taps while a click is still being handled, so quick
    // double taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter, not this.target, so the call still has a receiver
        // even though unbind nulls the field.
        target.onClickComentarios();
      }
    });
    target.tvIssueOwner = Utils.findRequiredViewAsType(source, R.id.tv_issue_owner, "field 'tvIssueOwner'", TextView.class);
    target.tvIssuePastDate = Utils.findRequiredViewAsType(source, R.id.tv_issue_past_date, "field 'tvIssuePastDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_ticket, "field 'btnDeleteTicket' and method 'onClickDeleteTicket'");
    target.btnDeleteTicket = Utils.castView(view, R.id.btn_delete_ticket, "field 'btnDeleteTicket'", Button.class);
    viewBtnDeleteTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteTicket();
      }
    });
  }

  @Override
  public void unbind() {
    ViewTicketActivity target = this.target;
    // A second unbind finds the field already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIssueTicket = null;
    target.tvIssueDate = null;
    target.tvIssueStatus = null;
    target.tvIssueType = null;
    target.tvIssuePlace = null;
    target.tvIssueTitle = null;
    target.tvIssueDescrip = null;
    target.tvIssueAccion = null;
    target.llResp = null;
    target.spnResponsible = null;
    target.tvIssueResponsible = null;
    target.tvIssueDueDate = null;
    target.llPhotos = null;
    target.hlvItems = null;
    target.btnComentarios = null;
    target.tvIssueOwner = null;
    target.tvIssuePastDate = null;
    target.btnDeleteTicket = null;

    // Listeners are removed because each anonymous listener holds the activity; leaving them on
    // the views would keep it reachable after unbind.
    viewBtnComentarios.setOnClickListener(null);
    viewBtnComentarios = null;
    viewBtnDeleteTicket.setOnClickListener(null);
    viewBtnDeleteTicket = null;

    // The base fields are cleared last, mirroring the constructor, where they were bound first.
    super.unbind();
  }
}
