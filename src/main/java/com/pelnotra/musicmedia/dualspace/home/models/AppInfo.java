/*
 * Plain data record for one listed app: icon, label, package, path, a fast-open flag and a clone
 * count.
 */
package com.pelnotra.musicmedia.dualspace.home.models;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public Drawable icon;
    public CharSequence name;
    public boolean fastOpen;
    public String packageName;
    public String path;
    public int cloneCount;
}
