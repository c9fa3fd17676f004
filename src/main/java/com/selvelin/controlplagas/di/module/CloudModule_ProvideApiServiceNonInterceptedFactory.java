/*
 * Adapts CloudModule.provideApiServiceNonIntercepted to a Factory. It pulls an OkHttpClient from
 * the provider on each get and throws NullPointerException when the module returns null.
 */
package com.selvelin.controlplagas.di.module;

import com.selvelin.controlplagas.data.cloud.RestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CloudModule_ProvideApiServiceNonInterceptedFactory
    implements Factory<RestApi> {
  private final CloudModule module;

  /**
   * This must yield the "nonintercepted" client, but nothing here checks which OkHttpClient
   * arrives.
   */
  private final Provider<OkHttpClient> clientProvider;

  public CloudModule_ProvideApiServiceNonInterceptedFactory(
      CloudModule module, Provider<OkHttpClient> clientProvider) {
    // The asserts check arguments only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public RestApi get() {
    return Preconditions.checkNotNull(
        module.provideApiServiceNonIntercepted(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestApi> create(
      CloudModule module, Provider<OkHttpClient> clientProvider) {
    return new CloudModule_ProvideApiServiceNonInterceptedFactory(module, clientProvider);
  }
}
