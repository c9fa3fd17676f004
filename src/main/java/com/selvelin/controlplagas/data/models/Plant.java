package com.selvelin.controlplagas.data.models;

/**
 * A plant of a country.
 */
public class Plant {

    public String plantCode;
    public String plantName;

    public Plant() {
    }

    public String getPlantCode() {
        return plantCode;
    }

    // FBSpinnerView shows toString() of the selected item.
    @Override
    public String toString() {
        return plantName;
    }
}
