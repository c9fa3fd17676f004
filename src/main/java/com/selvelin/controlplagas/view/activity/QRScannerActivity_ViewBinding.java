/*
 * Connects QRScannerActivity's views and its manual-entry click handler to the inflated layout,
 * and releases them again in unbind. The constructor looks up the scanning label and the content
 * frame by id and wires btn_manual to onClickManual; unbind clears those fields and the listener,
 * then lets the base class release its own bindings.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;

public class QRScannerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QRScannerActivity target;

  private View view2131230778;

  @UiThread
  public QRScannerActivity_ViewBinding(QRScannerActivity target) {
    // Given only the activity, the window's decor view is the root that the ids are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRScannerActivity_ViewBinding(final QRScannerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvEscaneando = Utils.findRequiredViewAsType(source, R.id.tv_escaneando, "field 'tvEscaneando'", TextView.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    // Kept in view2131230778 so that unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.btn_manual, "method 'onClickManual'");
    view2131230778 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not run onClickManual twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickManual();
      }
    });
  }

  @Override
  public void unbind() {
    QRScannerActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEscaneando = null;
    target.contentFrame = null;

    view2131230778.setOnClickListener(null);
    view2131230778 = null;

    super.unbind();
  }
}
