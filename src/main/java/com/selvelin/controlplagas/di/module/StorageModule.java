/*
 * Declares no members and has no @Module annotation, so it contributes no bindings.
 */
package com.selvelin.controlplagas.di.module;

public class StorageModule {
}
