/*
 * Sends a mail request through the injected DataSourceFactory and reports the outcome for one
 * Issue to a weakly held MailView. A failed network check and a request error both end in
 * onCantSentMail, while success calls onSentMail with the same Issue passed to sendMail. Callbacks
 * reach the view on the Android main thread, and a view must be set with setView before any result
 * can be delivered.
 */
package com.selvelin.controlplagas.mvp.presenter;

import android.app.Activity;
import android.util.Log;

import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;
import com.selvelin.controlplagas.mvp.view.MailView;
import com.selvelin.controlplagas.utils.common.NetworkUtil;
import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MailPresenterImpl
        implements MailPresenter {

    private final String TAG = MailPresenterImpl.class.getSimpleName();

    private DataSourceFactory datasource;

    // Если UI уже удален из памяти, мы не ссылаемся на него.
    private WeakReference<MailView> view;
    private WeakReference<Activity> activity;

    /**
     * Обратите внимание на конструктор с аннотацией @Inject.
     * Это знак Dagger2, что данный класс зависим от других классов,
     * и он требует, чтоб Dagger2 доставил эти классы.
     */
    @Inject
    public MailPresenterImpl(DataSourceFactory dataSource, Activity context) {
        datasource = dataSource;
        activity = new WeakReference<Activity>(context);
    }

    // Следующие 3 метода ест следствие интерфейса Presenter, который этот класс имплементирует
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setView(MailView view) {
        // Replacing the view also redirects results of requests already in flight, since the
        // subscriber reads this field when it fires.
        this.view = new WeakReference<MailView>(view);
    }

    @Override
    public DataSourceFactory getDataSource() {
        return datasource;
    }

    @Override
    public void sendMail(Issue issue, final MailSendGrid request) {
        // With no activity the request is never made; with no network the view is told that the
        // mail could not be sent.
        if (activity.get() != null) {
            if (!NetworkUtil.isInternetAvailable(activity.get())) {
                if (view != null && view.get() != null) view.get().onCantSentMail();
            } else {
                // Subscribes on a new thread and observes on the main thread, so the view
                // callbacks below run on the UI thread; no loading indicator is shown for mail.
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
                                        // Both the view notice and the log happen only while a
                                        // view is attached; exceptions from them go to
                                        // Crashlytics.
                                        view.get().onCantSentMail();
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
                                        // Success is reported from onNext, so the view is told
                                        // only if sendEmail emits an item; onCompleted does
                                        // nothing, and exceptions from onSentMail are dropped.
                                        view.get().onSentMail(issue);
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
