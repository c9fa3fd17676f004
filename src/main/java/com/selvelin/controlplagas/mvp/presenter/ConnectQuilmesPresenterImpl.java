/*
 * Implements the login and mail presenter by forwarding both calls to the injected
 * DataSourceFactory and reporting results to a weakly held view. setView must run before login,
 * because login does nothing while no view is attached; sendMail runs without one. Each request
 * subscribes on a new thread and delivers its callbacks on the Android main thread, so view
 * methods are called on the UI thread. Login failures from the request and rejected response codes
 * both reach the view through onConnectError, while mail errors are only logged.
 */
package com.selvelin.controlplagas.mvp.presenter;

import android.app.Activity;
import android.util.Log;

import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.data.models.QuilmesAccountResponse;
import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;
import com.selvelin.controlplagas.mvp.view.ConnectQuilmesView;
import com.selvelin.controlplagas.utils.common.NetworkUtil;
import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConnectQuilmesPresenterImpl
        implements ConnectQuilmesPresenter {

    private final String TAG = ConnectQuilmesPresenterImpl.class.getSimpleName();

    private DataSourceFactory datasource;

    /**
     * Both references are weak so the presenter does not keep the screen or activity alive; every
     * use re-reads get() because either can turn null between calls.
     */
    private WeakReference<ConnectQuilmesView> view;
    private WeakReference<Activity> activity;

    @Inject
    public ConnectQuilmesPresenterImpl(DataSourceFactory dataSource, Activity context) {
        datasource = dataSource;
        activity = new WeakReference<Activity>(context);
    }

    /**
     * Lifecycle hooks from Presenter hold no work here, and the subscriptions made below are not
     * stored, so there is nothing for them to release.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
    }

    /**
     * Replaces any earlier view; a null argument leaves a non-null reference whose get() is null,
     * which the checks below treat the same as no view.
     */
    @Override
    public void setView(ConnectQuilmesView view) {
        this.view = new WeakReference<ConnectQuilmesView>(view);
    }

    @Override
    public DataSourceFactory getDataSource() {
        return datasource;
    }

    @Override
    public void login(final String pais, final String usuario, final String clave) {
        // Nothing is requested, and the view hears nothing, unless the activity is still alive,
        // the network check passes and a view is attached.
        if (activity.get() != null) {
            if (!NetworkUtil.isInternetAvailable(activity.get())) {
            } else {
                if (view != null && view.get() != null) {
                    final String paisService = pais;
                    final String userService = usuario;
                    final String passService = clave;
                    // Shown before subscribing so the indicator covers the whole request; onError
                    // hides it before reporting.
                    view.get().showLoadingIndicator();
                    // Work starts on a fresh thread, results come back on the main thread for the
                    // view, and unsubscription runs on the io scheduler.
                    datasource.connectWithQuilmes(paisService,userService,passService)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<QuilmesAccountResponse>() {

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        if (view != null) {
                                            if (view.get() != null) {
                                                view.get().hideLoadingIndicator();
                                                // A thrown error becomes a response with codigo "-1"
                                                // and the exception's toString as descripcion, so
                                                // the view handles request failures through the same
                                                // onConnectError path as rejected codes; for
                                                // example, a timeout arrives as codigo "-1" with the
                                                // timeout exception text.
                                                QuilmesAccountResponse qar=new QuilmesAccountResponse();
                                                qar.descripcion=e.toString();
                                                qar.codigo="-1";
                                                // Arguments go back in user, password, country
                                                // order, unlike login's country, user, password
                                                // order.
                                                view.get().onConnectError(userService, passService, paisService,qar);
                                                Log.v("Error", e.toString());
                                            }
                                        }
                                    } catch (Throwable x) {
                                        // Failures inside the view callbacks are sent to
                                        // Crashlytics instead of escaping the subscriber.
                                        Crashlytics.logException(x);
                                    }
                                }

                                @Override
                                public void onNext(QuilmesAccountResponse response) {

                                    // Any exception from the view callbacks is caught and dropped
                                    // here, so it never reaches onError.
                                    try {
                                        if (view != null) {
                                            if (view.get() != null) {
                                                // Only code "0" counts as success; any other code,
                                                // a missing one too, is an error for the view.
                                                if("0".equals(response.codigo)) {
                                                    view.get().onConnectOk();
                                                }
                                                else {
                                                    view.get().onConnectError(userService, passService, paisService,response);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                            });
                }
            }
        }
    }
    /**
     * Same activity and network checks as login, but no view is needed to start the request and
     * the view is never told the outcome.
     */
    @Override
    public void sendMail(final MailSendGrid request) {
        if (activity.get() != null) {
            if (!NetworkUtil.isInternetAvailable(activity.get())) {
            } else {
                    datasource.sendEmail(request)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<Void>() {

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        if (view != null) {
                                            if (view.get() != null) {
                                                // Errors are logged only while a view is still
                                                // attached; onNext and onCompleted do nothing.
                                                Log.v("Error", e.toString());
                                            }
                                        }
                                    } catch (Throwable x) {
                                        Crashlytics.logException(x);
                                    }
                                }

                                @Override
                                public void onNext(Void response) {
                                    try {
                                        if (view != null) {
                                            if (view.get() != null) {
                                            }
                                        }
                                    } catch (Exception ex) {

                                    }

                                }
                            });
                }
            }
    }

}
