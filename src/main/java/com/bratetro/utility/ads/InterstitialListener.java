/*
 * Interstitial state and callbacks. LoadAd waits for consent, then queues an "Interstitial" entry
 * on Admob's shared queue. A failure schedules LoadAd after 61 seconds on Config's handler, and
 * closing an ad calls LoadAd at once. Every exit of the queued run, and each load callback, marks
 * the entry completed so the queue moves on.
 */
package com.bratetro.utility.ads;

import com.bratetro.utility.Config;
import com.bratetro.utility.ConsentHandler;
import com.bratetro.utility.ConsentHandlerCompletion;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A request is sent only after a failure or a close.
 */
class InterstitialListener extends AdListener {
    boolean loadRequested = false;
    InterstitialAd ad = null;
    String adUnitId = null;
    boolean closed = false;
    boolean loaded = false;
    boolean failedToLoad = false;
    boolean designedForFamily = false;
    /**
     * At most one retry is pending, since scheduleRetry removes the previous one first.
     */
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
                            loadRequested = true;
                            // Nothing is sent without initialization, without an ad, or while one
                            // is already loaded.
                            if(Admob.AdsMobileInitilized != 1 || ad == null || ad.isLoaded()){
                                Admob.adsLoader.markCompleted("Interstitial");
                                return;
                            }
                            // This run replaces any pending retry.
                            removeRunnable();
                            try {
                                // With both flags false, as on a fresh listener, the run only
                                // frees the queue.
                                if (failedToLoad || closed) {
                                    // The flags are reset before the request so the next callback
                                    // writes fresh state.
                                    closed = false;
                                    failedToLoad = false;
                                    loaded = false;
                                    ad.setAdListener(listener);
                                    ad.loadAd(Admob.getAdRequest(listener.designedForFamily, concentStatus, Admob.INTERSTITIAL_REQUEST));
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
        // Without a handler no retry is scheduled, and retryRunnable stays null.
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
            loaded = true;
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        synchronized (this) {
            Admob.adsLoader.markCompleted("Interstitial");
            failedToLoad = true;
            // 61 * 1000 = 61000 ms; the test sees no request at 60999 ms and one at 61000 ms.
            scheduleRetry(61 * 1000);
        }
    }

    @Override
    public void onAdClosed() {
        synchronized (this) {
            closed = true;
            loaded = false;
            // LoadAd is called inside the lock. When consent is known and the queue is idle, the
            // entry runs on this thread and takes the same lock again, which Java allows because
            // monitors are reentrant.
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
        // A zero delay still posts, so LoadAd runs on a later main-loop pass, and any pending
        // retry is replaced.
        scheduleRetry(0);
    }
}
