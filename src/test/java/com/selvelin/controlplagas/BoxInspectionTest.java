/*
 * Robolectric tests of the box inspection opened from a provider's main menu. A box code is
 * scanned by answering the QR scanner's result, the box is marked OK or not OK, and the test
 * checks the record written under the plant's boxesOk node for today's date. Each test starts from
 * the reset seed database with camera permission granted, and closes every started activity
 * afterwards.
 */
package com.selvelin.controlplagas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.data.models.BoxOk;
import com.selvelin.controlplagas.utils.common.DateHelper;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.activity.InspeccionCajasActivity;
import com.selvelin.controlplagas.view.activity.QRScannerActivity;
import com.selvelin.controlplagas.view.activity.ReportarDesvioStep1Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoxInspectionTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        // Granted before any screen starts, since the inspection asks for the camera scanner as
        // soon as it opens.
        shadowOf((Application) AppHarness.app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /** A provider's "reportar desvío" button opens the inspection, which opens the scanner at once. */
    private InspeccionCajasActivity openInspection() {
        MainActivity main = AppHarness.openMainMenu("proveedor@example.com", "Proveedor123");
        main.btnReportarDesvio.performClick();
        // The click's work is posted to the main looper, so the test settles before looking for
        // the started activity.
        AppHarness.settle();
        return AppHarness.startNext(main, InspeccionCajasActivity.class);
    }

    /** Asserts the scanner was asked for (request 111) and delivers its answer, as Android does. */
    static void scan(Activity activity, String code) {
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(111, scanner.requestCode);
        // Also drops that same start from the plain started-activity queue, so a later
        // getNextStartedActivity check sees only newer starts.
        shadowOf(activity).getNextStartedActivity();
        // A null code leaves the request unanswered, as when the user backs out of the scanner;
        // the request itself is still asserted above.
        if (code != null) {
            shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("qr_code", code));
            AppHarness.settle();
        }
    }

    private static BoxOk record(String code) {
        // The key is today's date, as DateHelper.getDateYYMMDD formats it, then an underscore and
        // the box code.
        return AppHarness.read("/country/AR/plants/PN/boxesOk/" + DateHelper.getDateYYMMDD() + "_" + code, BoxOk.class);
    }

    @Test
    public void boxOkWritesRecordAndReopensScanner() {
        InspeccionCajasActivity inspection = openInspection();
        scan(inspection, "CJ001");
        inspection.findViewById(R.id.btn_box_ok).performClick();
        AppHarness.settle();

        BoxOk ok = record("CJ001");
        assertEquals("BOXOK", ok.boxStatus);
        // C1 and S1 are the seed data's cordon and section for box CJ001, so the record copies
        // them from the box.
        assertEquals("C1", ok.cordonCode);
        assertEquals("S1", ok.sectionCode);
        // This is the uid of the provider account that openInspection signs in.
        assertEquals("uidProveedor000000000000001", ok.userId);
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains(inspection.getString(R.string.caja_ok)));
        ((MaterialDialog) AppHarness.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.settle();
        // Accepting the dialog clears the box code and asks for the scanner again; scan with null
        // only checks that request.
        assertNull(((LabelInputCounterView) inspection.findViewById(R.id.lic_nro_caja)).getInputText());
        scan(inspection, null);
    }

    @Test
    public void boxNotOkWritesRecordAndReportsDeviationForTheBox() {
        InspeccionCajasActivity inspection = openInspection();
        scan(inspection, "CJ003");
        inspection.findViewById(R.id.btn_box_error).performClick();
        AppHarness.settle();

        assertEquals("BOXNOTOK", record("CJ003").boxStatus);
        // A box that is not OK goes straight to step one of the deviation report, with the box's
        // data filled in.
        ReportarDesvioStep1Activity step1 = AppHarness.startNext(inspection, ReportarDesvioStep1Activity.class);
        LabelInputCounterView code = step1.findViewById(R.id.lic_nro_caja);
        assertEquals("CJ003", code.getInputText());
        // The code came from the scan, so it can't be edited here.
        assertFalse(code.getEditText().isEnabled());
        assertEquals("Cordón interno", ((LabelInputCounterView) step1.findViewById(R.id.lic_cordon)).getInputText());
        assertEquals("Depósito", ((LabelInputCounterView) step1.findViewById(R.id.lic_area)).getInputText());
        // When a box code is passed in, step one does not open the scanner itself.
        assertNull("no scanner with a box passed in", shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void noBoxGivesRequiredErrorAndCloseFinishes() {
        InspeccionCajasActivity inspection = openInspection();
        scan(inspection, null);
        LabelInputCounterView code = inspection.findViewById(R.id.lic_nro_caja);
        inspection.findViewById(R.id.btn_box_ok).performClick();
        AppHarness.settle();
        // An empty code sets an error on the field and writes nothing, so the whole boxesOk node
        // stays absent.
        assertNotNull(code.getEditText().getError());
        assertNull(AppHarness.read("/country/AR/plants/PN/boxesOk", Object.class));

        inspection.findViewById(R.id.iv_close).performClick();
        assertTrue(inspection.isFinishing());
    }
}
