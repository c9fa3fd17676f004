/*
 * Tests the ticket detail screen under Robolectric against one stored issue with one photo. setUp
 * uploads a small JPEG to storage, keeps its download URL and writes the issue using
 * MyTicketsTest's builder. openTicket signs in, opens the ticket list and switches to plant mode
 * when that button is visible, then opens row PN1. The tests check closing with a comment, raw
 * display of unknown codes, changing the responsible, deletion, sending a comment and opening the
 * photo. Each test reads the record back through stored() or the harness.
 */
package com.selvelin.controlplagas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.storage.FirebaseStorage;
import com.selvelin.controlplagas.data.models.Comment;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.activity.CommentsTicketsActivity;
import com.selvelin.controlplagas.view.activity.ImageViewActivity;
import com.selvelin.controlplagas.view.activity.MisTicketsActivity;
import com.selvelin.controlplagas.view.activity.ViewTicketActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import static com.selvelin.controlplagas.MyTicketsTest.ISSUES;
import static com.selvelin.controlplagas.MyTicketsTest.JPEREZ;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TicketViewTest {

    /**
     * Set only by the upload's success listener. The settle in setUp must run before the value is
     * read, or the photo entry gets a null url.
     */
    private String photoUrl;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        // The ticket's photo as an upload left it in storage.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The 40x30 bitmap is compressed to JPEG at quality 90 and uploaded as raw bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://" + AppHarness.app().getString(R.string.google_storage_bucket))
                .child("PN/i1/f1.jpg").putBytes(jpeg.toByteArray())
                .addOnSuccessListener(snapshot -> photoUrl = snapshot.getDownloadUrl().toString());
        AppHarness.settle();
        // A PVR ticket of jperez, issued 2024-03-15, with one photo.
        Map<String, Object> issue = MyTicketsTest.issue("i1", "PN1", JPEREZ, "PVR", "OPE", 1710460800L);
        Map<String, Object> photo = new HashMap<>();
        photo.put("imgId", "f1");
        photo.put("url", photoUrl);
        Map<String, Object> photos = new HashMap<>();
        photos.put("f1", photo);
        // Photos are keyed by image id, so f1 appears both as the key and as imgId.
        issue.put("photoUrls", photos);
        AppHarness.write(ISSUES + "i1", issue);
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /** From the main menu through my tickets (plant mode for quality roles) to the ticket PN1. */
    private ViewTicketActivity openTicket(String email, String password) {
        MisTicketsActivity list = MyTicketsTest.openMyTickets(email, password);
        // Only some roles see the plant button. Clicking it lists the plant's tickets, so PN1 can
        // be found for those users.
        if (list.btnPlanta.getVisibility() == View.VISIBLE) {
            list.btnPlanta.performClick();
            AppHarness.settle();
        }
        MyTicketsTest.row(list, "PN1").performClick();
        AppHarness.settle();
        return AppHarness.startNext(list, ViewTicketActivity.class);
    }

    private static Issue stored() {
        return AppHarness.read(ISSUES + "i1", Issue.class);
    }

    @Test
    public void prvClosesPvrTicketWithAComment() {
        ViewTicketActivity view = openTicket("proveedor@example.com", "Proveedor123");
        assertEquals("Roedores", view.tvIssueTitle.getText().toString());
        assertEquals("Producción - Envasado", view.tvIssuePlace.getText().toString());
        assertEquals("Juan", view.tvIssueOwner.getText().toString());
        // The delete button is hidden for this user.
        assertEquals(View.GONE, view.btnDeleteTicket.getVisibility());

        MenuItem action = ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_ticket);
        assertTrue(action.isVisible());
        view.onOptionsItemSelected(action);
        AppHarness.settle();

        MaterialDialog dialog = (MaterialDialog) AppHarness.dialog();
        View close = dialog.getActionButton(DialogAction.POSITIVE);
        // Close stays disabled until the comment field has text.
        assertFalse(close.isEnabled());
        EditText input = ((LabelInputCounterView) dialog.getCustomView().findViewById(R.id.lic_comment)).getEditText();
        input.setText("Cebo repuesto");
        assertTrue(close.isEnabled());
        close.performClick();
        AppHarness.settle();

        Issue issue = stored();
        assertEquals("CLO", issue.stateCode);
        // closeDate is in seconds and is accepted within a minute of now.
        assertTrue(Math.abs(issue.closeDate - System.currentTimeMillis() / 1000) < 60);
        assertEquals("Y", issue.emailToSend);
        Map<String, Object> raw = AppHarness.read(ISSUES + "i1", Map.class);
        // The index keys join area, subarea and plague type codes with the new state, and end in
        // four characters derived from the issue date.
        assertEquals("PRO_CLO_2403", raw.get("index_area_state_month"));
        assertEquals("PRO_ENV_ROE_CLO_2403", raw.get("index_area_subarea_plaguetype_state_month"));
        assertEquals(1, issue.comments.size());
        Comment comment = issue.comments.values().iterator().next();
        assertEquals("Cebo repuesto", comment.comment);
        assertEquals("uidProveedor000000000000001", comment.userId);
        // The close action is hidden once the ticket is closed.
        assertFalse(action.isVisible());
        assertEquals("Cerrado", view.tvIssueStatus.getText().toString());
    }

    @Test
    public void unknownCodesAndOwnerShowAsStored() {
        AppHarness.write(ISSUES + "i1/areaCode", "XXX");
        AppHarness.write(ISSUES + "i1/userId", "uidBaja");
        ViewTicketActivity view = openTicket("proveedor@example.com", "Proveedor123");
        // The unknown area is shown as its raw code, and the subarea shows as its code ENV too.
        // The owner id is also shown as stored.
        assertEquals("XXX - ENV", view.tvIssuePlace.getText().toString());
        assertEquals("uidBaja", view.tvIssueOwner.getText().toString());

        // Written after the screen is open. The assertion below shows the screen follows changes
        // to the record.
        AppHarness.write(ISSUES + "i1/issueType", "ZZZ");
        AppHarness.write(ISSUES + "i1/boxCode", "CJ001");
        // Shown as the type, then "Caja Nro.:" and the box code.
        assertEquals("ZZZ Caja Nro.:CJ001", view.tvIssueType.getText().toString());
    }

    @Test
    public void calChangesTheResponsible() {
        ViewTicketActivity view = openTicket("calidad@example.com", "Calidad123");
        assertEquals(View.GONE, view.findViewById(R.id.ll_resp).getVisibility());

        // Responsibles in key order: PLA, PVR.
        ((android.widget.Spinner) view.findViewById(R.id.spSpinner)).setSelection(0);
        AppHarness.settle();

        assertEquals("PLA", stored().responsibleCode);
        assertEquals("Planta", view.tvIssueResponsible.getText().toString());
    }

    @Test
    public void deleteAsksAndRemovesTheIssue() {
        ViewTicketActivity view = openTicket("calidad@example.com", "Calidad123");

        view.btnDeleteTicket.performClick();
        AppHarness.settle();
        ((MaterialDialog) AppHarness.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.settle();

        // stored() returns null once the issue is removed.
        assertNull(stored());
        assertTrue(view.isFinishing());
    }

    @Test
    public void sentCommentAppearsWithTheSendersName() {
        ViewTicketActivity view = openTicket("proveedor@example.com", "Proveedor123");
        view.btnComentarios.performClick();
        AppHarness.settle();
        CommentsTicketsActivity comments = AppHarness.startNext(view, CommentsTicketsActivity.class);

        comments.btnSend.performClick();
        AppHarness.settle();
        // An empty send sets an error on the input and writes no comment.
        assertTrue(comments.licComment.getEditText().getError() != null);
        assertNull(stored().comments);

        comments.licComment.setInputText("Revisado hoy");
        comments.btnSend.performClick();
        AppHarness.settle();

        RecyclerView rv = comments.rvComments;
        assertEquals(1, rv.getChildCount());
        String row = AppHarness.texts(rv.getChildAt(0));
        assertTrue(row, row.contains("Carlos Sánchez") && row.contains("Revisado hoy"));
        // The input is cleared after a successful send.
        assertEquals("", comments.licComment.getEditText().getText().toString());
        Comment stored = stored().comments.values().iterator().next();
        assertEquals("uidProveedor000000000000001", stored.userId);
        assertTrue(Math.abs(stored.commentDate - System.currentTimeMillis() / 1000) < 60);
        // The detail screen's button label now counts the one stored comment.
        assertEquals("Comentarios (1)", view.btnComentarios.getText().toString());
    }

    @Test
    public void storedPhotoShowsInItsThumbnailAndTheImageView() {
        ViewTicketActivity view = openTicket("proveedor@example.com", "Proveedor123");
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_photos).getVisibility());
        // One thumbnail per stored photo.
        assertEquals(1, view.hlvItems.getHorizontalContent().getChildCount());
        ImageView thumbnail = (ImageView) view.hlvItems.getHorizontalContent().getChildAt(0);
        assertNotNull(thumbnail.getDrawable());

        thumbnail.performClick();
        AppHarness.settle();

        Intent next = shadowOf(view).peekNextStartedActivity();
        // The image screen receives the stored download URL as its URL extra.
        assertEquals(photoUrl, next.getStringExtra("URL"));
        ImageViewActivity image = AppHarness.startNext(view, ImageViewActivity.class);
        assertNotNull(((ImageView) image.findViewById(R.id.ivTemp)).getDrawable());
    }
}
