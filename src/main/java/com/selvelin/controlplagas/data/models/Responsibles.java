package com.selvelin.controlplagas.data.models;

/**
 * Who is responsible for an issue ("PVR", "PLA"), read from /country/<c>/responsibles/.
 */
public class Responsibles {

    public String responsibleCode;
    public String responsibleName;

    public Responsibles() {
    }

    public String getResponsibleCode() {
        return responsibleCode;
    }

    public String getResponsibleName() {
        return responsibleName;
    }

    // FBSpinnerView shows toString() of the selected item.
    @Override
    public String toString() {
        return responsibleName;
    }
}
