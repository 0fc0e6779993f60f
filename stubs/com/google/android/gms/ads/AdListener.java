// Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt): the members
// that QuizFragment calls, nothing more.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
