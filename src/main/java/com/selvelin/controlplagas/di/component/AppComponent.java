package com.selvelin.controlplagas.di.component;

import android.content.SharedPreferences;

import com.selvelin.controlplagas.MyApplication;
import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.di.module.AppModule;
import com.selvelin.controlplagas.di.module.CloudModule;
import com.selvelin.controlplagas.navigation.Navigator;
import com.selvelin.controlplagas.view.activity.BaseActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Un componente global de la aplicacion para que otros componentes
 * especificos puedan ser conectados en el gráfico de la aplicación.
 */
@Singleton
@Component(modules = {AppModule.class, CloudModule.class})
public interface AppComponent {
    MyApplication app();

    Navigator navigator();

    DataSourceFactory dataFactory();

    SharedPreferences sharedPreferences();

    void inject(BaseActivity baseActivity);
}
