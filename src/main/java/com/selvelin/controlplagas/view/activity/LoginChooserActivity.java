/*
 * Runs the startup checks of the login chooser screen before the user is sent on. With a network
 * it first reads the Android version node and shows a download dialog when the server build is
 * newer than the installed versionCode. Otherwise, or with no network, initializeData checks the
 * saved user and Firebase session and reads the user node. A deleted user is signed out, an
 * incomplete profile goes to country and plant selection, and a complete one starts
 * ASFirebase.startupUser. That call reports back through onProgress and onProgressError, which
 * open the main menu or send the user back to pick a plant.
 */
package com.selvelin.controlplagas.view.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.data.models.VersionAndroid;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.NetworkUtil;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.view.listener.OnProgressListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

/**
 * Esta es la clase principal, sirve para hacer las comprobaciones principales
 * y demas, al iniciar la aplicacion.
 */
public class LoginChooserActivity extends BaseActivity
        implements OnProgressListener {
	/**
	 * Filled in by the binding class and made visible by onProgress.
	 */
	@BindView(R.id.progress_bar) RoundCornerProgressBar progressBar;

    @Override
    protected int getContentLayout() {
        // Layout id handed to the base class for this screen.
        return R.layout.activity_login_chooser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The deep link is only logged and does not change the startup path.
        Uri data = this.getIntent().getData();
        if (null != data) {
            String url = getIntent().getDataString();
            Log.i("MyApp", "Deep link clicked "+ url);
        }

        // Without a network the version check is skipped and the saved session is checked at once.
        if (NetworkUtil.isInternetAvailable(this)) {
            checkVersion();
        }else
            initializeData();
    }

    /**
     * Left empty, since this screen reads through one-shot transactions rather than lasting
     * listeners.
     */
    @Override
    protected void removeFirebaseObserver() {

    }

    private void checkVersion()
    {
        showLoadingIndicator();
        // A handler that returns the data unchanged makes the transaction a read, with the current
        // value delivered to onComplete.
        ASFirebase.getVerAndroid().runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // An error, an uncommitted run or an empty node all go on to initializeData, so
                // startup still continues when the version cannot be read.
                if (databaseError == null && committed && dataSnapshot != null) {
                    if (dataSnapshot.getChildrenCount() > 0) {
                        try {
                            VersionAndroid verAndroid = dataSnapshot.getValue(VersionAndroid.class);
                            PackageInfo pInfo = null;
                            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // Example: server build 12 against installed versionCode 10 shows the
                            // dialog, and initializeData is not reached on this path.
                            if (verAndroid.build > pInfo.versionCode)
                                new MaterialDialog.Builder(LoginChooserActivity.this)
                                        .title(R.string.nueva_version)
                                        .content(getString(R.string.hay_una_nueva_version) + verAndroid.getUpdateNotes())
                                        .positiveText(R.string.download)
                                        .cancelable(false)
                                        .onPositive((dialog, which) -> {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://downloads.example/app.apk"));
                                            startActivity(browserIntent);
                                        }).show();
                            else
                                initializeData();
                        } catch (Exception e) {
                            // Any exception here, such as a failed package lookup or a value that
                            // does not map to VersionAndroid, is handled as if no update existed.
                            initializeData();
                        }
                    } else
                        initializeData();
                } else
                    initializeData();
            }
        });
    }

    final void initializeData()
    {
        // Both the saved "user" config and a signed-in Firebase user are required. Otherwise the
        // Firebase session is cleared and the screen stays on the chooser buttons for a fresh
        // login.
        if (ConfigHelper.ReadObjectConfig(this, "user", User.class) == null || ASFirebase.getCurrentUser() == null) {
            FirebaseAuth.getInstance().signOut();
            this.hideLoadingIndicator();
            return;
        }
        showLoadingIndicator();

        // The node path is the users path followed by the current uid.
        final String pathUser = ASFirebase.getUsersPath().concat(ASFirebase.getCurrentUser().getUid());
        final DatabaseReference userRef = ASFirebase.getBaseRef().child(pathUser);
        // Same read-only transaction pattern as the version check.
        userRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // A failed read, which gives no snapshot, or a node with no children is treated as
                // a wrong login.
                if (databaseError == null && dataSnapshot != null && dataSnapshot.getChildrenCount() > 0) {
                    // Here the node is known to have children, so it is mapped to a User.
                    User localUser = dataSnapshot.getValue(User.class);
                    if(localUser.isDeleted()){
                        hideLoadingIndicator();
                        new MaterialDialog.Builder(LoginChooserActivity.this)
                                .title(R.string.usuario_deshabilitado)
                                .content(R.string.usuario_deshabilitado_content)
                                .positiveText(R.string.ok)
                                .show();

                        // The saved user and the Firebase session are both removed, so the next
                        // start fails the check at the top and stays on the chooser.
                        ConfigHelper.RemoveConfig(LoginChooserActivity.this, "user");
                        FirebaseAuth.getInstance().signOut();
                    }else {
                        // Stores the server copy of the user before the profile fields are
                        // checked.
                        ConfigHelper.WriteObjectConfig(getBaseContext(), "user", localUser);

                        // An incomplete profile has to pick country and plant first
                        if ( StringHelper.isNullOrEmpty(getUserMe().getCountry())
                                || StringHelper.isNullOrEmpty(getUserMe().getPlant())
                                || StringHelper.isNullOrEmpty(getUserMe().getEmail())
                                || StringHelper.isNullOrEmpty(getUserMe().getName()))
                        {
                            Intent i = new Intent(LoginChooserActivity.this, ChooseCountryPlantActivity.class);
                            startActivity(i);
                            hideLoadingIndicator();
                        }else{
                            hideLoadingIndicator();
                            showMenu();
                        }
                    }
                } else {
                    hideLoadingIndicator();
                    new MaterialDialog.Builder(LoginChooserActivity.this)
                            .title(R.string.login_incorrecto)
                            .content(R.string.email_password_incorrecto)
                            .positiveText(R.string.ok)
                            .show();
                }
            }
        });
    }

    /**
     * Passes this activity both as context and as the progress listener, so startupUser answers
     * through onProgress and onProgressError.
     */
    private void showMenu(){
        showLoadingIndicator();
        ASFirebase ASF = new ASFirebase();
        ASF.startupUser(this, this);
    }

    @Override
    public void onProgress(int max, int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // The main menu opens only when progress reaches max, for example 5 of 5. Earlier calls
        // just update the bar.
        if(max == progress){
            NavigationHelper.gotoMainMenu(this);
        }
    }

    @Override
    public void onProgressError(String errDescrip) {
        // The dialog cannot be cancelled, and its only button leads back to country and plant
        // selection with the flag set to true.
        hideLoadingIndicator();
        new MaterialDialog.Builder(LoginChooserActivity.this)
                .title(R.string.importante)
                .content(getString(R.string.no_esta_bien_configurada_esta_planta) + " " + errDescrip)
                .positiveText(R.string.ok)
                .cancelable(false)
                .onPositive((dialog, which) -> NavigationHelper.gotoChooseCountryPlant(this, true))
                .show();
    }


    /**
     * Called only through the click listeners set in the binding class, hence the unused warning
     * is suppressed.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.btn_empleado)
    public void onClickEmpleado() {
        Intent i = new Intent(this, LoginEmpleadoActivity.class);
        startActivity(i);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_proveedor)
    public void onClickProveedor() {
        Intent i = new Intent(this, LoginProveedorActivity.class);
        startActivity(i);
    }
}
