/*
 * Declares which screens the activity-scoped graph can inject. Each inject method fills the
 * injectable members of exactly the type named by its parameter. Dagger matches on that static
 * type, so a subclass passed through the BaseActivity or BaseFragment method gets only the base
 * class's members. A screen with its own injected fields therefore needs its own method here.
 * Building the component takes the AppComponent plus an ActivityModule for the current activity.
 */
package com.selvelin.controlplagas.di.component;

import com.selvelin.controlplagas.MainActivity;
import com.selvelin.controlplagas.di.PerActivity;
import com.selvelin.controlplagas.di.module.ActivityModule;
import com.selvelin.controlplagas.di.module.PresenterModule;
import com.selvelin.controlplagas.view.activity.BaseActivity;
import com.selvelin.controlplagas.view.activity.ConfiguracionActivity;
import com.selvelin.controlplagas.view.activity.LoginEmpleadoActivity;
import com.selvelin.controlplagas.view.activity.MisTicketsActivity;
import com.selvelin.controlplagas.view.activity.ReportarDesvioStep1Activity;
import com.selvelin.controlplagas.view.fragment.BaseFragment;

import dagger.Component;

/**
 * Activity-scoped component that injects the presenters; depends on the application component.
 */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, PresenterModule.class})
public interface PresenterComponent {
    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

    void inject(MisTicketsActivity misTicketsActivity);

    // Through MainActivity_MembersInjector, this sets MainActivity's presenter field.
    void inject(MainActivity mainActivity);

    void inject(LoginEmpleadoActivity loginEmpleadoActivity);

    void inject(ReportarDesvioStep1Activity reportarDesvioStep1Activity);

    void inject(ConfiguracionActivity configuracionActivity);
}
