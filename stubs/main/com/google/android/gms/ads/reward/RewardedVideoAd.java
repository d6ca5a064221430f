// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: loads through AdRequest.answer and keeps
// its request; a shown ad opens, starts, completes, rewards and closes. amount stands for the ad
// unit's reward setting on the server.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public static int amount = 1;
    RewardedVideoAdListener listener;
    boolean loaded;
    public AdRequest request;
    public boolean paused;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.request = request;
        loaded = false;
        AdRequest.answer(adUnitId, request, () -> {
            loaded = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        }, code -> {
            if (listener != null) listener.onRewardedVideoAdFailedToLoad(code);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Plays every callback at once even when isLoaded is false; the SDK shows nothing until an ad
     * has loaded.
     */
    public void show() {
        loaded = false;
        AdRequest.post(() -> {
            if (listener == null) return;
            RewardedVideoAdListener shown = listener;
            shown.onRewardedVideoAdOpened();
            shown.onRewardedVideoStarted();
            shown.onRewardedVideoCompleted();
            shown.onRewarded(new RewardItem(amount));
            shown.onRewardedVideoAdClosed();
        });
    }

    public void resume(Context context) {
        paused = false;
    }

    public void pause(Context context) {
        paused = true;
    }
}
