package com.selvelin.controlplagas.data.models;

/**
 * A bait box of a plant, read from /country/<c>/plants/<p>/boxes/.
 */
public class Box {

    public String boxCode;
    public String cordonCode;
    public String sectionCode;

    public Box() {
    }

    public String getBoxCode() {
        return boxCode;
    }
}
