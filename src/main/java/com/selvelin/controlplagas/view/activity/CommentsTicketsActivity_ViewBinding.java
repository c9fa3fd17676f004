/*
 * Butter Knife binding for CommentsTicketsActivity: it finds the input row, comment field, list
 * and send button in the layout, stores them in the activity's fields, and routes clicks on the
 * send button to onClickSend. unbind reverses this and may run only once per binding.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;

public class CommentsTicketsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CommentsTicketsActivity target;

  private View view2131230785;

  @UiThread
  public CommentsTicketsActivity_ViewBinding(CommentsTicketsActivity target) {
    // Uses the window's decor view as the root that all ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentsTicketsActivity_ViewBinding(final CommentsTicketsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rlInput'", RelativeLayout.class);
    target.licComment = Utils.findRequiredViewAsType(source, R.id.lic_comment, "field 'licComment'", LabelInputCounterView.class);
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rvComments'", RecyclerView.class);
    // Throws if the id is missing from the layout; the description string is used only in that
    // error message.
    target.btnSend = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClickSend'");
    view2131230785 = target.btnSend;
    // The debouncing listener ignores clicks that repeat in quick succession, which limits double
    // sends.
    view2131230785.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
  }

  @Override
  public void unbind() {
    CommentsTicketsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlInput = null;
    target.licComment = null;
    target.rvComments = null;
    target.btnSend = null;

    // Removing the listener drops the button's reference to the activity through the anonymous
    // listener.
    view2131230785.setOnClickListener(null);
    view2131230785 = null;

    super.unbind();
  }
}
