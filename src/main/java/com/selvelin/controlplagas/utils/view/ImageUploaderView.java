/*
 * Shows one image during its upload and then switches it to a finished look. The constructor
 * builds the pending state: the image is dimmed to half opacity, the progress bar is animated, the
 * delete button is hidden and marked UPLOADING, and the view is tagged with the given id. A later
 * setUrl call completes it by restoring full opacity, hiding the progress bar, showing the delete
 * button and storing the key and url.
 */
package com.selvelin.controlplagas.utils.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.camera.UploadImageHelper;
import com.selvelin.controlplagas.utils.ui.ImageHelper;

public class ImageUploaderView extends RelativeLayout {

    /**
     * Stays null until setUrl stores the key, and getFBKey returns it as stored.
     */
    private String fb_key;

    public ImageUploaderView(Context context, Bitmap image, String id) {
        super(context);
        setupView(image, id);
    }

    private void setupView(Bitmap image, String id){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.image_uploader_view,this,true);
        ImageView iv =  ((ImageView)v.findViewById(R.id.ivImage));
        iv.setImageBitmap(image);
        iv.setTag("image");
        iv.setAlpha(0.5f);
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageStatusButton ivd = (ImageStatusButton) v.findViewById(R.id.isbDelete);
        ivd.setStatus(UploadImageHelper.State.UPLOADING);
        ivd.setVisibility(View.GONE);
        ImageHelper.addSelectableBackground(ivd);
        ProgressBar progress = (ProgressBar) v.findViewById(R.id.pgUploading);
        // Context.getDrawable only exists from API 21, so on Lollipop and later that call sits in
        // a method marked for that level. Older devices get the other drawable through
        // ContextCompat.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            setStyleProgressBar(progress);
        else
            progress.setProgressDrawable(ContextCompat.getDrawable(getContext(),R.drawable.progress_bar_minor_21));

        // Animates the bar's "progress" property from 0 to 500 over 3000 ms, slowing toward the
        // end.
        ObjectAnimator animation = ObjectAnimator.ofInt(progress, "progress", 0, 500);
        animation.setDuration(3000);

        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
        progress.setTag("progress");
        progress.setMax(100);
        progress.setProgress(20);
        progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        // During the upload the view's tag is the id passed in, and setUrl later replaces it with
        // the url.
        setTag(id);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStyleProgressBar(ProgressBar progress) {
        progress.setProgressDrawable(getContext().getDrawable(R.drawable.progress_bar_mayor_21));
    }

    /**
     * The delete button's status is left untouched here, so it keeps the UPLOADING value set in
     * setupView.
     */
    public void setUrl(String fbkey, String url){
        fb_key = fbkey;
        setTag(url);
        getImageView().setAlpha(1.0f);
        getProgressBar().setVisibility(INVISIBLE);
        getDeleteButton().setVisibility(VISIBLE);
    }

    public String getFBKey(){
        return fb_key;
    }

    public ImageView getImageView(){
        return (ImageView) findViewById(R.id.ivImage);
    }

    public ProgressBar getProgressBar(){
        return (ProgressBar) findViewById(R.id.pgUploading);
    }

    public ImageStatusButton getDeleteButton(){
        return (ImageStatusButton) findViewById(R.id.isbDelete);
    }
}
