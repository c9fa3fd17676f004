package com.selvelin.controlplagas.data.models;

/**
 * A mail template of a country, read from /country/<c>/templates/<templateCode>; templateId is the
 * SendGrid template id.
 */
public class Templates {

    public String templateCode;
    public String templateId;

    public Templates() {
    }

    public String getTemplateCode() {
        return templateCode;
    }
}
