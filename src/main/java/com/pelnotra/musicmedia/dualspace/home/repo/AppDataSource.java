package com.pelnotra.musicmedia.dualspace.home.repo;

import android.content.Context;

import com.pelnotra.musicmedia.dualspace.home.models.AppInfo;

import java.io.File;
import java.util.List;

import org.jdeferred.Promise;

/**
 * Where the app lists come from: the installed apps, and the APK files under a directory.
 */
public interface AppDataSource {

    Promise<List<AppInfo>, Throwable, Void> getInstalledApps(Context context);

    Promise<List<AppInfo>, Throwable, Void> getStorageApps(Context context, File rootDir);
}
