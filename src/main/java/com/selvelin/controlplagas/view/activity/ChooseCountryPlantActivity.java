/*
 * Profile setup screen that confirms the signed-in user's record, collects name, last name, email,
 * country and plant, and starts the user's startup load. On create it reads the user's database
 * node with a pass-through transaction; it then either disables a deleted account or caches the
 * record and fills the form. If the cached profile is already complete it goes straight to
 * startup, and otherwise it shows the form, whose continue button validates, saves locally and
 * remotely, and then starts up. Startup reports through OnProgressListener, moving to the main
 * menu when it finishes or showing the form again on error.
 */
package com.selvelin.controlplagas.view.activity;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.Country;
import com.selvelin.controlplagas.data.models.Plant;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.NetworkUtil;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.view.Comparador;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.listener.OnProgressListener;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.HashMap;
import java.util.Map;

public class ChooseCountryPlantActivity extends BaseActivity implements OnProgressListener {

    @BindView(R.id.input_name)
    LabelInputCounterView inputName;
    @BindView(R.id.input_lastname)
    LabelInputCounterView inputLastName;
    @BindView(R.id.input_email)
    LabelInputCounterView inputEmail;
    @BindView(R.id.spn_country)
    FBSpinnerView spnCountry;
    @BindView(R.id.spn_plant)
    FBSpinnerView spnPlant;
    @BindView(R.id.progress_bar)
    RoundCornerProgressBar progressBar;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.ll_form_data)
    LinearLayout llFormData;

    /**
     * Set from the "nostartup" intent extra; when true, showMenu skips startup once and then
     * clears the flag.
     */
    boolean noStartup = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_choose_country_plant;
    }

    @Override
    public void onKeyboardListener(boolean isOpened){
        super.onKeyboardListener(isOpened);
        // The logo is hidden while the keyboard is open, leaving the form more room.
        logo.setVisibility(isOpened ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void removeFirebaseObserver() {
        try {
            // Each adapter is cleaned up in its own try, so a missing plant adapter, as before any
            // country is chosen, does not stop the country adapter from being cleaned.
            spnCountry.getAdapter().cleanup();
        }catch (Exception x){

        }
        try {
            spnPlant.getAdapter().cleanup();
        }catch (Exception x){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read first so that noStartup is known before the transaction's callback
        // can reach showMenu.
        initializeBundleData();
        initializeTransData();
    }

    private void initializeBundleData(){
        Bundle extras = getIntent().getExtras();
        try {
            // With no extras getExtras returns null, the exception is caught, and noStartup stays
            // false.
            noStartup = extras.getBoolean("nostartup", false);
        } catch (Exception | Error x){

        }
    }

    private void initializeTransData(){

        showLoadingIndicator();

        // The node path is the users path joined with the current uid; this assumes a signed-in
        // user.
        DatabaseReference refUser = ASFirebase.getBaseRef().
                child(ASFirebase.getUsersPath()+ASFirebase.getCurrentUser().getUid());
        refUser.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // The data is returned unchanged, so the transaction serves only to fetch the
                // node's current value into onComplete.
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean success, DataSnapshot dataSnapshot) {

                // On any failure, or with no record stored yet, it falls back to whatever user is
                // already cached locally.
                if(databaseError != null || !success || dataSnapshot == null || dataSnapshot.getValue() == null) {
                    System.out.println("Failed to get DataSnapshot");
                    initializeData();
                } else {
                    System.out.println("Successfully get DataSnapshot");
                    User user = dataSnapshot.getValue(User.class);
                    // A deleted account sees a dialog, loses its cached user and is signed out;
                    // the form stays hidden, so the screen goes no further.
                    if(user.isDeleted()){


                        hideLoadingIndicator();
                        new MaterialDialog.Builder(ChooseCountryPlantActivity.this)
                                .title(R.string.usuario_deshabilitado)
                                .content(R.string.usuario_deshabilitado_content)
                                .positiveText(R.string.ok)
                                .show();

                        ConfigHelper.RemoveConfig(ChooseCountryPlantActivity.this, "user");
                        FirebaseAuth.getInstance().signOut();


                    }else {
                        // The fresh record is cached first, because initializeData reads the user
                        // back through getUserMe.
                        ConfigHelper.WriteObjectConfig(ChooseCountryPlantActivity.this, "user", user);
                        initializeData();
                    }
                }
            }
        });
    }

    private void initializeData() {

        // A profile counts as complete only with country, plant, email and name; last name is not
        // checked here. A complete profile goes to startup, and any other case reveals the form
        // and stops the spinner.
        if(getUserMe() != null && !StringHelper.isNullOrEmpty(getUserMe().getCountry()) &&
                !StringHelper.isNullOrEmpty(getUserMe().getPlant()) && !StringHelper.isNullOrEmpty(getUserMe().getEmail()) &&
                !StringHelper.isNullOrEmpty(getUserMe().getName())){
            showMenu();
        }else{
            llFormData.setVisibility(View.VISIBLE);
            hideLoadingIndicator();
        }


        // The inputs are prefilled in both branches, so the form already holds the saved values if
        // startup fails and shows it again.
        if(getUserMe() != null) {

            if (!StringHelper.isNullOrEmpty(getUserMe().getName()))
                inputName.setInputText(getUserMe().getName());

            if (!StringHelper.isNullOrEmpty(getUserMe().getLastName()))
                inputLastName.setInputText(getUserMe().getLastName());

            if (!StringHelper.isNullOrEmpty(getUserMe().getEmail()))
                inputEmail.setInputText(getUserMe().getEmail());

        }

        // Email keyboard with suggestions turned off.
        inputEmail.getEditText().setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // The country spinner is backed by a live Firebase list; each row shows the country name
        // and carries the Country object as a tag on the tvItem view, whose id is then passed to
        // setStoreId.
        FirebaseListAdapter<Country> fla = new FirebaseListAdapter<Country>(ChooseCountryPlantActivity.this,
                Country.class,
                R.layout.spinner_item,
                ASFirebase.getComboCountries()) {
            @Override
            protected void populateView(View v, Country model, int position) {
                ((TextView)v.findViewById(R.id.tvItem)).setText(model.countryName);
                v.findViewById(R.id.tvItem).setTag(model);
                v.setPadding(0, v.getPaddingTop(),
                        v.getPaddingRight(),
                        v.getPaddingBottom());
            }
        };
        spnCountry.setAdapter(fla);
        spnCountry.setStoreId(R.id.tvItem);

        // Whenever the list data changes, the cached user's country is selected again by matching
        // countryCode, so the saved choice survives the async load.
        spnCountry.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                if(getUserMe() != null && !StringHelper.isNullOrEmpty(getUserMe().getCountry())) {
                    spnCountry.setKeyCombo(getUserMe().getCountry(), new Comparador() {
                        @Override
                        public<T> boolean compare(String key, T item) {
                            Country country = (Country) item;
                            return country.countryCode.equals(key);
                        }
                    });
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });


        // Choosing a country replaces the plant list with one for that country's code.
        spnCountry.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Country country = (Country) spnCountry.getSelected();

                // The old plant adapter is cleaned up before it is replaced, so the previous
                // country's listener is not left running.
                if(spnPlant.getAdapter() != null)
                    spnPlant.getAdapter().cleanup();

                if(country!=null) {

                    spnPlant.setAdapter(new FirebaseListAdapter<Plant>(ChooseCountryPlantActivity.this,
                                            Plant.class,
                                            R.layout.spinner_item,
                                            ASFirebase.getComboCountryPlant(country.countryCode)) {
                                        @Override
                                        protected void populateView(View v, Plant model, int position) {
                                            ((TextView) v.findViewById(R.id.tvItem)).setText(model.plantName);
                                            v.findViewById(R.id.tvItem).setTag(model);
                                            v.setPadding(0, v.getPaddingTop(),
                                                    v.getPaddingRight(),
                                                    v.getPaddingBottom());
                                        }
                                    });
                                    spnPlant.setStoreId(R.id.tvItem);

                                    // As with countries, the cached plant is selected again by
                                    // plantCode each time the plant list changes.
                                    spnPlant.getAdapter().registerDataSetObserver(new DataSetObserver() {
                                        @Override
                                        public void onChanged() {
                                            super.onChanged();
                                            if(getUserMe() != null && !StringHelper.isNullOrEmpty(getUserMe().getPlant())) {
                                                spnPlant.setKeyCombo(getUserMe().getPlant(), new Comparador() {
                                                    @Override
                                                    public<T> boolean compare(String key, T item) {
                                                        Plant plant = (Plant) item;
                                                        return plant.plantCode.equals(key);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onInvalidated() {
                                            super.onInvalidated();
                                        }
                                    });




                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @OnClick(R.id.btn_continuar)
    public void onClickContinuar(){

        // Checks run in order and stop at the first failure; for example, with a name but no last
        // name, only the last-name field shows an error.
        if(StringHelper.isNullOrEmpty(inputName.getInputText()))
        {
            inputName.getEditText().setError(getString(R.string.campo_obligatorio));
            return;
        }

        if(StringHelper.isNullOrEmpty(inputLastName.getInputText()))
        {
            inputLastName.getEditText().setError(getString(R.string.campo_obligatorio));
            return;
        }

        if(!StringHelper.isEmailValid(inputEmail.getInputText()))
        {
            inputEmail.getEditText().setError(getString(R.string.ingrese_mail_valido));
            return;
        }

        if(spnCountry.getSelected() == null)
        {
            spnCountry.getEditText().setError(getString(R.string.campo_obligatorio));
            return;
        }

        if(spnPlant.getSelected() == null)
        {
            spnPlant.getEditText().setError(getString(R.string.campo_obligatorio));
            return;
        }

        // When offline, only a dialog is shown and nothing is saved.
        if(!NetworkUtil.isInternetAvailable(this)){
            new MaterialDialog.Builder(this)
                    .title(R.string.importante)
                    .content(R.string.debe_tener_conexion_internet)
                    .positiveText(R.string.ok)
                    .show();
        }else{

            showLoadingIndicator();

            // The cached user is reused so fields this form does not edit, such as roleCode, carry
            // into the update.
            User user = getUserMe();
            if(user == null)
                user = new User();
            user.setUid(ASFirebase.getCurrentUser().getUid());
            user.setName(inputName.getInputText());
            user.setLastName(inputLastName.getInputText());
            user.setEmail(inputEmail.getInputText());
            user.setCountry(((Country) spnCountry.getSelected()).getCountryCode());
            user.setPlant(((Plant) spnPlant.getSelected()).getPlantCode());

            // The local cache is written before the remote update.
            ConfigHelper.WriteObjectConfig(ChooseCountryPlantActivity.this,"user",user);

            // Each key is a full path under the base reference, so updateChildren changes only
            // these fields on the user node and leaves the others intact; empty values are
            // skipped, not cleared.
            Map<String,Object> updatedUserData = new HashMap<>();
            if(!StringHelper.isNullOrEmpty(user.getEmail()))
                updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/email/", user.getEmail());
            if(!StringHelper.isNullOrEmpty(user.getName()))
                updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/name/", user.getName());
            if(!StringHelper.isNullOrEmpty(user.getLastName()))
                updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/lastName/", user.getLastName());
            if(!StringHelper.isNullOrEmpty(user.getCountry()))
                updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/country/", user.getCountry());
            if(!StringHelper.isNullOrEmpty(user.getPlant()))
                updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/plant/", user.getPlant());
            if(!StringHelper.isNullOrEmpty(user.getUid()))
                updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/uid/", user.getUid());
            if(!StringHelper.isNullOrEmpty(user.getRoleCode()))
                updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/roleCode/", user.getRoleCode());
            // The remote write is not awaited; showMenu runs right away.
            ASFirebase.getBaseRef().updateChildren(updatedUserData);

            showMenu();
        }



    }

    private void showMenu(){
        showLoadingIndicator();
        // Clearing the flag means a later continue runs startup normally.
        if(noStartup){
            noStartup = false;
            hideLoadingIndicator();
        }else{
            ASFirebase asFirebase = new ASFirebase();
            asFirebase.startupUser(ChooseCountryPlantActivity.this, ChooseCountryPlantActivity.this);
        }
    }

    /**
     * The bar shows current out of count, for example 3 of 5; when current reaches count, the main
     * menu opens.
     */
    @Override
    public void onProgress(int count, int current){
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(count);
        progressBar.setProgress(current);

        if(count == current){
            NavigationHelper.gotoMainMenu(ChooseCountryPlantActivity.this);
        }
    }

    @Override
    public void onProgressError(String resource){
        // The failing resource name is added to the message, and the form is shown again so the
        // user can pick another plant.
        hideLoadingIndicator();

        new MaterialDialog.Builder(this)
                .title(R.string.importante)
                .content(getString(R.string.no_esta_bien_configurada_esta_planta)+" "+resource)
                .positiveText(R.string.ok)
                .show();
        llFormData.setVisibility(View.VISIBLE);
    }
}
