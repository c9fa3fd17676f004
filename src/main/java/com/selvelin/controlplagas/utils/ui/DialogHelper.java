/*
 * Builds and shows a two-button dialog and recolors its buttons as it appears. The positive button
 * runs the caller's listener and the negative one only dismisses. A null message shows nothing.
 */
package com.selvelin.controlplagas.utils.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.selvelin.controlplagas.R;

public class DialogHelper {
    public static void showDialogMessageListener(final Activity activity, String message, String okbutton, String cancelbutton, DialogInterface.OnClickListener listener) {

        if(message == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(okbutton, listener);
        // Any exception from dismiss is caught here, so a tap on cancel does not pass an error
        // back up.
        builder.setNegativeButton(cancelbutton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {}
            }
        });

        AlertDialog dialogAux = builder.create();
        // The show listener must be attached before show(), because it fires only when the dialog
        // is shown.
        showDialogChangeButtonColors(activity, dialogAux);

        dialogAux.show();
    }

    /**
     * This replaces any show listener already set on the dialog. The buttons are looked up inside
     * the listener, because AlertDialog.getButton can return null before the dialog has been
     * created; the null checks cover that case.
     */
    public static void showDialogChangeButtonColors(final Activity activity, final AlertDialog dialogAux) {
        dialogAux.setOnShowListener( dialog -> {
            Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
            Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            if(negativeButton != null){
                negativeButton.setTextColor(ColorHelper.getColor(activity, R.color.black_50));
                negativeButton.invalidate();
            }
            if(positiveButton != null){
                positiveButton.setTextColor(ColorHelper.getColor(activity, R.color.colorPrimary));
                positiveButton.invalidate();
            }
        });

    }
}
