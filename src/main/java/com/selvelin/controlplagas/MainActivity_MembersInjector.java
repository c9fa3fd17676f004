/*
 * Sets MainActivity's presenter field from the Provider each time injectMembers runs, so every
 * injection asks the provider again and any sharing of one presenter depends on the provider, not
 * on this class. A null instance is rejected before the provider is touched.
 */
package com.selvelin.controlplagas;

import com.selvelin.controlplagas.mvp.presenter.MailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MainActivity's presenter field from the provider.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MailPresenter> presenterProvider;

  public MainActivity_MembersInjector(Provider<MailPresenter> presenterProvider) {
    // The assert only checks when assertions are enabled at runtime; otherwise a null provider
    // fails later, inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<MailPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
