/*
 * Holds the screen that registered it and, on each broadcast, calls that screen's public
 * no-argument setNetworkdetail by reflection.
 */
package com.pelnotra.musicmedia.dualspace.splashexit.reciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnotra.musicmedia.dualspace.abs.reflect.ReflectException;

/**
 * On a connectivity change, calls setNetworkdetail() of the screen that registered it.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final Activity activity;

    public NetworkChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getMethod finds only public methods, inherited ones included; a screen without a
            // public setNetworkdetail makes every broadcast throw.
            activity.getClass().getMethod("setNetworkdetail").invoke(activity);
        } catch (ReflectiveOperationException e) {
            // The checked reflection failure is rethrown unchecked, so it surfaces as a crash on
            // the thread that delivers the broadcast.
            throw new ReflectException(e);
        }
    }
}
