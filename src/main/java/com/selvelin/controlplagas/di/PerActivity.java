package com.selvelin.controlplagas.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Anotación usada para especificar el scope de las dependencias en la activity.
 * En general, solo los componentes de la activity pueden tener esta si son
 * dependientes del componente global.
 *
 * El scope en base a la anotación es alga así como "reusar esta instancia
 * durante la lifetime de la activity"
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {

}
