/*
 * Banner state and ad callbacks. loadAd waits for consent, then queues a "Banner" load on Admob's
 * shared queue. Every path marks that entry completed, and a successful load asks Admob to show
 * the banner.
 */
package com.bratetro.utility.ads;

import android.widget.RelativeLayout;

import com.bratetro.utility.ConsentHandler;
import com.bratetro.utility.ConsentHandlerCompletion;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class BannerListener extends AdListener {
    boolean showRequested = false;
    AdView adView = null;
    String adUnitId = null;
    // 2 bottom, else top.
    int position = 0;
    int width = 0;
    int height = 0;
    boolean loaded = false;
    RelativeLayout container = null;
    boolean designedForFamily = false;
    boolean loadRequested = false;

    /**
     * The "Banner" queue entry is marked completed at once when no request is sent, else by the
     * load and failure callbacks.
     */
    public void loadAd(){
        final BannerListener listener = this;
        // Kept under the tag "Banner", so repeated calls before consent collapse into one
        // completion.
        ConsentHandler.shared.updateConsent(new ConsentHandlerCompletion() {
            @Override
            public void onGettingConsentStatus(final int concentStatus, boolean usIsMinor, boolean designedForFamily) {
                Admob.adsLoader.AddQueue("Banner", new Runnable() {
                    @Override
                    public void run() {
                        synchronized (listener) {
                            loadRequested = true;
                            // Without initialization (value 1) or a view, the entry completes at
                            // once so the queue does not stall.
                            if(Admob.AdsMobileInitilized != 1 || adView == null){
                                Admob.adsLoader.markCompleted("Banner");
                                return;
                            }
                            try {
                                // listener.designedForFamily is the field; the bare name here
                                // would be the completion's parameter, which shadows it.
                                adView.loadAd(Admob.getAdRequest(listener.designedForFamily, concentStatus, Admob.BANNER_REQUEST));
                            } catch (Throwable e){
                                Admob.adsLoader.markCompleted("Banner");
                            }
                        }
                    }
                });
            }
        }, "Banner");
    }

    @Override
    public void onAdLoaded() {
        synchronized (this) {
            loaded = true;
            Admob.adsLoader.markCompleted("Banner");
        }
        Admob.admob_show_impl();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failure frees the queue and schedules no retry; loaded keeps its earlier value.
        Admob.adsLoader.markCompleted("Banner");
    }
}
