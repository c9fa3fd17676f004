/*
 * Wraps one email address, used both as the sender and as each recipient of a message.
 */
package com.selvelin.controlplagas.data.sendgrid;

import java.io.Serializable;

public class Mail implements Serializable {
    private static final long serialVersionUID = 1463818749963094408L;

    public String email;

    public Mail() {
    }

    public Mail(String email) {
        this.email = email;
    }
}
