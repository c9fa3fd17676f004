/*
 * Exposes AppModule.provideMyApplication as a Factory. Get returns the application held by the
 * module and throws NullPointerException if it is null.
 */
package com.selvelin.controlplagas.di.module;

import com.selvelin.controlplagas.MyApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMyApplicationFactory implements Factory<MyApplication> {
  private final AppModule module;

  public AppModule_ProvideMyApplicationFactory(AppModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public MyApplication get() {
    return Preconditions.checkNotNull(
        module.provideMyApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyApplication> create(AppModule module) {
    return new AppModule_ProvideMyApplicationFactory(module);
  }
}
