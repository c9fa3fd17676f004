/*
 * Adapts AppModule.provideDataSourceFactory to a Factory. Each get pulls a CloudDataSource from
 * the held provider, passes it to the module, and rejects a null result.
 */
package com.selvelin.controlplagas.di.module;

import com.selvelin.controlplagas.data.cloud.CloudDataSource;
import com.selvelin.controlplagas.data.factory.DataSourceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDataSourceFactoryFactory implements Factory<DataSourceFactory> {
  private final AppModule module;

  private final Provider<CloudDataSource> cloudDataSourceProvider;

  public AppModule_ProvideDataSourceFactoryFactory(
      AppModule module, Provider<CloudDataSource> cloudDataSourceProvider) {
    // These asserts run only when Java assertions are enabled. With them off, a null argument is
    // stored and fails later in get.
    assert module != null;
    this.module = module;
    assert cloudDataSourceProvider != null;
    this.cloudDataSourceProvider = cloudDataSourceProvider;
  }

  @Override
  public DataSourceFactory get() {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(
        module.provideDataSourceFactory(cloudDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataSourceFactory> create(
      AppModule module, Provider<CloudDataSource> cloudDataSourceProvider) {
    return new AppModule_ProvideDataSourceFactoryFactory(module, cloudDataSourceProvider);
  }
}
