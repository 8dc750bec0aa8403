// Stand-in for the VirtualApp engine (a host program, not rebuilt): the virtual users; this stand-in
// has one, the engine's first user.
package com.lody.virtual.os;

public class VUserManager {
    private static final VUserManager INSTANCE = new VUserManager();

    public static VUserManager get() {
        return INSTANCE;
    }

    public String getUserName() {
        return "Admin";
    }
}
