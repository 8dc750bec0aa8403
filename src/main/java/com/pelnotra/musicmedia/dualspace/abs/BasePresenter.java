/*
 * Presenter contract for the view/presenter pairing, where start() begins the presenter's work.
 */
package com.pelnotra.musicmedia.dualspace.abs;

public interface BasePresenter {
    void start();
}
