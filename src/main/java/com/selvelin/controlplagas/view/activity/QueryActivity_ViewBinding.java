/*
 * Connects QueryActivity's send button, its four input views and the spreadsheet to the inflated
 * layout, and releases them in unbind. btn_send is both stored in the ImageView field and given a
 * debouncing click listener that calls onBtnSend; each of the other views is looked up by id and
 * cast to the type of its field. unbind sets the fields to null, detaches the click listener, then
 * runs the base class unbind, and throws if it is called a second time.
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

import fr.syvaria.spreadsheetlib.SpreadSheetView;

public class QueryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QueryActivity target;

  private View view2131230785;

  @UiThread
  public QueryActivity_ViewBinding(QueryActivity target) {
    // Given only the activity, the window's decor view is the root that the ids are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryActivity_ViewBinding(final QueryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding; the description names both in
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onBtnSend'");
    // castView checks that the found view really is an ImageView before it is stored.
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", ImageView.class);
    // Kept in view2131230785 so that unbind can remove the listener later.
    view2131230785 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not send two queries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSend();
      }
    });
    // Each of these lookups fails when its id is absent or of a different type, so the layout has
    // to define all five views.
    target.licTable = Utils.findRequiredViewAsType(source, R.id.lic_table, "field 'licTable'", LabelInputCounterView.class);
    target.licPath = Utils.findRequiredViewAsType(source, R.id.lic_path, "field 'licPath'", LabelInputCounterView.class);
    target.licField = Utils.findRequiredViewAsType(source, R.id.lic_field, "field 'licField'", FBSpinnerView.class);
    target.licValue = Utils.findRequiredViewAsType(source, R.id.lic_value, "field 'licValue'", LabelInputCounterView.class);
    target.spreadSheet = Utils.findRequiredViewAsType(source, R.id.spread_sheet, "field 'spreadSheet'", SpreadSheetView.class);
  }

  @Override
  public void unbind() {
    QueryActivity target = this.target;
    // The first unbind sets target to null, so any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSend = null;
    target.licTable = null;
    target.licPath = null;
    target.licField = null;
    target.licValue = null;
    target.spreadSheet = null;

    // Detaching the listener drops its reference to the activity before the stored view itself is
    // released.
    view2131230785.setOnClickListener(null);
    view2131230785 = null;

    super.unbind();
  }
}
