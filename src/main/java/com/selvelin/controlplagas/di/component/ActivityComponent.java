package com.selvelin.controlplagas.di.component;

import android.app.Activity;

import com.selvelin.controlplagas.di.PerActivity;
import com.selvelin.controlplagas.di.module.ActivityModule;

import dagger.Component;

/**
 * Componente con scope de activity que depende del componente global
 * de la aplicacion.
 */
@Component(modules = {
        ActivityModule.class
}, dependencies = AppComponent.class)
@PerActivity
public interface ActivityComponent {
    Activity activity(); // Gracias a la activity se estar relacionando con el contexto

}
