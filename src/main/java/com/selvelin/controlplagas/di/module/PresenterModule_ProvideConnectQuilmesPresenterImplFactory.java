/*
 * Adapts PresenterModule.provideConnectQuilmesPresenterImpl to a Factory. Each get pulls a
 * DataSourceFactory and an Activity from the held providers, passes both to the module, and throws
 * NullPointerException if the module returns null.
 */
package com.selvelin.controlplagas.di.module;

import android.app.Activity;

import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.mvp.presenter.ConnectQuilmesPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProvideConnectQuilmesPresenterImplFactory
    implements Factory<ConnectQuilmesPresenter> {
  private final PresenterModule module;

  private final Provider<DataSourceFactory> dataSourceFactoryProvider;

  private final Provider<Activity> activityProvider;

  /**
   * Arguments are checked for null only when Java assertions are enabled. With them off, a null
   * provider fails later in get.
   */
  public PresenterModule_ProvideConnectQuilmesPresenterImplFactory(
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
  public ConnectQuilmesPresenter get() {
    // The data source provider is read before the activity provider, following the module method's
    // parameter order. The module constructs a new presenter on every call.
    return Preconditions.checkNotNull(
        module.provideConnectQuilmesPresenterImpl(
            dataSourceFactoryProvider.get(), activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectQuilmesPresenter> create(
      PresenterModule module,
      Provider<DataSourceFactory> dataSourceFactoryProvider,
      Provider<Activity> activityProvider) {
    return new PresenterModule_ProvideConnectQuilmesPresenterImplFactory(
        module, dataSourceFactoryProvider, activityProvider);
  }
}
