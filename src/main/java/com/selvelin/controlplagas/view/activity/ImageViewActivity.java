/*
 * Shows a single image whose address comes from the "URL" intent extra, loaded with Glide into the
 * ImageView tImageView. The toolbar is set up once in onCreate, while the image load runs on every
 * onResume, so the image is requested again each time the screen returns to the foreground.
 */
package com.selvelin.controlplagas.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.selvelin.controlplagas.R;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageViewActivity extends BaseActivity {
    @BindView(R.id.imageView)
    SubsamplingScaleImageView mImageView;
    @BindView(R.id.ivTemp)
    ImageView tImageView;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_view;
    }

    @Override
    protected void removeFirebaseObserver() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initializeToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.initializeData();
    }


    private void initializeData() {
        final Bundle dataBundle = this.getIntent().getExtras();

        // Every '[' and ']' is stripped from the extra before loading; for example "[a.jpg]"
        // becomes "a.jpg".
        final String imageURL = dataBundle.getString("URL").replace("[", "").replace("]", "");

        // Glide ties this request to the activity's lifecycle.
        Glide.with(this).load(imageURL).into(tImageView);
    }

    private void initializeToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
