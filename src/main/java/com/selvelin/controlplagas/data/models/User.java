/*
 * Plain data holder for a user record, with public fields and accessors. Most fields have both a
 * getter and a setter. roleCode, platform and deleted have only getters, so they change only
 * through direct field writes or deserialization.
 */
package com.selvelin.controlplagas.data.models;

/**
 * A user, read from /users/<uid> and cached with Gson under "user".
 */
public class User {

    public String uid;
    public String email;
    public String name;
    public String lastName;
    public String country;
    public String plant;
    public String roleCode;
    // "Y" once the terms and conditions were accepted.
    public String termCondOk;
    // "Android" or "iOS".
    public String platform;
    /**
     * As a primitive it reads false when never set, while the String fields stay null.
     */
    public boolean deleted;

    /**
     * Keeps a no-argument construction path, so reflective mappers can create the object before
     * filling its fields.
     */
    public User() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPlant() {
        return plant;
    }

    public void setPlant(String plant) {
        this.plant = plant;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getTermCondOk() {
        return termCondOk;
    }

    public void setTermCondOk(String termCondOk) {
        this.termCondOk = termCondOk;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
