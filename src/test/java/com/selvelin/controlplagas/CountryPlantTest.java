/*
 * Robolectric tests of completing a user's country and plant. They cover a new employee's first
 * login through the data form to the main menu, and a fallback to the stored user when the
 * database record is gone. They also cover field-by-field validation with an offline check, and
 * changing the plant from settings. Each test resets the stubbed database, sign-in and mail server
 * first and closes all started activities afterwards. Names and codes such as Planta Norte, PN,
 * PS, CJ001 and C1 are the seed data's.
 */
package com.selvelin.controlplagas;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.SearchDataHelper;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.activity.ChooseCountryPlantActivity;
import com.selvelin.controlplagas.view.activity.ConfiguracionActivity;
import com.selvelin.controlplagas.view.activity.LoginChooserActivity;
import com.selvelin.controlplagas.view.activity.LoginEmpleadoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountryPlantTest {

    static final String JPEREZ = "uidEmpleadoJPerez000000001";
    /**
     * Database key of the account that signs in as admin.calidad in the settings test.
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

    private static EditText field(View screen, int id) {
        // The inner EditText of a labelled input, where text is typed and errors are set.
        return ((LabelInputCounterView) screen.findViewById(id)).getEditText();
    }

    private static FBSpinnerView spinner(View screen, int id) {
        return (FBSpinnerView) screen.findViewById(id);
    }

    /** A tap on the spinner's overlay, as the user chooses its first item. */
    private static void choose(View screen, int id) {
        // Settles afterwards, so any work the choice posts has run before the next step.
        spinner(screen, id).findViewById(R.id.vw_click).performClick();
        AppHarness.settle();
    }

    private static void continuar(View screen) {
        screen.findViewById(R.id.btn_continuar).performClick();
        AppHarness.settle();
    }

    @Test
    public void newEmployeeCompletesFormAndReachesMainMenu() {
        LoginChooserActivity chooser = AppHarness.start(LoginChooserActivity.class, null);
        // btn_empleado on the chooser opens the employee login; the login screen uses the same id
        // for its submit button.
        chooser.findViewById(R.id.btn_empleado).performClick();
        AppHarness.settle();
        LoginEmpleadoActivity login = AppHarness.startNext(chooser, LoginEmpleadoActivity.class);
        View form = login.getWindow().getDecorView();
        // The login form needs a country as well as the user name and password.
        choose(form, R.id.spn_country);
        field(form, R.id.input_username).setText("mgomez");
        field(form, R.id.input_password).setText("Control#1");
        login.findViewById(R.id.btn_empleado).performClick();
        // Sign-in can take several settle passes, so this polls up to 50 times until the login has
        // started its next activity.
        for (int i = 0; i < 50 && shadowOf(login).peekNextStartedActivity() == null; i++) AppHarness.settle();
        ChooseCountryPlantActivity screen = AppHarness.startNext(login, ChooseCountryPlantActivity.class);
        form = screen.getWindow().getDecorView();
        // A user without a completed record gets the data form shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_form_data).getVisibility());

        field(form, R.id.input_name).setText("María");
        field(form, R.id.input_lastname).setText("Gómez");
        field(form, R.id.input_email).setText("mgomez@company.example");
        choose(form, R.id.spn_country);
        choose(form, R.id.spn_plant);
        // The plant spinner shows the plant's name, while the record below stores its code.
        assertEquals("Planta Norte", spinner(form, R.id.spn_plant).getEditText().getText().toString());
        continuar(form);

        AppHarness.startNext(screen, MainActivity.class);
        User record = AppHarness.read("/users/" + FirebaseAuth.getInstance().getCurrentUser().getUid(), User.class);
        // The saved record joins the typed values with the chosen codes AR and PN and the role
        // code USR given to the new user.
        assertEquals("María Gómez mgomez@company.example AR PN USR",
                record.name + " " + record.lastName + " " + record.email + " " + record.country + " " + record.plant + " " + record.roleCode);
        // The user stored on the device also carries the new plant.
        assertEquals("PN", ConfigHelper.ReadObjectConfig(AppHarness.app(), "user", User.class).plant);
        // The box lookup answers the seed box CJ001 with cordon C1 once the flow has finished.
        assertEquals("C1", SearchDataHelper.searchBox(AppHarness.app(), "CJ001").cordonCode);
    }

    @Test
    public void missingRecordFallsBackToTheStoredUser() {
        AppHarness.signIn("aplicador@example.com", "Aplicador123");
        // Writing null removes the user's database record, so the screen can only rely on the user
        // that signIn stored.
        AppHarness.write("/users/uidAplicador000000000000001", null);
        ChooseCountryPlantActivity screen = AppHarness.start(ChooseCountryPlantActivity.class, null);
        // startNext asserts that the main menu was started.
        AppHarness.startNext(screen, MainActivity.class);
    }

    /** Name, last name, email, country and plant are checked in that order, one error at a time; offline saves nothing. */
    @Test
    public void missingFieldShowsItsError() {
        AppHarness.signIn("jperez@company.example", "jperez@company.example");
        // Removing name, country and plant leaves the record incomplete, so startup routes to the
        // form, with the last name still filled from the record.
        for (String gap : new String[]{"name", "country", "plant"}) AppHarness.write("/users/" + JPEREZ + "/" + gap, null);
        ChooseCountryPlantActivity screen = AppHarness.startNext(
                AppHarness.start(LoginChooserActivity.class, null), ChooseCountryPlantActivity.class);
        View form = screen.getWindow().getDecorView();
        assertEquals("Pérez", field(form, R.id.input_lastname).getText().toString());

        // An empty name fails first; the last name came from the record, so it has no error.
        continuar(form);
        assertEquals("Campo obligatorio", String.valueOf(field(form, R.id.input_name).getError()));
        assertNull(field(form, R.id.input_lastname).getError());

        field(form, R.id.input_name).setText("Juan");
        // A bare user name is rejected by the email check.
        field(form, R.id.input_email).setText("jperez");
        continuar(form);
        assertEquals("Ingrese un mail válido", String.valueOf(field(form, R.id.input_email).getError()));

        field(form, R.id.input_email).setText("jperez@company.example");
        continuar(form);
        assertEquals("Campo obligatorio", String.valueOf(spinner(form, R.id.spn_country).getEditText().getError()));

        choose(form, R.id.spn_country);
        continuar(form);
        assertEquals("Campo obligatorio", String.valueOf(spinner(form, R.id.spn_plant).getEditText().getError()));

        choose(form, R.id.spn_plant);
        // Offline with every field valid, continuing shows the connection dialog, leaves the name
        // absent in the database and starts no screen.
        AppHarness.setOnline(false);
        continuar(form);
        assertTrue(AppHarness.dialogText().contains("Debe tener conexión a internet para continuar."));
        assertNull(AppHarness.read("/users/" + JPEREZ + "/name", String.class));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void settingsPlantChangeIsStoredAndScreenFinishesAfterSync() {
        // A box written only under plant PS, so finding CJ101 later shows that switching to PS
        // synced that plant's boxes.
        Map<String, Object> box = new HashMap<>();
        box.put("boxCode", "CJ101");
        box.put("cordonCode", "C1");
        box.put("sectionCode", "S1");
        AppHarness.write("/country/AR/plants/PS/boxes/CJ101", box);
        MainActivity main = AppHarness.openMainMenu("admin.calidad@example.com", "Admin1234");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_config, 0);
        AppHarness.settle();
        ConfiguracionActivity settings = AppHarness.startNext(main, ConfiguracionActivity.class);
        View form = settings.getWindow().getDecorView();
        // The email can't be edited in settings.
        assertFalse(field(form, R.id.input_email).isEnabled());
        assertEquals("Administrador de calidad", spinner(form, R.id.spn_role).getEditText().getText().toString());
        assertEquals("Argentina", spinner(form, R.id.spn_country).getEditText().getText().toString());
        assertEquals("Planta Norte", spinner(form, R.id.spn_plant).getEditText().getText().toString());

        // Index 1 is the second plant, PS in the seed; it is set on the inner Spinner because
        // choose only picks the first item.
        spinner(form, R.id.spn_plant).getSpinner().setSelection(1);
        AppHarness.settle();
        continuar(form);

        // After saving, the screen finishes, and the new plant is in both the stored user and the
        // database.
        assertTrue(settings.isFinishing());
        assertEquals("PS", ConfigHelper.ReadObjectConfig(AppHarness.app(), "user", User.class).plant);
        assertEquals("PS", AppHarness.read("/users/" + ADMIN + "/plant", String.class));
        assertEquals("CJ101", SearchDataHelper.searchBox(AppHarness.app(), "CJ101").boxCode);
    }
}
