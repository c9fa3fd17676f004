package com.selvelin.controlplagas.mvp.view;

/**
 * Базовый View с высокоуровневыми методами общими для всех View
 * Например вывод ошибки, процесс загрузки с/без ProgressBar.
 */
public interface BaseView {
    /**
     * Lets presenters report an arbitrary failure to the screen.
     */
    void showError(Throwable e);

    void showLoadingIndicator();

    void hideLoadingIndicator();
}
