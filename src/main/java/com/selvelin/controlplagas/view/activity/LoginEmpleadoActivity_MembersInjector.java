/*
 * Fills LoginEmpleadoActivity's presenter field from a Provider. injectMembers rejects a null
 * activity with NullPointerException and then assigns presenterProvider.get(). The static
 * injectPresenter does the same assignment without the null check.
 */
package com.selvelin.controlplagas.view.activity;

import com.selvelin.controlplagas.mvp.presenter.ConnectQuilmesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginEmpleadoActivity_MembersInjector implements MembersInjector<LoginEmpleadoActivity> {
  private final Provider<ConnectQuilmesPresenter> presenterProvider;

  public LoginEmpleadoActivity_MembersInjector(Provider<ConnectQuilmesPresenter> presenterProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is stored and
    // fails at the first get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginEmpleadoActivity> create(
      Provider<ConnectQuilmesPresenter> presenterProvider) {
    return new LoginEmpleadoActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginEmpleadoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      LoginEmpleadoActivity instance, Provider<ConnectQuilmesPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
