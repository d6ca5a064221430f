// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads through d_2.answer, keeps its
// request; a shown ad opens and closes.
package com.google.android.gms.ads;

import android.content.Context;

public class i {
    String adUnitId;
    b_2 listener;
    boolean loaded;
    public d_2 request;

    public i(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        this.request = request;
        loaded = false;
        d_2.answer(adUnitId, request, () -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        }, code -> {
            if (listener != null) listener.onAdFailedToLoad(code);
        });
    }

    public boolean b() {
        return loaded;
    }

    public void d() {
        loaded = false;
        d_2.post(() -> {
            if (listener != null) listener.onAdOpened();
            if (listener != null) listener.onAdClosed();
        });
    }
}
