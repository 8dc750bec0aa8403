/*
 * View contract that takes its presenter of type T and exposes its activity and context.
 */
package com.pelnotra.musicmedia.dualspace.abs;

import android.app.Activity;
import android.content.Context;

public interface BaseView<T> {
    void setPresenter(T presenter);
    Activity getActivity();
    Context getContext();
}
