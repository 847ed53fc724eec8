// Stand-in for the Google Mobile Ads SDK, which is not served: it shows no ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
