/*
 * Supplies the Activity the module was built with as an activity-scoped binding, so everything
 * resolved in one PresenterComponent shares that one Activity.
 */
package com.selvelin.controlplagas.di.module;

import android.app.Activity;

import com.selvelin.controlplagas.di.PerActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the current Activity to the activity-scoped graph.
 */
@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Activity activity() {
        return this.activity;
    }
}
