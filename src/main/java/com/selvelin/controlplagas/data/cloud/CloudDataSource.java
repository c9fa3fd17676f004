/*
 * Turns each data request into a RestApi call with a full URL made of the endpoint plus a fixed
 * path. The endpoint is read again on every call, so a changed system property takes effect at the
 * next request. Mail sends also carry an Authorization header built from the build's key.
 */
package com.selvelin.controlplagas.data.cloud;

import com.selvelin.controlplagas.BuildConfig;
import com.selvelin.controlplagas.data.models.QuilmesAccountResponse;
import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;

import rx.Observable;

/**
 * Reaches the account and mail services through RestApi. The endpoint is the system property
 * BASE_ENDPOINT (ending in "/"), else BuildConfig.BASE_ENDPOINT.
 */
public class CloudDataSource {

    private final RestApi restApi;

    public CloudDataSource(RestApi restApi) {
        this.restApi = restApi;
    }

    private static String endpoint() {
        return System.getProperty("BASE_ENDPOINT", BuildConfig.BASE_ENDPOINT);
    }

    public Observable<QuilmesAccountResponse> connectWithQuilmes(String pais, String usuario, String clave) {
        // With an endpoint ending in "/", the result is that endpoint followed by "account/login".
        // Without the slash, the path would be glued onto the endpoint's last segment.
        return restApi.connectWithQuilmes(endpoint() + "account/login", pais, usuario, clave);
    }

    public Observable<Void> sendEmail(MailSendGrid mail) {
        return restApi.sendEmail(endpoint() + "v3/mail/send", "Bearer " + BuildConfig.SENDGRID_API, mail);
    }
}
