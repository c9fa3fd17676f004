/*
 * Butter Knife view binding for BaseActivity: the one-argument constructor binds against the
 * window's decor view, the two-argument one looks up the progress view in the given source and
 * throws if it is missing, and unbind clears that field.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.controlplagas.R;

/**
 * Binds the progress view every screen layout holds; each screen's binding extends this one.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.progressView = Utils.findRequiredView(source, R.id.content_progress, "field 'progressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
  }
}
