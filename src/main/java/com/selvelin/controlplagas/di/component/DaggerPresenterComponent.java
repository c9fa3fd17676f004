/*
 * Implements PresenterComponent, building activity-scoped presenters on top of an AppComponent.
 * build() requires an ActivityModule and an AppComponent and creates a PresenterModule when none
 * is set. The data source factory is fetched from the AppComponent on each request, while the
 * activity and both presenters are memoized by DoubleCheck. So one component hands the same mail
 * presenter to MainActivity and ReportarDesvioStep1Activity, and the connect presenter to
 * LoginEmpleadoActivity. The inject methods for the other targets do nothing.
 */
package com.selvelin.controlplagas.di.component;

import android.app.Activity;

import com.selvelin.controlplagas.MainActivity;
import com.selvelin.controlplagas.MainActivity_MembersInjector;
import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.di.module.ActivityModule;
import com.selvelin.controlplagas.di.module.ActivityModule_ActivityFactory;
import com.selvelin.controlplagas.di.module.PresenterModule;
import com.selvelin.controlplagas.di.module.PresenterModule_ProvideConnectQuilmesPresenterImplFactory;
import com.selvelin.controlplagas.di.module.PresenterModule_ProvideMailPresenterImplFactory;
import com.selvelin.controlplagas.mvp.presenter.ConnectQuilmesPresenter;
import com.selvelin.controlplagas.mvp.presenter.MailPresenter;
import com.selvelin.controlplagas.view.activity.BaseActivity;
import com.selvelin.controlplagas.view.activity.ConfiguracionActivity;
import com.selvelin.controlplagas.view.activity.LoginEmpleadoActivity;
import com.selvelin.controlplagas.view.activity.LoginEmpleadoActivity_MembersInjector;
import com.selvelin.controlplagas.view.activity.MisTicketsActivity;
import com.selvelin.controlplagas.view.activity.ReportarDesvioStep1Activity;
import com.selvelin.controlplagas.view.activity.ReportarDesvioStep1Activity_MembersInjector;
import com.selvelin.controlplagas.view.fragment.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPresenterComponent implements PresenterComponent {
  private Provider<DataSourceFactory> dataFactoryProvider;

  private Provider<Activity> activityProvider;

  private Provider<MailPresenter> provideMailPresenterImplProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<ConnectQuilmesPresenter> provideConnectQuilmesPresenterImplProvider;

  private MembersInjector<LoginEmpleadoActivity> loginEmpleadoActivityMembersInjector;

  private MembersInjector<ReportarDesvioStep1Activity> reportarDesvioStep1ActivityMembersInjector;

  private DaggerPresenterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Unscoped bridge to the parent: each get() calls appComponent.dataFactory() again, and a null
    // result throws NullPointerException with the given message, so reuse depends on the parent's
    // own scoping.
    this.dataFactoryProvider =
        new Factory<DataSourceFactory>() {
          // Read from the builder once at initialization, so setting a different AppComponent on
          // the builder later doesn't affect this provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public DataSourceFactory get() {
            return Preconditions.checkNotNull(
                appComponent.dataFactory(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Memoized, so both presenters receive the same Activity instance.
    this.activityProvider =
        DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));

    // The mail presenter is built from the data factory and the activity and then cached; the
    // first get() fixes the instance for the rest of this component's life.
    this.provideMailPresenterImplProvider =
        DoubleCheck.provider(
            PresenterModule_ProvideMailPresenterImplFactory.create(
                builder.presenterModule, dataFactoryProvider, activityProvider));

    // The members injectors hold the presenter provider, not a presenter, so a presenter is first
    // created when an inject() call runs, not at build time.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(provideMailPresenterImplProvider);

    this.provideConnectQuilmesPresenterImplProvider =
        DoubleCheck.provider(
            PresenterModule_ProvideConnectQuilmesPresenterImplFactory.create(
                builder.presenterModule, dataFactoryProvider, activityProvider));

    this.loginEmpleadoActivityMembersInjector =
        LoginEmpleadoActivity_MembersInjector.create(provideConnectQuilmesPresenterImplProvider);

    // Shares the mail presenter provider with MainActivity, so both activities injected by one
    // component get the same presenter.
    this.reportarDesvioStep1ActivityMembersInjector =
        ReportarDesvioStep1Activity_MembersInjector.create(provideMailPresenterImplProvider);
  }

  /**
   * Targets without a members injector are passed through untouched; no field is set.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    MembersInjectors.<BaseFragment>noOp().injectMembers(baseFragment);
  }

  @Override
  public void inject(MisTicketsActivity misTicketsActivity) {
    MembersInjectors.<MisTicketsActivity>noOp().injectMembers(misTicketsActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(LoginEmpleadoActivity loginEmpleadoActivity) {
    loginEmpleadoActivityMembersInjector.injectMembers(loginEmpleadoActivity);
  }

  @Override
  public void inject(ReportarDesvioStep1Activity reportarDesvioStep1Activity) {
    reportarDesvioStep1ActivityMembersInjector.injectMembers(reportarDesvioStep1Activity);
  }

  @Override
  public void inject(ConfiguracionActivity configuracionActivity) {
    MembersInjectors.<ConfiguracionActivity>noOp().injectMembers(configuracionActivity);
  }

  public static final class Builder {
    private PresenterModule presenterModule;

    private AppComponent appComponent;

    private ActivityModule activityModule;

    private Builder() {}

    /**
     * The checks run in this order, so a missing ActivityModule is reported before a missing
     * AppComponent.
     */
    public PresenterComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPresenterComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException here rather than IllegalStateException later in
     * build().
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
