package com.selvelin.controlplagas.data.models;

import java.util.Map;

/**
 * A plant area, read from /country/<c>/plants/<p>/areas/<areaCode>; its subareas are keyed by
 * subAreaCode.
 */
public class Area {

    public String areaCode;
    public String areaName;
    public Map<String, Subarea> subareas;

    public Area() {
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public Map<String, Subarea> getSubareas() {
        return subareas;
    }

    // FBSpinnerView shows toString() of the selected item.
    @Override
    public String toString() {
        return areaName;
    }
}
