/*
 * Plain data holder for a cordon section. Its public fields and no-argument constructor allow
 * reflective object mapping, and cordonCode links it back to its cordon.
 */
package com.selvelin.controlplagas.data.models;

/**
 * A section of a cordon.
 */
public class Section {

    public String sectionCode;
    public String sectionName;
    public String cordonCode;

    public Section() {
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getCordonCode() {
        return cordonCode;
    }
}
