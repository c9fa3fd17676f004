/*
 * Contract for a presenter that logs a user in by country, user name and password, and sends a
 * mail request.
 */
package com.selvelin.controlplagas.mvp.presenter;

import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;
import com.selvelin.controlplagas.mvp.view.ConnectQuilmesView;

public interface ConnectQuilmesPresenter
        extends Presenter<ConnectQuilmesView> {

    void login(final String pais, final String usuario, final String clave);

    void sendMail(final MailSendGrid request);
}
