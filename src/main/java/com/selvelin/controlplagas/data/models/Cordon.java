package com.selvelin.controlplagas.data.models;

/**
 * A cordon of a plant, read from /country/<c>/plants/<p>/cordons/<cordonCode>.
 */
public class Cordon {

    public String cordonCode;
    public String cordonName;

    public Cordon() {
    }

    public String getCordonCode() {
        return cordonCode;
    }

    public String getCordonName() {
        return cordonName;
    }
}
