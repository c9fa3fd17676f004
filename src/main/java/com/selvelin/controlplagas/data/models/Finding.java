package com.selvelin.controlplagas.data.models;

/**
 * A finding type of a deviation, read from /country/<c>/findings/.
 */
public class Finding {

    public String findingCode;
    public String findingName;

    public Finding() {
    }

    public String getFindingCode() {
        return findingCode;
    }

    public String getFindingName() {
        return findingName;
    }

    // FBSpinnerView shows toString() of the selected item.
    @Override
    public String toString() {
        return findingName;
    }
}
