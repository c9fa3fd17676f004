/*
 * Second step of reporting an issue: it takes the partly filled Issue passed in as JSON, collects
 * the action text, the responsible person, a due date and photos, and saves the issue to Firebase.
 * The due date defaults to a week ahead through DatePickerHelper, and onTimeSet updates it; its
 * value lives in the due-date view's tag, which submission later reads. CameraHelper owns photo
 * capture, and this activity only forwards permission and activity results to it. On submit, an
 * online device first increments a per-plant ticket counter in a transaction and then writes the
 * issue with that ticket; an offline device writes the issue at once with no ticket.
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

public class ReportarDesvioStep2Activity extends BaseActivity implements DatePickerCallback, TimePickerCallback {
    public static final String TAG = ReportarDesvioStep2Activity.class.getName();

    @BindView(R.id.lic_accion)
    public LabelInputCounterView licAccion;

    @BindView(R.id.boCamera)
    ButtonOptionView boCamera;

    @BindView(R.id.spn_responsible)
    public FBSpinnerView spnResponsible;

    @BindView(R.id.bov_due_date)
    public ButtonOptionView bovDueDate;
    /**
     * Manages the due-date picker; its chosen value ends up as milliseconds in bovDueDate's tag.
     */
    private DatePickerHelper dphFecha;

    /**
     * Created in initializeData and used by the permission and activity-result callbacks, so those
     * callbacks rely on onCreate having run.
     */
    private CameraHelper ch;

    /**
     * Deserialized from the "issues" extra; submission fills in the remaining fields before it is
     * written.
     */
    Issue issue;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_avistamiento_step2;
    }

    @Override
    protected void removeFirebaseObserver() {
        // Releases the responsible spinner's Firebase listener; any exception (for example an
        // adapter not yet created) is swallowed so teardown continues.
        try {
            spnResponsible.getAdapter().cleanup();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeToolbar();
        initializeData();
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeData() {

        Bundle bundle = getIntent().getExtras();
        try {
            // A missing bundle string or malformed JSON throws, and the catch turns that into a
            // null issue.
            issue = new Gson().fromJson(bundle.getString("issues"), Issue.class);
        }
        catch (Exception | Error e){
            issue = null;
        }
        // With no issue to complete, the activity is closed.
        if (issue == null) {
            finish();
        }

        dphFecha = new DatePickerHelper(
                bovDueDate,
                bovDueDate.getTextLabel(),
                bovDueDate.getTextHint(),
                ButtonOptionView.LABEL);

        // Default due date is the helper's current date plus 7 days, and the earliest selectable
        // date is that date plus 1 day; if the helper reports day D, the picker opens on D+7 and
        // allows D+1 onward.
        Date date = new Date();
        date.setTime(dphFecha.getDate());
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, 7);
        dphFecha.setDate(c.getTime().getTime());
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        cd.add(Calendar.DATE, 1);
        dphFecha.setMinDate(cd.getTimeInMillis());
        // Shows the tag value as text, which assumes the tag already holds a Long after setDate.
        bovDueDate.getTextHint().setText(DateHelper.getDateAndTime((Long) bovDueDate.getTag()));
        bovDueDate.setLabelColor(true);

        bovDueDate.getContent().setOnClickListener(v -> {
            dphFecha.showDatePicker(this);
        });

        SpinnerAdapterHelper.loadData(
                this.spnResponsible,
                Responsibles.class,
                ASFirebase.getResponsibles(getUserMe()),
                "responsibleName");
        // Each time the responsible list reloads, the entry whose responsibleCode is "PVR" is
        // preselected again.
        this.spnResponsible.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                spnResponsible.setKeyCombo("PVR", new Comparador() {
                    @Override
                    public <T> boolean compare(String key, T x) {
                        Responsibles r = (Responsibles) x;
                        return (r.responsibleCode.equals(key));
                    }
                });
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        // The add button opens CameraHelper's choice of camera or gallery; its results come back
        // through onRequestPermissionsResult and onActivityResult.
        this.ch = new CameraHelper(boCamera);
        this.boCamera.getAddButton()
                .setOnClickListener(v -> {
                    this.ch.showRollCamera(this);
                });
    }

    @Override
    public void onDateSet(long milliseconds) {
        // NOT IN USE
    }

    @Override
    public void onTimeSet(long daysMilliseconds, long fullMilliseconds) {
        //giving hold of both days in milliseconds and time in milliseconds separately so you can do the computation way you need to.
        bovDueDate.setTag(fullMilliseconds);
        // The full millisecond value stored in the tag is what onClickContinuar converts to the
        // issue's due date.
        bovDueDate.getTextHint().setText(DateHelper.getDateAndTime(fullMilliseconds));
        bovDueDate.setLabelColor(true);
    }

    @OnClick(R.id.btn_reportar)
    public void onClickContinuar() {
        // Checks run in order: a responsible is required, then pending photo uploads must finish,
        // and only then is the issue built and saved.
        if (this.spnResponsible.getSelected()== null){
            this.spnResponsible.getEditText().setError(getString(R.string.campo_obligatorio));
        }
        else if (boCamera.isUploadingImages()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.subiendo)
                    .content(R.string.tiene_que_esperar_imagenes)
                    .positiveText(R.string.ok)
                    .show();
        }
        else {
            // A push key is used only to obtain a unique id; nothing is written under that users
            // reference here.
            this.issue.issueId = ASFirebase.getUsers().push().getKey();
            this.issue.action = this.licAccion.getInputText();
            this.issue.responsibleCode = ((Responsibles)this.spnResponsible.getSelected()).responsibleCode;
            // Converts the tag from milliseconds to seconds; for example 1,700,000,000,000 ms
            // becomes 1,700,000,000.
            this.issue.dueDate = (Long)this.bovDueDate.getTag() / 1000;
            this.issue.setPhotoUrls(this.boCamera.getPhotoUrls());
            this.issue.setLocalAndUrls(this.boCamera.getLocalUrls());
            // Marks the issue as having local files still to upload whenever there is at least one
            // local URL.
            if (this.issue.getLocalAndUrls() != null && this.issue.getLocalAndUrls().size() > 0) this.issue.fileToUploadAnd = "Y";
            // Issues assigned to the "PVR" responsible are flagged for email.
            if (this.issue.responsibleCode.equals("PVR")) {
                this.issue.emailToSend = "Y";
            }

            // The ticket counter transaction is skipped while offline, so this path stores the
            // issue without a ticket number.
            if (!NetworkUtil.isInternetAvailable(this)){

                Map<String, Object> updatedUserData = new HashMap<>();
                // A single multi-path update keyed by the plant's issues path plus the issue id,
                // with the issue converted to a map by Jackson.
                updatedUserData.put(ASFirebase.getPlantsIssuesPath(getUserMe(), "")+ this.issue.issueId, new ObjectMapper().convertValue(this.issue, Map.class));
                ASFirebase.getBaseRef().updateChildren(updatedUserData);

                FBAnalyticsHelper.addEvent(this,"ABRIO_DESVIO");

                new MaterialDialog.Builder(this)
                        .title(R.string.reportar_desvio)
                        .content(R.string.ticket_generado_ok)
                        .positiveText(R.string.ok)
                        .cancelable(false)
                        .onPositive((dialog, which) -> NavigationHelper.gotoMainMenu(this))
                        .show();
            }
            else {

                showLoadingIndicator();
                ASFirebase.getPlantsTicketNro(getUserMe()).runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        // A missing counter starts at 0, so the first ticket number is 1; the
                        // handler may run again if the server value changed meanwhile.
                        long nro = mutableData.getValue() == null ? 0 : (long) mutableData.getValue();
                        mutableData.setValue(nro + 1);
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                        // Only a committed transaction without error writes the issue; on any
                        // failure nothing is saved, and the user is told and may report again.
                        if (databaseError == null && b) {
                            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                // Ticket is the plant followed by the new counter value as text;
                                // plant "P1" with counter 42 gives "P142".
                                issue.ticket = getUserMe().getPlant() + "" + dataSnapshot.getValue();

                                Map<String, Object> updatedUserData = new HashMap<>();
                                updatedUserData.put(ASFirebase.getPlantsIssuesPath(getUserMe(), "")+ issue.issueId, new ObjectMapper().convertValue(issue, Map.class));
                                ASFirebase.getBaseRef().updateChildren(updatedUserData);

                                FBAnalyticsHelper.addEvent(ReportarDesvioStep2Activity.this,"ABRIO_DESVIO");
                                hideLoadingIndicator();

                                new MaterialDialog.Builder(ReportarDesvioStep2Activity.this)
                                        .title(R.string.reportar_desvio)
                                        .content(R.string.ticket_generado_ok)
                                        .positiveText(R.string.ok)
                                        .cancelable(false)
                                        .onPositive((dialog, which) -> NavigationHelper.gotoMainMenu(ReportarDesvioStep2Activity.this))
                                        .show();
                                // Returning here keeps the success path from also showing the
                                // connection-error dialog below.
                                return;
                            }

                        }
                        // Reached when the transaction failed or was aborted, or when it returned
                        // no value.
                        hideLoadingIndicator();
                        new MaterialDialog.Builder(ReportarDesvioStep2Activity.this)
                                .title(R.string.reportar_desvio)
                                .content(R.string.no_se_puede_conectar_con_el_servidor)
                                .positiveText(R.string.ok)
                                .show();
                    }
                });

            }
        }
    }


    /**
     * Poder resposnse de los permisos
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the camera permission is granted, the camera opens.
        if (requestCode == CameraHelper.CAMERA_PERMISSION_ID) {
            if (this.ch.onRequestPermissionsResultCamera(requestCode, permissions, grantResults)) {
                this.ch.gotoCamera(this, Constants.TAKE_IMAGE);
            } else {
                new MaterialDialog.Builder(this)
                        .title(R.string.camera_access_android)
                        .content(R.string.camera_access_denied)
                        .positiveText(R.string.ok)
                        .show();
            }
        }
        // When the gallery permission is granted, the picker opens.
        if (requestCode == CameraHelper.GALLERY_PERMISSION_ID) {
            if (this.ch.onRequestPermissionsResultGallery(requestCode, permissions, grantResults)) {
                this.ch.gotoGalleryPicker(this, Constants.PICK_IMAGE);
            } else {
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
        // CameraHelper handles the camera and gallery result codes itself.
        this.ch.onActivityResult(this, requestCode, resultCode, data);
    }

}
