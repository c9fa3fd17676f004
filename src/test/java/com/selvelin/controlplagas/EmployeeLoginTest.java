/*
 * Tests the employee login screen, reached from the chooser's employee button in setUp. A valid
 * login opens the country/plant chooser, writes a USR role for the new uid and saves the user in
 * config. A wrong password shows the service's error code and mails its details without the
 * password, and a denied read of the user record keeps the employee out and leaves the stored role
 * as it was. A service that cannot be reached gives code -1. Empty fields are checked in a fixed
 * order, and being offline is reported ahead of them. tearDown closes every screen.
 */
package com.selvelin.controlplagas;

import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.auth.FirebaseAuth;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.activity.ChooseCountryPlantActivity;
import com.selvelin.controlplagas.view.activity.LoginChooserActivity;
import com.selvelin.controlplagas.view.activity.LoginEmpleadoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmployeeLoginTest {

    /**
     * A fresh login screen for each test, opened in setUp.
     */
    private LoginEmpleadoActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        LoginChooserActivity chooser = AppHarness.start(LoginChooserActivity.class, null);
        chooser.findViewById(R.id.btn_empleado).performClick();
        AppHarness.settle();
        screen = AppHarness.startNext(chooser, LoginEmpleadoActivity.class);
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    private EditText field(int id) {
        return ((LabelInputCounterView) screen.findViewById(id)).getEditText();
    }

    private void chooseCountry() {
        // One click on the country overlay fills the country; the failure mail below shows it as
        // "ARG".
        screen.findViewById(R.id.vw_click).performClick();
        AppHarness.settle();
    }

    private void login(String user, String password) {
        field(R.id.input_username).setText(user);
        field(R.id.input_password).setText(password);
        // On this screen btn_empleado is the submit button.
        screen.findViewById(R.id.btn_empleado).performClick();
        AppHarness.settle();
    }

    @Test
    public void knownEmployeeReachesCountryPlantChooserWithNewUsrRecord() {
        chooseCountry();
        login("MGomez", "Control#1");

        AppHarness.startNext(screen, ChooseCountryPlantActivity.class);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("USR", AppHarness.read("/users/" + uid + "/roleCode", String.class));
        assertEquals(uid, ConfigHelper.<User>ReadObjectConfig(AppHarness.app(), "user", User.class).getUid());
        // A successful login sends no mail.
        assertEquals(0, AppHarness.outbox().length);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wrongPasswordShowsDialogAndMailsCantLogin() throws Exception {
        chooseCountry();
        // The service rejects this password with code 2, which the dialog shows as "Codigo:2]".
        login("jperez", "Plagas2025");

        String text = AppHarness.dialogText();
        assertTrue(text, text.startsWith("Login incorrecto"));
        assertTrue(text, text.contains("Codigo:2]"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        File[] mails = AppHarness.outbox();
        assertEquals(1, mails.length);
        Map<String, Object> mail = new ObjectMapper().readValue(mails[0], Map.class);
        // The mail is JSON: the first personalization carries a substitutions map whose keys start
        // with ':'.
        Map<String, Object> p = ((List<Map<String, Object>>) mail.get("personalizations")).get(0);
        Map<String, String> subs = (Map<String, String>) p.get("substitutions");
        assertEquals("jperez", subs.get(":user"));
        assertEquals("ARG", subs.get(":pais"));
        assertEquals("2", subs.get(":coderror"));
        assertTrue(subs.get(":msgerror").length() > 0);
        String sent = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
        // Checks the raw file, so the password cannot hide in any field.
        assertFalse("the typed password is not mailed", sent.contains("Plagas2025"));
    }

    @Test
    public void unreadableRecordKeepsTheEmployeeOutAndItsRole() {
        String jperez = "uidEmpleadoJPerez000000001";
        // Role CAL is set before reads are denied; it must still be CAL afterwards, so the failed
        // login did not write USR over it.
        AppHarness.write("/users/" + jperez + "/roleCode", "CAL");
        // Blocks reads of this user's record for the login below.
        System.setProperty("firebase.deny.read", "/users/" + jperez);
        chooseCountry();
        login("jperez", "Plagas2024");

        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("Error de acceso"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(ConfigHelper.ReadObjectConfig(AppHarness.app(), "user", User.class));
        // Cleared first so that the check read below is not denied too.
        System.clearProperty("firebase.deny.read");
        assertEquals("CAL", AppHarness.read("/users/" + jperez + "/roleCode", String.class));
    }

    @Test
    public void unreachableServiceShowsTransportError() {
        // Nothing listens on port 1 of the loopback address, so the call fails in transport and
        // the dialog shows code -1 instead of a service code.
        System.setProperty("BASE_ENDPOINT", "http://127.0.0.1:1/");
        chooseCountry();
        login("jperez", "Plagas2024");

        String text = AppHarness.dialogText();
        assertTrue(text, text.startsWith("Login incorrecto"));
        assertTrue(text, text.contains("Codigo:-1]"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsInOrderThenOfflineGetTheirMessages() {
        // Country is checked first: with all fields empty, only the country gets an error.
        login("", "");
        FBSpinnerView country = (FBSpinnerView) screen.findViewById(R.id.spn_country);
        assertEquals("Campo obligatorio", String.valueOf(country.getEditText().getError()));
        assertNull(field(R.id.input_username).getError());

        chooseCountry();
        login("", "");
        // With the country set, username is next and password still has no error.
        assertEquals("Campo obligatorio", String.valueOf(field(R.id.input_username).getError()));
        assertNull(field(R.id.input_password).getError());

        login("jperez", "");
        assertEquals("Campo obligatorio", String.valueOf(field(R.id.input_password).getError()));
        // Field errors show no dialog.
        assertEquals("", AppHarness.dialogText());

        // The old username error is cleared so the null check below proves the offline check ran
        // before any field was checked.
        field(R.id.input_username).setError(null);
        AppHarness.setOnline(false);
        login("", "");
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("Sin conexión"));
        assertNull(field(R.id.input_username).getError());
        assertEquals(0, AppHarness.outbox().length);
    }
}
