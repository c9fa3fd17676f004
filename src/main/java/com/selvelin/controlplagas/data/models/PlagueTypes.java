package com.selvelin.controlplagas.data.models;

/**
 * A plague type, read from /country/<c>/plagueTypes/.
 */
public class PlagueTypes {

    public String plagueTypeCode;
    public String plagueTypeName;

    public PlagueTypes() {
    }

    public String getPlagueTypeCode() {
        return plagueTypeCode;
    }

    public String getPlagueTypeName() {
        return plagueTypeName;
    }

    // FBSpinnerView shows toString() of the selected item.
    @Override
    public String toString() {
        return plagueTypeName;
    }
}
