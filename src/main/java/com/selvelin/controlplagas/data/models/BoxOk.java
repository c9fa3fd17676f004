package com.selvelin.controlplagas.data.models;

/**
 * One box inspection, written to /country/<c>/plants/<p>/boxesOk/<boxOkId>.
 */
public class BoxOk {

    public String boxOkId;
    public String boxCode;
    public String sectionCode;
    public String cordonCode;
    public String userId;
    // Seconds since the epoch.
    public long boxOkDate;
    // "BOXOK" or "BOXNOTOK".
    public String boxStatus;

    public BoxOk() {
    }
}
