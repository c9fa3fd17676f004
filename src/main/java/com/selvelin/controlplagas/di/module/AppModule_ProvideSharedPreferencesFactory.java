/*
 * Dagger Factory that, on each get, first obtains MyApplication from its provider and then passes
 * it to AppModule.provideSharedPreferences. The application binding must therefore resolve before
 * the preferences can. A null return from the module becomes a NullPointerException with a fixed
 * message.
 */
package com.selvelin.controlplagas.di.module;

import android.content.SharedPreferences;

import com.selvelin.controlplagas.MyApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the default SharedPreferences of the application given by the provider.
 */
public final class AppModule_ProvideSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<MyApplication> mMyApplicationProvider;

  public AppModule_ProvideSharedPreferencesFactory(
      AppModule module, Provider<MyApplication> mMyApplicationProvider) {
    // These asserts only check when assertions are enabled; otherwise a null module or provider
    // fails later, inside get.
    assert module != null;
    this.module = module;
    assert mMyApplicationProvider != null;
    this.mMyApplicationProvider = mMyApplicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(mMyApplicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      AppModule module, Provider<MyApplication> mMyApplicationProvider) {
    return new AppModule_ProvideSharedPreferencesFactory(module, mMyApplicationProvider);
  }
}
