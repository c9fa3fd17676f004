/*
 * Binds ChooseCountryPlantActivity's inputs, spinners, progress bar, logo and form container, plus
 * its continue button, and releases them on unbind. The constructor finds each required view in
 * the source and assigns it to the activity's matching field, and it wires the button to
 * onClickContinuar. unbind nulls every field and the listener before the base binding releases its
 * own.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;

public class ChooseCountryPlantActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseCountryPlantActivity target;

  /**
   * The continue button is kept so unbind can detach its listener.
   */
  private View view2131230774;

  @UiThread
  public ChooseCountryPlantActivity_ViewBinding(ChooseCountryPlantActivity target) {
    // By default the window's decor view is searched for all the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCountryPlantActivity_ViewBinding(final ChooseCountryPlantActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here, and the message
    // names the field.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", LabelInputCounterView.class);
    target.inputLastName = Utils.findRequiredViewAsType(source, R.id.input_lastname, "field 'inputLastName'", LabelInputCounterView.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", LabelInputCounterView.class);
    target.spnCountry = Utils.findRequiredViewAsType(source, R.id.spn_country, "field 'spnCountry'", FBSpinnerView.class);
    target.spnPlant = Utils.findRequiredViewAsType(source, R.id.spn_plant, "field 'spnPlant'", FBSpinnerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", RoundCornerProgressBar.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.llFormData = Utils.findRequiredViewAsType(source, R.id.ll_form_data, "field 'llFormData'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_continuar, "method 'onClickContinuar'");
    view2131230774 = view;
    // The debouncing listener drops a quick second tap, so validation and saving are not started
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinuar();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseCountryPlantActivity target = this.target;
    // Unbinding a second time throws, since the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
    target.inputLastName = null;
    target.inputEmail = null;
    target.spnCountry = null;
    target.spnPlant = null;
    target.progressBar = null;
    target.logo = null;
    target.llFormData = null;

    // The listener is removed first, so the button no longer holds the activity.
    view2131230774.setOnClickListener(null);
    view2131230774 = null;

    // The base binding's views are released last.
    super.unbind();
  }
}
