/*
 * Reads a chosen path of the Firebase database, filters its children by one field and shows the
 * matches as a spreadsheet of IssueSS rows. onCreate fills the field spinner from
 * IssueSS.toList(). onBtnSend builds the query from the typed path, the selected field and the
 * typed value, and its single-value listener turns each child into an IssueSS, calls calculate on
 * it and passes the rows to an IssueAdaptor. A chain of private methods walks countries, then
 * their plants, then each plant's issues that have no ticket, and gives each such issue a ticket
 * made of the plant code and a per-plant counter raised in a transaction.
 */
package com.selvelin.controlplagas.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.Country;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.models.Plant;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import fr.syvaria.spreadsheetlib.AnnotationFields;
import fr.syvaria.spreadsheetlib.SimpleTextAdaptor;
import fr.syvaria.spreadsheetlib.SpreadSheetView;
import fr.syvaria.spreedsheet.IssueSS;

public class QueryActivity extends BaseActivity{

    private final String TAG = QueryActivity.class.getName();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_query;
    }

    @Override
    protected void removeFirebaseObserver() {

    }

    @BindView(R.id.btn_send)
    ImageView btnSend;

    @BindView(R.id.lic_table)
    LabelInputCounterView licTable;

    @BindView(R.id.lic_path)
    LabelInputCounterView licPath;

    @BindView(R.id.lic_field)
    FBSpinnerView licField;

    @BindView(R.id.lic_value)
    LabelInputCounterView licValue;

    @BindView(R.id.spread_sheet)
    SpreadSheetView spreadSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selected spinner entry becomes the orderByChild key in onBtnSend.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1, new IssueSS().toList());
        licField.setAdapter(adapter);
    }

    @OnClick(R.id.btn_send)
    public void onBtnSend() {
        // Both listener callbacks hide the indicator again, so it clears on success and on
        // failure.
        showLoadingIndicator();

        // The typed path is used as it stands, relative to ASFirebase's base reference.
        DatabaseReference db = ASFirebase.getBaseRef().child(licPath.getInputText());
        db.orderByChild(String.valueOf(licField.getSelected()))
                .equalTo(StringHelper.isNullOrEmpty(licValue.getInputText()) ? null : licValue.getInputText())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.v("", dataSnapshot.toString());
                        IssueAdaptor adaptor = new IssueAdaptor(QueryActivity.this);
                        if (dataSnapshot.getChildrenCount() > 0) {
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                // Each child is mapped onto IssueSS by field name, and calculate
                                // runs before the row joins the adaptor.
                                IssueSS issue = ds.getValue(IssueSS.class);
                                issue.calculate();
                                adaptor.add(issue);
                            }
                        }

                        // An empty result still installs a new, empty adaptor, so rows from an
                        // earlier query disappear.
                        spreadSheet.setAdaptor(adaptor);
                        spreadSheet.invalidate();
                        hideLoadingIndicator();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        hideLoadingIndicator();
                    }
                });
    }

    private void renumerarTodo() {
        // Starts the walk for each country listed under /combos/country. The reads run in parallel
        // with no join, so the indicator hides once the country list arrives, not when renumbering
        // ends.
        DatabaseReference db = ASFirebase.getBaseRef().child("/combos/country/");
        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getChildrenCount() > 0) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        Country country = ds.getValue(Country.class);
                        plantasPorPais(country.countryCode);
                    }
                }
                hideLoadingIndicator();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void plantasPorPais(String country) {
        // One read per country; each plant code found is passed to renumerarTickets.
        DatabaseReference db = ASFirebase.getBaseRef().child("/country/" + country + "/plants/");
        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getChildrenCount() > 0) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        Plant plant = ds.getValue(Plant.class);
                        renumerarTickets(country, plant.getPlantCode());
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void renumerarTickets(String country, String plant) {
        DatabaseReference db = ASFirebase.getBaseRef().child("/country/" + country + "/plants/" + plant + "/issues/");
        // equalTo(null) on "ticket" selects the issues that have no ticket field.
        db.orderByChild("ticket").equalTo(null).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getChildrenCount() > 0) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // A child that fails to parse is caught here, so the loop goes on with the
                        // remaining issues.
                        try {
                            Issue issue = ds.getValue(Issue.class);
                            Log.e(TAG, country + " - " + plant + " - " + issue.issueId);
                            ticketToNum(country, plant, ds);
                        } catch (Exception x) {
                            x.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void ticketToNum(String country, String plant, DataSnapshot dataSnapshot) {
        try {
            Issue issue = dataSnapshot.getValue(Issue.class);
            // Only issues whose ticket is null or empty are numbered; the rest are left as they
            // are.
            if (StringHelper.isNullOrEmpty(issue.ticket)) {
                // The per-plant counter is raised in a transaction so that concurrent writers
                // never get the same number; Firebase may run doTransaction again with fresher
                // data.
                ASFirebase.getPlantsTicketNro(country, plant).runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        // A missing counter counts as 0, so the first ticket gets number 1; a
                        // stored 41 becomes 42.
                        long nro = 0;
                        if (mutableData.getValue() != null) {
                            nro = (long) mutableData.getValue();
                        }
                        mutableData.setValue(nro + 1);
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                        if (databaseError == null && committed) {
                            if (currentData != null && currentData.getValue() != null) {
                                // After a commit the new counter value is appended to the plant
                                // code: plant "P1" with counter 42 gives ticket "P142", written to
                                // the issue's ticket path.
                                String pathtkt = ASFirebase.getPlantsIssuesPath(country, plant, issue.issueId) + "/ticket/";
                                ASFirebase.getBaseRef().child(pathtkt).setValue(plant + currentData.getValue());
                            }
                        }
                    }
                });
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Draws the spreadsheet cells: values that StringHelper counts as empty become blank text,
     * Boolean values become a disabled checkbox, and anything else is shown through toString.
     */
    private static class IssueAdaptor extends SimpleTextAdaptor<IssueSS> {

        public IssueAdaptor(Context context) {
            super(context);
            with(IssueSS.class);
        }

        @Override
        public View getCellView(AnnotationFields cell, Object object) {
            // The empty check comes first, so getClass is only called on values StringHelper does
            // not treat as empty.
            return StringHelper.isNullOrEmpty(object) ? inflateTextView("")
                    : object.getClass().equals(Boolean.class) ? inflateCheckbox(getContext(), (Boolean) object)
                    : inflateTextView(object.toString());
        }

        private View inflateCheckbox(Context context, final Boolean bool) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setChecked(bool);
            // Disabled so that the table shows the boolean without letting the user change it.
            checkBox.setEnabled(false);
            return checkBox;
        }

        private View inflateTextView(final String text) {
            // Each cell inflates a new cell_textview with no parent view.
            View convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_textview, null, false);
            TextView textView = convertView.findViewById(R.id.text);
            textView.setText(text);
            return convertView;
        }
    }
}
