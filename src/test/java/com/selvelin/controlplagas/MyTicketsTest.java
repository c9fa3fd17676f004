/*
 * Robolectric tests for the tickets list, covering which open issues each role sees, the selector
 * buttons that switch lists, overdue status, and opening a ticket. setUp seeds four issues with
 * distinct issue dates under one plant. openMyTickets signs in, presses the main menu's tickets
 * button and launches the resulting MisTicketsActivity. Assertions read only the RecyclerView's
 * laid-out children, which is why the tall screen qualifier is needed. Later writes through
 * AppHarness reach the screen's live listeners, so the list changes without being reopened.
 */
package com.selvelin.controlplagas;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.view.activity.MisTicketsActivity;
import com.selvelin.controlplagas.view.activity.ViewTicketActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// Tall enough for every row to be laid out.
@Config(qualifiers = "h2000dp")
public class MyTicketsTest {

    /**
     * Issue records of plant PN in country AR; the key after the last slash is the issue id.
     */
    static final String ISSUES = "/country/AR/plants/PN/issues/";
    /**
     * uids of the seeded employee, quality and provider users, written as userId to mark who
     * created each issue.
     */
    static final String JPEREZ = "uidEmpleadoJPerez000000001";
    static final String CALIDAD = "uidCalidad00000000000000001";
    static final String PROVEEDOR = "uidProveedor000000000000001";
    // 2100-01-01: not overdue.
    static final long FUTURE = 4102444800L;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        // i1 newest; i2 is closed and never listed; i3 is overdue.
        AppHarness.write(ISSUES + "i1", issue("i1", "PN1", JPEREZ, "PVR", "OPE", 1710460800L));
        AppHarness.write(ISSUES + "i2", issue("i2", "PN2", JPEREZ, "PLA", "CLO", 1710374400L));
        // Replaces the FUTURE due date, so i3 is the only overdue issue.
        Map<String, Object> overdue = issue("i3", "PN3", CALIDAD, "PLA", "OPE", 1710288000L);
        overdue.put("dueDate", 1710374400L);
        AppHarness.write(ISSUES + "i3", overdue);
        AppHarness.write(ISSUES + "i4", issue("i4", "PN4", PROVEEDOR, "PLA", "OPE", 1710201600L));
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /**
     * Builds an issue as a plain map with the fields the list reads. Type, area, subarea and
     * plague codes are fixed, the description is "Desc " plus the ticket, and dueDate defaults to
     * FUTURE.
     */
    static Map<String, Object> issue(String id, String ticket, String userId, String responsible, String state, long date) {
        Map<String, Object> m = new HashMap<>();
        m.put("issueId", id);
        m.put("ticket", ticket);
        m.put("userId", userId);
        m.put("responsibleCode", responsible);
        m.put("stateCode", state);
        m.put("issueType", "AVI");
        m.put("issueDate", date);
        m.put("dueDate", FUTURE);
        m.put("areaCode", "PRO");
        m.put("subAreaCode", "ENV");
        m.put("plagueTypeCode", "ROE");
        m.put("descript", "Desc " + ticket);
        return m;
    }

    /**
     * Goes through the real main menu rather than starting the list directly, so the role loaded
     * at sign-in decides what the list shows.
     */
    static MisTicketsActivity openMyTickets(String email, String password) {
        MainActivity main = AppHarness.openMainMenu(email, password);
        main.btnMisTickets.performClick();
        AppHarness.settle();
        return AppHarness.startNext(main, MisTicketsActivity.class);
    }

