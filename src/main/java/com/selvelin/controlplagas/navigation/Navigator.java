/*
 * Singleton-scoped class whose single @Inject method has an empty body.
 */
package com.selvelin.controlplagas.navigation;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Navigator {

    @Inject
    public void Navigator(){

    }
}
