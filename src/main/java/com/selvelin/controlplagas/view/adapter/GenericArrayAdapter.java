/*
 * Spinner adapter that renders each item into a platform TextView layout. The closed spinner uses
 * simple_spinner_item and the open list uses simple_spinner_dropdown_item. Both reuse convertView
 * when one is given and leave the text to the subclass's drawText.
 */
package com.selvelin.controlplagas.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * An ArrayAdapter whose rows are single TextViews drawn by the subclass through drawText.
 */
public abstract class GenericArrayAdapter<T> extends ArrayAdapter<T> {

    private final LayoutInflater inflater;

    public GenericArrayAdapter(Context context, ArrayList<T> objects) {
        // Both getView and getDropDownView are overridden and inflate their own layout, so the
        // resource passed here is not what draws the rows.
        super(context, android.R.layout.simple_spinner_item, objects);
        inflater = LayoutInflater.from(context);
    }

    public abstract void drawText(TextView view, T object);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getTextView(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getTextView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View getTextView(int layout, int position, View convertView, ViewGroup parent) {
        // A recycled convertView is cast straight to TextView, which holds because both layouts
        // inflated here are single TextViews.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        drawText(view, getItem(position));
        return view;
    }
}
