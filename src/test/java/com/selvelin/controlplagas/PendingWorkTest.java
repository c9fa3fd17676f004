/*
 * Robolectric tests for the work the main menu does on the signed-in user's issues. It numbers
 * issues that lack a ticket, sends mail for issues flagged by emailToSend, and uploads cached
 * photos for issues flagged by fileToUploadAnd. Each test seeds issue maps under plant PN, opens
 * the menu as the employee, and reads results back as Issue objects or from AppHarness.outbox,
 * which holds one file per mail built. writeAndChange creates and edits an issue together, to show
 * that each task runs once even when the issue changes before the task's own write arrives.
 */
package com.selvelin.controlplagas;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selvelin.controlplagas.data.models.Image;
import com.selvelin.controlplagas.data.models.Issue;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PendingWorkTest {

    private static final String ISSUES = "/country/AR/plants/PN/issues/";
    private static final String JPEREZ = "uidEmpleadoJPerez000000001";

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /** An open sighting of the user, as step 2 of the sighting leaves it. */
    private static Map<String, Object> sighting(String id, String userId, String ticket) {
        // The mail test later expects the area, subarea and plague codes used here to appear by
        // name, next to this description and action.
        Map<String, Object> issue = new HashMap<>();
        issue.put("issueId", id);
        issue.put("userId", userId);
        issue.put("ticket", ticket);
        issue.put("issueType", "AVI");
        issue.put("stateCode", "OPE");
        issue.put("areaCode", "PRO");
        issue.put("subAreaCode", "ELA");
        issue.put("plagueTypeCode", "ROE");
        issue.put("descript", "Rastros en la linea 2");
        issue.put("action", "Colocar cebos");
        issue.put("issueDate", 1700000000L);
        issue.put("dueDate", 1700600000L);
        return issue;
    }

    /**
     * Always signs in as the employee, so only issues whose userId is JPEREZ count as this user's
     * work.
     */
    private static void openMainMenu() {
        AppHarness.openMainMenu("jperez@company.example", "jperez@company.example");
    }

    /**
     * Reads the stored record back, so assertions see what the app wrote rather than the seeded
     * map.
     */
    private static Issue issue(String id) {
        return AppHarness.read(ISSUES + id, Issue.class);
    }

    @Test
    public void issuesWithoutTicketGetTheNextNumber() {
        // Two of the employee's issues and one of the quality user's issue all start without a
        // ticket.
        AppHarness.write(ISSUES + "i1", sighting("i1", JPEREZ, null));
        AppHarness.write(ISSUES + "i2", sighting("i2", JPEREZ, null));
        AppHarness.write(ISSUES + "other", sighting("other", "uidCalidad00000000000000001", null));
        openMainMenu();
        // no counter yet: numbering starts at 1 and each issue gets its own number
        assertEquals(new HashSet<>(Arrays.asList("PN1", "PN2")),
                new HashSet<>(Arrays.asList(issue("i1").ticket, issue("i2").ticket)));
        assertNull("another user's issue is left to that user", issue("other").ticket);

        // An issue written while the menu is open is numbered too. It gets PN3, and the plant's
        // ticketnro counter holds the last number used.
        AppHarness.write(ISSUES + "i3", sighting("i3", JPEREZ, null));
        assertEquals("PN3", issue("i3").ticket);
        assertEquals(Long.valueOf(3), AppHarness.read("/country/AR/plants/PN/ticketnro", Long.class));
    }

    /** The issue written and changed at once, before the main menu's listeners run. */
    private static void writeAndChange(Map<String, Object> issue) {
        // Both writes are queued before settle, so the app sees the issue created and then
        // changed. Neither event may repeat the work the other started.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(ISSUES + "i1");
        ref.setValue(issue);
        ref.child("action").setValue("Colocar trampas");
        AppHarness.settle();
    }

    @Test
    public void anIssueChangedBeforeItsTicketLandsIsNumberedOnce() {
        // The single issue must end as PN1 with the counter at 1, not 2.
        openMainMenu();
        writeAndChange(sighting("i1", JPEREZ, null));
        assertEquals("PN1", issue("i1").ticket);
        assertEquals(Long.valueOf(1), AppHarness.read("/country/AR/plants/PN/ticketnro", Long.class));
    }

    @Test
    public void aFlaggedIssueChangedBeforeItsMailIsSentIsMailedOnce() {
        openMainMenu();
        // This issue already has a ticket, so only the mail runs. One outbox file and a cleared
        // flag show the change event sent nothing more.
        Map<String, Object> mine = sighting("i1", JPEREZ, "PN7");
        mine.put("emailToSend", "Y");
        writeAndChange(mine);
        assertEquals(1, AppHarness.outbox().length);
        assertNull(issue("i1").emailToSend);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void openSightingIsMailedToTheProviderAndLosesItsFlag() throws Exception {
        Map<String, Object> mine = sighting("i1", JPEREZ, "PN7");
        mine.put("emailToSend", "Y");
        AppHarness.write(ISSUES + "i1", mine);
        Map<String, Object> other = sighting("other", "uidCalidad00000000000000001", "PN8");
        other.put("emailToSend", "Y");
        AppHarness.write(ISSUES + "other", other);
        // The other user's flagged issue must be left alone, so exactly one mail is expected.
        openMainMenu();

        File[] outbox = AppHarness.outbox();
        assertEquals(1, outbox.length);
        // The outbox file is JSON with a template id and a list of personalizations. The first one
        // holds the recipient and the ":"-prefixed substitutions.
        Map<String, Object> mail = new ObjectMapper().readValue(outbox[0], Map.class);
        assertEquals("plantilla-avistamiento-abierto", mail.get("template_id"));
        Map<String, Object> p = ((List<Map<String, Object>>) mail.get("personalizations")).get(0);
        // The recipient is the seeded provider of the user's plant, and codes in the substitutions
        // are already resolved to names.
        assertEquals("proveedor@example.com", ((List<Map<String, Object>>) p.get("to")).get(0).get("email"));
        Map<String, Object> subs = (Map<String, Object>) p.get("substitutions");
        assertEquals("PN7", subs.get(":ticket"));
        assertEquals("Carlos Sánchez", subs.get(":name-prov"));
        assertEquals("Producción", subs.get(":area"));
        assertEquals("Elaboración", subs.get(":subarea"));
        assertEquals("Roedores", subs.get(":plague-type"));
        assertEquals("Rastros en la linea 2", subs.get(":descript"));
        assertEquals("Colocar cebos", subs.get(":action"));

        assertNull(issue("i1").emailToSend);
        assertEquals("another user's mail is left to that user", "Y", issue("other").emailToSend);
    }

    @Test
    public void mailThatCannotBeBuiltLosesItsFlag() {
        // no provider in the user's plant: the open sighting has nobody to go to
        AppHarness.write("/users/uidProveedor000000000000001/plant", "PS");
        Map<String, Object> mine = sighting("i1", JPEREZ, "PN7");
        mine.put("emailToSend", "Y");
        AppHarness.write(ISSUES + "i1", mine);
        openMainMenu();
        // No mail file is written, yet the flag is still cleared.
        assertEquals(0, AppHarness.outbox().length);
        assertNull(issue("i1").emailToSend);
    }

    /**
     * Builds a flagged sighting with one localAndUrls entry under key, whose Image names the file
     * key + ".jpg" to look for in the app cache.
     */
    private static Map<String, Object> withLocalPhoto(String key) {
        Map<String, Object> issue = sighting("i1", JPEREZ, "PN7");
        issue.put("fileToUploadAnd", "Y");
        Map<String, Object> local = new HashMap<>();
        local.put(key, new ObjectMapper().convertValue(new Image(key, key + ".jpg"), Map.class));
        issue.put("localAndUrls", local);
        return issue;
    }

    @Test
    public void cachedPhotoIsUploadedToPhotoUrls() throws Exception {
        // The photo is placed in the cache directory under the file name its Image entry gives.
        // The bytes are compared after upload.
        File cached = new File(AppHarness.app().getCacheDir(), "k1.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(cached.toPath(), bytes);
        AppHarness.write(ISSUES + "i1", withLocalPhoto("k1"));
        openMainMenu();

        Issue issue = issue("i1");
        // The uploaded url is a file URI whose path ends in country, plant, uid, key and file
        // name.
        String url = issue.photoUrls.get("k1").url;
        assertTrue(url, url.startsWith("file://"));
        File stored = new File(new URI(url));
        assertTrue(stored.getPath(), stored.getPath().endsWith("AR/PN/" + JPEREZ + "/k1/k1.jpg"));
        assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
        // After the upload, the cached file is deleted, localAndUrls is removed and the flag is
        // cleared.
        assertFalse("the cached file is deleted", cached.exists());
        assertNull(issue.localAndUrls);
        assertNull("nothing left to upload", issue.fileToUploadAnd);
    }

    @Test
    public void missingCachedPhotoStaysPending() {
        // No cached gone.jpg exists, so the entry and the flag keep their values and photoUrls
        // stays unset.
        AppHarness.write(ISSUES + "i1", withLocalPhoto("gone"));
        openMainMenu();
        Issue issue = issue("i1");
        assertEquals("gone.jpg", issue.localAndUrls.get("gone").url);
        assertNull(issue.photoUrls);
        assertEquals("Y", issue.fileToUploadAnd);
    }
}
