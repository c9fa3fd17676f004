/*
 * Fills ReportarDesvioStep1Activity's presenter field from a Provider, calling get() once for each
 * injection.
 */
package com.selvelin.controlplagas.view.activity;

import com.selvelin.controlplagas.mvp.presenter.MailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportarDesvioStep1Activity_MembersInjector implements MembersInjector<ReportarDesvioStep1Activity> {
  private final Provider<MailPresenter> presenterProvider;

  public ReportarDesvioStep1Activity_MembersInjector(Provider<MailPresenter> presenterProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider fails later, at
    // get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReportarDesvioStep1Activity> create(Provider<MailPresenter> presenterProvider) {
    return new ReportarDesvioStep1Activity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReportarDesvioStep1Activity instance) {
    // A null instance is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static form without the null check; a null instance fails when the field is written.
   */
  public static void injectPresenter(ReportarDesvioStep1Activity instance, Provider<MailPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
