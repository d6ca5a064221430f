package com.bratetro.utility.ads;

import android.widget.RelativeLayout;

import com.bratetro.utility.ConsentHandler;
import com.bratetro.utility.ConsentHandlerCompletion;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * a show requested, b AdView, c unit id, d position (2 bottom, else top), e width, f height,
 * g loaded, h container, i designed for families, j load requested.
 */
class BannerListener extends AdListener {
    boolean a = false;
    AdView b = null;
    String c = null;
    int d = 0;
    int e = 0;
    int f = 0;
    boolean g = false;
    RelativeLayout h = null;
    boolean i = false;
    boolean j = false;

    /**
     * The "Banner" queue entry is marked completed at once when no request is sent, else by the
     * load and failure callbacks.
     */
    public void loadAd(){
        final BannerListener listener = this;
        ConsentHandler.shared.updateConsent(new ConsentHandlerCompletion() {
            @Override
            public void onGettingConsentStatus(final int concentStatus, boolean usIsMinor, boolean designedForFamily) {
                Admob.adsLoader.AddQueue("Banner", new Runnable() {
                    @Override
                    public void run() {
                        synchronized (listener) {
                            j = true;
                            if(Admob.AdsMobileInitilized != 1 || b == null){
                                Admob.adsLoader.markCompleted("Banner");
                                return;
                            }
                            try {
                                b.loadAd(Admob.getAdRequest(i, concentStatus, Admob.BANNER_REQUEST));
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
            g = true;
            Admob.adsLoader.markCompleted("Banner");
        }
        Admob.admob_show_impl();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Admob.adsLoader.markCompleted("Banner");
    }
}
