/*
 * Second step of reporting a sighting: it takes the Issue built by the first step, adds a
 * responsible, an action, a due date and photos, and saves the issue to Firebase. The issue
 * arrives as a JSON string in the "issues" extra and is parsed in initializeData. On submit with
 * no connection, the issue is written at once without a ticket number. With a connection, a
 * per-plant counter is first raised in a transaction and its new value forms the ticket.
 * CameraHelper handles photo capture, and permission and activity results are forwarded to it.
 */
package com.selvelin.controlplagas.view.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.firebase.FBAnalyticsHelper;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.models.Responsibles;
import com.selvelin.controlplagas.utils.camera.CameraHelper;
import com.selvelin.controlplagas.utils.common.Constants;
import com.selvelin.controlplagas.utils.common.DateHelper;
import com.selvelin.controlplagas.utils.common.NetworkUtil;
import com.selvelin.controlplagas.utils.date.DatePickerHelper;
import com.selvelin.controlplagas.utils.view.ButtonOptionView;
import com.selvelin.controlplagas.utils.view.Comparador;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.adapter.SpinnerAdapterHelper;
import com.fastaccess.datetimepicker.callback.DatePickerCallback;
import com.fastaccess.datetimepicker.callback.TimePickerCallback;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AvistamientoStep2Activity extends BaseActivity implements DatePickerCallback, TimePickerCallback {

    @BindView(R.id.spn_responsible) public FBSpinnerView spnResponsible;

    @BindView(R.id.lic_accion) public LabelInputCounterView licAccion;
    @BindView(R.id.bov_due_date) public ButtonOptionView bovDueDate;
    @BindView(R.id.boCamera) ButtonOptionView boCamera;

    private DatePickerHelper dphFecha;
    /**
     * Handles camera and gallery picking for boCamera; initializeData creates it, and the
     * permission and activity result callbacks use it.
     */
    private CameraHelper ch;

    /**
     * The issue in progress, parsed from the intent and completed in onClickContinuar.
     */
    Issue issue;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_avistamiento_step2;
    }

    @Override
    protected void removeFirebaseObserver() {

        // Exceptions are swallowed, so a missing adapter does not break teardown.
        try {
            this.spnResponsible.getAdapter().cleanup();
        } catch (Exception nptr) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeToolbar();
        initializeData();
    }

    private void initializeToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeData() {
        final Bundle bundle = this.getIntent().getExtras();
        try {
            // A missing bundle or extra, or JSON that Gson cannot parse, is caught here and leaves
            // issue null.
            issue = new Gson().fromJson(bundle.getString("issues"), Issue.class);
        } catch (Exception | Error e) {
            issue = null;
        }
        // finish() closes the screen once onCreate returns, and the setup below still runs in the
        // meantime.
        if (issue == null) this.finish();


        dphFecha = new DatePickerHelper(bovDueDate, bovDueDate.getTextLabel(), bovDueDate.getTextHint(), ButtonOptionView.LABEL);
        Date d = new Date();
        // d is the helper's starting date and the base for both the default due date and the
        // earliest due date.
        d.setTime(dphFecha.getDate());

        Calendar cl = Calendar.getInstance();
        cl.setTime(d);
        // The default due date is one week after the base, and Calendar handles month rollover:
        // day 10 gives day 17, and day 28 of a 30-day month gives day 5 of the next month.
        cl.add(Calendar.DATE, 7);
        dphFecha.setDate(cl.getTime().getTime());


        Calendar cn = Calendar.getInstance();
        cn.setTime(d);
        // The earliest due date is one day after the base. It uses a separate Calendar, so the
        // week added above does not carry over.
        cn.add(Calendar.DATE, 1);
        dphFecha.setMinDate(cn.getTimeInMillis());


        this.bovDueDate.getTextHint().setText(DateHelper.getDateAndTime((long) this.bovDueDate.getTag()));
        this.bovDueDate.setLabelColor(true);

        bovDueDate.getContent().setOnClickListener(v -> {
            dphFecha.showDatePicker(this);
        });

        SpinnerAdapterHelper.loadData(spnResponsible, Responsibles.class, ASFirebase.getResponsibles(this.getUserMe()), "responsibleName");
        // The list can change after loadData returns, so the default responsible is applied in an
        // observer each time the adapter's data changes.
        spnResponsible.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Passes "PVR" with a comparator that matches on responsibleCode, so the spinner
                // can find the entry with that code. Running this on every change applies it again
                // once that entry is in the list.
                spnResponsible.setKeyCombo("PVR", new Comparador() {
                    @Override
                    public <T> boolean compare(String key, T item) {
                        Responsibles pm = (Responsibles)item;
                        return pm.responsibleCode.equals(key);
                    }
                });
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        ch = new CameraHelper(this.boCamera);
        this.boCamera.getAddButton().setOnClickListener(l -> this.ch.showRollCamera(this));
    }

    @Override
    public void onDateSet(long date) {

    }

    @Override
    public void onTimeSet(long time, long date) {
        // The picked date goes to the tag and the hint together, so the value submitted is the one
        // shown.
        this.bovDueDate.setTag(date);
        this.bovDueDate.getTextHint().setText(DateHelper.getDateAndTime(date));
        this.bovDueDate.setLabelColor(true);
    }


    @OnClick(R.id.btn_reportar)
    public void onClickContinuar() {


        // Responsible is the only required field here; the action may be left empty.
        if (this.spnResponsible.getSelected() == null) {
            this.spnResponsible.getEditText().setError(this.getString(R.string.campo_obligatorio));
            return;
        }

        // Photo URLs are read from boCamera just below, so submitting while uploads are still
        // running is refused and the user must submit again later.
        if(boCamera.isUploadingImages()){
            new MaterialDialog.Builder(this)
                    .title(R.string.subiendo)
                    .content(R.string.tiene_que_esperar_imagenes)
                    .positiveText(R.string.ok)
                    .show();
            return;
        }

        // push() on the users reference only generates a unique key on the device and writes
        // nothing there. The key names the issue's node under the plant's issues path.
        issue.issueId = ASFirebase.getUsers().push().getKey();
        issue.action = this.licAccion.getInputText();
        issue.responsibleCode = ((Responsibles)spnResponsible.getSelected()).responsibleCode;
        // The tag's milliseconds become seconds, matching how the first step stores issueDate.
        issue.dueDate = ((long)this.bovDueDate.getTag())/1000;

        issue.setPhotoUrls(this.boCamera.getPhotoUrls());
        issue.setLocalAndUrls(this.boCamera.getLocalUrls());
        // fileToUploadAnd is set to "Y" only when there is at least one local file; a null or
        // empty list leaves it unset.
        if (issue.getLocalAndUrls() != null && issue.getLocalAndUrls().size() > 0) issue.fileToUploadAnd = "Y";
        // Choosing the responsible with code "PVR" also flags the issue for an email.
        if (issue.responsibleCode.equals("PVR")) issue.emailToSend = "Y";

        // Without a connection the counter transaction could not complete, so the issue is written
        // without a ticket. The database client keeps the write and sends it once connected.
        if(!NetworkUtil.isInternetAvailable(this)){
            Map<String, Object> updatedUserData = new HashMap<>();
            // A single update keyed by the issue's full path; Jackson turns the issue into a map
            // of its fields.
            updatedUserData.put(ASFirebase.getPlantsIssuesPath(this.getUserMe(), "") + issue.issueId, new ObjectMapper().convertValue(issue, Map.class));
            ASFirebase.getBaseRef().updateChildren(updatedUserData);
            FBAnalyticsHelper.addEvent(this, "ABRIO_AVISTAMIENTO");

            // The dialog cannot be dismissed, so the only way out is OK, which goes to the main
            // menu.
            new MaterialDialog.Builder(this)
                    .title(R.string.avistamiento)
                    .content(R.string.ticket_generado_ok)
                    .positiveText(R.string.ok)
                    .cancelable(false)
                    .onPositive((dialog, which) -> {
                        NavigationHelper.gotoMainMenu(this);
                    })
                    .show();


            return;
        }

        this.showLoadingIndicator();
        // Raises the plant's ticket counter atomically, so two reports committed against the same
        // counter get different numbers.
        ASFirebase.getPlantsTicketNro(this.getUserMe()).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                long val = 0;
                // The counter can read as null when it does not exist yet or is not cached, so it
                // then starts from 0: null becomes 1, and 41 becomes 42. The body may run more
                // than once and depends only on mutableData.
                if (mutableData.getValue() != null) val = (long) mutableData.getValue();
                mutableData.setValue(val + 1);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError err, boolean b, DataSnapshot dataSnapshot) {
                // The issue is written only when the counter increment committed and returned a
                // value; else the user is told, and may report again.
                if (err == null && b && dataSnapshot != null && dataSnapshot.getValue() != null) {

                    // The ticket is the plant followed by the committed counter value, e.g. plant
                    // "P1" and counter 42 give "P142".
                    issue.ticket = getUserMe().getPlant() + dataSnapshot.getValue();
                    Map<String, Object> updatedUserData = new HashMap<>();
                    updatedUserData.put(ASFirebase.getPlantsIssuesPath(AvistamientoStep2Activity.this.getUserMe(), "") + issue.issueId, new ObjectMapper().convertValue(issue, Map.class));
                    ASFirebase.getBaseRef().updateChildren(updatedUserData);
                    FBAnalyticsHelper.addEvent(AvistamientoStep2Activity.this, "ABRIO_AVISTAMIENTO");

                    // The loading indicator is hidden before either dialog opens, in both
                    // outcomes.
                    hideLoadingIndicator();

                    new MaterialDialog.Builder(AvistamientoStep2Activity.this)
                            .title(R.string.avistamiento)
                            .content(R.string.ticket_generado_ok)
                            .positiveText(R.string.ok)
                            .cancelable(false)
                            .onPositive((dialog, which) -> {
                                NavigationHelper.gotoMainMenu(AvistamientoStep2Activity.this);
                            })
                            .show();

                } else {
                    hideLoadingIndicator();
                    // In this case the issue is not saved.
                    new MaterialDialog.Builder(AvistamientoStep2Activity.this)
                            .title(R.string.avistamiento)
                            .content(R.string.no_se_puede_conectar_con_el_servidor)
                            .positiveText(R.string.ok)
                            .show();
                }
            }
        });


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each permission id is handled separately. When the permission is granted, the action
        // that asked for it goes ahead; otherwise the user is told access was denied.
        if(requestCode == CameraHelper.CAMERA_PERMISSION_ID){
            if(this.ch.onRequestPermissionsResultCamera(requestCode, permissions, grantResults)){
                this.ch.gotoCamera(this, Constants.TAKE_IMAGE);
            }else{
                new MaterialDialog.Builder(this)
                        .title(R.string.camera_access_android)
                        .content(R.string.camera_access_denied)
                        .positiveText(R.string.ok)
                        .show();
            }
        }

        if(requestCode == CameraHelper.GALLERY_PERMISSION_ID){
            if(this.ch.onRequestPermissionsResultGallery(requestCode, permissions, grantResults)){
                this.ch.gotoGalleryPicker(this, Constants.PICK_IMAGE);
            }else{
                new MaterialDialog.Builder(this)
                        .title(R.string.gallery_access_android)
                        .content(R.string.gallery_access_denied)
                        .positiveText(R.string.ok)
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, goes to CameraHelper after the base class has
        // seen it.
        this.ch.onActivityResult(this, requestCode, resultCode, data);
    }
}
