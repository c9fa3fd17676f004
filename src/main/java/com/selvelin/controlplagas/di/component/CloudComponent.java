package com.selvelin.controlplagas.di.component;

import com.selvelin.controlplagas.di.module.CloudModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A component whose lifetime is the life of the application.
 */
@Singleton // Injections persist across the app's entire lifetime.
@Component(modules = CloudModule.class)
public interface CloudComponent {
}
