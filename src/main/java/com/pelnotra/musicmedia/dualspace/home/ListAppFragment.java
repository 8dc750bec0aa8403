/*
 * Chooses the source from the fragment arguments and hands itself to ListAppPresenterImpl, whose
 * calls drive the screen: startLoading hides the list behind the progress spinner, and loadFinish
 * fills an ArrayAdapter and shows the list again.
 */
package com.pelnotra.musicmedia.dualspace.home;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnotra.musicmedia.dualspace.home.models.AppInfo;

import java.io.File;
import java.util.List;

/**
 * Lists the installed apps, or the APK files under a directory when it is given one: a progress
 * while loading, then a row of icon and name for each app.
 */
public class ListAppFragment extends ListFragment implements ListAppContract.ListAppView {

    /**
     * Argument key for the directory path; when it is absent the installed apps are listed.
     */
    private static final String KEY_SELECT_FROM = "key_select_from";

    private ListAppContract.ListAppPresenter mPresenter;

    /**
     * A null directory leaves the key out, and onViewCreated reads that back as null. The path is
     * kept as a string in the arguments, so the choice survives the fragment being recreated from
     * them.
     */
    public static ListAppFragment newInstance(File selectFrom) {
        Bundle args = new Bundle();
        if (selectFrom != null) {
            args.putString(KEY_SELECT_FROM, selectFrom.getPath());
        }
        ListAppFragment fragment = new ListAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String from = getArguments().getString(KEY_SELECT_FROM);
        // A new presenter is built and started on every view creation, so a recreated view loads
        // its list again.
        new ListAppPresenterImpl(getActivity(), this, from == null ? null : new File(from)).start();
    }

    @Override
    public void setPresenter(ListAppContract.ListAppPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void startLoading() {
        setListShown(false);
    }

    @Override
    public void loadFinish(List<AppInfo> infoList) {
        // The load can finish after the fragment has left its activity; without one there is no
        // context to build the adapter with.
        if (getActivity() == null) {
            return;
        }
        setListAdapter(new ArrayAdapter<AppInfo>(getActivity(), android.R.layout.simple_list_item_1, infoList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                AppInfo info = getItem(position);
                row.setText(info.name);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // here to a 96 by 96 square; without them the icon would have no size.
                info.icon.setBounds(0, 0, 96, 96);
                row.setCompoundDrawables(info.icon, null, null, null);
                return row;
            }
        });
        setListShown(true);
    }
}
