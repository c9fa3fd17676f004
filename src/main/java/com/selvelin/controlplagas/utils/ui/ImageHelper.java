package com.selvelin.controlplagas.utils.ui;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;

import com.selvelin.controlplagas.utils.camera.UploadImageListener;

import java.io.InputStream;

public class ImageHelper {

    /**
     * Decodes the image picked from the gallery, or each one of a multiple pick, and hands every
     * bitmap to the listener with the request code as its type. An image that can't be read is
     * skipped.
     */
    public static void uploadImageFromGallery(Context context, Intent data, int requestCode, UploadImageListener listener) {
        if (data == null) return;
        ClipData clipData = data.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uploadUri(context, clipData.getItemAt(i).getUri(), requestCode, listener);
            }
        } else if (data.getData() != null) {
            uploadUri(context, data.getData(), requestCode, listener);
        }
    }

    private static void uploadUri(Context context, Uri uri, int requestCode, UploadImageListener listener) {
        if (uri == null) return;
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) listener.uploadImage(bitmap, requestCode);
    }

    /**
     * Gives the view the theme's ?attr/selectableItemBackground as its background.
     */
    public static void addSelectableBackground(View view) {
        TypedValue outValue = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            view.setBackgroundResource(outValue.resourceId);
        }
    }
}
