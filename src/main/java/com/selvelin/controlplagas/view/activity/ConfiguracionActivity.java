/*
 * Lets the signed-in user review their profile: name, last name, a read-only email, and
 * Firebase-backed role, country and plant pickers. Each picker selects the user's stored value
 * whenever its data arrives, and choosing a country rebuilds the plant picker for that country.
 * Continue validates the form, saves the user locally, writes the changed fields to Firebase in
 * one multi-path update, and then starts ASFirebase.startupUser. The progress callbacks from
 * startupUser drive the progress bar and finish the screen once all nodes have loaded.
 * removeFirebaseObserver stops the three adapters' listeners.
 */
package com.selvelin.controlplagas.view.activity;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.Country;
import com.selvelin.controlplagas.data.models.Plant;
import com.selvelin.controlplagas.data.models.Role;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.NetworkUtil;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.view.Comparador;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.listener.OnProgressListener;
import com.firebase.ui.database.FirebaseListAdapter;

import java.util.HashMap;
import java.util.Map;

public class ConfiguracionActivity extends BaseActivity implements OnProgressListener {

    @BindView(R.id.input_name)
    LabelInputCounterView inputName;
    @BindView(R.id.input_lastname)
    LabelInputCounterView inputLastName;
    @BindView(R.id.input_email)
    LabelInputCounterView inputEmail;
    @BindView(R.id.spn_role)
    FBSpinnerView spnRole;
    @BindView(R.id.spn_country)
    FBSpinnerView spnCountry;
    @BindView(R.id.spn_plant)
    FBSpinnerView spnPlant;
    @BindView(R.id.btn_continuar)
    Button btnContinuar;
    @BindView(R.id.progress_bar)
    RoundCornerProgressBar progressBar;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_configuracion;
    }

    @Override
    protected void removeFirebaseObserver() {
        // Each cleanup has its own try, so a missing adapter (the plant one exists only after a
        // country is selected) does not skip the others; failures are ignored.
        try {
            this.spnRole.getAdapter().cleanup();
        } catch (Exception ex) {

        }

        try {
            this.spnCountry.getAdapter().cleanup();
        } catch (Exception ex) {

        }

        try {
            this.spnPlant.getAdapter().cleanup();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initializeToolbar();
        this.initializeData();
    }

    private void initializeToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeData() {
        // Email can't be edited here; it is only shown greyed out, while name and last name stay
        // editable.
        inputEmail.getEditText().setEnabled(false);
        inputEmail.getEditText().setTextColor(ContextCompat.getColor(this, R.color.black_50));

        inputName.setInputText(getUserMe().getName());
        inputLastName.setInputText(getUserMe().getLastName());
        inputEmail.setInputText(getUserMe().getEmail());

        // Each row keeps its model object as the tag of tvItem; setStoreId is given that same id.
        spnRole.setAdapter(new FirebaseListAdapter<Role>(this, Role.class, R.layout.spinner_item, ASFirebase.getRoles(getUserMe())) {
            @Override
            protected void populateView(View v, Role model, int position) {
                ((TextView) v.findViewById(R.id.tvItem)).setText(model.roleName);
                v.findViewById(R.id.tvItem).setTag(model);
                // Only the left padding is cleared; top, right and bottom are kept.
                v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
            }
        });

        spnRole.setStoreId(R.id.tvItem);

        // onChanged runs on every data change from Firebase, so the user's role code is selected
        // again whenever the list reloads.
        spnRole.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                spnRole.setKeyCombo(getUserMe().getRoleCode(), new Comparador() {
                    @Override
                    public <T> boolean compare(String key, T item) {
                        Role role = (Role) item;
                        return role.roleCode.equals(key);
                    }
                });
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        spnCountry.setAdapter(new FirebaseListAdapter<Country>(this, Country.class, R.layout.spinner_item, ASFirebase.getComboCountries()) {
            @Override
            protected void populateView(View v, Country model, int position) {
                ((TextView) v.findViewById(R.id.tvItem)).setText(model.countryName);
                v.findViewById(R.id.tvItem).setTag(model);
                v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
            }
        });

        spnCountry.setStoreId(R.id.tvItem);

        spnCountry.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Countries are matched by countryCode against the user's stored country.
                spnCountry.setKeyCombo(getUserMe().getCountry(), new Comparador() {
                    @Override
                    public <T> boolean compare(String key, T item) {
                        Country country = (Country) item;
                        return country.countryCode.equals(key);
                    }
                });
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        // The plant list depends on the selected country, so it is rebuilt on every country
        // selection.
        spnCountry.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Country country = (Country) spnCountry.getSelected();
                // The old plant adapter is cleaned up first so its Firebase listener doesn't
                // outlive its replacement.
                if (spnPlant.getAdapter() != null)
                    spnPlant.getAdapter().cleanup();

                spnPlant.setAdapter(new FirebaseListAdapter<Plant>(ConfiguracionActivity.this, Plant.class, R.layout.spinner_item, ASFirebase.getComboCountryPlant(country.countryCode)) {
                    @Override
                    protected void populateView(View v, Plant model, int position) {
                        ((TextView) v.findViewById(R.id.tvItem)).setText(model.plantName);
                        v.findViewById(R.id.tvItem).setTag(model);
                        v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
                    }
                });

                spnPlant.setStoreId(R.id.tvItem);

                spnPlant.getAdapter().registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        // Plants are matched by plantCode against the user's stored plant,
                        // re-applied each time the plant list changes.
                        spnPlant.setKeyCombo(getUserMe().getPlant(), new Comparador() {
                            @Override
                            public <T> boolean compare(String key, T item) {
                                Plant plant = (Plant) item;
                                return plant.plantCode.equals(key);
                            }
                        });
                    }

                    @Override
                    public void onInvalidated() {
                        super.onInvalidated();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnContinuar.setVisibility(View.VISIBLE);

        // Only the "APL" role code changes the plant spinner's state; other roles leave its
        // default.
        if (getUserMe().roleCode.equals("APL")) {
            spnPlant.setSpinnerState(true);
        }
    }

    @OnClick(R.id.btn_continuar)
    public void onClickContinuar() {
        // Checks run in order: name, last name, email format, then both pickers; only the first
        // failure is flagged. A missing country or plant selection does nothing at all, with no
        // error shown.
        if (StringHelper.isNullOrEmpty(inputName.getInputText()))
            inputName.getEditText().setError(getString(R.string.campo_obligatorio));
        else if (StringHelper.isNullOrEmpty(inputLastName.getInputText()))
            inputLastName.getEditText().setError(getString(R.string.campo_obligatorio));
        else if (!StringHelper.isEmailValid(inputEmail.getInputText()))
            inputEmail.getEditText().setError(getString(R.string.ingrese_mail_valido));
        else if (spnCountry.getSelected() != null && spnPlant.getSelected() != null) {
            // Offline, only a dialog is shown, and nothing is saved locally or remotely.
            if (!NetworkUtil.isInternetAvailable(this)) {
                new MaterialDialog.Builder(this)
                        .title(R.string.importante)
                        .content(R.string.debe_tener_conexion_internet)
                        .positiveText(R.string.ok)
                        .show();
            } else {
                showLoadingIndicator();

                // The user object is changed and saved to local config before the remote write, so
                // local data is updated even if the remote write later fails.
                User user = getUserMe();
                user.setCountry(((Country) spnCountry.getSelected()).getCountryCode());
                user.setPlant(((Plant) spnPlant.getSelected()).getPlantCode());
                ConfigHelper.WriteObjectConfig(this, "user", user);

                // Keys are full paths from the base reference, so one updateChildren sets just
                // these child fields of the user node and leaves the rest untouched; each entry is
                // added only when its checked value is non-empty.
                Map<String, Object> updatedUserData = new HashMap<String, Object>();
                if (!StringHelper.isNullOrEmpty(user.getCountry()))
                    updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/name/", inputName.getInputText());
                if (!StringHelper.isNullOrEmpty(user.getCountry()))
                    updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/lastName/", inputLastName.getInputText());

                if (!StringHelper.isNullOrEmpty(user.getCountry()))
                    updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/country/", user.getCountry());
                if (!StringHelper.isNullOrEmpty(user.getPlant()))
                    updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/plant/", user.getPlant());
                // The remote update is not awaited; showMenu starts loading right after it is
                // sent.
                ASFirebase.getBaseRef().updateChildren(updatedUserData);

                showMenu();
            }
        }
    }

    /**
     * This activity is the progress listener, so startupUser reports back through onProgress and
     * onProgressError.
     */
    private void showMenu() {
        showLoadingIndicator();
        ASFirebase firebase = new ASFirebase();
        firebase.startupUser(this, this);
    }

    @Override
    public void onProgress(int qNode, int qNodeCount) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(qNode);
        progressBar.setProgress(qNodeCount);

        if (qNode == qNodeCount) {
            finish();
        }
    }

    @Override
    public void onProgressError(String reason) {
        // Hides the loading indicator and shows a dialog that appends the given reason to the
        // fixed message; the screen stays open.
        hideLoadingIndicator();
        new MaterialDialog.Builder(this)
                .title(R.string.importante)
                .content(getString(R.string.no_esta_bien_configurada_esta_planta) + " " + reason)
                .positiveText(R.string.ok)
                .show();
    }
}
