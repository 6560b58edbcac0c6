// Stand-in for the Google Mobile Ads DoubleClick interstitial: loads nothing and never shows.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

public final class PublisherInterstitialAd {

    public PublisherInterstitialAd(Context context) {
    }

    // setAdUnitId(String)
    public void a(String adUnitId) {
    }

    // loadAd(PublisherAdRequest)
    public void a(PublisherAdRequest request) {
    }
}
