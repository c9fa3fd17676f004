/*
 * Connects an FBSpinnerView to a Firebase list through a FirebaseListAdapter whose rows show one
 * field of each model, chosen by name through reflection. Each row's text view carries its model
 * as a tag, and setStoreId gives the spinner that view's id. selectItem then selects the entry
 * whose key field equals a given key each time the adapter's data changes, so it must be called
 * after loadData has set the adapter. Reflection failures are only logged: the row is left as
 * inflated, or the item counts as no match.
 */
package com.selvelin.controlplagas.view.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.view.Comparador;
import com.selvelin.controlplagas.utils.view.FBSpinnerView;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.database.DatabaseReference;

import java.lang.reflect.Field;

public class SpinnerAdapterHelper {

    public static <T> void loadData(final FBSpinnerView spn, final Class<T> classType, DatabaseReference ref, final String descripField) {
        // Same as the full form with autoSelect false.
        loadData( spn, classType, ref, descripField, false);
    }

    public static <T> void loadData(final FBSpinnerView spn, final Class<T> classType, DatabaseReference ref, final String descripField, final boolean autoSelect ) {

        try {
            // Stops the previous adapter before it is replaced; any exception is swallowed,
            // including when no adapter is set yet.
            spn.getAdapter().cleanup();
        } catch (Exception e) {

        }

        spn.setAdapter(
            new FirebaseListAdapter<T>((Activity) spn.getContext(), classType, R.layout.spinner_item, ref) {

                @Override
                protected void populateView(View v, T model, int position) {

                    try {
                        Class c = model.getClass();
                        // Only public fields are found, as in getField; a bad name leaves the row
                        // unfilled.
                        Field f = c.getField(descripField);
                        String dato = String.valueOf(f.get(model));

                        ((TextView) v.findViewById(R.id.tvItem)).setText(dato);
                        v.findViewById(R.id.tvItem).setTag(model);

                        // Only the left padding is set to zero; the other sides keep their current
                        // values.
                        v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());

                    } catch (Exception e) {
                        Log.v("%@", e.toString());
                    }

                }
            }, autoSelect );

        spn.setStoreId(R.id.tvItem);

    }

    public static <T> void selectItem(final FBSpinnerView spn, final Class<T> classType, final String key, final String keyField) {

        // Observes the adapter set at this moment, so a later loadData with a new adapter will not
        // trigger this selection.
        spn.getAdapter().registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {

                super.onChanged();

                spn.setKeyCombo(key, new Comparador() {

                    @Override
                    public <T> boolean compare(String key, T item) {

                        boolean equals;

                        try {
                            Class c = item.getClass();
                            Field f = c.getField(keyField);
                            String dato = String.valueOf(f.get(item));
                            equals = dato.equals(key);
                        } catch (Exception e) {
                            Log.v("%@", e.toString());
                            equals = false;
                        }

                        return equals;
                    }
                });
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

    }



}
