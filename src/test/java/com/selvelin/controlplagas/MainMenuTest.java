/*
 * Robolectric tests for the main menu reached through AppHarness.openMainMenu. They cover the
 * drawer header and items, back handling while the drawer is open, the terms dialog that cannot be
 * dismissed, and logout. They also cover the main button, which opens a different screen depending
 * on the signed-in role and first asks for camera permission. Each helper fires a UI action and
 * then calls AppHarness.settle, so asynchronous work has finished before assertions read the
 * database, stored preferences or started intents.
 */
package com.selvelin.controlplagas;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.view.activity.ConfiguracionActivity;
import com.selvelin.controlplagas.view.activity.InspeccionCajasActivity;
import com.selvelin.controlplagas.view.activity.LoginChooserActivity;
import com.selvelin.controlplagas.view.activity.ReportarDesvioStep1Activity;
import com.selvelin.controlplagas.view.activity.TermAndConditionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * reset rebuilds the seeded state before each test, so a change made in one test, such as
     * clearing termCondOk, does not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /**
     * Needs the main menu's layout to be already created, since it looks the view up in the
     * activity.
     */
    private static NavigationView nav(MainActivity main) {
        return (NavigationView) main.findViewById(R.id.nav_view);
    }

    /**
     * Fires the item through the Menu API as a tap would, with flags 0. settle then lets the
     * resulting activity start or dialog appear before anything is checked.
     */
    private static void navigate(MainActivity main, int itemId) {
        nav(main).getMenu().performIdentifierAction(itemId, 0);
        AppHarness.settle();
    }

    /**
     * Clicks the main action button. Its target depends on the user's role, as the employee and
     * provider tests below show.
     */
    private static void reportarDesvio(MainActivity main) {
        main.btnReportarDesvio.performClick();
        AppHarness.settle();
    }

    @Test
    public void drawerShowsUserAndOpensItsScreens() {
        MainActivity main = AppHarness.openMainMenu("calidad@example.com", "Calidad123");
        // texts gathers every text inside the header, so the check passes wherever the name and
        // email sit within it.
        String header = AppHarness.texts(nav(main).getHeaderView(0));
        assertTrue(header, header.contains("Martín") && header.contains("calidad@example.com"));
        // the device details replace the seeded iOS platform in one update
        assertEquals("Android", AppHarness.read("/users/uidCalidad00000000000000001/platform", String.class));
        // Only a non-null model is required, because the device model comes from the test
        // environment.
        assertTrue(AppHarness.read("/users/uidCalidad00000000000000001/model", String.class) != null);

        ((TextView) nav(main).getHeaderView(0).findViewById(R.id.tv_name)).performClick();
        // The tap on the name must queue no intent for this user, so getNextStartedActivity
        // returns null.
        assertNull("only the named uid opens the log", shadowOf(main).getNextStartedActivity());

        navigate(main, R.id.nav_config);
        // getNextStartedActivity consumes the queued intent, so the next navigate starts with an
        // empty queue.
        assertEquals(ConfiguracionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        navigate(main, R.id.nav_terms);
        // startNext checks the queued activity class and launches it, so a wrong target fails
        // here.
        AppHarness.startNext(main, TermAndConditionActivity.class);
    }

    @Test
    public void backClosesTheDrawerFirst() {
        MainActivity main = AppHarness.openMainMenu("jperez@company.example", "jperez@company.example");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so it is already fully open before the listener
        // is attached.
        drawer.openDrawer(GravityCompat.START, false);
        // This one-element array lets the anonymous listener record the last state it saw; -1
        // means no change was reported.
        final int[] state = {-1};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        // With the drawer open, back must start closing it (STATE_SETTLING) and keep the activity.
        // Only after the drawer is closed does back finish the activity.
        main.onBackPressed();
        assertEquals("back starts closing the drawer", DrawerLayout.STATE_SETTLING, state[0]);
        assertFalse(main.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void termsDialogStoresTheAcceptance() {
        // Clearing termCondOk makes the user look as if they never accepted, which makes the
        // dialog appear when the menu opens.
        AppHarness.write("/users/uidEmpleadoJPerez000000001/termCondOk", null);
        AppHarness.openMainMenu("jperez@company.example", "jperez@company.example");
        MaterialDialog dialog = (MaterialDialog) AppHarness.dialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHarness.dialogText().contains(AppHarness.app().getString(R.string.terminos_condiciones)));
        // Back on the dialog must leave it showing, so accepting is the only way past it.
        dialog.onBackPressed();
        assertTrue("the terms can't be dismissed", dialog.isShowing());

        // Accepting must set "Y" both in the locally stored user and in the database record.
        AppHarness.positive();
        assertFalse(dialog.isShowing());
        User stored = ConfigHelper.ReadObjectConfig(AppHarness.app(), "user", User.class);
        assertEquals("Y", stored.getTermCondOk());
        assertEquals("Y", AppHarness.read("/users/uidEmpleadoJPerez000000001/termCondOk", String.class));
    }

    @Test
    public void logoutReturnsToTheLaunchScreenSignedOut() {
        MainActivity main = AppHarness.openMainMenu("jperez@company.example", "jperez@company.example");
        // After the logout confirmation is accepted, both the stored user and the Firebase session
        // must be gone.
        navigate(main, R.id.nav_close_session);
        AppHarness.positive();
        assertNull(ConfigHelper.ReadObjectConfig(AppHarness.app(), "user", User.class));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // peek leaves the intent queued for startNext. The mask compares only the two task flags,
        // and both must be set.
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        AppHarness.startNext(main, LoginChooserActivity.class);
    }

    @Test
    public void reportarDesvioOpensTheDeviationScreenForAnEmployee() {
        // With CAMERA granted up front, the click navigates directly and makes no permission
        // request.
        shadowOf((Application) AppHarness.app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = AppHarness.openMainMenu("jperez@company.example", "jperez@company.example");
        reportarDesvio(main);
        AppHarness.startNext(main, ReportarDesvioStep1Activity.class);
    }

    @Test
    public void reportarDesvioOpensTheBoxInspectionForAProvider() {
        shadowOf((Application) AppHarness.app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = AppHarness.openMainMenu("proveedor@example.com", "Proveedor123");
        // For the provider role, the button shows the box-inspection label.
        assertEquals(main.getString(R.string.inspeccion_de_cajas), main.btnReportarDesvio.getText().toString());
        reportarDesvio(main);
        AppHarness.startNext(main, InspeccionCajasActivity.class);
    }

    @Test
    public void cameraPermissionIsAskedThenGrantedOrRefused() {
        // No permission is granted here, so the click must request CAMERA with request code 1002
        // instead of opening a screen.
        MainActivity main = AppHarness.openMainMenu("jperez@company.example", "jperez@company.example");
        reportarDesvio(main);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1002, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The first queued activity is the permission prompt Robolectric records. Discarding it
        // shows that nothing else was started.
        shadowOf(main).getNextStartedActivity(); // the system's permission prompt
        assertNull(shadowOf(main).getNextStartedActivity());

        // A denial shows the camera_access_denied message and starts nothing. A later grant with
        // the same request code opens step 1 of the deviation report.
        main.onRequestPermissionsResult(1002, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppHarness.settle();
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains(main.getString(R.string.camera_access_denied)));
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onRequestPermissionsResult(1002, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppHarness.startNext(main, ReportarDesvioStep1Activity.class);
    }
}
