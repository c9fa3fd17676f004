package com.selvelin.controlplagas.data.models;

/**
 * A country, read from /combos/country/<code>. quilmesCode is the country code the employee login
 * service expects.
 */
public class Country {

    public String countryCode;
    public String countryName;
    public String quilmesCode;

    public Country() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getQuilmesCode() {
        return quilmesCode;
    }

    // FBSpinnerView shows toString() of the selected item.
    @Override
    public String toString() {
        return countryName;
    }
}
