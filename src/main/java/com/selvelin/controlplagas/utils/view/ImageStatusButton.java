/*
 * An ImageButton that stores an UploadImageHelper.State next to its image so code handling the
 * button can read it back. The class only keeps the value and never draws it or reacts to it.
 */
package com.selvelin.controlplagas.utils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.selvelin.controlplagas.utils.camera.UploadImageHelper;

public class ImageStatusButton extends ImageButton {

    /**
     * No constructor sets this, so it stays null until setStatus is first called.
     */
    private UploadImageHelper.State status;

    public ImageStatusButton(Context context) {
        super(context);
    }

    public ImageStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ImageStatusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageStatusButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public UploadImageHelper.State getStatus() {
        return status;
    }

    public void setStatus(UploadImageHelper.State status) {
        this.status = status;
    }
}
