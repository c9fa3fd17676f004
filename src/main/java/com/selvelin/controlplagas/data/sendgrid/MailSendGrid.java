/*
 * Holds one mail's sender, template id and recipient groups, with sender and group list created
 * empty so callers can fill them directly.
 */
package com.selvelin.controlplagas.data.sendgrid;

import java.io.Serializable;
import java.util.ArrayList;

public class MailSendGrid implements Serializable {
    private static final long serialVersionUID = 5019455067309195127L;

    public Mail from;
    public String template_id;
    public ArrayList<Personalizations> personalizations;

    public MailSendGrid() {
        from = new Mail();
        personalizations = new ArrayList<Personalizations>();
    }
}
