/*
 * Lists the signed-in user's open tickets and offers a selector between three modes: tickets they
 * created, tickets assigned to their role and, for CAR/CAL/CAA roles, all of the plant's tickets.
 * Each selection detaches the previous live listener, records the mode in assigned and recolors
 * the buttons. It then listens on the plant's issues whose stateCode is OPE. Every snapshot is
 * filtered on the device into a fresh open list, which is passed to MisTicketsAdapter together
 * with misTicketsClosed. onResume reapplies the saved mode, while USR users always get their
 * created tickets and no selector.
 */
package com.selvelin.controlplagas.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.common.WrapContentLinearLayoutManager;
import com.selvelin.controlplagas.view.adapter.MisTicketsAdapter;
import com.selvelin.controlplagas.view.interfaces.TicketOnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.ListIterator;

public class MisTicketsActivity extends BaseActivity implements TicketOnItemClickListener {

    /**
     * The selected view: ASIGNADOS for tickets assigned by role, CREADOS for the user's own
     * tickets, PLANTA for every open plant ticket.
     */
    public static enum TIPO_FILTRO { ASIGNADOS, CREADOS, PLANTA }

    @BindView(R.id.rv_tickets)
    public RecyclerView rvTickets;

    @BindView(R.id.ll_select)
    public LinearLayout llSelect;

    @BindView(R.id.btn_creados)
    public Button btnCreados;

    @BindView(R.id.btn_asignados)
    public Button btnAsignados;

    @BindView(R.id.btn_planta)
    public Button btnPlanta;


    MisTicketsAdapter adapter;
    ArrayList<Issue> misTickets;

    /**
     * Both lists are passed together to the adapter. The open list is replaced on every snapshot,
     * and any closed entry whose issueId is currently open is removed, so no issue appears in
     * both.
     */
    ArrayList<Issue> misTicketsOpen;
    ArrayList<Issue> misTicketsClosed;

    /**
     * The live listener and the reference it is attached to are kept so that
     * removeFirebaseObserver can detach them before a new query starts.
     */
    ValueEventListener eventIssuesOpen;
    DatabaseReference firIssuesOpen;
    boolean toMerge;
    /**
     * Current mode, kept across pauses so that onResume re-queries in the last chosen view.
     */
    TIPO_FILTRO assigned = TIPO_FILTRO.ASIGNADOS;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_mis_tickets;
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

        // The plant button is visible only for roles CAR, CAL and CAA, the only roles for which
        // the PLANTA filter adds tickets.
        btnPlanta.setVisibility((getUserMe().roleCode.equals("CAR") || getUserMe().roleCode.equals("CAL") || getUserMe().roleCode.equals("CAA") ) ? View.VISIBLE : View.GONE  );

        toMerge = false;

        misTickets = new ArrayList<>();
        misTicketsOpen = new ArrayList<>();
        misTicketsClosed = new ArrayList<>();
        assigned = TIPO_FILTRO.ASIGNADOS;

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(rvTickets.getContext(), LinearLayoutManager.VERTICAL, false);
        rvTickets.setLayoutManager(linearLayoutManager);

