/*
 * Collects the first part of a deviation report and can also send a separate wrong-position mail
 * for the box. onCreate injects the MailPresenter, registers the activity as its MailView, and
 * then initializeData chooses between a locked box field and manual entry with the QR scanner.
 * performSearchBox is the one place that resolves the box and fills the cordon and area labels;
 * the search key, focus loss, a scan result and the wrong-position button all route through it.
 * The chosen date lives in bovIssueDate's tag, and the presenter reports the mail outcome back
 * through onSentMail or onCantSentMail.
 */
package com.selvelin.controlplagas.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.Box;
import com.selvelin.controlplagas.data.models.Cordon;
import com.selvelin.controlplagas.data.models.Finding;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.models.Section;
import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;
import com.selvelin.controlplagas.data.sendgrid.MailSendGridHelper;
import com.selvelin.controlplagas.mvp.presenter.MailPresenter;
import com.selvelin.controlplagas.mvp.view.MailView;
import com.selvelin.controlplagas.utils.common.Constants;
import com.selvelin.controlplagas.utils.common.DateHelper;
import com.selvelin.controlplagas.utils.common.SearchDataHelper;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.date.DatePickerHelper;
import com.selvelin.controlplagas.utils.view.ButtonOptionView;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.adapter.LabelLoaderHelper;
import com.selvelin.controlplagas.view.adapter.SpinnerAdapterHelper;
import com.fastaccess.datetimepicker.callback.DatePickerCallback;
import com.fastaccess.datetimepicker.callback.TimePickerCallback;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

/**
 * First step of the deviation report: the box is fixed here either from a "BOXOK" extra or by
 * code or QR search, and an Issue is built that goes on to step 2.
 */
