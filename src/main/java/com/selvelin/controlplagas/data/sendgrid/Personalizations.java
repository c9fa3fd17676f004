/*
 * One recipient group of a mail: addresses in to, and placeholder-to-value pairs in substitutions,
 * where putting an existing key replaces its value.
 */
package com.selvelin.controlplagas.data.sendgrid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Personalizations implements Serializable {
    public ArrayList<Mail> to;
    public Map<String, String> substitutions;

    public Personalizations() {
        to = new ArrayList<Mail>();
        substitutions = new HashMap<String, String>();
    }
}
