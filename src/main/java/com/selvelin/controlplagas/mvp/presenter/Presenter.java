package com.selvelin.controlplagas.mvp.presenter;

import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.mvp.view.BaseView;

/**
 * Common contract for presenters: lifecycle hooks, binding to a view and access to the data
 * source.
 */
public interface Presenter <T extends BaseView> {
    // Жизненный цикл
    void resume();
    void pause();
    void destroy();

    // Строим локальную связь ест реализацию Activity
    void setView(T view);

    /**
     * Exposes the injected data source to callers.
     */
    DataSourceFactory getDataSource();
}
