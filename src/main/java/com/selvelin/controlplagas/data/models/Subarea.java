package com.selvelin.controlplagas.data.models;

/**
 * A subarea of an Area, read from /areas/<a>/subareas/<subAreaCode>.
 */
public class Subarea {

    public String subAreaCode;
    public String subAreaName;

    public Subarea() {
    }

    public String getSubAreaCode() {
        return subAreaCode;
    }

    public String getSubAreaName() {
        return subAreaName;
    }

    // FBSpinnerView shows toString() of the selected item.
    @Override
    public String toString() {
        return subAreaName;
    }
}
