package com.selvelin.controlplagas.mvp.view;

import com.selvelin.controlplagas.data.models.Issue;

// Класс, расширяющий BaseView используется для вывода ошибки, для показа/скрытия ProgressBar
public interface MailView extends BaseView {

    /**
     * Receives the same issue that was given to sendMail.
     */
    void onSentMail(Issue issue);
    /**
     * Called when sending fails.
     */
    void onCantSentMail();
}