public class ReportarDesvioStep1Activity extends BaseActivity
        implements DatePickerCallback, TimePickerCallback, MailView {

    @BindView(R.id.lic_nro_caja)
    public LabelInputCounterView licNroCaja;
    @BindView(R.id.bov_issue_date)
    public ButtonOptionView bovIssueDate;
    @BindView(R.id.lic_cordon)
    public LabelInputCounterView licCordon;
    @BindView(R.id.lic_area)
    public LabelInputCounterView licArea;
    @BindView(R.id.spn_finding)
    public FBSpinnerView spnFinding;
    @BindView(R.id.lic_desc_breve)
    public LabelInputCounterView licDescBreve;


    @Inject
    MailPresenter presenter;


    /**
     * Wraps bovIssueDate's label and hint; its picker reports back through onDateSet and onTimeSet
     * on this activity.
     */
    private DatePickerHelper dphFecha;

    /**
     * Box resolved for this report, or null until the BOXOK extra or a search succeeds; every
     * action below checks it before reading its codes.
     */
    private Box box;
    /**
     * Comment field of the most recent wrong-position dialog, reassigned each time that dialog is
     * built and read by its positive callback.
     */
    private EditText commentInput;
    /**
     * Positive button of the wrong-position dialog; the comment watcher enables it only while the
     * comment has non-blank text.
     */
    private MDButton positiveAction;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_reportar_desvio_step1;
    }

    @Override
    protected void removeFirebaseObserver() {
        // Any exception from reaching or cleaning the findings adapter is caught and ignored.
        try {
            spnFinding.getAdapter().cleanup();
        }
        catch (Exception e) {
        }
    }

    /**
     * Ciclo de vida
     * Settings de la vista
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before initializePresenter, because presenter stays null until the
        // component fills it.
        initializeDependencyInjector();
        initializePresenter();
        initializeToolbar();
        initializeData();
    }

    /**
     * Inyector de dependencias
     */
    private void initializeDependencyInjector() {
        getPresenterComponent().inject(this);
    }

    private void initializePresenter() {
        presenter.setView(this);
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeData() {
        // A missing extras bundle or BOXOK key ends up with box as null, either through the caught
        // exception or through Gson returning null for a null string.
        Bundle bundle = getIntent().getExtras();
        try {
            this.box = new Gson().fromJson(bundle.getString("BOXOK"), Box.class );
        } catch (Exception | Error e) {
            this.box = null;
        }

        if (this.box != null) {
            // A preset box locks the field; performSearchBox then looks the code up again and
            // replaces the deserialized box with the search result.
            licNroCaja.getEditText().setEnabled(false);
            licNroCaja.setInputText(String.valueOf(this.box.boxCode));

            performSearchBox();
        }
        else {
            // Manual entry: plain text without suggestions, and the keyboard shows a search action
            // that triggers the lookup.
            licNroCaja.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            licNroCaja.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            licNroCaja.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        performSearchBox();
                        return true;
                    }
                    return false;
                }
            });
            licNroCaja.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Searching only when no box is set and the text is non-empty keeps an empty
                    // field from raising the missing-box dialog when it loses focus.
                    if (!hasFocus && box == null && !StringHelper.isNullOrEmpty(licNroCaja.getInputText())){
                        performSearchBox();
                    }
                }
            });
        }

        // Configuracion de DatePicker
        dphFecha = new DatePickerHelper(bovIssueDate
                , bovIssueDate.getTextLabel()
                , bovIssueDate.getTextHint()
                , ButtonOptionView.LABEL);
        // The tag holds the chosen time in milliseconds as a Long; onClickContinuar reads it back
        // the same way.
        bovIssueDate.getTextHint().setText(DateHelper.getDateAndTime( (Long)bovIssueDate.getTag()) );
        bovIssueDate.setLabelColor(true);
        // Caps the picker at the current moment, so a future date cannot be chosen.
        Calendar cn = Calendar.getInstance();
        cn.setTime(new Date());
        dphFecha.setMaxDate( cn.getTimeInMillis() );
        bovIssueDate.getContent().setOnClickListener(view->
                dphFecha.showDatePicker(ReportarDesvioStep1Activity.this) );

        // Fills the findings spinner from the user's Firebase findings, showing each one's
        // findingName.
        SpinnerAdapterHelper.loadData(spnFinding, Finding.class,
                ASFirebase.getFindings(getUserMe()), "findingName");


        // With no box passed in, the QR scanner opens straight away; its result arrives in
        // onActivityResult with request code QR_SCANNER.
        if (box == null)
            NavigationHelper.gotoQrScanner(ReportarDesvioStep1Activity.this, Constants.QR_SCANNER);
    }

    /**
     * Capturar QR
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed scan leaves the field and box unchanged.
        if(Activity.RESULT_OK == resultCode){
            if(requestCode == Constants.QR_SCANNER){
                final Bundle bundle = data.getExtras();
                licNroCaja.setInputText( bundle.getString("qr_code"));
                performSearchBox();
            }
        }
    }

    /**
     * Looks up the typed code; on a hit it closes the keyboard and loads the cordon and section
     * names from the box's codes, and on a miss it shows a non-cancelable dialog whose OK clears
     * the field. Returns whether a box was found.
     */
    private boolean performSearchBox() {
        this.box = SearchDataHelper.searchBox(this, licNroCaja.getInputText());
        if (this.box != null) {
            closeKeyboard();
            LabelLoaderHelper.loadData(licCordon, Cordon.class,
                    ASFirebase.getPlantsCordons(getUserMe(),this.box.cordonCode),
                    "cordonName");
            LabelLoaderHelper.loadData(licArea, Section.class,
                    ASFirebase.getPlantsSections(getUserMe(),this.box.cordonCode,
                            this.box.sectionCode), "sectionName");
        }
        else {
            this.box = null;
            new MaterialDialog.Builder(ReportarDesvioStep1Activity.this)
                    .title(R.string.caja_inexistente)
                    .content(R.string.nro_caja_no_existe_en_planta)
                    .positiveText(R.string.ok)
                    .cancelable(false)
                    .onPositive((dialog, which) -> licNroCaja.setInputText(""))
                .show();
        }
        return this.box != null;
    }

    @OnClick(R.id.btn_continuar)
    public void onClickContinuar() {
        // Checks run in this order and stop at the first empty item, which gets the required-field
        // error; the date and the short description are not checked.
        if (this.box == null) {
            licNroCaja.getEditText().setError(getString(R.string.campo_obligatorio));
        }
        else if (licCordon.getEditText().getText().length()==0) {
            licCordon.getEditText().setError(getString(R.string.campo_obligatorio));
        }
        else if (licArea.getEditText().getText().length()==0) {
            licArea.getEditText().setError(getString(R.string.campo_obligatorio));
        }
        else if (spnFinding.getSelected() == null) {
            spnFinding.getEditText().setError(getString(R.string.campo_obligatorio));
        }
        else {
            // Builds the Issue handed to step 2 from the resolved box, the tag date, the selected
            // finding and the description, with fixed state and type codes.
            Issue i = new Issue();
            i.stateCode = "OPE";
            i.userId = this.getUid();
            i.issueType = "DES";
            i.boxCode  = String.valueOf(this.box.boxCode);
            // Converts the tag from milliseconds to seconds with integer division; for example
            // 1700000000123 becomes 1700000000.
            i.issueDate = (Long)bovIssueDate.getTag() / 1000;
            i.cordonCode = this.box.cordonCode;
            i.sectionCode = this.box.sectionCode;
            i.findingCode = ((Finding)spnFinding.getSelected()).findingCode;
            i.descript  = licDescBreve.getInputText();

            NavigationHelper.gotoReportarDesvioStep2(this, i);
        }
    }


    @Override
    public void onDateSet(long date) {
    }

    /**
     * Only the date argument is kept; it becomes the tag that onClickContinuar reads, and the hint
     * shows it formatted.
     */
    @Override
    public void onTimeSet(long time, long date) {
        bovIssueDate.setTag(date);
        bovIssueDate.getTextHint().setText( DateHelper.getDateAndTime(date) );
        bovIssueDate.setLabelColor(true);
    }


    @OnClick(R.id.iv_qrcode)
    public void onClickQR() {
        // Once a box is resolved, the QR icon does nothing.
        if (this.box == null) {
            NavigationHelper.gotoQrScanner(ReportarDesvioStep1Activity.this, Constants.QR_SCANNER);
        }
    }

    @OnClick(R.id.iv_report)
    public void onClickWrongPosition() {
        // A code typed but not yet searched is resolved first, so the report can go ahead without
        // a separate search.
        if ((this.box == null) && !StringHelper.isNullOrEmpty(licNroCaja.getInputText())) {
            performSearchBox();
        }

        if (this.box == null) {
            licNroCaja.getEditText().setError(getString(R.string.campo_obligatorio));
        }
        else {
            // The dialog is built rather than shown at once, so its comment field and positive
            // button can be wired before it appears.
            MaterialDialog dialog = new MaterialDialog.Builder(ReportarDesvioStep1Activity.this)
                .title(R.string.caja_mal_ubicada_preg)
                .customView(R.layout.dialog_wrong_position, true)
                .positiveText(R.string.reportar)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog1, which) -> {
                    // The wrong-position mail carries the box, cordon and section codes and the
                    // comment the user typed.
                    Issue issue = new Issue();
                    // Codes are taken from the box as it is when Report is pressed.
                    issue.boxCode = String.valueOf(ReportarDesvioStep1Activity.this.box.boxCode);
                    issue.cordonCode = ReportarDesvioStep1Activity.this.box.cordonCode;
                    issue.sectionCode = ReportarDesvioStep1Activity.this.box.sectionCode;

                    // Any exception while building or sending the mail shows the same failure
                    // dialog the presenter uses.
                    try {
                        MailSendGrid msg = MailSendGridHelper
                                .wrongPosition(ReportarDesvioStep1Activity.this,
                                        issue,
                                        getUserMe(),
                                        commentInput.getText().toString());
                        presenter.sendMail(issue, msg);
                    }
                    catch (Exception e) {
                        onCantSentMail();
                    }
                })
                .build();
            positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            // The comment view comes from the dialog_wrong_position custom layout.
            LabelInputCounterView lic = (LabelInputCounterView) dialog.getCustomView().findViewById( R.id.lic_comment);

            this.commentInput = lic.getEditText();
            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Trimming keeps a comment of only spaces from enabling Report.
                    ReportarDesvioStep1Activity.this.positiveAction.setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            dialog.show();
            // Disabled after show, so an empty comment cannot be sent until the watcher enables
            // the button.
            positiveAction.setEnabled(false);

        }
    }

    @Override
    public void onSentMail(Issue issue) {
        // Called by the presenter once the wrong-position mail is sent; it shows a confirmation
        // only.
        new MaterialDialog.Builder(this)
            .title(R.string.caja_mal_ubicada)
            .content(R.string.se_reporto_caja_mal_ubicada)
            .positiveText(R.string.ok)
            .show();
    }

    @Override
    public void onCantSentMail() {
        // Reached on presenter failure and on any exception while building or sending in the
        // dialog callback.
        new MaterialDialog.Builder(this)
            .title(R.string.caja_mal_ubicada)
            .content(R.string.no_se_pudo_reportar_la_caja)
            .positiveText(R.string.ok)
            .show();
    }
}
