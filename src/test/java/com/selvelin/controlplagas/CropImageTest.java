/*
 * Checks the crop screen end to end: saving hands back the source picture as PNG bytes, a load
 * started with "from" 1 works on two openings in a row, and both cancel and a path to a missing
 * file end with RESULT_CANCELED. setUp writes a 40x30 red PNG into the app cache before each test,
 * and tearDown closes the screens and then deletes it. The MediaStore shadow named in Config sends
 * bitmap reads to the platform code, so the activity sees this file's real size and colour.
 */
package com.selvelin.controlplagas;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.selvelin.controlplagas.utils.camera.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Native graphics mode gives Bitmap real pixel data, which the compress, decode and getPixel
 * checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CropImageTest.PlatformMediaBitmap.class)
public class CropImageTest {

    /** Robolectric's MediaStore shadow makes up a 100x100 image for any Uri; this runs the platform's reading. */
    @Implements(MediaStore.Images.Media.class)
    public static class PlatformMediaBitmap {
        /**
         * Replaces Robolectric's made-up bitmap; the reflector's Direct call runs the real static
         * method instead of coming back into this shadow.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    /**
     * Static matches the static getBitmap, and Direct skips any shadow so the call reaches the
     * platform body.
     */
    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    /**
     * Source PNG, written fresh for each test and removed in tearDown.
     */
    private File image;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        // Width and height differ, so a picture that comes back rotated or with swapped sides
        // fails the size asserts.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        image = new File(AppHarness.app().getCacheDir(), "crop-source.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the pixel stays exactly Color.RED, which saveReturnsTheImage
            // checks at (5, 5).
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        // Screens are closed before the file they read is deleted.
        AppHarness.closeAll();
        image.delete();
    }

    /**
     * Opens with "from" 0; the tests that use this helper click or assert straight after start,
     * with no wait.
     */
    private CropImageActivity crop(String path) {
        Intent intent = new Intent(AppHarness.app(), CropImageActivity.class)
                .putExtra("path", path)
                .putExtra("from", 0);
        return AppHarness.start(CropImageActivity.class, intent);
    }

    @Test
    public void saveReturnsTheImage() {
        CropImageActivity screen = crop(Uri.fromFile(image).toString());
        screen.findViewById(R.id.ll_aci_save).performClick();
        AppHarness.settle();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Decoding the returned bytes back to 40x30 shows that a save with no crop change keeps
        // the whole picture.
        byte[] png = shadowOf(screen).getResultIntent().getByteArrayExtra("bitmap");
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(5, 5));
    }

    @Test
    public void backgroundLoadWorksEachTimeTheScreenOpens() throws Exception {
        // Two passes, so anything left over from the first load that stops a second one makes the
        // test fail.
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(AppHarness.app(), CropImageActivity.class)
                    .putExtra("path", Uri.fromFile(image).toString())
                    .putExtra("from", 1);
            CropImageActivity screen = AppHarness.start(CropImageActivity.class, intent);
            // With "from" 1 the image loads in the background; the sleep gives that work time
            // before settle runs what it posted to the main looper.
            Thread.sleep(500);
            AppHarness.settle();
            // A screen that failed to load would be finishing, as in the missing-file case.
            assertFalse(screen.isFinishing());
            screen.findViewById(R.id.ll_aci_save).performClick();
            AppHarness.settle();
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        }
    }

    @Test
    public void cancelAndAMissingImageEndCanceled() {
        CropImageActivity screen = crop(Uri.fromFile(image).toString());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.ll_aci_cancel).performClick();
        AppHarness.settle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // none.png does not exist in the same folder, so the screen finishes while it starts,
        // before any click.
        CropImageActivity missing = crop(Uri.fromFile(new File(image.getParentFile(), "none.png")).toString());
        assertTrue(missing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).getResultCode());
    }
}
