// Stand-in for the Google Mobile Ads banner size: two named sizes, nothing else.
package com.google.android.gms.ads;

public final class AdSize {

    // The default banner size.
    public static final AdSize a = new AdSize();
    // The size used for screen type 22.
    public static final AdSize g = new AdSize();

    private AdSize() {
    }
}
