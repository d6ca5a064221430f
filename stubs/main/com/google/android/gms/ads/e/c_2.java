// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: loads through d_2.answer and keeps
// its request; a shown ad opens, starts, completes, rewards and closes. amount stands for the ad
// unit's reward setting on the server.
package com.google.android.gms.ads.e;

import android.content.Context;

public class c_2 {
    public static int amount = 1;
    d_2 listener;
    boolean loaded;
    public com.google.android.gms.ads.d_2 request;
    public boolean paused;

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, com.google.android.gms.ads.d_2 request) {
        this.request = request;
        loaded = false;
        com.google.android.gms.ads.d_2.answer(adUnitId, request, () -> {
            loaded = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        }, code -> {
            if (listener != null) listener.onRewardedVideoAdFailedToLoad(code);
        });
    }

    public boolean H() {
        return loaded;
    }

    public void show() {
        loaded = false;
        com.google.android.gms.ads.d_2.post(() -> {
            if (listener == null) return;
            d_2 shown = listener;
            shown.onRewardedVideoAdOpened();
            shown.onRewardedVideoStarted();
            shown.onRewardedVideoCompleted();
            shown.onRewarded(new b_2(amount));
            shown.onRewardedVideoAdClosed();
        });
    }

    public void a(Context context) {
        paused = false;
    }

    public void b(Context context) {
        paused = true;
    }
}
