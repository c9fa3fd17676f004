/*
 * Passes each presenter data request straight to the CloudDataSource it was built with and returns
 * that Observable unchanged. Nothing is cached or transformed here, so errors and results reach
 * the subscriber exactly as the cloud layer emits them.
 */
package com.selvelin.controlplagas.data.factory;

import com.selvelin.controlplagas.data.cloud.CloudDataSource;
import com.selvelin.controlplagas.data.models.QuilmesAccountResponse;
import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;

import rx.Observable;

/**
 * The presenters' single access to data; today every call goes to the cloud.
 */
public class DataSourceFactory {

    private final CloudDataSource cloudDataSource;

    public DataSourceFactory(CloudDataSource cloudDataSource) {
        this.cloudDataSource = cloudDataSource;
    }

    public Observable<QuilmesAccountResponse> connectWithQuilmes(String pais, String usuario, String clave) {
        return cloudDataSource.connectWithQuilmes(pais, usuario, clave);
    }

    public Observable<Void> sendEmail(MailSendGrid mail) {
        return cloudDataSource.sendEmail(mail);
    }
}
