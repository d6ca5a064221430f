/*
 * Rewarded-video state and SDK listener, driven by Admob. LoadAd reads consent and then queues a
 * load task on Admob.adsLoader under "Rewarded". Every exit of that task and both load callbacks
 * call markCompleted so the queue can move on. A request is sent only when the SDK is initialized,
 * the ad exists and is not loaded, and a previous load failed or the ad was closed. Failures and
 * resumes go through scheduleRetry, which spaces loads up to 61 seconds after the last close.
 */
package com.bratetro.utility.ads;

import com.bratetro.utility.Config;
import com.bratetro.utility.ConsentHandler;
import com.bratetro.utility.ConsentHandlerCompletion;
import com.bratetro.utility.Helper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Calendar;
import java.util.Date;

class AdmobRewardedVideoListener implements RewardedVideoAdListener {
    RewardedVideoAd ad = null;
    /**
     * Set by the queued task even when it returns early, so Admob can replay the load after
     * initialization or on resume.
     */
    boolean loadRequested = false;
    String adUnitId = null;
    /**
     * closed and failedToLoad gate new requests: one of them must be set before LoadAd sends
     * another load.
     */
    boolean closed = false;
    boolean loaded = false;
    boolean failedToLoad = false;
    Runnable retryRunnable = null;
    /**
     * Time of the last close, used by scheduleRetry to space loads after closes. It is cleared
     * once that wait has passed.
     */
    Date lastClosedTime = null;
    Boolean designedForFamily = false;

    public void LoadAd(){
        final AdmobRewardedVideoListener listener = this;
        ConsentHandler.shared.updateConsent(new ConsentHandlerCompletion() {
            @Override
            public void onGettingConsentStatus(final int concentStatus, boolean usIsMinor, boolean designedForFamily) {
                Admob.adsLoader.AddQueue("Rewarded", new Runnable() {
                    @Override
                    public void run() {
                        // Takes the same lock Admob uses on this object while reading and changing
                        // the flags.
                        synchronized (listener) {
                            loadRequested = true;
                            if(Admob.AdsMobileInitilized != 1){
                                Admob.adsLoader.markCompleted("Rewarded");
                                return;
                            }
                            if(ad != null){
                                if(ad.isLoaded()) {
                                    Admob.adsLoader.markCompleted("Rewarded");
                                    return;
                                }
                            } else {
                                Admob.adsLoader.markCompleted("Rewarded");
                                return;
                            }
                            // Any pending retry is dropped, since this task now decides whether to
                            // load.
                            removeRunnable();
                            try {
                                if (failedToLoad || closed) {
                                    closed = false;
                                    failedToLoad = false;
                                    loaded = false;

                                    AdRequest adRequest = Admob.getAdRequest(listener.designedForFamily, concentStatus, Admob.REWARDED_REQUEST);
                                    ad.setRewardedVideoAdListener(listener);
                                    ad.loadAd(adUnitId, adRequest);
                                } else {
                                    // Neither failed nor closed means a load is already in flight
                                    // or finished, so nothing is sent.
                                    Admob.adsLoader.markCompleted("Rewarded");
                                }
                            } catch (Throwable e){
                                Admob.adsLoader.markCompleted("Rewarded");
                            }
                        }
                    }
                });
            }
        }, "Rewarded");
    }

    /**
     * Posts LoadAd on the config handler and replaces any pending retry. With force the wait is 61
     * s, or whatever is left of 61 s since the last close. Closed 20 s ago gives 41 s either way.
     * Closed 90 s ago gives a remaining of -29000, so 0 without force and 61 s with force. Without
     * a handler nothing is scheduled.
     */
    void scheduleRetry(boolean force){
        removeRunnable();
        if(Config.getHandler() != null) {
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    LoadAd();
                }
            };
            long delay = 61*1000;
            if(lastClosedTime != null){
                Calendar cal = Calendar.getInstance();
                Date nowDate = cal.getTime();

                long delay_off = nowDate.getTime() - lastClosedTime.getTime();
                long delay_off_target = 61*1000;

                // The min caps the wait at 61 s even if delay_off is negative because the clock
                // moved back.
                long remaining = Math.min(delay_off_target, delay_off_target - delay_off);
                if(remaining <= 0){
                    if(!force) {
                        delay = 0;
                    }
                    lastClosedTime = null;
                } else {
                    delay = remaining;
                }
            } else {
                if (!force) {
                    delay = 0;
                }
            }

            Config.getHandler().postDelayed(retryRunnable, delay);
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        synchronized (this) {
            closed = true;
            loaded = false;
            Calendar cal = Calendar.getInstance();
            lastClosedTime = cal.getTime();

            // Starts the next load at once. closed is already set, so the request passes the gate.
            LoadAd();

            Helper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Admob.native_rewardedCloseCallback();
                }
            });
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Helper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The reward amount goes to native code on the GL thread.
                Admob.native_rewardedCallback(rewardItem.getAmount());
            }
        });

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        synchronized (this) {
            // Marks the queue entry done, then retries with force. The retry waits 61 s, or less
            // if the ad was closed within the last 61 s.
            Admob.adsLoader.markCompleted("Rewarded");
            failedToLoad = true;
            loaded = false;
            scheduleRetry(true);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        synchronized (this) {
            Admob.adsLoader.markCompleted("Rewarded");
            loaded = true;
        }
    }

    public void removeRunnable(){
        try {
            if (Config.getHandler() != null) {
                if (retryRunnable != null) {
                    Config.getHandler().removeCallbacks(retryRunnable);
                }
            }
            retryRunnable = null;
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Retry without a forced wait, used by Admob after creating the ad and on resume.
     */
    public void runRunnable(){
        scheduleRetry(false);
    }
}
