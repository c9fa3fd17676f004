/*
 * Loads the image named by the intent's "path" extra and returns it to the caller as PNG bytes, or
 * cancels. The "from" extra picks the loader: 0 tries MediaStore with the path as a Uri and falls
 * back to getBitmap's sampled file decode, and 1 loads through Glide on an AsyncTask. The result
 * waits in sourceBitmap until the save button encodes it; the cancel button and any failed load
 * end with RESULT_CANCELED.
 */
package com.selvelin.controlplagas.utils.camera;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.view.activity.BaseActivity;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public class CropImageActivity extends BaseActivity {

    private final String TAG = CropImageActivity.class.getSimpleName();

    // references
    private String path;
    private Bitmap sourceBitmap;

    @BindView(R.id.ll_aci_cancel)
    LinearLayout llCancel;
    @BindView(R.id.ll_aci_save)
    LinearLayout llSave;

    private ContentResolver mContentResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // llCancel and llSave stay null until this binding runs, so it must come before the
        // listeners are set at the end of onCreate.
        initButterKnife();

        Intent intent = getIntent();
        // The intent must carry extras holding both "path" and "from".
        path = intent.getExtras().getString("path");
        sourceBitmap = null;

        Log.d(TAG, "from: " + intent.getExtras().getInt("from"));

        switch (intent.getExtras().getInt("from")) {
            case 0:

                try {
                    // Any failure here, not only a missing file, falls through to decoding path as
                    // a plain file.
                    sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(path));
                } catch (Exception e) {
                    sourceBitmap = getBitmap(path);
                }

                if (sourceBitmap == null) {
                    // setCancelResult finishes the activity, but onCreate still goes on to attach
                    // the button listeners.
                    setCancelResult();
                }
                break;
            case 1:
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Prepares a Looper on this worker thread before Glide is called from it;
                        // a pool thread that ran this before already has one.
                        if (Looper.myLooper() == null) Looper.prepare();
                        try {
                            // get() blocks this worker thread until the bitmap, requested at 600
                            // by 600, is ready; on failure sourceBitmap stays null.
                            sourceBitmap = Glide.with(CropImageActivity.this)
                                    .load(path)
                                    .asBitmap()
                                    .into(600, 600)
                                    .get();

                        } catch (ExecutionException exc) {
                            Log.e(TAG, exc.getMessage());

                        } catch (InterruptedException exc) {
                            Log.e(TAG, exc.getMessage());
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void param) {
                        // This runs on the main thread after loading, so null here means the Glide
                        // load failed.
                        if (sourceBitmap != null) {
                            Log.d(TAG, "Image loaded");
                        } else {
                            setCancelResult();
                        }
                    }
                }.execute();
                break;
            default:
                break;
        }

        llCancel.setOnClickListener(view -> {
            setCancelResult();
        });
        llSave.setOnClickListener(view -> setSaveResult(sourceBitmap));
    }

    private void setCancelResult() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void setSaveResult(Bitmap cropBitmap) {

        Intent returnedIntent = new Intent();

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 50 does not change the output.
        cropBitmap.compress(Bitmap.CompressFormat.PNG, 50, bs);

        // The caller reads the encoded image from the "bitmap" extra as a byte array.
        returnedIntent.putExtra("bitmap", bs.toByteArray());
        setResult(RESULT_OK, returnedIntent);

        finish();
    }

    private void initButterKnife() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void removeFirebaseObserver() {
    }

    /**
     * Decodes a file in two passes, bounds first and then a subsampled decode, so the longer side
     * ends up near IMAGE_MAX_SIZE; returns null on an IO failure.
     */
    private Bitmap getBitmap(String path) {

        final int IMAGE_MAX_SIZE = 1024;

        Uri uri;

        mContentResolver = getContentResolver();
        uri = getImageUri(path);

        try {

            // read only the image bounds first to pick a sample size
            InputStream in = mContentResolver.openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // The sample size is 2 raised to the rounded number of halvings from the longer
                // side down to 1024. For 4000 pixels that count is about 1.97, rounding to 2, so
                // scale is 4 and the decode is about 1000 pixels; for 1400 pixels it is 0.45,
                // rounding to 0, so the image decodes at full size.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();

            return b;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "file " + path + " not found");
        } catch (IOException e) {
            Log.e(TAG, "file " + path + " not found");
        }

        return null;
    }

    private Uri getImageUri(String path) {
        File file = new File(path);
        return Uri.fromFile(file);
    }
}
