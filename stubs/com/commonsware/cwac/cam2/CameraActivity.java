/*
 * Stand-in for the CWAC-cam2 camera library. There is no camera here: the activity ends at once
 * with RESULT_CANCELED. IntentBuilder builds the Intent that starts it, with the output file's Uri
 * in MediaStore.EXTRA_OUTPUT and the options as extras.
 */
package com.commonsware.cwac.cam2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No picture is taken, so the file given to IntentBuilder.to is never written, unlike the
        // library's activity, which saves the photo there.
        setResult(RESULT_CANCELED);
        finish();
    }

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, CameraActivity.class);
        }

        public IntentBuilder skipConfirm() {
            intent.putExtra("cwac_cam2_skip_confirm", true);
            return this;
        }

        public IntentBuilder facing(Facing facing) {
            intent.putExtra("cwac_cam2_facing", facing);
            return this;
        }

        public IntentBuilder to(File file) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            return this;
        }

        public IntentBuilder debug() {
            intent.putExtra("cwac_cam2_debug", true);
            return this;
        }

        public IntentBuilder zoomStyle(ZoomStyle zoomStyle) {
            intent.putExtra("cwac_cam2_zoom_style", zoomStyle);
            return this;
        }

        public IntentBuilder updateMediaStore() {
            intent.putExtra("cwac_cam2_update_media_store", true);
            return this;
        }

        public IntentBuilder confirmationQuality(float quality) {
            intent.putExtra("cwac_cam2_confirmation_quality", quality);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
