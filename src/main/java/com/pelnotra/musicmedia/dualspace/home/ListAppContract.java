/*
 * Pairs the app-list view and presenter: the view shows a loading state, then receives the
 * finished AppInfo list. The presenter adds nothing beyond start().
 */
package com.pelnotra.musicmedia.dualspace.home;

import com.pelnotra.musicmedia.dualspace.abs.BasePresenter;
import com.pelnotra.musicmedia.dualspace.abs.BaseView;
import com.pelnotra.musicmedia.dualspace.home.models.AppInfo;

import java.util.List;

class ListAppContract {

    interface ListAppView extends BaseView<ListAppPresenter> {

        void startLoading();

        void loadFinish(List<AppInfo> infoList);
    }

    interface ListAppPresenter extends BasePresenter {

    }
}
