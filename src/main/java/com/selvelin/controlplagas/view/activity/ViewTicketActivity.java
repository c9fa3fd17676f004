/*
 * Shows one ticket received as a JSON extra and keeps it live by listening to its database node,
 * so every remote change replaces the shared issue field and re-renders the screen through
 * loadTicket. loadTicket is re-entered from three places (start-up, the responsible spinner and
 * the database listener), so each step in it resets whatever a previous pass set. Users with the
 * right role can reassign the responsible party, close or reopen the ticket with a required
 * comment, or delete it. removeFirebaseObserver detaches the listener and the spinner adapter.
 */
package com.selvelin.controlplagas.view.activity;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.firebase.FBAnalyticsHelper;
import com.selvelin.controlplagas.data.models.Area;
import com.selvelin.controlplagas.data.models.Comment;
import com.selvelin.controlplagas.data.models.Cordon;
import com.selvelin.controlplagas.data.models.Finding;
import com.selvelin.controlplagas.data.models.Image;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.models.IssueTypes;
import com.selvelin.controlplagas.data.models.PlagueTypes;
import com.selvelin.controlplagas.data.models.Responsibles;
import com.selvelin.controlplagas.data.models.Section;
import com.selvelin.controlplagas.data.models.State;
import com.selvelin.controlplagas.data.models.Subarea;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.DateHelper;
import com.selvelin.controlplagas.utils.common.SearchDataHelper;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.ui.DisplayUtil;
import com.selvelin.controlplagas.utils.view.Comparador;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.HorizontalLayoutView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.selvelin.controlplagas.view.adapter.SpinnerAdapterHelper;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ViewTicketActivity extends BaseActivity {

    /**
     * Chooses what the ticket menu dialog does; checkActionMenu sets it and onOptionsItemSelected
     * reads it.
     */
    public static enum Action_Close_Open { OPEN, CLOSE };
    /**
     * Null until checkActionMenu finds a matching case; if a later pass matches none, the item is
     * hidden but the old value stays.
     */
    private Action_Close_Open actionType;

    @BindView(R.id.ll_photos) public LinearLayout llPhotos;
    @BindView(R.id.tv_issue_title) public TextView tvIssueTitle;
    @BindView(R.id.tv_issue_ticket) public TextView tvIssueTicket;
    @BindView(R.id.tv_issue_type) public TextView tvIssueType;
    @BindView(R.id.tv_issue_date) public TextView tvIssueDate;
    @BindView(R.id.tv_issue_status) public TextView tvIssueStatus;
    @BindView(R.id.tv_issue_place) public TextView tvIssuePlace;
    @BindView(R.id.tv_issue_descrip) public TextView tvIssueDescrip;
    @BindView(R.id.tv_issue_responsible) public TextView tvIssueResponsible;
    @BindView(R.id.tv_issue_accion) public TextView tvIssueAccion;
    @BindView(R.id.tv_issue_due_date) public TextView tvIssueDueDate;
    @BindView(R.id.tv_issue_past_date) public TextView tvIssuePastDate;
    @BindView(R.id.tv_issue_owner) public TextView tvIssueOwner;
    @BindView(R.id.btn_delete_ticket) public Button btnDeleteTicket;
    /**
     * Editable responsible selector, visible only to roles CAL and CAA; llResp holds the read-only
     * row shown to every other role.
     */
    @BindView(R.id.spn_responsible) FBSpinnerView spnResponsible;
    @BindView(R.id.ll_resp) LinearLayout llResp;

    @BindView(R.id.hlvItems) public HorizontalLayoutView hlvItems;
    @BindView(R.id.btn_comentarios) public Button btnComentarios;

    /**
     * Replaced wholesale by each database snapshot and also changed in place by the spinner and
     * the close/reopen dialog.
     */
    private Issue issue;
    /**
     * Both are set anew each time the close/reopen dialog is built, so the dialog callbacks always
     * see the dialog currently shown.
     */
    private EditText commentInput;
    private MDButton positiveAction;

    /**
     * Null until onCreateOptionsMenu runs, which is after the first loadTicket pass from onCreate.
     */
    private MenuItem atMenuItem;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_view_ticket;
    }

    @Override
    protected void removeFirebaseObserver(){
        // issueRef stays null if the activity finished before loadTicket subscribed.
        if(issueRef != null){
            issueRef.removeEventListener(eventListener);
        }
        // Any failure while cleaning up the spinner adapter is ignored; the listener has already
        // been removed above.
        try {
            spnResponsible.getAdapter().cleanup();
        } catch (Exception ex){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar must exist before getSupportActionBar is used.
        initializeToolbar();
        initializeData();
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeData() {
        // With no extras, getString throws, the catch below leaves issue null and the activity
        // closes.
        Bundle extras = this.getIntent().getExtras();

        try{
            String issueJson = extras.getString("issues");
            Gson g = new Gson();
            issue = g.fromJson(issueJson, Issue.class);
        }
        catch(Exception | Error ex){
            issue = null;
        }

        if (issue == null) {
            // The return keeps the code below from dereferencing a null issue.
            finish();
            return;
        }

        loadTicket();

        // Exactly one of the two views is visible: the spinner for CAL/CAA, the plain responsible
        // row for everyone else.
        spnResponsible.setVisibility(getUserMe().roleCode.equals("CAL") || getUserMe().roleCode.equals("CAA") ? View.VISIBLE : View.GONE);
        llResp.setVisibility(getUserMe().roleCode.equals("CAL") || getUserMe().roleCode.equals("CAA") ? View.GONE : View.VISIBLE);

        if(spnResponsible.getVisibility() == View.VISIBLE) {
            SpinnerAdapterHelper.loadData(spnResponsible,
                    Responsibles.class,
                    ASFirebase.getResponsibles(getUserMe()),
                    "responsibleName");

            // Responsible data arrives asynchronously, so on each data change the spinner is
            // re-pointed at the ticket's current responsibleCode.
            spnResponsible.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    // The comparator matches a spinner item when its responsibleCode equals the
                    // ticket's code.
                    spnResponsible.setKeyCombo(issue.responsibleCode,
                            new Comparador() {
                                @Override
                                public <T> boolean compare(String key, T item) {
                                    Responsibles responsible = (Responsibles) item;
                                    return responsible.responsibleCode.equals(key);
                                }
                            });
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                }
            });

            // Android also calls this for selections made in code, such as the one made by
            // setKeyCombo, in which case the current code is written back unchanged.
            spnResponsible.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Responsibles responsible = (Responsibles)spnResponsible.getSelected();

                    DatabaseReference firComm = ASFirebase.getPlantsIssues(getUserMe(), issue.issueId);

                    //Update responsible of ticket
                    Map<String, Object> updatedComment = new HashMap<>();
                    // The slash-delimited key is a path below the issue node, so updateChildren
                    // changes only that child and leaves the rest of the ticket as it is.
                    updatedComment.put("/responsibleCode/", responsible.responsibleCode);

                    firComm.updateChildren(updatedComment);

                    // Updating the local copy lets the re-render below show the new responsible
                    // without waiting for the listener's echo.
                    issue.responsibleCode = responsible.responsibleCode;

                    loadTicket();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Created once by the first loadTicket pass and detached in removeFirebaseObserver.
     */
    ValueEventListener eventListener;
    DatabaseReference issueRef;

    /**
     * Rebuilds every visible field from the current issue, falling back to the raw code whenever a
     * lookup returns nothing.
     */
    private void loadTicket() {

        if (atMenuItem != null) {
            checkActionMenu();
        }

        tvIssueTicket.setText(issue.ticket);

        // Stored dates are in seconds; multiplying by the long literal 1000L converts them to
        // milliseconds as a long product.
        tvIssueDate.setText(DateHelper.getDateAndTime(issue.issueDate * 1000L));

        IssueTypes issueTypes = SearchDataHelper.searchIssueType(this, issue.issueType);
        if (issueTypes == null) {
            tvIssueType.setText(issue.issueType);
        }
        else {
            tvIssueType.setText(issueTypes.getIssueTypeName());
        }

        State state = SearchDataHelper.searchState(this, issue.stateCode);
        if (state == null) {
            tvIssueStatus.setText(issue.stateCode);
        }
        else {
            tvIssueStatus.setText(state.getStateName());
        }

        // A closed ticket is coloured as closed; an open one whose due time has passed is coloured
        // as due and its status text is replaced with the overdue label, e.g. dueDate 1,000 s is
        // compared as 1,000,000 ms against the current time.
        if (issue.stateCode.equals("CLO")) {
            tvIssueStatus.setTextColor(ContextCompat.getColor(this, R.color.ISSUE_CLOSED));
            tvIssueTicket.setTextColor(ContextCompat.getColor(this, R.color.ISSUE_CLOSED));
        } else {
            Date now = new Date();

            if (now.getTime() > issue.dueDate * 1000L) {
                tvIssueTicket.setTextColor(ContextCompat.getColor(this, R.color.ISSUE_DUE));
                tvIssueStatus.setTextColor(ContextCompat.getColor(this, R.color.ISSUE_DUE));
                tvIssueStatus.setText(R.string.demorado);
            } else {
                tvIssueTicket.setTextColor(ContextCompat.getColor(this, R.color.ISSUE_OPEN));
                tvIssueStatus.setTextColor(ContextCompat.getColor(this, R.color.ISSUE_OPEN));
            }
        }

        if (StringHelper.isNullOrEmpty(issue.descript)) {
            tvIssueDescrip.setText(R.string.no_se_informa);
        }
        else {
            tvIssueDescrip.setText(issue.descript);
        }

        // If area is null, the subarea access below throws and the catch shows the raw codes
        // instead.
        Area area = SearchDataHelper.searchArea(this, issue.areaCode);

        // AVI tickets are titled by plague type and placed by area and subarea; all others are
        // titled by finding and placed by cordon and section.
        if(issue.issueType.equals("AVI")){
            PlagueTypes plagueTypes = SearchDataHelper.searchPlagueTypes(this, issue.plagueTypeCode);
            if (plagueTypes == null) {
                tvIssueTitle.setText(issue.plagueTypeCode);
            }
            else {
                tvIssueTitle.setText(plagueTypes.plagueTypeName);
            }

            try {
                // A null subarea also throws inside the try and falls back to the raw codes.
                Subarea subarea = area.getSubareas().get(issue.subAreaCode);
                tvIssuePlace.setText(area.areaName + " - " + subarea.subAreaName);
            }
            catch (Exception e){
                tvIssuePlace.setText(issue.areaCode + " - " + issue.subAreaCode);
            }
        }
        else{
            // Replaces the type text set above, appending the box code for non-AVI tickets.
            tvIssueType.setText((issueTypes == null ? issue.issueType : issueTypes.getIssueTypeName()) + " Caja Nro.:" + issue.boxCode);
            Finding finding = SearchDataHelper.searchFinding(this, issue.findingCode);
            if (finding == null) {
                tvIssueTitle.setText(issue.findingCode);
            }
            else {
                tvIssueTitle.setText(finding.findingName);
            }

            Cordon cordon = SearchDataHelper.searchCordon(this, issue.cordonCode);
            // Section lookup needs both the cordon and the section code.
            Section section = SearchDataHelper.searchSections(this, issue.cordonCode, issue.sectionCode);
            try {
                // A null cordon or section throws here and the catch shows the raw codes.
                tvIssuePlace.setText(cordon.cordonName + " - " + section.sectionName);
            }
            catch (Exception e){
                tvIssuePlace.setText(issue.cordonCode + " - " + issue.sectionCode);
            }
        }

        Responsibles responsible = SearchDataHelper.searchResponsible(this, issue.responsibleCode);
        if (responsible == null) {
            tvIssueResponsible.setText(issue.responsibleCode);
        }
        else {
            tvIssueResponsible.setText(responsible.getResponsibleName());
        }

        if (StringHelper.isNullOrEmpty(issue.action)) {
            tvIssueAccion.setText(R.string.no_se_informa);
        }
        else {
            tvIssueAccion.setText(issue.action);
        }
        tvIssueDueDate.setText(DateHelper.getDateAndTime(issue.dueDate * 1000L));

        User user = SearchDataHelper.searchUser(this, issue.userId);
        // Falls back to the raw user id when the user is not found.
        tvIssueOwner.setText(user == null ? issue.userId : user.getName());

        // Reset to hidden on each pass because loadTicket re-runs; it is shown only to the ticket
        // owner or roles CAL/CAA.
        btnDeleteTicket.setVisibility(View.GONE);
        if (issue.userId.equals(getUserMe().getUid()) ||
                getUserMe().roleCode.equals("CAL") ||
                getUserMe().roleCode.equals("CAA")) {
            btnDeleteTicket.setVisibility(View.VISIBLE);
        }

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(issue.issueDate*1000L));

        Calendar endDate = Calendar.getInstance();
        // The end point is now, unless the ticket is closed with a recorded closeDate.
        if (issue.stateCode.equals("CLO") && issue.closeDate > 0) {
            endDate.setTime(new Date(issue.closeDate * 1000L));
        }

        long diff = endDate.getTimeInMillis() - startDate.getTimeInMillis();
        // Integer division truncates to whole days, e.g. 3 days 5 hours gives 277,200,000 ms, then
        // 277,200 s, then 277,200 / 86,400 = 3.
        int pastDays = (int)(diff / 1000 / 86400);

        tvIssuePastDate.setText(pastDays + " dia(s)");

        //Fotos
        if (issue.getPhotoUrls() != null && issue.getPhotoUrls().size() > 0) {
            // Clearing first stops thumbnails from being duplicated each time the listener
            // re-renders.
            hlvItems.removeAllViews();
            llPhotos.setVisibility(View.VISIBLE);
            for (HashMap.Entry<String, Image> entry : issue.getPhotoUrls().entrySet()) {
                Image image = entry.getValue();

                ImageView im = new ImageView(this);
                im.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Each thumbnail is a 70 dp square with 8 dp right and bottom margins.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DisplayUtil.convertDpToPixel(70),
                        DisplayUtil.convertDpToPixel(70));
                ll.setMargins(0, 0, DisplayUtil.convertDpToPixel(8), DisplayUtil.convertDpToPixel(8));
                im.setLayoutParams(ll);

                Glide.with(this).load(image.url).into(im);

                hlvItems.addView(im);

                im.setClickable(true);
                // The lambda captures this entry's image, so each thumbnail opens its own URL.
                im.setOnClickListener((view) -> {
                    NavigationHelper.gotoActivityImageView(this, image.url);
                });
            }
        }
        else {
            llPhotos.setVisibility(View.GONE);
        }

        //Comentarios
        if (issue.getComments() != null && issue.getComments().size() > 0) {
            // The button label shows the comment count only when there is at least one comment.
            btnComentarios.setText(getString(R.string.comentarios)+" ("+issue.getComments().size()+")");
        }

        //Suscribirse al ticket
        if (issueRef == null) {
            issueRef = ASFirebase.getPlantsIssues(getUserMe(), issue.issueId);
            eventListener = issueRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A null value, as after the node is removed, is ignored and the last shown
                    // state is kept.
                    if (dataSnapshot.getValue() != null) {
                        // Replaces the whole local ticket, then re-renders it, which also
                        // refreshes the menu item once it exists.
                        issue = dataSnapshot.getValue(Issue.class);
                        loadTicket();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    @OnClick(R.id.btn_comentarios)
    public void onClickComentarios() {
        NavigationHelper.gotoViewTicketComments(this, this.issue);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ticket, menu);

        // Kept so later loadTicket passes can refresh the item's state.
        atMenuItem = menu.findItem(R.id.action_ticket);
        checkActionMenu();

        return true;
    }

    /**
     * Hides the item, then enables it for the first matching case: PVR-owned open tickets can be
     * closed by PRV/APL, PLA-owned open tickets by CAL/CAA, and closed tickets can be reopened by
     * their owner or CAL/CAA. For example, a CAL user on an open PVR ticket matches no case, so
     * the item stays hidden.
     */
    private void checkActionMenu() {
        atMenuItem.setEnabled(false);
        atMenuItem.setVisible(false);

        if (issue.responsibleCode.equals("PVR") && issue.stateCode.equals("OPE") &&
                (getUserMe().roleCode.equals("PRV") || getUserMe().roleCode.equals("APL"))) {
            atMenuItem.setEnabled(true);
            atMenuItem.setVisible(true);
            actionType = Action_Close_Open.CLOSE;
        }
        else if(issue.responsibleCode.equals("PLA") && issue.stateCode.equals("OPE") &&
                (getUserMe().roleCode.equals("CAL") || getUserMe().roleCode.equals("CAA"))){
            atMenuItem.setEnabled(true);
            atMenuItem.setVisible(true);
            actionType = Action_Close_Open.CLOSE;
        }
        else if ((issue.userId.equals(getUid()) || getUserMe().roleCode.equals("CAL") ||
                getUserMe().roleCode.equals("CAA")) && issue.stateCode.equals("CLO")) {
            atMenuItem.setEnabled(true);
            atMenuItem.setVisible(true);
            actionType = Action_Close_Open.OPEN;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ticket) {
            // The title and positive button text follow actionType.
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(actionType == Action_Close_Open.OPEN ? R.string.desea_reabrirlo : R.string.desea_cerrarlo)
                    .customView(R.layout.dialog_input, true)
                    .positiveText(actionType == Action_Close_Open.OPEN ? R.string.reabrir : R.string.cerrar)
                    .negativeText(android.R.string.cancel)
                    .onPositive((dialog1, which) -> {
                        // Closing stamps closeDate in seconds; reopening resets it to 0 so the
                        // elapsed-day count runs to now again. The analytics event name depends on
                        // whether the type is DES.
                        if (actionType == Action_Close_Open.CLOSE) {
                            issue.stateCode = "CLO";
                            issue.closeDate = System.currentTimeMillis() / 1000L;
                            if("DES".equals(issue.issueType)){
                                FBAnalyticsHelper.addEvent(this, "CERRO_DESVIO");
                            }
                            else {
                                FBAnalyticsHelper.addEvent(this, "CERRO_AVISTAMIENTO");
                            }
                        }
                        else if (actionType == Action_Close_Open.OPEN) {
                            issue.stateCode = "OPE";
                            issue.closeDate = 0;
                            if("DES".equals(issue.issueType)){
                                FBAnalyticsHelper.addEvent(this, "ABRIO_DESVIO");
                            }
                            else {
                                FBAnalyticsHelper.addEvent(this, "ABRIO_AVISTAMIENTO");
                            }
                        }

                        DatabaseReference firComm = ASFirebase.getPlantsIssues(getUserMe(), issue.issueId);

                        //Agregar comentario al ticket
                        Comment comment = new Comment();
                        // push() only generates a unique child key here; it is used both as the
                        // comment id and as its key under comments.
                        comment.commentId = firComm.push().getKey();
                        comment.userId = getUid();
                        comment.comment = commentInput.getText().toString();
                        comment.commentDate = System.currentTimeMillis() / 1000L;

                        //Update Status of ticket
                        Map<String, Object> updatedComment = new HashMap<>();
                        updatedComment.put("/stateCode/", issue.stateCode);
                        updatedComment.put("/closeDate/", issue.closeDate);
                        updatedComment.put("/emailToSend/", "Y");
                        // Index fields are written only when the issue supplies them.
                        if(issue.getIndex_Area_State_Month() != null) {
                            updatedComment.put("/index_area_state_month/", issue.getIndex_Area_State_Month());
                        }
                        if(issue.getIndex_Area_Subarea_PlagueType_State_Month() != null) {
                            updatedComment.put("/index_area_subarea_plaguetype_state_month/", issue.getIndex_Area_Subarea_PlagueType_State_Month());
                        }
                        // Jackson converts the Comment into a Map of its properties for the
                        // database write.
                        updatedComment.put("/comments/" + comment.commentId, new ObjectMapper().convertValue(comment, Map.class));

                        firComm.updateChildren(updatedComment);
                    })
                    .build();

            // The positive button can only be fetched after build, and the TextWatcher below
            // toggles it.
            positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

            LabelInputCounterView myInputCounter = (LabelInputCounterView) dialog.getCustomView().findViewById(R.id.lic_comment);
            commentInput = myInputCounter.getEditText();
            commentInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Submission needs a non-blank comment; whitespace alone keeps the
                            // button disabled.
                            positiveAction.setEnabled(charSequence.toString().trim().length() > 0);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    }
            );

            dialog.show();
            // Disabled after show so the dialog opens with the button off until text is typed.
            positiveAction.setEnabled(false);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_delete_ticket)
    public void onClickDeleteTicket() {
        // Deletion needs explicit confirmation; the dialog cannot be dismissed by tapping outside
        // it.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.borrar_ticket)
                .content(R.string.esta_seguro_borrar_ticket)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .cancelable(false)
                .onPositive((ddialog, which) -> {
                    DatabaseReference firComm = ASFirebase.getPlantsIssues(getUserMe(), issue.issueId);
                    // Removing the node sends a null snapshot to the listener, which ignores it;
                    // the activity then closes.
                    firComm.removeValue();
                    finish();
                })
                .build();

        dialog.show();
    }
}
