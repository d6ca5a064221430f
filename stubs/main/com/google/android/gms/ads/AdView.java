// Stand-in for the Google Mobile Ads SDK's AdView (the banner): a grey view as high as its size,
// loaded through AdRequest.answer; it keeps its request and whether it is paused or destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The SDK's AdView is a ViewGroup holding the ad; this is a plain grey View whose size sets only
 * its minimum height.
 */
public class AdView extends View {
    String adUnitId;
    AdListener listener;
    public AdRequest request;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight(size.getHeightInPixels(getContext()));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        AdRequest.answer(adUnitId, request, () -> {
            if (listener != null) listener.onAdLoaded();
        }, code -> {
            if (listener != null) listener.onAdFailedToLoad(code);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
