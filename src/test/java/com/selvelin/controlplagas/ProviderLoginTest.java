/*
 * Robolectric tests for the provider login screen, which setUp reaches through the chooser's
 * provider button. login fills both LabelInputCounterView fields, presses the login button and
 * settles. Tests then check field errors, the dialog text AppHarness reports, the stored user and
 * the next started activity. The failure cases run one after another on the same screen, and the
 * password reset dialog's send button follows the validity of its email field.
 */
package com.selvelin.controlplagas;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.activity.ChooseCountryPlantActivity;
import com.selvelin.controlplagas.view.activity.LoginChooserActivity;
import com.selvelin.controlplagas.view.activity.LoginProveedorActivity;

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
public class ProviderLoginTest {

    /**
     * A fresh login screen is created for each test in setUp.
     */
    private LoginProveedorActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        LoginChooserActivity chooser = AppHarness.start(LoginChooserActivity.class, null);
        chooser.findViewById(R.id.btn_proveedor).performClick();
        AppHarness.settle();
        screen = AppHarness.startNext(chooser, LoginProveedorActivity.class);
    }

    @After
    public void tearDown() {
        AppHarness.closeAll();
    }

    /**
     * The inputs are LabelInputCounterView wrappers, so text and errors go through their inner
     * EditText.
     */
    private EditText field(int id) {
        return ((LabelInputCounterView) screen.findViewById(id)).getEditText();
    }

    private void login(String email, String password) {
        field(R.id.input_username).setText(email);
        field(R.id.input_password).setText(password);
        // On this screen the login button has the id btn_empleado.
        screen.findViewById(R.id.btn_empleado).performClick();
        AppHarness.settle();
    }

    @Test
    public void seededProviderSignsInAndReachesCountryPlantChooser() {
        login("proveedor@example.com", "Proveedor123");

        // A successful sign-in leads to the country and plant chooser and stores the user locally
        // with role PRV.
        AppHarness.startNext(screen, ChooseCountryPlantActivity.class);
        User stored = ConfigHelper.ReadObjectConfig(AppHarness.app(), "user", User.class);
        assertEquals("uidProveedor000000000000001", stored.getUid());
        assertEquals("PRV", stored.getRoleCode());
    }

    @Test
    public void badInputWrongPasswordDisabledUserAndOfflineGetTheirMessages() {
        // An address with nothing after the @ is rejected on the field.
        login("proveedor@", "Proveedor123");
        assertEquals("Ingrese un mail válido", String.valueOf(field(R.id.input_username).getError()));

        // Errors are cleared between attempts, so each assertion sees only the latest message.
        field(R.id.input_username).setError(null);
        // Both "12345" (5 characters) and "" break the 6 to 20 length rule.
        login("proveedor@example.com", "12345");
        assertEquals("Password errónea: debe tener entre 6 y 20 caracteres",
                String.valueOf(field(R.id.input_password).getError()));
        field(R.id.input_password).setError(null);
        login("proveedor@example.com", "");
        assertEquals("Password errónea: debe tener entre 6 y 20 caracteres",
                String.valueOf(field(R.id.input_password).getError()));
        // No dialog was shown, so these checks stopped before any sign-in.
        assertEquals("", AppHarness.dialogText());

        // A wrong password of valid length reaches sign-in, fails with a dialog and hides the
        // progress view again.
        login("proveedor@example.com", "Proveedor124");
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("Login incorrecto"));
        assertEquals(View.GONE, screen.findViewById(R.id.content_progress).getVisibility());
        AppHarness.dialog().dismiss();

        // With deleted set on the record, sign-in must end signed out, with nothing stored and no
        // navigation.
        AppHarness.write("/users/uidProveedor000000000000001/deleted", true);
        login("proveedor@example.com", "Proveedor123");
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("Usuario deshabilitado"));
        assertNull(ConfigHelper.ReadObjectConfig(AppHarness.app(), "user", User.class));
        assertNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(screen).getNextStartedActivity());
        AppHarness.dialog().dismiss();

        // an account with no user record
        AppHarness.write("/users/uidProveedor000000000000001", null);
        // A missing user record is reported the same way as a wrong login.
        login("proveedor@example.com", "Proveedor123");
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("Login incorrecto"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        AppHarness.dialog().dismiss();

        // Offline, the attempt reports no connection and stays on the screen.
        AppHarness.setOnline(false);
        login("proveedor@example.com", "Proveedor123");
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("Sin conexión"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void resetDialogButtonFollowsEmailAndBothAnswersShow() {
        // The reset dialog prefills its email from the username field.
        field(R.id.input_username).setText("proveedor@example.com");
        MaterialDialog reset = openReset();
        EditText email = ((LabelInputCounterView) reset.getCustomView().findViewById(R.id.lic_email)).getEditText();
        assertEquals("proveedor@example.com", email.getText().toString());
        // The send button's enabled state is re-checked on each text change: "proveedor@example"
        // disables it and the full address enables it again.
        View send = reset.getActionButton(DialogAction.POSITIVE);
        assertTrue(send.isEnabled());
        email.setText("proveedor@example");
        assertFalse(send.isEnabled());
        email.setText("proveedor@example.com");
        assertTrue(send.isEnabled());
        send.performClick();
        AppHarness.settle();
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("Instrucciones enviadas"));
        AppHarness.dialog().dismiss();

        // An address with no account gets the "Email inexistente" answer.
        field(R.id.input_username).setText("nadie@example.com");
        reset = openReset();
        reset.getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.settle();
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("Email inexistente"));
    }

    /**
     * Presses the forgot-password button and returns the dialog AppHarness reports as current.
     */
    private MaterialDialog openReset() {
        screen.findViewById(R.id.btn_olvido).performClick();
        AppHarness.settle();
        return (MaterialDialog) AppHarness.dialog();
    }
}
