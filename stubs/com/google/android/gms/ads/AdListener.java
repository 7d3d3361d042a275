// Stand-in for Google's ads SDK AdListener (not served here).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
