/*
 * Prefixes the recent-tasks label with the current virtual user's name in brackets, keeping the
 * icon and primary color. For user name Work, label Chat becomes [Work] Chat, and a null label
 * becomes just the prefix. A label that already starts with the prefix is returned unchanged, so
 * repeated calls never stack prefixes. Null input yields null.
 */
package com.pelnotra.musicmedia.dualspace.delegate;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.os.VUserManager;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MyTaskDescriptionDelegate implements TaskDescriptionDelegate {
    @Override
    public ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription oldTaskDescription) {
        if (oldTaskDescription == null) {
            return null;
        }
        String prefix = "[" + VUserManager.get().getUserName() + "] ";
        String label = oldTaskDescription.getLabel() != null ? oldTaskDescription.getLabel() : "";
        if (!label.startsWith(prefix)) {
            oldTaskDescription = new ActivityManager.TaskDescription(prefix + label,
                    oldTaskDescription.getIcon(),
                    oldTaskDescription.getPrimaryColor());
        }
        return oldTaskDescription;
    }
}
