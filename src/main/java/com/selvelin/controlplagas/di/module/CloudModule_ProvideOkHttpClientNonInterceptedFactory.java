/*
 * Adapts CloudModule.provideOkHttpClientNonIntercepted to a Factory. Get takes no inputs, calls
 * the module, and throws NullPointerException if it returns null.
 */
package com.selvelin.controlplagas.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class CloudModule_ProvideOkHttpClientNonInterceptedFactory
    implements Factory<OkHttpClient> {
  private final CloudModule module;

  public CloudModule_ProvideOkHttpClientNonInterceptedFactory(CloudModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Each get calls the module afresh, and the module builds a new OkHttpClient on every call.
    return Preconditions.checkNotNull(
        module.provideOkHttpClientNonIntercepted(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(CloudModule module) {
    return new CloudModule_ProvideOkHttpClientNonInterceptedFactory(module);
  }
}
