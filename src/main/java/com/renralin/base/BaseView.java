package com.renralin.base;

/**
 * A view that a BasePresenter drives.
 */
public interface BaseView {
}
