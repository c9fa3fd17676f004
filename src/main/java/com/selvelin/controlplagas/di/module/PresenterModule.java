/*
 * Supplies per-activity presenters, each built from the shared DataSourceFactory and the current
 * Activity. Both providers are @PerActivity scoped, so the component installing this module needs
 * that scope, and the graph must bind Activity.
 */
package com.selvelin.controlplagas.di.module;

import android.app.Activity;

import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.di.PerActivity;
import com.selvelin.controlplagas.mvp.presenter.ConnectQuilmesPresenter;
import com.selvelin.controlplagas.mvp.presenter.ConnectQuilmesPresenterImpl;
import com.selvelin.controlplagas.mvp.presenter.MailPresenter;
import com.selvelin.controlplagas.mvp.presenter.MailPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class PresenterModule {

    @Provides
    @PerActivity
    MailPresenter provideMailPresenterImpl(DataSourceFactory dataSourceFactory, Activity activity){
        // Returns the implementation behind the MailPresenter interface, so callers depend only on
        // the interface.
        return new MailPresenterImpl(dataSourceFactory, activity);
    }

    @PerActivity
    @Provides
    ConnectQuilmesPresenter provideConnectQuilmesPresenterImpl(DataSourceFactory dataSourceFactory, Activity activity) {
        return new ConnectQuilmesPresenterImpl(dataSourceFactory,activity);
    }
}
