package com.selvelin.controlplagas;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Wraps an activity lambda as a dialog button callback.
 */
final /* synthetic */ class MainActivity$$Lambda$4 implements MaterialDialog.SingleButtonCallback {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$4(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    private static MaterialDialog.SingleButtonCallback get$Lambda(MainActivity mainActivity) {
        return new MainActivity$$Lambda$4(mainActivity);
    }

    public static MaterialDialog.SingleButtonCallback lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$4(mainActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Forwards the click to the activity lambda it stands for, along with the dialog and the
        // pressed action.
        MainActivity.access$lambda$3(this.arg$1, dialog, which);
    }
}
