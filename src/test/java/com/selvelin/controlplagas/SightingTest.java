/*
 * Tests the two-step sighting report under Robolectric, from the main menu to a saved issue. The
 * helpers chain the screens in order: openStep1 signs in and opens step one, and openStep2 fills
 * area, subarea, plague type and description and continues. save clicks report while a child
 * listener on the plant's issues captures what was written. The tests cover the ticket number
 * taken from the plant counter, the issue date from the pickers, gallery and camera photos scaled
 * and cached as thumbnails, the required-field errors, a failed counter read and an offline save.
 */
package com.selvelin.controlplagas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.data.models.Image;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.HorizontalLayoutView;
import com.selvelin.controlplagas.utils.view.ImageUploaderView;
import com.selvelin.controlplagas.view.activity.AvistamientoStep1Activity;
import com.selvelin.controlplagas.view.activity.AvistamientoStep2Activity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SightingTest {

    static final String ISSUES = "/country/AR/plants/PN/issues/";
    /**
     * Expected userId of issues written after openStep1 signs in as the applicator account.
     */
    static final String APLICADOR = "uidAplicador000000000000001";

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /** From the main menu's avistamiento button to step one. */
    private static AvistamientoStep1Activity openStep1() {
        // Signs in with the applicator account, which is why saved issues carry APLICADOR as their
        // user.
        MainActivity main = AppHarness.openMainMenu("aplicador@example.com", "Aplicador123");
        main.findViewById(R.id.btn_avistamiento).performClick();
        AppHarness.settle();
        return AppHarness.startNext(main, AvistamientoStep1Activity.class);
    }

    /** Taps the spinner open and picks the item shown under that name. */
    private static void choose(FBSpinnerView spn, String name) {
        spn.findViewById(R.id.vw_click).performClick();
        AppHarness.settle();
        for (int i = 0; i < spn.getAdapter().getCount(); i++) {
            // The loop does not stop at a match, so with duplicate names the last one stays
            // selected. With no match, as with the empty name used below, the selection is left
            // unchanged.
            if (name.equals(spn.getAdapter().getItem(i).toString())) spn.getSpinner().setSelection(i);
        }
        AppHarness.settle();
    }

    /** Step one filled (area, subarea, plague type) and continued to step two. */
    private static AvistamientoStep2Activity openStep2(AvistamientoStep1Activity step1) {
        choose(step1.spnArea, "Producción");
        choose(step1.spnSubArea, "Envasado");
        choose(step1.spnPlagueType, "Roedores");
        step1.licDescBreve.setInputText("Huellas junto a la envasadora");
        step1.findViewById(R.id.btn_continuar).performClick();
        AppHarness.settle();
        return AppHarness.startNext(step1, AvistamientoStep2Activity.class);
    }

    /**
     * Saves and returns the issue as step two wrote it, seen by a listener on the plant's issues
     * (the main menu left running below works on new issues at once).
     */
    private static Issue save(AvistamientoStep2Activity step2) {
        // Final so the anonymous listener can add to it. Only additions are recorded, so changes
        // to an existing issue are ignored.
        final List<Issue> written = new ArrayList<>();
        ChildEventListener listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snap, String previous) {
                written.add(snap.getValue(Issue.class));
            }

            @Override
            public void onChildChanged(DataSnapshot snap, String previous) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snap) {
            }

            @Override
            public void onChildMoved(DataSnapshot snap, String previous) {
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        DatabaseReference issues = FirebaseDatabase.getInstance().getReference().child(ISSUES);
        // Attached before the click. Firebase reports children already present through
        // onChildAdded as well, so the single-item check below also needs the path to be empty
        // beforehand.
        issues.addChildEventListener(listener);
        step2.findViewById(R.id.btn_reportar).performClick();
        AppHarness.settle();
        // Detached before asserting, so later writes by the still-running main menu are not
        // counted.
        issues.removeEventListener(listener);
        assertEquals(1, written.size());
        return written.get(0);
    }

    private static HorizontalLayoutView strip(View camera) {
        return (HorizontalLayoutView) camera.findViewById(R.id.hlvItems);
    }

    /** Width x height of the JPEG a thumbnail cached, read back from the cache directory. */
    private static String cachedSize(Activity activity, ImageUploaderView thumb) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The thumbnail's tag holds the cached file name. inJustDecodeBounds fills only outWidth
        // and outHeight without decoding pixels.
        BitmapFactory.decodeFile(new File(activity.getCacheDir(), String.valueOf(thumb.getTag())).getPath(), bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    @Test
    public void sightingWithGalleryPhotoGetsTheNextTicket() throws Exception {
        // Counter at 41, so the next ticket is the plant prefix plus 42, giving PN42.
        AppHarness.write("/country/AR/plants/PN/ticketnro", 41);
        AvistamientoStep1Activity step1 = openStep1();

        // Issue date through the date-time picker: yesterday 09:30.
        Calendar day = Calendar.getInstance();
        // Going back one day from now gives the expected date. The picker then supplies 09:30.
        day.add(Calendar.DATE, -1);
        step1.bovIssueDate.getContent().performClick();
        AppHarness.settle();
        DatePickerDialog date = (DatePickerDialog) AppHarness.dialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        TimePickerDialog time = (TimePickerDialog) AppHarness.dialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        // Seconds and milliseconds are zeroed because the pickers set only hour and minute. The
        // expected issueDate is this time in seconds.
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 30);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);

        // The due date comes from the current time while the screens open. Bracketing with before
        // and after lets the assertion allow for that delay.
        long before = System.currentTimeMillis();
        AvistamientoStep2Activity step2 = openStep2(step1);
        long after = System.currentTimeMillis();
        assertEquals("Proveedor", step2.spnResponsible.getEditText().getText().toString());

        // A gallery pick: the add button, then "gallery" in the chooser.
        shadowOf((Application) AppHarness.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View camera = step2.findViewById(R.id.boCamera);
        camera.findViewById(R.id.btnAddButton).performClick();
        AppHarness.settle();
        ((AlertDialog) AppHarness.dialog()).getListView().performItemClick(null, 1, 1);
        AppHarness.settle();
        ShadowActivity.IntentForResult pick = shadowOf(step2).getNextStartedActivityForResult();
        assertEquals(501, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(step2.getFilesDir(), "picked.jpg");
        // A 200x100 JPEG stands in for the picked file.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(step2).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppHarness.settle();

        // Decoded, scaled up to the 320 px minimum width and cached as <key>.jpg, shown in the strip.
        ImageUploaderView thumb = (ImageUploaderView) strip(camera).getHorizontalContent().getChildAt(0);
        String cached = String.valueOf(thumb.getTag());
        assertEquals(thumb.getFBKey() + ".jpg", cached);
        // Width 200 is raised to 320, a factor of 1.6, so the height 100 becomes 160.
        assertEquals("320x160", cachedSize(step2, thumb));
        // The progress bar is no longer visible once the image is cached.
        assertNotEquals(View.VISIBLE, thumb.getProgressBar().getVisibility());

        Issue issue = save(step2);
        assertEquals("PN42", issue.ticket);
        assertEquals("OPE", issue.stateCode);
        assertEquals("AVI", issue.issueType);
        assertEquals(APLICADOR, issue.userId);
        assertEquals("PRO", issue.areaCode);
        assertEquals("ENV", issue.subAreaCode);
        assertEquals("ROE", issue.plagueTypeCode);
        assertEquals("Huellas junto a la envasadora", issue.descript);
        assertEquals("PVR", issue.responsibleCode);
        assertEquals(day.getTimeInMillis() / 1000, issue.issueDate);
        // 7 * 24 * 3600 = 604800 seconds, so the due date falls one week after the save time.
        long week = 7 * 24 * 3600L;
        assertTrue(issue.dueDate >= before / 1000 + week && issue.dueDate <= after / 1000 + week);
        assertEquals(1, issue.localAndUrls.size());
        Image image = issue.localAndUrls.values().iterator().next();
        assertEquals(cached, image.url);
        // The photo exists only locally, so photoUrls stays null and fileToUploadAnd marks a
        // pending upload.
        assertNull(issue.photoUrls);
        assertEquals("Y", issue.fileToUploadAnd);
        assertEquals("Y", issue.emailToSend);

        assertTrue(AppHarness.dialogText().contains(step2.getString(R.string.ticket_generado_ok)));
        ((MaterialDialog) AppHarness.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.settle();
        AppHarness.startNext(step2, MainActivity.class);
    }

    @Test
    public void missingAreaOrSubareaShowsTheRequiredFieldError() {
        // Removes the subareas of area DEP, so choosing it later leaves an empty subarea list.
        AppHarness.write("/country/AR/plants/PN/areas/DEP/subareas", null);
        AvistamientoStep1Activity step1 = openStep1();
        choose(step1.spnPlagueType, "Roedores");
        step1.findViewById(R.id.btn_continuar).performClick();
        AppHarness.settle();

        // Continuing with area and subarea both empty flags only the area, and step two does not
        // start.
        assertEquals(step1.getString(R.string.campo_obligatorio), String.valueOf(step1.spnArea.getEditText().getError()));
        assertNull(step1.spnSubArea.getEditText().getError());
        assertNull(shadowOf(step1).getNextStartedActivity());

        // an area with no subareas: the subarea list opens empty
        choose(step1.spnArea, "Depósito");
        // No item is named "", so nothing is selected in the empty list and the subarea stays
        // empty.
        choose(step1.spnSubArea, "");
        step1.findViewById(R.id.btn_continuar).performClick();
        AppHarness.settle();
        assertEquals(step1.getString(R.string.campo_obligatorio), String.valueOf(step1.spnSubArea.getEditText().getError()));
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void failedTicketCounterSavesNothingAndSaysSo() {
        AvistamientoStep2Activity step2 = openStep2(openStep1());
        // Denied after step two is open, so only the report's read of the counter fails.
        System.setProperty("firebase.deny.read", "/country/AR/plants/PN/ticketnro");
        step2.findViewById(R.id.btn_reportar).performClick();
        AppHarness.settle();

        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains(step2.getString(R.string.no_se_puede_conectar_con_el_servidor)));
        // The progress overlay is hidden again after the failure.
        assertEquals(View.GONE, step2.findViewById(R.id.content_progress).getVisibility());
        // Nothing was written under the issues path.
        assertNull(AppHarness.read(ISSUES, Object.class));
    }

    @Test
    public void offlineTheIssueIsWrittenWithoutTicket() {
        AvistamientoStep2Activity step2 = openStep2(openStep1());
        // Offline, the save skips the counter: the ticket stays null and no photo data is set.
        AppHarness.setOnline(false);

        Issue issue = save(step2);
        assertNull(issue.ticket);
        assertEquals("PRO", issue.areaCode);
        assertNull(issue.localAndUrls);
        assertNull(issue.fileToUploadAnd);
        assertEquals("Y", issue.emailToSend);
        // The same success text as a ticketed save.
        assertEquals(step2.getString(R.string.ticket_generado_ok), ((MaterialDialog) AppHarness.dialog()).getContentView().getText().toString());
    }

    @Test
    public void cameraPhotoIsTurnedUpright() throws Exception {
        AvistamientoStep2Activity step2 = openStep2(openStep1());
        shadowOf((Application) AppHarness.app()).grantPermissions(Manifest.permission.CAMERA);
        // A mounted external storage lets the camera intent carry an output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View camera = step2.findViewById(R.id.boCamera);
        camera.findViewById(R.id.btnAddButton).performClick();
        AppHarness.settle();
        ((AlertDialog) AppHarness.dialog()).getListView().performItemClick(null, 0, 0);
        AppHarness.settle();
        ShadowActivity.IntentForResult shot = shadowOf(step2).getNextStartedActivityForResult();
        assertEquals(503, shot.requestCode);

        // What the camera leaves: a 200x100 picture taken with the phone turned (EXIF rotate 90).
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The EXIF orientation tag marks the picture as rotated by 90 degrees.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(step2).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().setData(output));
        AppHarness.settle();

        // Turned upright to 100x200, then scaled up to the 320 px minimum width.
        ImageUploaderView thumb = (ImageUploaderView) strip(camera).getHorizontalContent().getChildAt(0);
        // Rotation turns 200x100 into 100x200, and scaling width 100 up to 320 (a factor of 3.2)
        // gives a height of 640.
        assertEquals("320x640", cachedSize(step2, thumb));

        // Deleting the thumbnail takes it out of the strip.
        thumb.getDeleteButton().performClick();
        AppHarness.settle();
        assertEquals(0, strip(camera).getHorizontalContent().getChildCount());
        assertEquals(View.GONE, strip(camera).getVisibility());
    }
}
