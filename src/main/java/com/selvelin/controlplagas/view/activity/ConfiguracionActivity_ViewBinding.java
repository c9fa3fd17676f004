/*
 * Butter Knife binding for ConfiguracionActivity: it finds the three text inputs, the role,
 * country and plant spinners, the progress bar and the continue button under the given root and
 * stores them in the activity's package-private fields. Clicks on the continue button go to
 * onClickContinuar through a debouncing listener. unbind clears every field and the listener, and
 * a second call throws, because target is already null by then.
 */
package com.selvelin.controlplagas.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;

public class ConfiguracionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConfiguracionActivity target;

  private View view2131230774;

  @UiThread
  public ConfiguracionActivity_ViewBinding(ConfiguracionActivity target) {
    // The one-argument form searches the activity's decor view, which covers the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfiguracionActivity_ViewBinding(final ConfiguracionActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", LabelInputCounterView.class);
    target.inputLastName = Utils.findRequiredViewAsType(source, R.id.input_lastname, "field 'inputLastName'", LabelInputCounterView.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", LabelInputCounterView.class);
    target.spnRole = Utils.findRequiredViewAsType(source, R.id.spn_role, "field 'spnRole'", FBSpinnerView.class);
    target.spnCountry = Utils.findRequiredViewAsType(source, R.id.spn_country, "field 'spnCountry'", FBSpinnerView.class);
    target.spnPlant = Utils.findRequiredViewAsType(source, R.id.spn_plant, "field 'spnPlant'", FBSpinnerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", RoundCornerProgressBar.class);
    // The button is found first as a plain View because it serves as both the click target and the
    // typed field.
    View view = Utils.findRequiredView(source, R.id.btn_continuar, "field 'btnContinuar' and method 'onClickContinuar'");
    // The cast to Button is checked separately, so a wrong view type fails with the field named in
    // the error.
    target.btnContinuar = Utils.castView(view, R.id.btn_continuar, "field 'btnContinuar'", Button.class);
    view2131230774 = view;
    view2131230774.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinuar();
      }
    });
  }

  @Override
  public void unbind() {
    ConfiguracionActivity target = this.target;
    // Guards against unbinding twice; target becomes null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
    target.inputLastName = null;
    target.inputEmail = null;
    target.spnRole = null;
    target.spnCountry = null;
    target.spnPlant = null;
    target.progressBar = null;
    target.btnContinuar = null;

    // Clearing the listener removes the reference the anonymous listener holds to the activity.
    view2131230774.setOnClickListener(null);
    view2131230774 = null;

    super.unbind();
  }
}
