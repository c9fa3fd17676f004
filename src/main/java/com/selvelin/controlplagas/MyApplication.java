/*
 * Builds the app-wide Dagger component once in onCreate, with an AppModule that holds this
 * Application, and hands that same component to callers through getAppComponent.
 */
package com.selvelin.controlplagas;

import android.app.Application;

import com.selvelin.controlplagas.di.component.AppComponent;
import com.selvelin.controlplagas.di.component.DaggerAppComponent;
import com.selvelin.controlplagas.di.module.AppModule;

/**
 * The application: builds the app-wide Dagger component that every screen asks for.
 */
public class MyApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        // The field stays null until this method finishes, so getAppComponent returns null if
        // called earlier.
        super.onCreate();
        this.appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
