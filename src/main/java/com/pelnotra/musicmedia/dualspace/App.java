package com.pelnotra.musicmedia.dualspace;

import android.app.Application;

import com.lody.virtual.client.core.VirtualCore;
import com.pelnotra.musicmedia.dualspace.delegate.MyTaskDescriptionDelegate;

/**
 * Registers the task label delegate with the virtual engine when the app starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VirtualCore.get().setTaskDescriptionDelegate(new MyTaskDescriptionDelegate());
    }
}
