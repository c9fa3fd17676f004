/*
 * Employee login screen: onClickLogin checks the network and the required fields, then passes the
 * selected country's code, the username and the password to the injected presenter. The view
 * callbacks handle the outcome. onConnectError shows the reason and mails a report. onConnectOk
 * signs into Firebase Auth with an email and password both built from the username, and creates
 * the account if both password variants fail. getUserCP then reads the user's database node, fills
 * defaults, writes the non-empty fields back, stores the user in local config under "user" and
 * opens country and plant selection. onCreate must inject the presenter and give it this view
 * before any callback can work.
 */
package com.selvelin.controlplagas.view.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.Country;
import com.selvelin.controlplagas.data.models.QuilmesAccountResponse;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;
import com.selvelin.controlplagas.data.sendgrid.MailSendGridHelper;
import com.selvelin.controlplagas.mvp.presenter.ConnectQuilmesPresenter;
import com.selvelin.controlplagas.mvp.view.ConnectQuilmesView;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.NetworkUtil;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class LoginEmpleadoActivity extends BaseActivity implements ConnectQuilmesView {
    /**
     * Country picker fed by a live Firebase list; its listener is released in
     * removeFirebaseObserver.
     */
    @BindView(R.id.spn_country)
    FBSpinnerView spnCountry;
    @BindView(R.id.input_username)
    LabelInputCounterView inputUsername;
    @BindView(R.id.input_password)
    LabelInputCounterView inputPassword;
    /**
     * Hidden while the soft keyboard is open.
     */
    @BindView(R.id.logo)
    ImageView logo;

    /**
     * Filled by the inject call in initializeDependencyInjector and null before it.
     */
    @Inject
    ConnectQuilmesPresenter presenter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login_empleado;
    }

    @Override
    protected void removeFirebaseObserver() {
        try {

            // Stops the FirebaseListAdapter's database listener. Any exception from getting or
            // cleaning up the adapter is ignored so teardown goes on.
            spnCountry.getAdapter().cleanup();
        } catch (Exception e) {

        }
    }

    @Override
    public void onKeyboardListener(boolean isOpened) {
        super.onKeyboardListener(isOpened);
        // INVISIBLE rather than GONE keeps the logo's space, so the rest of the layout does not
        // shift when the keyboard opens.
        logo.setVisibility(isOpened ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first because initializePresenter dereferences presenter.
        initializeDependencyInjector();
        initializePresenter();

        // Items come from the Firebase country query and stay in step with it while the adapter
        // listens.
        spnCountry.setAdapter(
                new FirebaseListAdapter<Country>(this, Country.class, R.layout.spinner_item, ASFirebase.getComboCountries()) {
                    @Override
                    protected void populateView(View v, Country model, int position) {
                        ((TextView)v.findViewById(R.id.tvItem)).setText(model.countryName);
                        // The whole Country is kept as the tag of tvItem, the same id later passed
                        // to setStoreId; onClickLogin casts getSelected() back to Country.
                        v.findViewById(R.id.tvItem).setTag(model);
                        // Only the left padding is zeroed; top, right and bottom are kept.
                        v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(),v.getPaddingBottom());
                    }
                }
        );
        spnCountry.setStoreId(R.id.tvItem);

        // The password variation masks the typed characters.
        inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    private void initializeDependencyInjector() {
        getPresenterComponent().inject(this);
    }

    private void initializePresenter() {
        presenter.setView(this);
    }

    @Override
    public void onConnectError(String user, String pass, String pais, QuilmesAccountResponse mensaje) {
        hideLoadingIndicator();
        // The content quotes mensaje.descripcion and mensaje.codigo, so mensaje must be non-null
        // when this runs.
        new MaterialDialog.Builder(this)
                .title(R.string.login_incorrecto)
                .content("Hubo un error en la validación de los datos, por favor generar un ticket a control de plagas ["+mensaje.descripcion+" - Codigo:"+mensaje.codigo+"]")
                .positiveText(R.string.ok)
                .show();

        // The typed user, password, country and response go into a mail sent through the
        // presenter. Any failure while building or sending it is swallowed, so the user sees only
        // the dialog.
        try {
            MailSendGrid msg = MailSendGridHelper.cantLogin(user,pass,pais,mensaje);
            presenter.sendMail(msg);
        }
        catch (Exception ex) {}

    }

    @Override
    public void onConnectOk() {
        // Without a network the Firebase steps below cannot run, so only a dialog is shown.
        if(!NetworkUtil.isInternetAvailable( this )){
            new MaterialDialog.Builder(this)
                    .title(R.string.sin_conexion)
                    .content(R.string.no_se_puede_conectar_con_el_servidor)
                    .positiveText(R.string.ok)
                    .show();

        } else {


            // The username is lowercased and given a fixed domain suffix to form the Firebase
            // email, for example "JPerez" becomes "jperez" plus the suffix. The typed password is
            // never used here; it went only to presenter.login.
            final String fakeuser = (inputUsername.getInputText()).toLowerCase()+"@company.example";
            // First try: the password is the same lowercase email.
            FirebaseAuth.getInstance().signInWithEmailAndPassword(fakeuser,fakeuser).addOnCompleteListener(
                signInTask -> {
                    if (signInTask.isSuccessful()) {
                        FirebaseUser user = signInTask.getResult().getUser();
                        getUserCP(user);
                    } else {
                        //Vuelvo a probar con el otro password
                        final String fakepass = fakeuser.substring(0,1).toUpperCase() + fakeuser.substring(1).toLowerCase();
                        // Second try with the first character upper-cased and the rest lowercased,
                        // e.g. "jperez…" becomes "Jperez…". The string always contains the suffix,
                        // so substring(0,1) cannot fail.
                        FirebaseAuth.getInstance().signInWithEmailAndPassword(fakeuser,fakepass).addOnCompleteListener(
                                retryTask -> {
                                    if (retryTask.isSuccessful()) {
                                        FirebaseUser user = retryTask.getResult().getUser();
                                        getUserCP(user);
                                    } else {

                                        // Neither password matched, so an account is created with
                                        // the lowercase variant. Creation fails, for instance,
                                        // when the email already exists with another password; the
                                        // user then gets an access error and stays on this screen.
                                        FirebaseAuth.getInstance().createUserWithEmailAndPassword(fakeuser,fakeuser).addOnCompleteListener(
                                                createTask -> {
                                                    if (!createTask.isSuccessful()) {
                                                        hideLoadingIndicator();
                                                        new MaterialDialog.Builder(this)
                                                                .title(R.string.error_de_acceso)
                                                                .content(R.string.no_se_puede_asociar_usuario)
                                                                .positiveText(R.string.ok)
                                                                .show();
                                                    } else {
                                                        FirebaseUser userFB = createTask.getResult().getUser();
                                                        getUserCP(userFB);
                                                    }
                                                }
                                        );

                                    }
                                }
                        );
                    }
                }
            );


        }
    }

    private void getUserCP(FirebaseUser userF) {

        // The node is the users path followed by the Firebase uid.
        final String pathUser = ASFirebase.getUsersPath().concat(userF.getUid());
        DatabaseReference userRef = ASFirebase.getBaseRef().child(pathUser);

        // doTransaction returns the data unchanged, so the transaction only reads the node's
        // current value and hands it to onComplete as dataSnapshot.
        userRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {
                if (databaseError == null && success && dataSnapshot != null) {
                    System.out.println("Successfully get DataSnapshot");

                    // getValue yields null for an empty node, as on a first login; a fresh User is
                    // used then.
                    User u = dataSnapshot.getValue(User.class);
                    if (u == null) u = new User();
                    u.uid = userF.getUid();
                    // A missing or empty role defaults to "USR".
                    if (StringHelper.isNullOrEmpty(u.roleCode)) u.roleCode = "USR";
                    // aqui ya tengo el objeto usuario
                    Map<String, Object> updatedUserData = new HashMap<>();
                    // Each key is a full path under the current user's node, one per field.
                    // updateChildren therefore touches only these children and keeps any other
                    // stored fields. Empty values are skipped so they never overwrite stored data.
                    if (!StringHelper.isNullOrEmpty(u.getUid())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/uid/", u.getUid());
                    if (!StringHelper.isNullOrEmpty(u.getRoleCode())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/roleCode/", u.getRoleCode());
                    if (!StringHelper.isNullOrEmpty(u.getEmail())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/email/", u.getEmail());
                    if (!StringHelper.isNullOrEmpty(u.getName())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/name/", u.getName());
                    if (!StringHelper.isNullOrEmpty(u.getCountry())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/country/", u.getCountry());
                    if (!StringHelper.isNullOrEmpty(u.getPlant())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/plant/", u.getPlant());
                    // The write is not awaited: the local save and navigation go ahead whatever
                    // its result.
                    ASFirebase.getBaseRef().updateChildren(updatedUserData);


                    ConfigHelper.WriteObjectConfig(LoginEmpleadoActivity.this, "user", u);

                    NavigationHelper.gotoChooseCountryPlant(LoginEmpleadoActivity.this, false);

                } else {
                    System.out.println("Failed to get DataSnapshot");

                    // Unread, the record's deletion flag and role are unknown: the user is not let
                    // in, and nothing is written over the stored record.
                    if (databaseError != null) {
                        hideLoadingIndicator();
                        new MaterialDialog.Builder(LoginEmpleadoActivity.this)
                                .title(R.string.error_de_acceso)
                                .content(R.string.no_se_puede_conectar_con_el_servidor)
                                .positiveText(R.string.ok)
                                .show();
                        FirebaseAuth.getInstance().signOut();
                        return;
                    }

                    // Reached when there was no error but success was false or the snapshot was
                    // null; a fresh User stands in for the record.
                    User u = new User();
                    if (u.isDeleted()) {
                        hideLoadingIndicator();
                        new MaterialDialog.Builder(LoginEmpleadoActivity.this)
                                .title(R.string.usuario_deshabilitado)
                                .content(R.string.usuario_deshabilitado_content)
                                .positiveText(R.string.ok)
                                .show();
                        // When isDeleted reports true, the cached "user" entry is removed and the
                        // session signed out, so nothing stays logged in locally.
                        ConfigHelper.RemoveConfig(LoginEmpleadoActivity.this, "user");
                        FirebaseAuth.getInstance().signOut();
                    } else {
                        // Otherwise only uid and role "USR" are set; the same empty-skipping path
                        // map decides what is written.
                        u.uid = userF.getUid();
                        u.roleCode = "USR";
                        // aqui ya tengo el objeto usuario
                        Map<String, Object> updatedUserData = new HashMap<>();
                        if (!StringHelper.isNullOrEmpty(u.getUid())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/uid/", u.getUid());
                        if (!StringHelper.isNullOrEmpty(u.getRoleCode())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/roleCode/", u.getRoleCode());
                        if (!StringHelper.isNullOrEmpty(u.getEmail())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/email/", u.getEmail());
                        if (!StringHelper.isNullOrEmpty(u.getName())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/name/", u.getName());
                        if (!StringHelper.isNullOrEmpty(u.getCountry())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/country/", u.getCountry());
                        if (!StringHelper.isNullOrEmpty(u.getPlant())) updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/plant/", u.getPlant());
                        ASFirebase.getBaseRef().updateChildren(updatedUserData);


                        ConfigHelper.WriteObjectConfig(LoginEmpleadoActivity.this, "user", u);

                        hideLoadingIndicator();
                        NavigationHelper.gotoChooseCountryPlant(LoginEmpleadoActivity.this, false);
                    }
                }
            }
        });


    }

    @Override
    public void showError(Throwable e) {
    }

    @OnClick(R.id.btn_empleado)
    public void onClickLogin() {

        // Checks run in this order and stop at the first failure, so at most one field shows an
        // error per click, and username and password are only looked at once a country is chosen.
        if(!NetworkUtil.isInternetAvailable( this )){
            new MaterialDialog.Builder(this)
                    .title(R.string.sin_conexion)
                    .content(R.string.no_se_puede_conectar_con_el_servidor)
                    .positiveText(R.string.ok)
                    .show();
        } else if (spnCountry.getSelected() == null) {
            spnCountry.getEditText().setError(getString(R.string.campo_obligatorio));
        } else if (StringHelper.isNullOrEmpty(inputUsername.getInputText())) {
            inputUsername.getEditText().setError(getString(R.string.campo_obligatorio));
        } else if (StringHelper.isNullOrEmpty(inputPassword.getInputText())) {
            inputPassword.getEditText().setError(getString(R.string.campo_obligatorio));
        } else {
             // The selected item is cast to Country; its code, not its displayed name, goes to the
             // presenter with the raw username and password.
             String cc = ((Country) spnCountry.getSelected()).getQuilmesCode();
             presenter.login(cc,inputUsername.getInputText(),inputPassword.getInputText());
        }

    }

    @OnClick(R.id.btn_olvido)
    public void onClickOlvido() {
        // Only shows instructions; no reset request is made.
        new MaterialDialog.Builder(this)
                .title(R.string.contrasena_olvidada)
                .content(R.string.para_recuperar_contrasena)
                .positiveText(R.string.ok)
                .show();
    }

}
