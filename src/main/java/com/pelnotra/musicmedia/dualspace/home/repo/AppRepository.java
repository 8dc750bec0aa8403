/*
 * Builds AppInfo lists for the home screen. Each method wraps its scan in a Callable that the
 * AndroidDeferredManager runs, and toAppInfo turns an ApplicationInfo and the path of its APK into
 * the row model. getStorageApps walks the directory tree depth first through findApks, which adds
 * to one list passed down the recursion.
 */
package com.pelnotra.musicmedia.dualspace.home.repo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnotra.musicmedia.dualspace.home.models.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred.Promise;
import org.jdeferred.android.AndroidDeferredManager;

/**
 * Reads the lists off the main thread; the promises answer on the main thread.
 */
public class AppRepository implements AppDataSource {

    /**
     * One manager serves both methods; each Callable's return value becomes its promise's result.
     */
    private final AndroidDeferredManager mDeferredManager = new AndroidDeferredManager();

    /**
     * The context is not kept; each method is given its own.
     */
    public AppRepository(Context context) {
    }

    /** The user-installed apps other than this one. */
    @Override
    public Promise<List<AppInfo>, Throwable, Void> getInstalledApps(final Context context) {
        return mDeferredManager.when(new Callable<List<AppInfo>>() {
            @Override
            public List<AppInfo> call() {
                PackageManager pm = context.getPackageManager();
                List<AppInfo> list = new ArrayList<>();
                for (PackageInfo pkg : pm.getInstalledPackages(0)) {
                    ApplicationInfo ai = pkg.applicationInfo;
                    // Entries without application info, system apps and this app itself are left
                    // out; the path recorded is the installed APK's sourceDir.
                    if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || pkg.packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    list.add(toAppInfo(pm, ai, ai.sourceDir));
                }
                return list;
            }
        });
    }

    /** Each .apk file under rootDir that the package manager can read. */
    @Override
    public Promise<List<AppInfo>, Throwable, Void> getStorageApps(final Context context, final File rootDir) {
        return mDeferredManager.when(new Callable<List<AppInfo>>() {
            @Override
            public List<AppInfo> call() {
                List<AppInfo> list = new ArrayList<>();
                findApks(context.getPackageManager(), rootDir, list);
                return list;
            }
        });
    }

    private static void findApks(PackageManager pm, File dir, List<AppInfo> list) {
        // listFiles gives null when dir is missing, not a directory or unreadable, so a missing
        // root yields an empty list rather than a failure.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findApks(pm, file, list);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                // A file that does not parse as a package gives null and is skipped without a
                // trace.
                PackageInfo pkg = pm.getPackageArchiveInfo(file.getPath(), 0);
                if (pkg != null && pkg.applicationInfo != null) {
                    // An archive's ApplicationInfo does not point at the file it came from;
                    // setting both source paths lets loadIcon and loadLabel read the resources
                    // from that file.
                    pkg.applicationInfo.sourceDir = file.getPath();
                    pkg.applicationInfo.publicSourceDir = file.getPath();
                    list.add(toAppInfo(pm, pkg.applicationInfo, file.getPath()));
                }
            }
        }
    }

    private static AppInfo toAppInfo(PackageManager pm, ApplicationInfo ai, String path) {
        AppInfo info = new AppInfo();
        // Icon and label are loaded here, on the background thread, so the adapter only reads
        // fields.
        info.icon = ai.loadIcon(pm);
        info.name = ai.loadLabel(pm);
        info.packageName = ai.packageName;
        info.path = path;
        return info;
    }
}
