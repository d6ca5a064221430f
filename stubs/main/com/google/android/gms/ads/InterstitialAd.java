// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads through AdRequest.answer, keeps its
// request; a shown ad opens and closes.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    String adUnitId;
    AdListener listener;
    boolean loaded;
    public AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        loaded = false;
        AdRequest.answer(adUnitId, request, () -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        }, code -> {
            if (listener != null) listener.onAdFailedToLoad(code);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens and at once closes even when isLoaded is false; the SDK shows nothing until an ad has
     * loaded.
     */
    public void show() {
        loaded = false;
        AdRequest.post(() -> {
            if (listener != null) listener.onAdOpened();
            if (listener != null) listener.onAdClosed();
        });
    }
}
