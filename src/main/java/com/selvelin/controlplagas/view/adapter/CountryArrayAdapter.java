/*
 * Adapts a list of Country models for the shared array-adapter base, which calls drawText so each
 * entry is shown by its countryName.
 */
package com.selvelin.controlplagas.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvelin.controlplagas.data.models.Country;

import java.util.ArrayList;

public class CountryArrayAdapter extends GenericArrayAdapter<Country> {

    public CountryArrayAdapter(Context context, ArrayList<Country> objects) {
        super(context, objects);
    }

    @Override
    public void drawText(TextView view, Country object){
        view.setText(object.countryName);
    }

}
