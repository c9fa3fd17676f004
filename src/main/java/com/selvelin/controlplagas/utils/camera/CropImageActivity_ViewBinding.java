/*
 * Butter Knife binding that first lets the base binding wire the shared views, then finds the crop
 * screen's cancel and save LinearLayouts in the given view and stores them on the activity. unbind
 * clears these two fields before calling the base unbind. A second call throws.
 */
package com.selvelin.controlplagas.utils.camera;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.view.activity.BaseActivity_ViewBinding;

/**
 * Binds the crop screen's cancel and save buttons on top of the base binding.
 */
public class CropImageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CropImageActivity target;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // With no explicit source, the window's decor view is searched, so the content view must
    // already be set when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout, or if the view is not a LinearLayout.
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_aci_cancel, "field 'llCancel'", LinearLayout.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_aci_save, "field 'llSave'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    // target is nulled on the first unbind, so a repeated unbind lands here and throws; callers
    // must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCancel = null;
    target.llSave = null;

    super.unbind();
  }
}
