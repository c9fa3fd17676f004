/*
 * Drives the two-step deviation report from the main menu: step 1 scans or types a box code, fills
 * its cordon and area, and takes a finding and a short description. Step 2 takes the responsible
 * party and a photo, then writes an issue under the plant's issues node. Other cases are an
 * unknown code and the required fields, the mail for a box in the wrong place both online and
 * offline, and a ticket counter read that fails. Each test starts from AppHarness.reset with
 * camera permission granted, and tearDown closes every screen.
 */
package com.selvelin.controlplagas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.activity.ReportarDesvioStep1Activity;
import com.selvelin.controlplagas.view.activity.ReportarDesvioStep2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviationReportTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        // Step 1 opens the scanner as soon as it starts, so the permission is granted up front.
        shadowOf((Application) AppHarness.app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /** From the main menu's button to step 1, which opens the scanner at once. */
    private ReportarDesvioStep1Activity openStep1() {
        // Signs in the seeded employee account whose uid the created issue must carry.
        MainActivity main = AppHarness.openMainMenu("jperez@company.example", "jperez@company.example");
        main.btnReportarDesvio.performClick();
        AppHarness.settle();
        return AppHarness.startNext(main, ReportarDesvioStep1Activity.class);
    }

    private static String text(Activity activity, int id) {
        // Returns null for an empty field; the unknown-code test relies on this.
        return ((LabelInputCounterView) activity.findViewById(id)).getInputText();
    }

    private static void chooseFinding(ReportarDesvioStep1Activity step1, int position) {
        FBSpinnerView finding = step1.findViewById(R.id.spn_finding);
        // The overlay click goes first, then setSelection picks the item, and settle delivers the
        // selection.
        finding.findViewById(R.id.vw_click).performClick();
        finding.getSpinner().setSelection(position);
        AppHarness.settle();
    }

    @Test
    public void scannedBoxGivesDeviationTicketWithPhoto() throws Exception {
        ReportarDesvioStep1Activity step1 = openStep1();
        // A lowercase code is accepted; the issue stores it as "CJ002".
        BoxInspectionTest.scan(step1, "cj002");
        assertEquals("Cordón perimetral", text(step1, R.id.lic_cordon));
        assertEquals("Sector sur", text(step1, R.id.lic_area));
        // Position 0 is the finding saved as "CAP".
        chooseFinding(step1, 0);
        ((LabelInputCounterView) step1.findViewById(R.id.lic_desc_breve)).setInputText("Cebo comido");
        step1.findViewById(R.id.btn_continuar).performClick();
        AppHarness.settle();

        ReportarDesvioStep2Activity step2 = AppHarness.startNext(step1, ReportarDesvioStep2Activity.class);
        // Step 2 comes prefilled with "Proveedor", saved as code "PVR".
        assertEquals("Proveedor", ((FBSpinnerView) step2.findViewById(R.id.spn_responsible)).getEditText().getText().toString());
        takePhoto(step2);
        step2.findViewById(R.id.btn_reportar).performClick();
        AppHarness.settle();

        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains(step2.getString(R.string.ticket_generado_ok)));
        // The issue sits under a key the test cannot know in advance, so it reads the only key
        // from the node.
        Map<?, ?> issues = AppHarness.read("/country/AR/plants/PN/issues", Map.class);
        assertEquals(1, issues.size());
        Issue issue = AppHarness.read("/country/AR/plants/PN/issues/" + issues.keySet().iterator().next(), Issue.class);
        assertEquals("DES", issue.issueType);
        assertEquals("OPE", issue.stateCode);
        // "PN1" puts the plant code in front of the counter kept at .../PN/ticketnro, the path
        // whose read the last test denies.
        assertEquals("PN1", issue.ticket);
        assertEquals("CJ002", issue.boxCode);
        assertEquals("C1", issue.cordonCode);
        assertEquals("S2", issue.sectionCode);
        assertEquals("CAP", issue.findingCode);
        assertEquals("Cebo comido", issue.descript);
        assertEquals("PVR", issue.responsibleCode);
        assertEquals("uidEmpleadoJPerez000000001", issue.userId);
        // Dates are in seconds; the due date is 7 * 24 * 3600 = 604800 s after now, and each check
        // allows 60 s of slack.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(now - issue.issueDate) < 60);
        assertTrue(Math.abs(now + 7 * 24 * 3600 - issue.dueDate) < 60);
        // the main menu underneath uploads the photo the issue lists as local and keeps its url
        assertNull(issue.localAndUrls);
        assertEquals(1, issue.photoUrls.size());
        // The stored url parses as a Uri whose path is a non-empty file, so the photo's bytes are
        // really there.
        assertTrue(new File(Uri.parse(issue.photoUrls.values().iterator().next().getUrl()).getPath()).length() > 0);

        // Confirming the success dialog makes step 2 start the main menu.
        AppHarness.positive();
        AppHarness.startNext(step2, MainActivity.class);
    }

    /** Add photo, camera, and the camera's answer (request 503) with the picture it wrote. */
    private static void takePhoto(ReportarDesvioStep2Activity step2) throws Exception {
        // External storage is marked mounted before the camera option is chosen, since the output
        // Uri read below must point to a file the test can write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        step2.findViewById(R.id.boCamera).findViewById(R.id.btnAddButton).performClick();
        AppHarness.settle();
        ((AlertDialog) AppHarness.dialog()).getListView().performItemClick(null, 0, 0);
        AppHarness.settle();
        // No camera runs: the test takes the output Uri from the captured intent and writes a
        // 640x480 JPEG there itself.
        ShadowActivity.IntentForResult camera = shadowOf(step2).getNextStartedActivityForResult();
        assertEquals(503, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        // Delivers the result to step 2 under request code 503 with the same output Uri.
        shadowOf(step2).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(output));
        AppHarness.settle();
    }

    @Test
    public void unknownCodeGivesDialogAndContinueNeedsBoxAndFinding() {
        ReportarDesvioStep1Activity step1 = openStep1();
        // CJ999 is not among the seeded boxes.
        BoxInspectionTest.scan(step1, "CJ999");
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains(step1.getString(R.string.caja_inexistente)));
        AppHarness.positive();
        // Confirming the dialog clears the code field.
        assertNull(text(step1, R.id.lic_nro_caja));

        LabelInputCounterView code = step1.findViewById(R.id.lic_nro_caja);
        // No settle is needed, because the missing-box error is set during the click.
        step1.findViewById(R.id.btn_continuar).performClick();
        assertNotNull(code.getEditText().getError());

        code.setInputText("CJ003");
        // The search action on the code field runs the same lookup a scan does.
        code.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle();
        assertEquals("Cordón interno", text(step1, R.id.lic_cordon));
        assertEquals("Depósito", text(step1, R.id.lic_area));
        FBSpinnerView finding = step1.findViewById(R.id.spn_finding);
        // A box is set but no finding, so the error moves to the finding and no step 2 starts.
        step1.findViewById(R.id.btn_continuar).performClick();
        AppHarness.settle();
        assertNotNull(finding.getEditText().getError());
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void wrongPositionMailCarriesTheComment() throws Exception {
        ReportarDesvioStep1Activity step1 = openStep1();
        BoxInspectionTest.scan(step1, "CJ001");
        step1.findViewById(R.id.iv_report).performClick();
        AppHarness.settle();

        MaterialDialog dialog = (MaterialDialog) AppHarness.dialog();
        // The positive button stays disabled until the comment has text.
        assertTrue(!dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        EditText comment = ((LabelInputCounterView) dialog.getCustomView().findViewById(R.id.lic_comment)).getEditText();
        comment.setText("La caja está detrás del pallet");
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        AppHarness.positive();

        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains(step1.getString(R.string.se_reporto_caja_mal_ubicada)));
        // Each mail that is sent appears as one file in the outbox.
        File[] outbox = AppHarness.outbox();
        assertEquals(1, outbox.length);
        String mail = new String(Files.readAllBytes(outbox[0].toPath()), StandardCharsets.UTF_8);
        // The mail names the wrong-position template and the quality address.
        assertTrue(mail, mail.contains("plantilla-caja-mal-ubicada") && mail.contains("calidad@example.com"));
        assertTrue(mail, mail.contains("La caja está detrás del pallet") && mail.contains("CJ001"));

        // offline the report is not sent, and the user is told
        AppHarness.dialog().dismiss();
        AppHarness.setOnline(false);
        step1.findViewById(R.id.iv_report).performClick();
        AppHarness.settle();
        ((LabelInputCounterView) ((MaterialDialog) AppHarness.dialog()).getCustomView().findViewById(R.id.lic_comment))
                .getEditText().setText("Otra vez");
        AppHarness.positive();
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains(step1.getString(R.string.no_se_pudo_reportar_la_caja)));
        // Still one file, so the offline attempt sent nothing.
        assertEquals(1, AppHarness.outbox().length);
    }

    @Test
    public void failedTicketCounterSavesNothingAndSaysSo() {
        ReportarDesvioStep1Activity step1 = openStep1();
        BoxInspectionTest.scan(step1, "cj002");
        chooseFinding(step1, 0);
        step1.findViewById(R.id.btn_continuar).performClick();
        AppHarness.settle();
        ReportarDesvioStep2Activity step2 = AppHarness.startNext(step1, ReportarDesvioStep2Activity.class);
        // Denies reads of the ticket counter from here on; it is set only once step 2 is open, so
        // the steps before it still read normally.
        System.setProperty("firebase.deny.read", "/country/AR/plants/PN/ticketnro");
        step2.findViewById(R.id.btn_reportar).performClick();
        AppHarness.settle();

        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains(step2.getString(R.string.no_se_puede_conectar_con_el_servidor)));
        // The progress view is hidden again after the failure.
        assertEquals(View.GONE, step2.findViewById(R.id.content_progress).getVisibility());
        // Null means no issues node was written at all.
        assertNull(AppHarness.read("/country/AR/plants/PN/issues", Map.class));
    }
}
