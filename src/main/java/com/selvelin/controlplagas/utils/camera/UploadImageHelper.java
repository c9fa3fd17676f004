package com.selvelin.controlplagas.utils.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.Constants;
import com.selvelin.controlplagas.utils.ui.BitmapHelper;
import com.selvelin.controlplagas.utils.view.ImageUploaderView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class UploadImageHelper {

    public enum State {
        UPLOADING,
        CANCELED,
        DELETE_ERROR,
        UPLOAD_ERROR,
        READY
    }

    private State state = null;
    private int type;
    private String url = null;
    private WeakReference<Context> activity;
    private String id;
    private byte[] arrayBytes;
    private UploadItemInterface callback;

    private Cancelable cancelable;

    private String TAG = "UploaderImageHelper";

    public UploadImageHelper(Context ctx, UploadItemInterface callback, String id) {
        this.activity = new WeakReference<>(ctx);
        this.id = id;
        this.callback = callback;
    }

    public State getState() {
        return this.state;
    }

    public String getId() {
        return this.id;
    }

    public int getType() {
        return this.type;
    }

    public User getUserMe() {
        User user = null;
        try {
            user = ConfigHelper.ReadObjectConfig(this.activity.get(), "user", User.class);
        } catch (Exception exc) {
        }
        return user;
    }

    public void deleteImage() {

        if (this.url != null && this.activity.get() != null) {
            Log.d(TAG, "DELETEING image....");
        }
    }

    /**
     * Only retries after UPLOAD_ERROR or CANCELED, and reuses the bytes from the last successful
     * compression.
     */
    public void reUploadImage() {

        if (this.state == State.UPLOAD_ERROR || this.state == State.CANCELED) {
            Log.d(TAG, "RE-UPLOADING image....");
            this.state = State.UPLOADING;
            uploadImage(arrayBytes, this.callback);
        }

    }

    /**
     * The width is raised to at least IMAGE_MIN_WIDTH and the height to at least IMAGE_MIN_HEIGHT
     * before encoding. A null image does nothing.
     */
    public void uploadImage(Bitmap image, int type) {

        this.type = type;

        if (image != null) {
            Bitmap imageResize = image;

            if (imageResize.getWidth() < Constants.IMAGE_MIN_WIDTH) {
                imageResize = BitmapHelper.resizeNewWidth(imageResize, Constants.IMAGE_MIN_WIDTH);
            }

            // resize image to acceptable size
            if (imageResize.getHeight() < Constants.IMAGE_MIN_HEIGHT) {
                imageResize = BitmapHelper.resizeNewHeight(imageResize, Constants.IMAGE_MIN_HEIGHT);
            }

            // compress image to optimal size
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            imageResize.compress(Bitmap.CompressFormat.JPEG, 90, stream);

            // get byte array from ByteArrayOutputStream
            byte[] byteArray = stream.toByteArray();

            // check optimal size and try to compress
            int quality = 85;
            do {

                // The first try is quality 90, then 85, 80 and so on down to 10. If every try is
                // above IMAGE_MAX_BYTES, nothing is uploaded and no callback runs.
                if (byteArray.length <= Constants.IMAGE_MAX_BYTES) {

                    // The bytes are kept so reUploadImage can send the same data again.
                    this.arrayBytes = byteArray;

                    // upload image start.
                    this.state = State.UPLOADING;
                    this.callback.onShowableItem(createRelativeLayout(imageResize), type);
                    uploadImage(this.arrayBytes, this.callback);

                    // exit
                    return;
                }

                stream = new ByteArrayOutputStream();
                imageResize.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                byteArray = stream.toByteArray();

                quality -= 5;

                // The quality-10 bytes still get their check at the top of the loop.
            } while (quality >= 10 || byteArray.length <= Constants.IMAGE_MAX_BYTES);
        }
    }

    /**
     * Writes the bytes to the cache directory as "<key>.jpg", with the key taken from a new push
     * key, then reports the file name as the url. Does nothing if the context has been collected,
     * and an IO failure only marks the upload as failed.
     */
    private void uploadImage(byte[] image, UploadItemInterface callback) {

        if (this.activity.get() != null) {

            String key = ASFirebase.getUsers().push().getKey();

            File localFile;

            try {
                localFile = new File(this.activity.get().getCacheDir(), key + ".jpg");

                try (FileOutputStream fos = new FileOutputStream(localFile)) {
                    fos.write(image);
                }

                callback.onUploadedItem(key, key + ".jpg", this.type, this.id);

            } catch (IOException exc) {
                // saving the image to the cache failed; reUploadImage may try again
                this.state = State.UPLOAD_ERROR;
            }
        }
    }

    private ImageUploaderView createRelativeLayout(Bitmap image) {

        ImageUploaderView iuv = null;

        if (this.activity.get() != null) {

            iuv = new ImageUploaderView(this.activity.get(), image, this.id);

            View v = iuv.getDeleteButton();
            ImageUploaderView view = iuv;

            v.setOnClickListener(clickView -> {

                v.setVisibility(View.GONE);
                view.getProgressBar().setVisibility(View.VISIBLE);

                // A tag starting with "http" marks an image that is already stored remotely, so it
                // is deleted from Firebase Storage under country/plant/uid/key. Otherwise only the
                // local cache file is deleted.
                if (String.valueOf(view.getTag()).startsWith("http")) {

                    FirebaseStorage storageRef = FirebaseStorage.getInstance();
                    StorageReference photoRef = storageRef
                            .getReferenceFromUrl("gs://" + this.activity.get().getString(R.string.google_storage_bucket));
                    // getUserMe returns null on a read failure, so this line depends on a user
                    // being stored.
                    String path = this.getUserMe().country + "/" + this.getUserMe().plant + "/" +
                            this.getUserMe().uid + "/" + view.getFBKey();

                    StorageReference fullSizeRef = photoRef.child(path).child(view.getFBKey() + ".jpg");

                    // Delete the file
                    fullSizeRef.delete().addOnCompleteListener(task -> {
                        // onDeletedItem is reported when the delete completes, whether it
                        // succeeded or failed.
                        callback.onDeletedItem(view.getFBKey());
                    });

                } else {

                    File localFile = new File(this.activity.get().getCacheDir(), view.getFBKey());
                    localFile.delete();

                    callback.onDeletedItem(view.getFBKey());

                }

            });
        }
        return iuv;
    }

}
