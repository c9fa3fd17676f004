/*
 * First step of reporting a sighting: the user picks an area, a subarea, a plague type and a date
 * and time, writes a short description, then continues. The area, subarea and plague type spinners
 * are filled from Firebase queries for the current user, and choosing an area reloads the subarea
 * spinner for that area's code. The chosen date and time are kept as a millisecond value in the
 * date button's tag, which onTimeSet writes and onClickContinuar reads. onClickContinuar builds an
 * open Issue from these choices and hands it to the next step, and removeFirebaseObserver releases
 * the spinners' adapters.
 */
package com.selvelin.controlplagas.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.Area;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.models.PlagueTypes;
import com.selvelin.controlplagas.data.models.Subarea;
import com.selvelin.controlplagas.utils.common.DateHelper;
import com.selvelin.controlplagas.utils.date.DatePickerHelper;
import com.selvelin.controlplagas.utils.view.ButtonOptionView;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.adapter.SpinnerAdapterHelper;
import com.fastaccess.datetimepicker.callback.DatePickerCallback;
import com.fastaccess.datetimepicker.callback.TimePickerCallback;

import java.util.Calendar;
import java.util.Date;

public class AvistamientoStep1Activity extends BaseActivity implements DatePickerCallback, TimePickerCallback {

    @BindView(R.id.spn_area) public FBSpinnerView spnArea;
    @BindView(R.id.spn_subarea) public FBSpinnerView spnSubArea;
    @BindView(R.id.spn_plaguetype) public FBSpinnerView spnPlagueType;

    @BindView(R.id.lic_desc_breve) public LabelInputCounterView licDescBreve;
    @BindView(R.id.bov_issue_date) public ButtonOptionView bovIssueDate;

    /**
     * Drives the date-then-time picker for bovIssueDate; showDatePicker is given this activity,
     * which implements both picker callbacks.
     */
    private DatePickerHelper dphFecha;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_avistamiento_step1;
    }

    @Override
    protected void removeFirebaseObserver() {

        // Each cleanup has its own try, so an adapter that was never set or that fails does not
        // stop the other spinners from being cleaned up.
        try {
            this.spnArea.getAdapter().cleanup();
        } catch (Exception nptr) {
        }

        try {
            this.spnSubArea.getAdapter().cleanup();
        } catch (Exception nptr) {
        }

        try {
            this.spnPlagueType.getAdapter().cleanup();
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

        dphFecha = new DatePickerHelper(bovIssueDate, bovIssueDate.getTextLabel(), bovIssueDate.getTextHint(), ButtonOptionView.LABEL);
        // The tag's starting value is read as a long timestamp and shown as the hint before the
        // user picks anything.
        this.bovIssueDate.getTextHint().setText(DateHelper.getDateAndTime((long) this.bovIssueDate.getTag()));
        this.bovIssueDate.setLabelColor(true);

        Calendar cn = Calendar.getInstance();
        cn.setTime(new Date());
        // Sets the picker's latest selectable date to the current moment.
        dphFecha.setMaxDate(cn.getTimeInMillis());

        bovIssueDate.getContent().setOnClickListener(v -> {
            dphFecha.showDatePicker(this);
        });





        // Lists Area objects from the user's plant areas query, using areaName as the label.
        SpinnerAdapterHelper.loadData(spnArea, Area.class, ASFirebase.getPlantsAreas(this.getUserMe()), "areaName");
        this.spnArea.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Subareas depend on the area, so each new area selection replaces the subarea
                // list with the subareas under that areaCode; with no area selected, the list is
                // left as it is.
                if(spnArea.getSelected() != null){
                    Area a = (Area)spnArea.getSelected();
                    SpinnerAdapterHelper.loadData(spnSubArea, Subarea.class, ASFirebase.getPlantsAreasSubareas(getUserMe(), a.areaCode), "subAreaName");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        SpinnerAdapterHelper.loadData(spnPlagueType, PlagueTypes.class, ASFirebase.getPlagueTypes(this.getUserMe()), "plagueTypeName");
    }

    @OnClick(R.id.btn_continuar)
    public void onClickContinuar() {

        // Required fields are checked in the order area, subarea, plague type. The first missing
        // one gets an error and the method stops, so only one error shows at a time. The
        // description is not checked and may be empty.
        if (this.spnArea.getSelected() == null) {
            this.spnArea.getEditText().setError(this.getString(R.string.campo_obligatorio));
            return;
        }

        if (this.spnSubArea.getSelected() == null) {
            this.spnSubArea.getEditText().setError(this.getString(R.string.campo_obligatorio));
            return;
        }


        if (this.spnPlagueType.getSelected() == null) {
            this.spnPlagueType.getEditText().setError(this.getString(R.string.campo_obligatorio));
            return;
        }

        Issue issue = new Issue();
        issue.stateCode = "OPE";//Abierto
        issue.userId = this.getUid();
        issue.issueType = "AVI";

        // The tag holds milliseconds and is stored as seconds, e.g. 1,700,000,000,123 ms becomes
        // 1,700,000,000 and the remainder is dropped.
        issue.issueDate = ((long)this.bovIssueDate.getTag())/1000;
        issue.areaCode = ((Area)spnArea.getSelected()).areaCode;
        issue.subAreaCode = ((Subarea)spnSubArea.getSelected()).subAreaCode;
        issue.plagueTypeCode = ((PlagueTypes)spnPlagueType.getSelected()).plagueTypeCode;

        issue.descript = this.licDescBreve.getInputText();
        // The issue still has no id, responsible or due date; the second step adds these.
        NavigationHelper.gotoAvistamientoStep2(this, issue);
    }

    @Override
    public void onDateSet(long date) {

    }

    @Override
    public void onTimeSet(long time, long date) {
        // Date is stored in the tag and shown in the hint together, so onClickContinuar sends
        // exactly the value the user sees.
        this.bovIssueDate.setTag(date);
        this.bovIssueDate.getTextHint().setText(DateHelper.getDateAndTime(date));
        this.bovIssueDate.setLabelColor(true);
    }

}
