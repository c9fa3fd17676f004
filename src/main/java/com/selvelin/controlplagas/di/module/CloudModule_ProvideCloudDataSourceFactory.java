/*
 * Adapts CloudModule.provideCloudDataSource to a Factory. Each get obtains a RestApi from the held
 * provider, wraps it through the module, and throws NullPointerException on a null result.
 */
package com.selvelin.controlplagas.di.module;

import com.selvelin.controlplagas.data.cloud.CloudDataSource;
import com.selvelin.controlplagas.data.cloud.RestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CloudModule_ProvideCloudDataSourceFactory implements Factory<CloudDataSource> {
  private final CloudModule module;

  /**
   * Expected to yield the "intercepted" RestApi, matching the qualifier on the module method's
   * parameter.
   */
  private final Provider<RestApi> apiServiceProvider;

  public CloudModule_ProvideCloudDataSourceFactory(
      CloudModule module, Provider<RestApi> apiServiceProvider) {
    // Null arguments are caught here only with assertions on. Otherwise they surface as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CloudDataSource get() {
    return Preconditions.checkNotNull(
        module.provideCloudDataSource(apiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CloudDataSource> create(
      CloudModule module, Provider<RestApi> apiServiceProvider) {
    return new CloudModule_ProvideCloudDataSourceFactory(module, apiServiceProvider);
  }
}
