package com.selvelin.controlplagas.data.models;

/**
 * A user role, read from /country/<c>/roles/.
 */
public class Role {

    public String roleCode;
    public String roleName;

    public Role() {
    }

    // FBSpinnerView shows toString() of the selected item.
    @Override
    public String toString() {
        return roleName;
    }
}
