/*
 * Adapts CloudModule.provideApiService to a Factory. Get pulls an OkHttpClient from the held
 * provider, passes it to the module, and throws NullPointerException if the result is null.
 */
package com.selvelin.controlplagas.di.module;

import com.selvelin.controlplagas.data.cloud.RestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CloudModule_ProvideApiServiceFactory implements Factory<RestApi> {
  private final CloudModule module;

  private final Provider<OkHttpClient> clientProvider;

  public CloudModule_ProvideApiServiceFactory(
      CloudModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public RestApi get() {
    return Preconditions.checkNotNull(
        module.provideApiService(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestApi> create(CloudModule module, Provider<OkHttpClient> clientProvider) {
    return new CloudModule_ProvideApiServiceFactory(module, clientProvider);
  }
}
