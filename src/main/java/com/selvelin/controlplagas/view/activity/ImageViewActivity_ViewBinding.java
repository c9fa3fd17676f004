/*
 * Binds the image viewer activity's views to its fields and clears them again. The one-argument
 * constructor uses the window's decor view as the root, and the two-argument one looks up each
 * view by id after the base binding has run. unbind nulls the fields before handing off to the
 * base class, and a second call throws because target is already null.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageViewActivity target;

  @UiThread
  public ImageViewActivity_ViewBinding(ImageViewActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewActivity_ViewBinding(ImageViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tImageView = Utils.findRequiredViewAsType(source, R.id.ivTemp, "field 'tImageView'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", SubsamplingScaleImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImageViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind hit the check above.
    this.target = null;

    target.tImageView = null;
    target.mImageView = null;
    target.rlContent = null;

    super.unbind();
  }
}
