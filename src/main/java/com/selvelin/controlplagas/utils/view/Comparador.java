/*
 * Key-to-item match test that FBSpinnerView.setKeyCombo uses to pick items.
 */
package com.selvelin.controlplagas.utils.view;

public abstract class Comparador {
    public abstract <T> boolean compare(String key, T item);
}
