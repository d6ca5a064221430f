// Stand-in for the Google Mobile Ads SDK's AdView (the banner): a grey view as high as its size,
// loaded through d_2.answer; it keeps its request and whether it is paused or destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class f_2 extends View {
    String adUnitId;
    b_2 listener;
    public d_2 request;
    public boolean paused;
    public boolean destroyed;

    public f_2(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(e_2 size) {
        setMinimumHeight(size.a(getContext()));
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        this.request = request;
        d_2.answer(adUnitId, request, () -> {
            if (listener != null) listener.onAdLoaded();
        }, code -> {
            if (listener != null) listener.onAdFailedToLoad(code);
        });
    }

    public void a() {
        destroyed = true;
    }

    public void c() {
        paused = true;
    }

    public void d() {
        paused = false;
    }
}
