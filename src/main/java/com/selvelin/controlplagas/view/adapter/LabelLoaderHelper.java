/*
 * Reads one Firebase location once, maps it to the given model class and shows one field of it,
 * chosen by name through reflection, in a LabelInputCounterView. The whole model is stored as the
 * view's tag so later code can read it back. Any failure while mapping or reading the field is
 * only logged, and the view keeps what it had.
 */
package com.selvelin.controlplagas.view.adapter;

import android.util.Log;

import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;

public class LabelLoaderHelper {

    public static <T> void loadData(final LabelInputCounterView lic, final Class<T> classType, DatabaseReference ref, final String descripField ) {

        // A single-value listener fires once with the current data and then detaches, so later
        // changes at this location do not refresh the view.
        ref.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            T model = dataSnapshot.getValue(classType);
                            // getField finds only public fields, including inherited ones; a
                            // missing or non-public name throws and goes to the catch below.
                            Field f = classType.getField(descripField);
                            // If the location holds no data, model is null and reading an instance
                            // field throws, so nothing is set; a null field value becomes the text
                            // "null".
                            String dato = String.valueOf(f.get(model));

                            lic.setInputText(dato);
                            lic.setTag( model);
                        } catch (Exception e) {
                            Log.v("Error:", e.toString());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );
    }



}
