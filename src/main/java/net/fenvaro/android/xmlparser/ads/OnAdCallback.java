/*
 * Single-method callback signalling that an interstitial ad has closed.
 */
package net.fenvaro.android.xmlparser.ads;

public interface OnAdCallback {
    void onInterstitialAdClosed();
}
