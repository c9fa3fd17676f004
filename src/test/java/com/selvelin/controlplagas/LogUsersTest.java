/*
 * Tests the screen that counts users by platform, opened by an admin from the name in the drawer
 * header. Each check click adds a block of counts above the earlier ones in tvLog and rewrites
 * etEmails with the users it lists. The second test adds a user with no email, which must change
 * nothing, and gives an email to a seeded user with no platform, which raises the counts and
 * lengthens the list.
 */
package com.selvelin.controlplagas;

import android.support.design.widget.NavigationView;

import com.selvelin.controlplagas.view.activity.LogUsersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogUsersTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private LogUsersActivity openLogUsers() {
        MainActivity main = AppHarness.openMainMenu("admin.calidad@example.com", "Admin1234");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The name in the drawer header opens the user log.
        drawer.getHeaderView(0).findViewById(R.id.tv_name).performClick();
        AppHarness.settle();
        return AppHarness.startNext(main, LogUsersActivity.class);
    }

    private void check(LogUsersActivity screen) {
        screen.findViewById(R.id.btn_check_version).performClick();
        AppHarness.settle();
    }

    @Test
    public void countsSeededUsersByPlatformAndListsThoseWithout() {
        LogUsersActivity screen = openLogUsers();
        check(screen);

        // Seeded data gives these counts; each listed address is followed by ", ", the trailing
        // one included.
        assertEquals("Platform Emails : 4\nPlatform Other : 4\nPlatform And   : 1\nPlatform iOS   : 1\n",
                screen.tvLog.getText().toString());
        assertEquals("aplicador@example.com, calidad.lectura@example.com, jperez@company.example, "
                + "proveedor@example.com, ", screen.etEmails.getText().toString());
    }

    @Test
    public void skipsUsersWithoutEmailAndPutsTheNewestRunOnTop() {
        LogUsersActivity screen = openLogUsers();
        check(screen);
        // A user record with no email field, which must not change any count or the list.
        Map<String, Object> noEmail = new HashMap<>();
        noEmail.put("uid", "uidSinEmail0000000000000001");
        noEmail.put("roleCode", "USR");
        AppHarness.write("/users/uidSinEmail0000000000000001", noEmail);
        // Gives an email to a seeded user with no platform, so both the Emails and Other counts go
        // from 4 to 5.
        AppHarness.write("/users/uidSinPlataforma0000000001/email", "nuevo@example.com");
        check(screen);

        // The newer run's block comes first, so tvLog adds each run above the ones before it.
        assertEquals("Platform Emails : 5\nPlatform Other : 5\nPlatform And   : 1\nPlatform iOS   : 1\n"
                        + "Platform Emails : 4\nPlatform Other : 4\nPlatform And   : 1\nPlatform iOS   : 1\n",
                screen.tvLog.getText().toString());
        // The addresses are not repeated from the first run: etEmails is replaced on each check,
        // and the new address comes last.
        assertEquals("aplicador@example.com, calidad.lectura@example.com, jperez@company.example, "
                + "proveedor@example.com, nuevo@example.com, ", screen.etEmails.getText().toString());
    }
}
