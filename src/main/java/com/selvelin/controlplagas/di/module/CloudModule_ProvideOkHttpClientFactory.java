/*
 * Dagger Factory that resolves the Cache through its provider and then asks
 * CloudModule.provideOkHttpClient to build a client around it, on every get. Resolution thus runs
 * from application to cache to client. A null client from the module throws a NullPointerException
 * instead of being returned.
 */
package com.selvelin.controlplagas.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Factory for the "intercepted" OkHttpClient, which uses the cache given by the provider.
 */
public final class CloudModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final CloudModule module;

  private final Provider<Cache> cacheProvider;

  public CloudModule_ProvideOkHttpClientFactory(
      CloudModule module, Provider<Cache> cacheProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(CloudModule module, Provider<Cache> cacheProvider) {
    return new CloudModule_ProvideOkHttpClientFactory(module, cacheProvider);
  }
}
