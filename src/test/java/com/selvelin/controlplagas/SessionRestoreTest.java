/*
 * Tests session restore at app start under Robolectric: the harness signs an account in and the
 * login chooser starts with no intent. Each test then checks where startup leads: the main menu,
 * the country and plant form, or a dialog with no navigation. Branches are forced by writing into
 * the stored user record before restore, by denying reads through a system property, or by going
 * offline after removing cached lists. Any write must come before the chooser starts, because the
 * outcome is settled during startup. The harness is reset before each test and closed after it.
 */
package com.selvelin.controlplagas;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.firebase.auth.FirebaseAuth;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.SearchDataHelper;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.view.activity.ChooseCountryPlantActivity;
import com.selvelin.controlplagas.view.activity.LoginChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {

    /**
     * Key of the user record whose fields the tests change to steer startup.
     */
    static final String ADMIN = "rZJNfe3LzFbHKhoEEfpHPFRGG9u1";

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /** The app's start with a stored user and a signed-in account. */
    private static LoginChooserActivity restore() {
        // Signing in first means the chooser starts with a current account already present.
        AppHarness.signIn("admin.calidad@example.com", "Admin1234");
        return AppHarness.start(LoginChooserActivity.class, null);
    }

    @Test
    public void completeProfileReachesMainMenuWithListsCached() {
        LoginChooserActivity chooser = restore();

        RoundCornerProgressBar progress = (RoundCornerProgressBar) chooser.findViewById(R.id.progress_bar);
        // Both the maximum and the progress are 11, so the bar shows every startup step counted as
        // finished.
        assertEquals(11f, progress.getMax(), 0f);
        assertEquals(11f, progress.getProgress(), 0f);
        AppHarness.startNext(chooser, MainActivity.class);
        // A box looked up through the cached search data shows the box list was stored during
        // startup.
        assertEquals("S2", SearchDataHelper.searchBox(AppHarness.app(), "cj002").sectionCode);
        // An empty text means no dialog was left open.
        assertEquals("", AppHarness.dialogText());
    }

    @Test
    public void plantWithoutBoxesNamesThemAndOpensChooserWithoutStartup() {
        // Points the user at plant PS, which, per the expected message, has no boxes.
        AppHarness.write("/users/" + ADMIN + "/plant", "PS");
        LoginChooserActivity chooser = restore();

        String text = AppHarness.dialogText();
        assertTrue(text, text.contains("Esta planta no está bien configurada: [No hay Cajas]"));
        // Nothing is started until the dialog is confirmed.
        assertNull(shadowOf(chooser).getNextStartedActivity());
        ((MaterialDialog) AppHarness.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.settle();
        Intent next = shadowOf(chooser).peekNextStartedActivity();
        // The extra tells the form not to run startup again once it opens.
        assertTrue(next.getBooleanExtra("nostartup", false));
        ChooseCountryPlantActivity form = AppHarness.startNext(chooser, ChooseCountryPlantActivity.class);

        // The form is kept, with the stored country and plant preselected, and no startup runs.
        FBSpinnerView plant = (FBSpinnerView) form.findViewById(R.id.spn_plant);
        assertEquals("Planta Sur", plant.getEditText().getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_form_data).getVisibility());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("", AppHarness.dialogText());
    }

    @Test
    public void incompleteProfileOpensCountryPlantChooser() {
        // Clearing the country makes the profile incomplete.
        AppHarness.write("/users/" + ADMIN + "/country", null);
        LoginChooserActivity chooser = restore();

        Intent next = shadowOf(chooser).peekNextStartedActivity();
        // Unlike the misconfigured-plant case, this path carries no nostartup extra, so the form
        // behaves as on a normal start.
        assertFalse(next.hasExtra("nostartup"));
        AppHarness.startNext(chooser, ChooseCountryPlantActivity.class);
    }

    @Test
    public void deletedUserIsToldAndSignedOut() {
        AppHarness.write("/users/" + ADMIN + "/deleted", true);
        LoginChooserActivity chooser = restore();

        assertTrue(AppHarness.dialogText().startsWith("Usuario deshabilitado\nSu usuario está deshabilitado."));
        // Besides the dialog, the account is signed out and the stored user config is removed.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(ConfigHelper.ReadObjectConfig(AppHarness.app(), "user", User.class));
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void unreadableRecordIsAWrongLogin() {
        AppHarness.signIn("admin.calidad@example.com", "Admin1234");
        // Set after sign-in and before start, so only the chooser's read of the user record fails.
        System.setProperty("firebase.deny.read", "/users/" + ADMIN);
        LoginChooserActivity chooser = AppHarness.start(LoginChooserActivity.class, null);

        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("Login incorrecto"));
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    /** Offline the version check is skipped and startup only checks the cache: a full one is enough, else the first gap is named. */
    @Test
    public void offlineChecksTheCachedLists() {
        // An online run first, so that every list is cached.
        AppHarness.startNext(restore(), MainActivity.class);
        AppHarness.closeAll();
        // Writes a build number under the version path while online data is still reachable.
        // Offline, startup must ignore it and still reach the main menu.
        AppHarness.write("/combos/ver/AND/build", 34);
        AppHarness.setOnline(false);
        AppHarness.startNext(AppHarness.start(LoginChooserActivity.class, null), MainActivity.class);
        AppHarness.closeAll();

        // Removes all eleven cached lists. The expected message names only the missing states, the
        // first gap reported.
        for (String list : new String[]{"states", "issueTypes", "templates", "responsibles", "plagueTypes",
                "findings", "cordons", "areas", "sections", "users", "boxes"}) {
            ConfigHelper.RemoveConfig(AppHarness.app(), list);
        }
        LoginChooserActivity chooser = AppHarness.start(LoginChooserActivity.class, null);
        String text = AppHarness.dialogText();
        assertTrue(text, text.contains("Esta planta no está bien configurada: [No hay estados]"));
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }
}