    /** The rows' ticket numbers, top to bottom. */
    static List<String> tickets(MisTicketsActivity activity) {
        // Only rows currently laid out are children, so an off-screen row would be missed.
        RecyclerView rv = activity.rvTickets;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_issue_ticket)).getText().toString());
        }
        return out;
    }

    /**
     * Returns the first laid-out row whose ticket text matches the given ticket. For example,
     * row(activity, "PN9") fails the test with an AssertionError.
     */
    static View row(MisTicketsActivity activity, String ticket) {
        RecyclerView rv = activity.rvTickets;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_issue_ticket)).getText().toString().equals(ticket)) return row;
        }
        throw new AssertionError("no row " + ticket);
    }

    @Test
    public void usrSeesOnlyOwnOpenTicketsAndNoSelector_aTicketClosedElsewhereLeaves() {
        MisTicketsActivity activity = openMyTickets("jperez@company.example", "jperez@company.example");

        // An employee gets no selector. Only their own issues in state OPE are listed, so the
        // closed i2 never appears.
        assertEquals(View.GONE, activity.llSelect.getVisibility());
        assertEquals(listOf("PN1"), tickets(activity));
        String row = AppHarness.texts(row(activity, "PN1"));
        assertTrue(row, row.contains("Avistamiento") && row.contains("Abierto") && row.contains("Desc PN1"));

        // Changing the state in the database alone must remove the row, which shows the list
        // reacts to changes.
        AppHarness.write(ISSUES + "i1/stateCode", "CLO");
        assertEquals(listOf(), tickets(activity));
    }

    @Test
    public void prvSeesPvrTicketsInAssignedAndOwnInCreated() {
        // The provider sees the selector without the plant button. The default assigned list holds
        // the open PVR issues, which here is only i1.
        MisTicketsActivity activity = openMyTickets("proveedor@example.com", "Proveedor123");

        assertEquals(View.VISIBLE, activity.llSelect.getVisibility());
        assertEquals(View.GONE, activity.btnPlanta.getVisibility());
        assertEquals(listOf("PN1"), tickets(activity));
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), activity.btnAsignados.getCurrentTextColor());

        // Switching to the created list shows the provider's own i4 and swaps the highlight colour
        // between the two buttons.
        activity.btnCreados.performClick();
        AppHarness.settle();
        assertEquals(listOf("PN4"), tickets(activity));
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), activity.btnCreados.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.black_80), activity.btnAsignados.getCurrentTextColor());

        // The old listener is gone: a new PVR ticket does not come back into the created list.
        AppHarness.write(ISSUES + "i5", issue("i5", "PN5", JPEREZ, "PVR", "OPE", 1710547200L));
        // The list stays at PN4 after the write, so only the created list's query is still
        // listening.
        assertEquals(listOf("PN4"), tickets(activity));
    }

    @Test
    public void calSeesAllOpenTicketsInPlantNewestFirst() {
        MisTicketsActivity activity = openMyTickets("calidad@example.com", "Calidad123");

        // The quality user's default list holds the open PLA issues, with the newest issue date
        // first.
        assertEquals(listOf("PN3", "PN4"), tickets(activity));
        TextView status = (TextView) row(activity, "PN3").findViewById(R.id.tv_issue_status);
        // i3's due date has passed, so its status reads Demorado in the ISSUE_DUE colour.
        assertEquals("Demorado", status.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.ISSUE_DUE), status.getCurrentTextColor());

        // The plant button widens the list to every open issue in the plant, still ordered by
        // issue date: PN1, PN3, PN4.
        activity.btnPlanta.performClick();
        AppHarness.settle();
        assertEquals(listOf("PN1", "PN3", "PN4"), tickets(activity));
    }

    @Test
    public void tappingARowOpensTheTicketViewWithThatIssue() {
        MisTicketsActivity activity = openMyTickets("calidad@example.com", "Calidad123");

        row(activity, "PN4").performClick();
        AppHarness.settle();

        // The intent carries the issue as JSON under "issues". Gson decodes it to check the id
        // before the view screen is launched.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(ViewTicketActivity.class.getName(), next.getComponent().getClassName());
        Issue issue = new Gson().fromJson(next.getStringExtra("issues"), Issue.class);
        assertEquals("i4", issue.issueId);
        ViewTicketActivity view = AppHarness.startNext(activity, ViewTicketActivity.class);
        assertEquals("PN4", view.tvIssueTicket.getText().toString());
    }

    /**
     * Builds a mutable list to compare against tickets; listOf() gives an empty list.
     */
    private static List<String> listOf(String... items) {
        List<String> out = new ArrayList<>();
        for (String s : items) out.add(s);
        return out;
    }
}
