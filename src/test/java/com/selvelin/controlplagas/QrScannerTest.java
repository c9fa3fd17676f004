/*
 * Robolectric tests for QRScannerActivity with a signed-in quality user. A decoded result finishes
 * with RESULT_OK and the text under "qr_code". Fifteen seconds without a code shows a dialog
 * offering a retry or manual entry. The manual button, or an emulator build fingerprint, finishes
 * with RESULT_CANCELED. The main looper is advanced with idleFor, so the timeout fires without
 * real waiting.
 */
package com.selvelin.controlplagas;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.selvelin.controlplagas.view.activity.QRScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrScannerTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.signIn("calidad@example.com", "Calidad123");
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    @Test
    public void decodedCodeReturnsOkWithQrCode() {
        QRScannerActivity scanner = AppHarness.start(QRScannerActivity.class, null);

        // handleResult is called directly with a built Result, as the decoder would call it. Only
        // the text and the QR_CODE format are set.
        scanner.handleResult(new Result("CJ002", null, null, BarcodeFormat.QR_CODE));

        ShadowActivity shadow = shadowOf(scanner);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("CJ002", shadow.getResultIntent().getStringExtra("qr_code"));
    }

    @Test
    public void noCodeIn15sOffersRetryThenManualEntryCancels() {
        QRScannerActivity scanner = AppHarness.start(QRScannerActivity.class, null);

        // Advancing the main looper by 15 seconds fires the no-code timeout.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        MaterialDialog wait = (MaterialDialog) AppHarness.dialog();
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains(scanner.getString(R.string.no_se_detecto_qr_title)));
        // The negative button means retry: the activity stays and the timer restarts, so another
        // 15 seconds brings up a new dialog.
        wait.getActionButton(DialogAction.NEGATIVE).performClick();
        AppHarness.settle();
        assertFalse(scanner.isFinishing());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        MaterialDialog again = (MaterialDialog) AppHarness.dialog();
        assertTrue(again != wait && again.isShowing());
        // The positive button chooses manual entry, which finishes the scanner as cancelled.
        again.getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }

    @Test
    public void manualButtonCancelsAndEmulatorClosesAtOnce() {
        QRScannerActivity scanner = AppHarness.start(QRScannerActivity.class, null);
        scanner.findViewById(R.id.btn_manual).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());

        // With an emulator fingerprint, the activity finishes with RESULT_CANCELED from create
        // alone.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu:15");
        // Android runs neither onStart nor onResume after finish() in onCreate.
        ActivityController<QRScannerActivity> onEmulator = Robolectric.buildActivity(QRScannerActivity.class).create();
        assertTrue(onEmulator.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(onEmulator.get()).getResultCode());
        onEmulator.destroy();
    }
}
