/*
 * Tests the query screen under Robolectric against three issues seeded at one plant's issues path.
 * Before each test the harness is reset and the issues are written. query starts the screen, types
 * the path, selects a field in the spinner, types a value and clicks send, then settles and reads
 * the spreadsheet back. table and cells turn the header and each data row into lists of trimmed
 * cell text, so a whole result can be checked with a single assertEquals against expected rows.
 */
package com.selvelin.controlplagas;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.activity.QueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fr.syvaria.spreadsheetlib.SpreadSheetView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    /**
     * Used both as the prefix for the seeded records and as the path typed into the screen, so the
     * query reads exactly the issues written here.
     */
    private static final String ISSUES = "/country/AR/plants/PN/issues/";
    /**
     * Expected column order of the sheet. cordonCode and sectionCode are never seeded, so those
     * cells come back blank.
     */
    private static final List<String> HEADER = Arrays.asList("issue_Date", "issueId", "userId", "ticket", "action",
            "areaCode", "cordonCode", "sectionCode");

    @Before
    public void setUp() throws Exception {
        // Reset first so that each test sees only the three issues below.
        AppHarness.reset();
        seedIssue("I1", 1500000000L, "PN1", "A1");
        seedIssue("I2", 1500003600L, "PN2", "A2");
        // I3 has no ticket and shares area A1 with I1, so an A1 query yields two rows, one with an
        // empty ticket cell. The dates are 3600 seconds apart.
        seedIssue("I3", 1500007200L, null, "A1");
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private void seedIssue(String id, long date, String ticket, String area) {
        Map<String, Object> issue = new HashMap<>();
        issue.put("issueId", id);
        issue.put("issueDate", date);
        issue.put("userId", "uidCalidad00000000000000001");
        issue.put("stateCode", "OPE");
        issue.put("action", "Revisar " + id);
        issue.put("areaCode", area);
        // The ticket key is left out instead of being written as null, so I3's record has no
        // ticket field at all.
        if (ticket != null) issue.put("ticket", ticket);
        AppHarness.write(ISSUES + id, issue);
    }

    private List<List<String>> query(String field, String value) {
        QueryActivity screen = AppHarness.start(QueryActivity.class,
                new Intent(AppHarness.app(), QueryActivity.class));
        ((LabelInputCounterView) screen.findViewById(R.id.lic_path))
                .setInputText(ISSUES);
        FBSpinnerView spinner = screen.findViewById(R.id.lic_field);
        // Selects by position: the field name's index among the spinner's items. A name not in the
        // list gives -1.
        spinner.getSpinner().setSelection(fields(spinner).indexOf(field));
        ((LabelInputCounterView) screen.findViewById(R.id.lic_value))
                .setInputText(value);
        screen.findViewById(R.id.btn_send).performClick();
        // Lets the query's asynchronous read and the sheet update finish before the view tree is
        // walked.
        AppHarness.settle();
        return table(screen.findViewById(R.id.spread_sheet));
    }

    /**
     * Reads the spinner's items in adapter order, so a list index equals the spinner position.
     */
    private static List<String> fields(FBSpinnerView spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getSpinner().getCount(); i++) out.add((String) spinner.getSpinner().getItemAtPosition(i));
        return out;
    }

    /** Header and rows of the sheet, one text per cell ("" when blank). */
    private static List<List<String>> table(SpreadSheetView sheet) {
        // Relies on the sheet's layout: a scroll view whose content holds the header at child 0
        // and the body at child 1, and the body's first child holds one view per data row.
        ViewGroup table = (ViewGroup) ((HorizontalScrollView) sheet.getChildAt(0)).getChildAt(0);
        List<List<String>> out = new ArrayList<>();
        out.add(cells((ViewGroup) table.getChildAt(0)));
        ViewGroup rows = (ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) out.add(cells((ViewGroup) rows.getChildAt(i)));
        return out;
    }

    private static List<String> cells(ViewGroup row) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            // Trimming makes blank or padded cells compare as "" or as their plain text.
            out.add(AppHarness.texts(cell).trim());
        }
        return out;
    }

    /**
     * Formats seconds in the default locale with the sheet's expected pattern. For example,
     * 1500000000 seconds becomes 1500000000000 ms before formatting.
     */
    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    @Test
    public void areaQueryShowsOneRowPerMatchingIssueWithItsTicket() {
        List<List<String>> sheet = query("areaCode", "A1");

        // Only I1 and I3 match A1, listed in ascending date order. I2 in area A2 is excluded.
        assertEquals(Arrays.asList(HEADER,
                Arrays.asList(date(1500000000L), "I1", "uidCalidad00000000000000001", "PN1", "Revisar I1", "A1", "", ""),
                Arrays.asList(date(1500007200L), "I3", "uidCalidad00000000000000001", "", "Revisar I3", "A1", "", "")),
                sheet);
    }
}
