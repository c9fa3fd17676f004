/*
 * Tests two code-built view helpers against a plain Robolectric activity: a ButtonOptionView photo
 * strip's default label colour and how an upload finds its thumbnail by id, then ColorHelper's
 * answer for a colour id that does not resolve and whether DrawableHelper's tint reaches other
 * loads of the same drawable.
 */
package com.selvelin.controlplagas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;

import com.selvelin.controlplagas.utils.ui.ColorHelper;
import com.selvelin.controlplagas.utils.ui.DrawableHelper;
import com.selvelin.controlplagas.utils.view.ButtonOptionView;
import com.selvelin.controlplagas.utils.view.ImageUploaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A photo strip made in code: its default colours, and an upload that finds its thumbnail past another child. */
    @Test
    public void photoStripMadeInCode() {
        ButtonOptionView strip = new ButtonOptionView(activity);
        // Passing false must leave the label black_50.
        strip.setLabelColor(false);
        assertEquals(ContextCompat.getColor(activity, R.color.black_50), strip.getTextLabel().getCurrentTextColor());

        // A plain layout goes in first, so uploadedImage has to skip a child that is not a
        // thumbnail.
        strip.addImage(new RelativeLayout(activity));
        ImageUploaderView thumb = new ImageUploaderView(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "id1");
        strip.addImage(thumb);
        // Matched through "id1", the id the thumbnail was built with, which then takes key "k1".
        strip.uploadedImage("k1", "k1.jpg", 0, "id1");
        assertEquals("k1", thumb.getFBKey());
    }

    @Test
    public void colourThatDoesNotResolveAndTintedDrawable() {
        // Resource id 0 never resolves; the helper must return 0 rather than throw.
        assertEquals(0, ColorHelper.getColor(activity, 0));

        DrawableHelper.getDrawableWithColor(R.drawable.ic_qr, R.color.colorPrimary, activity);
        // A fresh load of ic_qr must carry no colour filter, so the tint cannot have reached the
        // drawable state other loads share.
        assertNull("other uses keep no tint", activity.getResources().getDrawable(R.drawable.ic_qr).getColorFilter());
    }
}
