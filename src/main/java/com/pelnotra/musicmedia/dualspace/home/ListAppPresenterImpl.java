/*
 * Loads an app list for a ListAppView. start() puts the view into its loading state, then asks an
 * AppRepository for either the installed apps or, when a File was given, the apps found in storage
 * from it. It passes the resolved list to the view's loadFinish through the promise's done
 * callback.
 */
package com.pelnotra.musicmedia.dualspace.home;

import android.app.Activity;

import com.pelnotra.musicmedia.dualspace.home.models.AppInfo;
import com.pelnotra.musicmedia.dualspace.home.repo.AppDataSource;
import com.pelnotra.musicmedia.dualspace.home.repo.AppRepository;

import java.io.File;
import java.util.List;

import org.jdeferred.Promise;

class ListAppPresenterImpl implements ListAppContract.ListAppPresenter {

    private AppDataSource mRepository;
    private ListAppContract.ListAppView mView;
    private Activity mActivity;
    private File from;

    ListAppPresenterImpl(Activity activity, ListAppContract.ListAppView receiver, File fromWhere) {
        mActivity = activity;
        mView = receiver;
        mRepository = new AppRepository(activity);
        // The presenter registers itself with the view when it is built, and start() registers it
        // again before loading.
        mView.setPresenter(this);
        from = fromWhere;
    }

    @Override
    public void start() {
        mView.setPresenter(this);
        mView.startLoading();
        // A null source selects the installed apps; any File switches to a storage lookup from
        // that location.
        if (from == null) {
            Promise<List<AppInfo>, Throwable, Void> installedApps = mRepository.getInstalledApps(mActivity);
            // loadFinish runs with the list only once the promise resolves, so the view stays in
            // its loading state until then.
            installedApps.done(mView::loadFinish);
        } else {
            Promise<List<AppInfo>, Throwable, Void> storageApps = mRepository.getStorageApps(mActivity, from);
            storageApps.done(mView::loadFinish);
        }
    }
}
