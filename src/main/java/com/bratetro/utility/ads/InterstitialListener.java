package com.bratetro.utility.ads;

import com.bratetro.utility.Config;
import com.bratetro.utility.ConsentHandler;
import com.bratetro.utility.ConsentHandlerCompletion;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * a load requested, b InterstitialAd, c unit id, d closed, e loaded, f failed to load,
 * i designed for families. A request is sent only after a failure or a close.
 */
class InterstitialListener extends AdListener {
    boolean a = false;
    InterstitialAd b = null;
    String c = null;
    boolean d = false;
    boolean e = false;
    boolean f = false;
    boolean i = false;
    Runnable retryRunnable = null;

    public void LoadAd(){
        final InterstitialListener listener = this;
        ConsentHandler.shared.updateConsent(new ConsentHandlerCompletion() {
            @Override
            public void onGettingConsentStatus(final int concentStatus, boolean usIsMinor, boolean designedForFamily) {
                Admob.adsLoader.AddQueue("Interstitial", new Runnable() {
                    @Override
                    public void run() {
                        synchronized (listener) {
                            a = true;
                            if(Admob.AdsMobileInitilized != 1 || b == null || b.isLoaded()){
                                Admob.adsLoader.markCompleted("Interstitial");
                                return;
                            }
                            removeRunnable();
                            try {
                                if (f || d) {
                                    d = false;
                                    f = false;
                                    e = false;
                                    b.setAdListener(listener);
                                    b.loadAd(Admob.getAdRequest(i, concentStatus, Admob.INTERSTITIAL_REQUEST));
                                } else {
                                    Admob.adsLoader.markCompleted("Interstitial");
                                }
                            } catch (Throwable e){
                                Admob.adsLoader.markCompleted("Interstitial");
                            }
                        }
                    }
                });
            }
        }, "Interstitial");
    }

    void scheduleRetry(long delay){
        removeRunnable();
        if(Config.getHandler() != null) {
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    LoadAd();
                }
            };
            Config.getHandler().postDelayed(retryRunnable, delay);
        }
    }

    @Override
    public void onAdLoaded() {
        synchronized (this) {
            Admob.adsLoader.markCompleted("Interstitial");
            e = true;
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        synchronized (this) {
            Admob.adsLoader.markCompleted("Interstitial");
            f = true;
            scheduleRetry(61 * 1000);
        }
    }

    @Override
    public void onAdClosed() {
        synchronized (this) {
            d = true;
            e = false;
            LoadAd();
        }
    }

    public void removeRunnable(){
        if (Config.getHandler() != null && retryRunnable != null) {
            Config.getHandler().removeCallbacks(retryRunnable);
        }
        retryRunnable = null;
    }

    public void runRunnable(){
        scheduleRetry(0);
    }
}
