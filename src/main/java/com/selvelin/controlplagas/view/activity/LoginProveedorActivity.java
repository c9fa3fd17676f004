/*
 * Provides an email-and-password sign-in screen and a password-reset dialog. onClickEmpleado first
 * checks connectivity, the email format and a password length of 6 to 20 characters. It then signs
 * in with FirebaseAuth and reads the user's record under ASFirebase's users path. If that record
 * is flagged deleted, it signs out again; otherwise it stores the record in config and moves to
 * the country/plant chooser. onClickOlvido builds a dialog whose email field is prefilled from the
 * username input and sends a FirebaseAuth reset mail; its send button is enabled only while the
 * text is a valid email.
 */
package com.selvelin.controlplagas.view.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.NetworkUtil;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

public class LoginProveedorActivity extends BaseActivity {

    @BindView(R.id.input_username)
    LabelInputCounterView inputUsername;

    @BindView(R.id.input_password)
    LabelInputCounterView inputPassword;

    @BindView(R.id.logo)
    ImageView logo;

    /**
     * Email field inside the reset dialog. It is reassigned each time onClickOlvido builds a
     * dialog and is read by that dialog's positive-button callback, so it always refers to the
     * most recently built dialog.
     */
    private EditText emailInput;
    /**
     * Send button of the current reset dialog; the email TextWatcher enables and disables it.
     */
    private MDButton positiveAction;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login_proveedor;
    }

    /**
     * Left empty because the login flow registers no lasting database listener, only one-shot
     * completion callbacks.
     */
    @Override
    protected void removeFirebaseObserver() {

    }

    /**
     * Hides the logo while the soft keyboard is open. INVISIBLE rather than GONE keeps the logo's
     * space, so the rest of the layout does not shift.
     */
    @Override
    public void onKeyboardListener(boolean isOpened) {
        super.onKeyboardListener(isOpened);
        logo.setVisibility(isOpened ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Masks the typed characters. The class and variation are OR-ed together because InputType
        // values are bit flags.
        inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    @OnClick(R.id.btn_empleado)
    public void onClickEmpleado() {

        // Without connectivity only a dialog is shown; no sign-in starts and the loading indicator
        // is never shown.
        if(!NetworkUtil.isInternetAvailable(this)){
            new MaterialDialog.Builder(this)
                    .title(R.string.sin_conexion)
                    .content(R.string.no_se_puede_conectar_con_el_servidor)
                    .positiveText(R.string.ok)
                    .show();

            return;
        }

        if(!StringHelper.isEmailValid(inputUsername.getInputText()))
        {
            inputUsername.getEditText().setError(getString(R.string.ingrese_mail_valido));
            return;
        }

        // Accepts 6 to 20 characters inclusive. For example, an empty field or a length of 5 or 21
        // stops here, while a length of 6 proceeds.
        if(inputPassword.getInputText() == null || inputPassword.getInputText().length() < 6 || inputPassword.getInputText().length() > 20)
        {
            inputPassword.getEditText().setError(getString(R.string.password_erronea));
            return;
        }

        // Shown before the asynchronous sign-in; every branch of the callbacks below hides it
        // again.
        showLoadingIndicator();

        FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(inputUsername.getInputText(), inputPassword.getInputText())
                .addOnCompleteListener((Task<AuthResult> task) -> {

                    // Any failed sign-in task, whatever its cause, gets the same incorrect-login
                    // dialog.
                    if(!task.isSuccessful())
                    {
                        hideLoadingIndicator();
                        new MaterialDialog.Builder(this)
                                .title(R.string.login_incorrecto)
                                .content(R.string.email_password_incorrecto)
                                .positiveText(R.string.ok)
                                .show();

                    } else {
                        FirebaseUser FUser = task.getResult().getUser();
                        // The auth UID is appended to the users path with plain concat, so no
                        // separator is added here.
                        String pathUser = ASFirebase.getUsersPath().concat(FUser.getUid());
                        DatabaseReference fireUserRef = ASFirebase.getBaseRef().child(pathUser);
                        // The handler returns the data unchanged, so the transaction commits the
                        // current value as it is. onComplete therefore receives the stored user
                        // snapshot, which makes this a read of the record.
                        fireUserRef.runTransaction(new Transaction.Handler() {
                            @Override
                            public Transaction.Result doTransaction(MutableData mutableData) {
                                return Transaction.success(mutableData);
                            }

                            @Override
                            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

                                // A database error, an uncommitted transaction (committed false), a
                                // missing snapshot or no stored user record are all reported to
                                // the user as an incorrect login.
                                if (databaseError != null || committed == false || dataSnapshot == null || dataSnapshot.getValue() == null) {
                                    System.out.println("Failed to get DataSnapshot");
                                    hideLoadingIndicator();
                                    new MaterialDialog.Builder(LoginProveedorActivity.this)
                                            .title(R.string.login_incorrecto)
                                            .content(R.string.email_password_incorrecto)
                                            .positiveText(R.string.ok)
                                            .show();

                                } else {
                                    System.out.println("Successfully get DataSnapshot");
                                    User user = dataSnapshot.getValue(User.class);


                                    // A record flagged deleted blocks entry: the dialog is shown,
                                    // the cached "user" config is removed and the Firebase session
                                    // is signed out, so the user stays on this screen
                                    // unauthenticated.
                                    if (user.isDeleted() == true) {
                                        hideLoadingIndicator();
                                        new MaterialDialog.Builder(LoginProveedorActivity.this)
                                                .title(R.string.usuario_deshabilitado)
                                                .content(R.string.usuario_deshabilitado_content)
                                                .positiveText(R.string.ok)
                                                .show();
                                        ConfigHelper.RemoveConfig(LoginProveedorActivity.this, "user");
                                        FirebaseAuth.getInstance().signOut();
                                    } else {
                                        // Stores the user under the same "user" key that the
                                        // deleted branch removes, and only then navigates away.
                                        ConfigHelper.WriteObjectConfig(getBaseContext(), "user", user);
                                        NavigationHelper.gotoChooseCountryPlant(LoginProveedorActivity.this, false);
                                        hideLoadingIndicator();
                                    }
                                }



                            }
                        });



                    }
                });

    }

    /**
     * Opens the forgot-password dialog. The dialog is built rather than shown straight away, so
     * its custom view and positive button can be fetched and wired before show().
     */
    @OnClick(R.id.btn_olvido)
    public void onClickOlvido() {

        MaterialDialog materialGame = new MaterialDialog.Builder(this)
                .title(R.string.olvido_su_contrasena)
                .customView(R.layout.dialog_input_forgot_pass, true)
                .positiveText(R.string.enviar_contrasena)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> {
                    // SEND EMAIL
                    showLoadingIndicator();
                    // Sends the reset mail to whatever the field holds when the button is pressed.
                    FirebaseAuth.getInstance()
                            .sendPasswordResetEmail(emailInput.getText().toString())
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    hideLoadingIndicator();
                                    // Every failed task is reported as the email not existing,
                                    // whatever the actual cause.
                                    if (task.isSuccessful()) {
                                        new MaterialDialog.Builder(LoginProveedorActivity.this)
                                                .title(R.string.instrucciones_enviadas)
                                                .content(R.string.instrucciones_enviadas_content)
                                                .positiveText(R.string.ok)
                                                .show();
                                    }
                                    else
                                    {
                                        new MaterialDialog.Builder(LoginProveedorActivity.this)
                                                .title(R.string.no_existe_email)
                                                .content(R.string.no_existe_email_content)
                                                .positiveText(R.string.ok)
                                                .show();
                                    }
                                }
                            });
                })
                .build();

        positiveAction = materialGame.getActionButton(DialogAction.POSITIVE);

        View view = materialGame.getCustomView();
        emailInput = ((LabelInputCounterView) view.findViewById(R.id.lic_email)).getEditText();
        // Prefills the field with the login username, so an email the user has already typed need
        // not be retyped.
        emailInput.setText(inputUsername.getInputText());

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-validates on every keystroke, so the send button follows the current text.
                positiveAction.setEnabled(StringHelper.isEmailValid(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        materialGame.show();

        // Sets the initial button state explicitly, because the prefilled text was set before the
        // watcher was attached and so did not trigger it.
        positiveAction.setEnabled(StringHelper.isEmailValid(emailInput.getText().toString()));

    }


}
