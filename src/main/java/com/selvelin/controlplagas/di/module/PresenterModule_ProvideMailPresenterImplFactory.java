/*
 * Adapts PresenterModule.provideMailPresenterImpl to a Factory. Each get pulls a DataSourceFactory
 * and an Activity from the held providers, hands both to the module, and throws
 * NullPointerException if the module returns null.
 */
package com.selvelin.controlplagas.di.module;

import android.app.Activity;

import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.mvp.presenter.MailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProvideMailPresenterImplFactory
    implements Factory<MailPresenter> {
  private final PresenterModule module;

  private final Provider<DataSourceFactory> dataSourceFactoryProvider;

  private final Provider<Activity> activityProvider;

  /**
   * Null arguments are rejected here only when Java assertions are enabled. Otherwise they fail in
   * get.
   */
  public PresenterModule_ProvideMailPresenterImplFactory(
      PresenterModule module,
      Provider<DataSourceFactory> dataSourceFactoryProvider,
      Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert dataSourceFactoryProvider != null;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public MailPresenter get() {
    // The module builds a new MailPresenterImpl on every call, so reuse within an activity depends
    // on scoping this factory.
    return Preconditions.checkNotNull(
        module.provideMailPresenterImpl(dataSourceFactoryProvider.get(), activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MailPresenter> create(
      PresenterModule module,
      Provider<DataSourceFactory> dataSourceFactoryProvider,
      Provider<Activity> activityProvider) {
    return new PresenterModule_ProvideMailPresenterImplFactory(
        module, dataSourceFactoryProvider, activityProvider);
  }
}
