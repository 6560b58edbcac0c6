// Stand-in for the AdBuddiz interstitial SDK: caches and shows nothing.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {

    private AdBuddiz() {
    }

    public static void setLogLevel(AdBuddizLogLevel level) {
    }

    public static void setPublisherKey(String publisherKey) {
    }

    // cacheAds(Activity)
    public static void a(Activity activity) {
    }

    // setDelegate(AdBuddizDelegate)
    public static void a(AdBuddizDelegate delegate) {
    }

    // showAd(Activity)
    public static void b(Activity activity) {
    }

    // onDestroy()
    public static void a() {
    }
}
