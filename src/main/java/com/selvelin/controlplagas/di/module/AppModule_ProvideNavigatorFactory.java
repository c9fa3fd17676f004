/*
 * Dagger Factory that calls AppModule.provideNavigator on every get and throws a
 * NullPointerException if the module returns null. It keeps no instance itself, so whether callers
 * share one Navigator depends on the module or on a scoping wrapper.
 */
package com.selvelin.controlplagas.di.module;

import com.selvelin.controlplagas.navigation.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the Navigator binding; it takes no dependencies beyond the module.
 */
public final class AppModule_ProvideNavigatorFactory implements Factory<Navigator> {
  private final AppModule module;

  public AppModule_ProvideNavigatorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Navigator get() {
    return Preconditions.checkNotNull(
        module.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Navigator> create(AppModule module) {
    return new AppModule_ProvideNavigatorFactory(module);
  }
}
