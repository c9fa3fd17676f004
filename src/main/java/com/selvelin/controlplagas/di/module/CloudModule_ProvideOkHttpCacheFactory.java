/*
 * Dagger Factory that builds the HTTP cache by handing the MyApplication from its provider to
 * CloudModule.provideOkHttpCache on every get. It holds no instance, so each call reaches the
 * module again. Keeping one Cache per directory relies on the module or the scope around this
 * factory, because OkHttp does not allow two caches on one directory at the same time.
 */
package com.selvelin.controlplagas.di.module;

import com.selvelin.controlplagas.MyApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Factory for the on-disk HTTP cache under the application's cache directory.
 */
public final class CloudModule_ProvideOkHttpCacheFactory implements Factory<Cache> {
  private final CloudModule module;

  private final Provider<MyApplication> applicationProvider;

  public CloudModule_ProvideOkHttpCacheFactory(
      CloudModule module, Provider<MyApplication> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpCache(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(
      CloudModule module, Provider<MyApplication> applicationProvider) {
    return new CloudModule_ProvideOkHttpCacheFactory(module, applicationProvider);
  }
}
