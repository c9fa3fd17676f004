package com.selvelin.controlplagas.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Anotación usada para especificar el scope de las dependencias en la aplicacion.
 * Se usar de forma declarativa para reusar una instancia de esta dependencia
 * durante la lifetime de la aplicacion.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerApp {

}
