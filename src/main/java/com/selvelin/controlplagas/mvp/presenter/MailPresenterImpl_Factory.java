/*
 * Dagger factory for the mail presenter: get() pulls a DataSourceFactory and an Activity from the
 * providers and returns a new instance each time. The static create method wraps the two
 * providers, whose null checks are asserts that run only with Java assertions enabled.
 */
package com.selvelin.controlplagas.mvp.presenter;

import android.app.Activity;

import com.selvelin.controlplagas.data.factory.DataSourceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailPresenterImpl_Factory implements Factory<MailPresenterImpl> {
  private final Provider<DataSourceFactory> dataSourceProvider;

  private final Provider<Activity> contextProvider;

  public MailPresenterImpl_Factory(Provider<DataSourceFactory> dataSourceProvider, Provider<Activity> contextProvider) {
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MailPresenterImpl get() {
    return new MailPresenterImpl(dataSourceProvider.get(), contextProvider.get());
  }

  public static Factory<MailPresenterImpl> create(Provider<DataSourceFactory> dataSourceProvider, Provider<Activity> contextProvider) {
    return new MailPresenterImpl_Factory(dataSourceProvider, contextProvider);
  }
}
