/*
 * Checks the delegate that App registers at start, read back from VirtualCore, against the label
 * rule: one user-name prefix, no second prefix, and null passed through.
 */
package com.pelnotra.musicmedia.dualspace.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.ActivityManager.TaskDescription;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.os.VUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTaskDescriptionDelegateTest {

    @Test
    public void registeredAtStartAndPrefixesLabelsOnce() {
        TaskDescriptionDelegate delegate = VirtualCore.get().getTaskDescriptionDelegate();
        // The expected prefix is built from the current virtual user's name; a user named Work
        // gives "[Work] ".
        String prefix = "[" + VUserManager.get().getUserName() + "] ";

        TaskDescription labelled = delegate.getTaskDescription(new TaskDescription("Notes"));
        assertEquals(prefix + "Notes", labelled.getLabel());
        // A description that already has the prefix comes back as the same object, not relabelled.
        assertSame(labelled, delegate.getTaskDescription(labelled));
        assertNull(delegate.getTaskDescription(null));
        // A description without a label ends up labelled with the prefix alone.
        assertEquals(prefix, delegate.getTaskDescription(new TaskDescription()).getLabel());
    }
}
