/*
 * Lets a screen take a photo or pick one from the gallery and turns the result into uploads bound
 * to a ButtonOptionView. showRollCamera offers the two choices, gotoCamera and gotoGalleryPicker
 * check runtime permissions and launch the camera or picker, and the hosting activity must forward
 * its onActivityResult and permission results to the matching methods here. Results are decoded,
 * downsampled and EXIF-rotated in processBitmap or handed to ImageHelper, and every resulting
 * bitmap goes to a fresh UploadImageHelper from getNewUploader, which numbers them and keeps them
 * in a list.
 */
package com.selvelin.controlplagas.utils.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.common.Constants;
import com.selvelin.controlplagas.utils.ui.BitmapHelper;
import com.selvelin.controlplagas.utils.ui.DialogHelper;
import com.selvelin.controlplagas.utils.ui.ImageHelper;
import com.selvelin.controlplagas.utils.view.ButtonOptionView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.commonsware.cwac.cam2.CameraActivity;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.ZoomStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CameraHelper {
    private final String TAG = CameraHelper.class.getName();


    /**
     * Every uploader made by getNewUploader is appended here; nothing in this class reads or
     * removes entries.
     */
    private ArrayList<UploadImageHelper> uploaders = new ArrayList<UploadImageHelper>();

    /**
     * Shared view handed to each new uploader.
     */
    private ButtonOptionView boCamera;

    public CameraHelper(ButtonOptionView boCamera){
        this.boCamera=boCamera;
    }

    public void showRollCamera(Activity activity) {
        final String[] menu = {
                activity.getString(R.string.take_picture_android),
                activity.getString(R.string.get_gallery)};

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Item 0 opens the camera with request code TAKE_IMAGE and item 1 opens the gallery with
        // PICK_IMAGE.
        // These codes must match the branches in onActivityResult.
        builder.setItems(menu, (dialog, which) -> {
            Log.d("UserInfo", "select " + which);
            switch (which) {
                case 0:
                    gotoCamera(activity, Constants.TAKE_IMAGE);
                    break;
                case 1:
                    gotoGalleryPicker(activity, Constants.PICK_IMAGE);
                    break;
            }
            try {
                dialog.dismiss();
            } catch (Exception ex) {

            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Request code used by checkPermissionCamera; onRequestPermissionsResultCamera matches only
     * this code.
     */
    public static final int CAMERA_PERMISSION_ID=1002;
    /**
     * Returns true only when CAMERA is already granted; otherwise it starts the asynchronous
     * system request and returns false, so the caller has to try again after the result arrives.
     */
    public boolean checkPermissionCamera(Activity context) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_ID);
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Request code for storage reads; onRequestPermissionsResultGallery matches only this code.
     */
    public static final int GALLERY_PERMISSION_ID=1012;
    /**
     * Same pattern as checkPermissionCamera for READ_EXTERNAL_STORAGE: true only if already
     * granted, otherwise a request with GALLERY_PERMISSION_ID and false.
     */
    public boolean checkPermissionGallery(Activity context) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    GALLERY_PERMISSION_ID);
        }
        else {
            result = true;
        }
        return result;
    }

    // возвращаем результат о разрешении
    public boolean onRequestPermissionsResultCamera(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // True only for this request code with a first result of GRANTED; an empty grantResults
        // gives false.
        return requestCode == CAMERA_PERMISSION_ID
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same test for GALLERY_PERMISSION_ID; only the first result is checked.
     */
    public boolean onRequestPermissionsResultGallery(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        return requestCode == GALLERY_PERMISSION_ID
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs only when checkPermissionCamera returns true, so a call made without the permission
     * just triggers the request, and the camera opens only on a later call.
     */
    public void gotoCamera(Activity activity, int requestCode) {
        if (checkPermissionCamera(activity)) {
            // Storage must report the mounted state, since the photo is written to the external
            // cache directory; otherwise a toast is shown and nothing starts.
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                final String message = "Cannot access external storage!";
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.CAMERA)) {
                        // The rationale dialog asks before requesting; both requests in this
                        // branch use TAKE_IMAGE_PERMISSION rather than CAMERA_PERMISSION_ID, so
                        // their results do not match onRequestPermissionsResultCamera.
                        DialogHelper.showDialogMessageListener(activity,
                                activity.getString(R.string.camera_access_android),
                                activity.getString(R.string.grant_android),
                                activity.getString(R.string.cancel_button_android),
                                (dialog, which) -> {
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.CAMERA},
                                            Constants.TAKE_IMAGE_PERMISSION);
                                });
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA},
                                Constants.TAKE_IMAGE_PERMISSION);
                    }
                } else {
                    // Every capture targets the same file name, portrait-front.jpg in the external
                    // cache directory, with confirmation skipped, the back camera and 0.8
                    // confirmation quality; the result returns to onActivityResult under
                    // requestCode.
                    Intent iac = new CameraActivity.IntentBuilder(activity)
                            .skipConfirm()
                            .facing(Facing.BACK)
                            .to(new File(activity.getExternalCacheDir(), "portrait-front.jpg"))
                            .debug()
                            .zoomStyle(ZoomStyle.SEEKBAR)
                            .updateMediaStore()
                            .confirmationQuality(0.8f)
                            .build();
                    activity.startActivityForResult(iac, requestCode);
                }
            } else {
                // Same intent as the granted branch above, for versions below M.
                Intent iac = new CameraActivity.IntentBuilder(activity)
                        .skipConfirm()
                        .facing(Facing.BACK)
                        .to(new File(activity.getExternalCacheDir(), "portrait-front.jpg"))
                        .debug()
                        .zoomStyle(ZoomStyle.SEEKBAR)
                        .updateMediaStore()
                        .confirmationQuality(0.8f)
                        .build();
                activity.startActivityForResult(iac, requestCode);
            }
        }
    }

    /**
     * Like gotoCamera, the picker opens only once checkPermissionGallery returns true.
     */
    public void gotoGalleryPicker(final Activity activity, final int requestCode) {
        if (checkPermissionGallery(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    Log.d("PERMISSIONS", "Manifest.permission.READ_EXTERNAL_STORAGE: Denied");
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Log.d("PERMISSIONS", "Manifest.permission.READ_EXTERNAL_STORAGE: Requesting with explanation?");
                        // The rationale path requests with the caller's requestCode, while the
                        // path below uses GALLERY_PERMISSION_ID, so the permission result arrives
                        // under a different code depending on the branch.
                        DialogHelper.showDialogMessageListener(activity,
                                activity.getString(R.string.gallery_access_android),
                                activity.getString(R.string.grant_android),
                                activity.getString(R.string.cancel_button_android),
                                (dialog, which) -> {
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            requestCode);

                                });
                    } else {
                        // No explanation needed, we can request the permission.
                        Log.d("PERMISSIONS", "Manifest.permission.READ_EXTERNAL_STORAGE: Requesting implicitly");
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                GALLERY_PERMISSION_ID);
                    }
                } else {
                    Log.d("PERMISSIONS", "Manifest.permission.READ_EXTERNAL_STORAGE: Granted");
                    // ACTION_PICK over external image content, returned to onActivityResult with
                    // requestCode, e.g. PICK_IMAGE when started from showRollCamera.
                    Intent i = new Intent(
                            Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(i, requestCode);
                }
            } else {
                // Any exception from starting the picker is caught and dropped here.
                try {
                    Intent i = new Intent(
                            Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(i, requestCode);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled results and unknown request codes are ignored.
     */
    public void onActivityResult(final Context context, int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == Constants.PICK_IMAGE) {
                // ImageHelper decodes the gallery choice and calls back with each bitmap, and each
                // callback gets its own new uploader.
                ImageHelper.uploadImageFromGallery(context, data, requestCode, new UploadImageListener() {

                    @Override
                    public void uploadImage(Bitmap bitmap, int type) {
                        UploadImageHelper u = getNewUploader(context);
                        u.uploadImage(bitmap, type);
                    }
                });
            } else if (requestCode == Constants.TAKE_IMAGE) {
                // Camera result: the returned URI path is decoded as a local file and uploaded
                // with type PICK_IMAGE.
                Uri photoUri = data.getData();
                processBitmap(context, photoUri.getPath(), Constants.PICK_IMAGE);
            } else if (requestCode == Constants.CROP_IMAGE) {
                // CROP_IMAGE is never started by this class; this branch handles results that are
                // started elsewhere.
                Uri photoUri = data.getData();
                // The cast requires context to be an Activity here; the path and from=0 extras go
                // to CropImageActivity, whose result comes back under CROP_IMAGE again.
                Intent i = new Intent(context, CropImageActivity.class);
                i.putExtra("path", photoUri.getPath());
                i.putExtra("from",0);
                ((Activity) context).startActivityForResult(i, Constants.CROP_IMAGE);
            }
        }
    }


    /**
     * Decodes a local file or loads an http URL, then uploads the bitmap with the given type.
     */
    private void processBitmap(Context context, String selectedImagePath,
                               int type) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels, to choose a sample
        // size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        int scale = 1;
        // Doubles scale while both sides, halved once more, stay at least 400, so a larger source
        // decodes with both sides at or above 400; e.g. 3000x2000: tests 1500x1000 and 750x500
        // pass, 375x250 fails, so scale ends at 4 and the decode is about 750x500.
        while (options.outWidth / scale / 2 >= 400 &&
                options.outHeight / scale / 2 >= 400) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // Paths starting with http go through Glide rather than BitmapFactory, so the computed
        // sample size and EXIF rotation are not applied to them, and the upload happens when Glide
        // delivers the bitmap.
        if (selectedImagePath.startsWith("http")) {
            Glide.with(context)
                    .load(selectedImagePath)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            UploadImageHelper u = getNewUploader(context);
                            u.uploadImage(resource, type);
                        }
                    });

        } else {
            Bitmap bm =
                    BitmapFactory.decodeFile(selectedImagePath, options);
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(selectedImagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the EXIF reader could not be opened, exif is still null and this call throws,
            // which the catch turns into an upload of the unrotated bitmap; the same fallback
            // covers a failure in rotateBitmap.
            try {
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                Bitmap bmRotated = BitmapHelper.rotateBitmap(bm, orientation);
                UploadImageHelper u = getNewUploader(context);
                u.uploadImage(bmRotated, type);
            } catch (Exception ex) {
                UploadImageHelper u = getNewUploader(context);
                u.uploadImage(bm, type);
            }
        }

    }

    /* id de Uploader*/
    private int idCounter=0;

    /**
     * The counter is raised before use, so ids start at "id1" and the third call gives "id3"; each
     * uploader gets the shared boCamera view and is kept in uploaders.
     */
    public UploadImageHelper getNewUploader(Context context){
        idCounter++;
        final UploadImageHelper uploader=new UploadImageHelper(context,boCamera,"id"+String.valueOf(idCounter));
        uploaders.add(uploader);
        return uploader;
    }

}
