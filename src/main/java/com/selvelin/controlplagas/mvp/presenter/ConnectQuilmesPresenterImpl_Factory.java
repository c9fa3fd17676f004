/*
 * Dagger factory for the login presenter: each get() builds a new instance from one
 * DataSourceFactory and one Activity taken from the providers at that moment, so nothing is cached
 * here. create wraps the two providers, and the constructor's null checks are asserts that run
 * only when Java assertions are enabled.
 */
package com.selvelin.controlplagas.mvp.presenter;

import android.app.Activity;

import com.selvelin.controlplagas.data.factory.DataSourceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectQuilmesPresenterImpl_Factory implements Factory<ConnectQuilmesPresenterImpl> {
  private final Provider<DataSourceFactory> dataSourceProvider;

  private final Provider<Activity> contextProvider;

  public ConnectQuilmesPresenterImpl_Factory(
      Provider<DataSourceFactory> dataSourceProvider, Provider<Activity> contextProvider) {
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectQuilmesPresenterImpl get() {
    return new ConnectQuilmesPresenterImpl(dataSourceProvider.get(), contextProvider.get());
  }

  public static Factory<ConnectQuilmesPresenterImpl> create(
      Provider<DataSourceFactory> dataSourceProvider, Provider<Activity> contextProvider) {
    return new ConnectQuilmesPresenterImpl_Factory(dataSourceProvider, contextProvider);
  }
}
