// Stand-in for the VirtualApp engine (a host program, not rebuilt): holds the delegate that the
// engine applies to each task's description.
package com.lody.virtual.client.core;

import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;

public class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    private TaskDescriptionDelegate taskDescriptionDelegate;

    public static VirtualCore get() {
        return INSTANCE;
    }

    public void setTaskDescriptionDelegate(TaskDescriptionDelegate delegate) {
        taskDescriptionDelegate = delegate;
    }

    public TaskDescriptionDelegate getTaskDescriptionDelegate() {
        return taskDescriptionDelegate;
    }
}
