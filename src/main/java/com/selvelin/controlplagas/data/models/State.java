package com.selvelin.controlplagas.data.models;

/**
 * An issue state ("OPE", "CLO"), read from /country/<c>/states/.
 */
public class State {

    public String stateCode;
    public String stateName;

    public State() {
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }
}
