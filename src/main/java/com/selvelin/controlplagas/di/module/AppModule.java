/*
 * Supplies app-wide singletons to the Dagger graph: the application passed in at construction, a
 * DataSourceFactory wrapping the graph's CloudDataSource, a Navigator, and the default
 * SharedPreferences. The module must be built with the application before the component is
 * created, since the preferences provider gets its context from provideMyApplication.
 */
package com.selvelin.controlplagas.di.module;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selvelin.controlplagas.MyApplication;
import com.selvelin.controlplagas.data.cloud.CloudDataSource;
import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.navigation.Navigator;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    private final MyApplication mMyApplication;

    public AppModule(MyApplication myApplication) {
        this.mMyApplication = myApplication;
    }

    @Provides
    @Singleton
    MyApplication provideMyApplication(){
        return mMyApplication;
    }

    @Provides
    @Singleton
    DataSourceFactory provideDataSourceFactory(CloudDataSource cloudDataSource){
        return new DataSourceFactory(cloudDataSource);
    }

    @Provides
    @Singleton
    Navigator provideNavigator(){
        return new Navigator();
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences(MyApplication mMyApplication){
        return PreferenceManager.getDefaultSharedPreferences(mMyApplication);
    }

}