        adapter = new MisTicketsAdapter(this, this);
        rvTickets.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // USR users see only their own created tickets and no selector. Other roles get the last
        // selected mode, which is ASIGNADOS by default.
        if (getUserMe().getRoleCode().equals("USR")) {
            llSelect.setVisibility(View.GONE);
            ticketsCreated();
        } else {
            llSelect.setVisibility(View.VISIBLE);
            if (assigned == TIPO_FILTRO.ASIGNADOS) {
                ticketsAssigned(false);
            } else if (assigned == TIPO_FILTRO.CREADOS) {
                ticketsCreated();
            } else if (assigned == TIPO_FILTRO.PLANTA) {
                ticketsAssigned(true);
            }
        }

    }

    @Override
    public void removeFirebaseObserver() {
        // Guards the first call, made before any query has set the reference.
        if (firIssuesOpen != null) {
            firIssuesOpen.removeEventListener(eventIssuesOpen);
        }
    }


    private void ticketsCreated() {
        // The previous listener must be removed first. Otherwise both listeners would keep calling
        // setTickets, and the old mode could overwrite the list.
        removeFirebaseObserver();

        assigned = TIPO_FILTRO.CREADOS;
        buttonColors();

        showLoadingIndicator();

        misTickets = new ArrayList<>();

        // Uses the current user with an empty second argument and keeps that location synced. The
        // query below returns only children whose stateCode equals OPE, ordered by stateCode.
        firIssuesOpen = ASFirebase.getPlantsIssues(getUserMe(), "");
        firIssuesOpen.keepSynced(true);

        eventIssuesOpen = firIssuesOpen.orderByChild("stateCode").equalTo("OPE").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                // A new list is built per snapshot, so a ticket that leaves the query disappears
                // on the next update instead of accumulating.
                ArrayList<Issue> mt = new ArrayList<>();
                if (dataSnapshot.getChildrenCount() > 0) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {

                        Issue i = ds.getValue(Issue.class);

                        // A record that throws here, for example one with no userId, is logged to
                        // Crashlytics and skipped, so one bad ticket does not abort the whole
                        // list.
                        try {
                            if (!StringHelper.isNullOrEmpty(i.stateCode)) {
                                // Created mode keeps only the tickets whose userId equals the
                                // signed-in uid.
                                if (i.userId.equals(getUid())) {
                                    mt.add(i);

                                    // Removes any closed entry with the same issueId, so an issue
                                    // that is open now is not listed in both groups.
                                    ListIterator<Issue> lIterator = misTicketsClosed.listIterator();

                                    while (lIterator.hasNext()) {
                                        if (lIterator.next().issueId.equals(i.issueId)) {
                                            lIterator.remove();
                                        }
                                    }

                                }
                            }
                        } catch (Exception x) {
                            Crashlytics.logException(x);
                        }
                    }
                }

                misTicketsOpen = mt;
                toMerge = true;

                adapter.setTickets(misTicketsOpen, misTicketsClosed);
                hideLoadingIndicator();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                hideLoadingIndicator();
            }
        });


    }

    /**
     * Highlights the button of the current mode in colorPrimary and greys the other two with
     * black_80.
     */
    private void buttonColors () {
        if (assigned == TIPO_FILTRO.ASIGNADOS) {
            btnAsignados.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            btnCreados.setTextColor(ContextCompat.getColor(this, R.color.black_80));
            btnPlanta.setTextColor(ContextCompat.getColor(this, R.color.black_80));
        } else if (assigned == TIPO_FILTRO.CREADOS) {
            btnCreados.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            btnAsignados.setTextColor(ContextCompat.getColor(this, R.color.black_80));
            btnPlanta.setTextColor(ContextCompat.getColor(this, R.color.black_80));
        } else if (assigned == TIPO_FILTRO.PLANTA) {
            btnCreados.setTextColor(ContextCompat.getColor(this, R.color.black_80));
            btnAsignados.setTextColor(ContextCompat.getColor(this, R.color.black_80));
            btnPlanta.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    /**
     * All selects PLANTA mode and false selects ASIGNADOS. Both modes share this query and differ
     * only in the filter applied to each ticket.
     */
    private void ticketsAssigned( boolean All ) {
        removeFirebaseObserver();
        if (!All) {
            assigned = TIPO_FILTRO.ASIGNADOS;
        } else {
            assigned = TIPO_FILTRO.PLANTA;
        }
        buttonColors();



        showLoadingIndicator();

        misTickets = new ArrayList<>();

        firIssuesOpen = ASFirebase.getPlantsIssues(getUserMe(), "");
        firIssuesOpen.keepSynced(true);

        eventIssuesOpen = firIssuesOpen.orderByChild("stateCode").equalTo("OPE").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                ArrayList<Issue> mt = new ArrayList<>();
                if (dataSnapshot.getChildrenCount() > 0) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {

                        Issue i = ds.getValue(Issue.class);

                        try {
                            if (!StringHelper.isNullOrEmpty(i.stateCode)) {
                                // Tickets whose responsibleCode is PVR go to users with role PRV
                                // or APL, in both modes.
                                if  (i.responsibleCode.equals("PVR") && ( getUserMe().roleCode.equals("PRV") || getUserMe().roleCode.equals("APL") ) ) {
                                    mt.add(i);
                                    ListIterator<Issue> lIterator = misTicketsClosed.listIterator();
                                    while (lIterator.hasNext()) {
                                        if (lIterator.next().issueId.equals(i.issueId)) {
                                            lIterator.remove();
                                        }
                                    }

                                } else if ( ( All == true || i.responsibleCode.equals("PLA") ) && (( getUserMe().roleCode.equals("CAR") || getUserMe().roleCode.equals("CAL") || getUserMe().roleCode.equals("CAA") ) ) ) {
                                    mt.add(i);
                                    ListIterator<Issue> lIterator = misTicketsClosed.listIterator();
                                    while (lIterator.hasNext()) {
                                        if (lIterator.next().issueId.equals(i.issueId)) {
                                            lIterator.remove();
                                        }
                                    }
                                }

                            }
                        } catch (Exception x) {
                            Crashlytics.logException(x);
                        }
                    }
                }

                misTicketsOpen = mt;
                toMerge = true;

                adapter.setTickets(misTicketsOpen, misTicketsClosed);
                hideLoadingIndicator();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                hideLoadingIndicator();
            }
        });


    }


    @Override
    public void clickOnTicket(Issue issue) {
        // Opens the detail screen for the tapped ticket.
        NavigationHelper.gotoViewTicket(this, issue);
    }

    /**
     * Each button switches mode and re-queries at once.
     */
    @OnClick(R.id.btn_creados)
    public void onClickCreados() {
        ticketsCreated();
    }

    @OnClick(R.id.btn_asignados)
    public void onClickAssigned() { ticketsAssigned(false); }

    @OnClick(R.id.btn_planta)
    public void onClickPlanta() { ticketsAssigned(true); }

}
