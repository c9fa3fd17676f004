package com.selvelin.controlplagas.mvp.view;

import com.selvelin.controlplagas.data.models.QuilmesAccountResponse;

// Класс, расширяющий BaseView используется для вывода ошибки, для показа/скрытия ProgressBar
public interface ConnectQuilmesView extends BaseView {

    /**
     * The credentials come back so the screen can retry or show them again; the response carries
     * the code and description.
     */
    void onConnectError(final String username,final String password,final String country, QuilmesAccountResponse response);
    /**
     * Called only when the response code is "0".
     */
    void onConnectOk();
}
