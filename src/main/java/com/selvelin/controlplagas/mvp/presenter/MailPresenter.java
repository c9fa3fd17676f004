/*
 * Contract for a presenter that sends a prepared mail request and ties its outcome to one Issue.
 */
package com.selvelin.controlplagas.mvp.presenter;

import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;
import com.selvelin.controlplagas.mvp.view.MailView;

public interface MailPresenter
        extends Presenter<MailView> {

    void sendMail(Issue issue,final MailSendGrid request);
}
