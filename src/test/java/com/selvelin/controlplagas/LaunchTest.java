/*
 * Tests what the first screen does at start. With no data changed, the login chooser shows its two
 * buttons, no dialog and no next screen. When the stored Android build is above the app's version,
 * the update dialog stops the start even with a signed-in user, and its positive button opens only
 * a view intent for the download.
 */
package com.selvelin.controlplagas;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.view.activity.LoginChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    @Test
    public void freshStartShowsBothChoices() {
        LoginChooserActivity chooser = AppHarness.start(LoginChooserActivity.class, null);

        // texts joins every visible text in the window, each followed by a newline.
        assertEquals("Ingreso empleado\nIngreso proveedor\n", AppHarness.texts(chooser.getWindow().getDecorView()));
        assertEquals("", AppHarness.dialogText());
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    /** A build above the manifest's versionCode (33) stops the start at the update dialog, session or not. */
    @Test
    public void newerBuildShowsUpdateDialogAndGoesNoFurther() {
        // 34 is above the versionCode 33 named in the comment above.
        AppHarness.write("/combos/ver/AND/build", 34);
        // A signed-in user would normally move on, which shows the dialog is what blocks the
        // start.
        AppHarness.signIn("admin.calidad@example.com", "Admin1234");
        LoginChooserActivity chooser = AppHarness.start(LoginChooserActivity.class, null);

        String text = AppHarness.dialogText();
        assertTrue(text, text.startsWith("Nueva versión\nHay una nueva versión de la aplicación."));
        assertTrue(text, text.contains("Novedades:\nCorrección de errores y mejoras de rendimiento."));
        assertNull(shadowOf(chooser).getNextStartedActivity());

        ((MaterialDialog) AppHarness.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.settle();
        Intent download = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download intent is the only activity started.
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }
}
