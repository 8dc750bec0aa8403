// Stand-in for the AdMob SDK (an ad service, not rebuilt): the size of an AdView.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
