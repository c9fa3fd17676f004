/*
 * Adapts a LoginProveedorActivity to MaterialDialog's SingleButtonCallback. It holds one activity
 * instance, and on each button press it forwards the dialog and the pressed action to the
 * activity's static access$lambda$1 method.
 */
package com.selvelin.controlplagas.view.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class LoginProveedorActivity$$Lambda$2 implements MaterialDialog.SingleButtonCallback {
    private final LoginProveedorActivity arg$1;

    private LoginProveedorActivity$$Lambda$2(LoginProveedorActivity loginProveedorActivity) {
        this.arg$1 = loginProveedorActivity;
    }

    private static MaterialDialog.SingleButtonCallback get$Lambda(LoginProveedorActivity loginProveedorActivity) {
        return new LoginProveedorActivity$$Lambda$2(loginProveedorActivity);
    }

    /**
     * Both factory methods build a new instance bound to the given activity each time; neither
     * reuses one.
     */
    public static MaterialDialog.SingleButtonCallback lambdaFactory$(LoginProveedorActivity loginProveedorActivity) {
        return new LoginProveedorActivity$$Lambda$2(loginProveedorActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        LoginProveedorActivity.access$lambda$1(this.arg$1, materialDialog, dialogAction);
    }
}
