package com.selvelin.controlplagas.data.cloud;

import com.selvelin.controlplagas.data.models.QuilmesAccountResponse;
import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Web service calls. Retrofit is built with a placeholder base URL, so every call takes its full
 * URL, built by CloudDataSource.
 */
public interface RestApi {

    @FormUrlEncoded
    @POST
    Observable<QuilmesAccountResponse> connectWithQuilmes(@Url String url,
                                                          @Field("pais") String pais,
                                                          @Field("usuario") String usuario,
                                                          @Field("clave") String clave);

    @POST
    Observable<Void> sendEmail(@Url String url,
                               @Header("Authorization") String authorization,
                               @Body MailSendGrid mail);
}
