/*
 * Static bridge between native code and the Google Mobile Ads SDK for one banner, one interstitial
 * and one rewarded video. admobInit resets everything, relays consent UI events to native
 * callbacks on the GL thread and stores the ad unit ids. Once consent is known, it initializes
 * MobileAds and creates the three ad objects. The shared listener objects banner, interstitial and
 * video hold all per-format state and serve as locks, because native callers reach them from their
 * own thread while view work is posted to the UI thread. Loads requested before initialization are
 * remembered through loadRequested and replayed when initialization completes.
 */
package com.bratetro.utility.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratetro.utility.Config;
import com.bratetro.utility.ConsentHandler;
import com.bratetro.utility.ConsentHandlerCompletion;
import com.bratetro.utility.Helper;
import com.bratetro.utility.Utility;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.List;

public class Admob {
    /**
     * Goes from -1 to 0 when MobileAds.initialize is started and to 1 in its completion callback.
     * Initialization is started only at -1. At 0 a repeated admobInit creates nothing, leaving
     * that to the pending completion.
     */
    static int AdsMobileInitilized = -1; // -1 -> not initialized, 0 -> initializing, 1 -> initialized
    /**
     * Shared queue that load tasks are added to by name and marked completed through.
     */
    static AdsQueueLoader adsLoader = new AdsQueueLoader();

    /**
     * Rebuilt each time admobInit reads consent and null until then, which is why the lifecycle
     * and request methods check it first.
     */
    static AdapterMediation adapterMediation = null;

    /**
     * Each listener object holds the state of one ad format and is also the lock for that state.
     */
    static BannerListener banner = new BannerListener();
    static InterstitialListener interstitial = new InterstitialListener();
    static AdmobRewardedVideoListener video = new AdmobRewardedVideoListener();

    /**
     * Implemented on the native side. Every call from this document is posted to the GL thread.
     */
    public static native void native_consentShownCallback();
    public static native void native_consentClosedCallback();
    public static native void native_consentAcceptedCallback();
    public static native void native_consentRevokedCallback();
    public static native void native_rewardedCallback(int amount);
    public static native void native_rewardedCloseCallback();

    /**
     * Request types passed to getAdRequest and on to AdapterMediation.GetMediationBundle, which
     * adds AdColony extras only for 1 and 2.
     */
    final static int BANNER_REQUEST = 0;
    final static int INTERSTITIAL_REQUEST = 1;
    final static int REWARDED_REQUEST = 2;


    public static int admobInit(final Activity activity, String appId, String SmartBanner, String SmartInterstitial, String SmartVideo){
        // Tears down any previous ads, listeners and consent state so that a repeated admobInit
        // starts from scratch. onDestroy does not use the null context.
        onDestroy(null);

        // Each consent event is relayed to native code on the GL thread. Any Throwable from the
        // native call, such as an unlinked method, is swallowed so the consent flow keeps going.
        ConsentHandler.shared.onShown = new Runnable() {
            @Override
            public void run() {
                Helper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            native_consentShownCallback();
                        } catch (Throwable e){
                        }
                    }
                });
            }

        };

        ConsentHandler.shared.onClosed = new Runnable() {
            @Override
            public void run() {
                Helper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            native_consentClosedCallback();
                        } catch (Throwable e){
                        }
                    }
                });
            }
        };

        ConsentHandler.shared.onAccepted = new Runnable() {
            @Override
            public void run() {
                Helper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            native_consentAcceptedCallback();
                        } catch (Throwable e){
                        }
                    }
                });
            }
        };

        ConsentHandler.shared.onRevoked = new Runnable() {
            @Override
            public void run() {
                Helper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            native_consentRevokedCallback();
                        } catch (Throwable e){
                        }
                    }
                });
            }
        };
        // Position 0 puts the banner at the top, because admob_show_impl aligns to the bottom only
        // for position 2.
        banner.adUnitId = SmartBanner;
        banner.position = 0;
        interstitial.adUnitId = SmartInterstitial;

        video.adUnitId = SmartVideo;

        // Runs once consent is known. The under-age flag is written into the global request
        // configuration before MobileAds.initialize, so the very first requests already carry it.
        ConsentHandler.shared.updateConsent(new ConsentHandlerCompletion() {
            @Override
            public void onGettingConsentStatus(int concentStatus, boolean usIsMinor, boolean designedForFamily) {
                adapterMediation = new AdapterMediation(activity, concentStatus, usIsMinor, designedForFamily);
                if(AdsMobileInitilized == -1){
                    AdsMobileInitilized = 0;
                    RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
                    if(usIsMinor){
                        builder.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
                    } else {
                        builder.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE);
                    }
                    MobileAds.setRequestConfiguration(builder.build());
                    MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            // Set before the ad objects are created, so the loads replayed below
                            // pass the AdsMobileInitilized == 1 check in the listeners.
                            AdsMobileInitilized = 1;

                            initBanner(activity);
                            initInterstitial(activity);
                            initRewardedVideo(activity);

                            // Loads requested while initialization was still running are issued
                            // now.
                            if(interstitial.loadRequested){
                                interstitial.LoadAd();
                            }
                            if(Admob.banner.loadRequested){
                                Admob.banner.loadAd();
                            }
                            if(video.loadRequested){
                                video.LoadAd();
                            }
                        }
                    });
                } else if(AdsMobileInitilized == 1){
                    // Already initialized, as on a repeated admobInit: the objects destroyed by
                    // onDestroy are recreated at once. initInterstitial and initRewardedVideo
                    // restart any requested loads themselves.
                    initBanner(activity);
                    initInterstitial(activity);
                    initRewardedVideo(activity);
                }
            }
        }, "AdmobInit");
        // Always 0, because the outcome of initialization is only reflected in
        // AdsMobileInitilized.
        return 0;
    }

    /**
     * Resets stored consent on the UI thread and returns 0 without waiting for it.
     */
    public static int admob_consentRevoke(){
        final Activity activity = Config.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConsentHandler.shared.reset();
            }
        });
        return 0;
    }

    /**
     * Returns the value last stored by setSmartHeight, not a measured view size.
     * admob_getFrameWidth works the same way with setSmartWidth.
     */
    public static int admob_getFrameHeight(){
        synchronized (banner) {
            try {
                return banner.height;
            } catch (Throwable e){
                return 0;
            }
        }
    }

    public static int admob_getFrameWidth(){
        synchronized (banner) {
            try {
                return banner.width;
            } catch (Throwable e) {
                return 0;
            }
        }
    }

    /**
     * The flag is cleared at once under the lock, so a show already posted to the UI thread hides
     * the banner when it runs. The view change itself is posted.
     */
    public static int admob_hide() {
        synchronized (banner) {
            banner.showRequested = false;
        }
        Config.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob_hide_imp();
            }
        });
        return 0;
    }

    public static void admob_hide_imp(){
        synchronized (banner) {
            try {
                if (banner.adView != null) {
                    banner.adView.setVisibility(View.GONE);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * True only when an interstitial object exists and its listener has set loaded. It is false
     * before initialization or when low memory kept the object from being created.
     */
    public static boolean admob_interestial_isReady(){
        synchronized (interstitial) {
            try {
                if (interstitial.ad != null)
                    return interstitial.loaded;
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    // interstitial
    static public int admob_interestial_preload()  {
        // Loading is posted to the UI thread, and any Throwable there is dropped, so this always
        // returns 0.
        Config.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitial.LoadAd();
                } catch(Throwable e){
                }
            }
        });
        return 0;
    }

    /**
     * Returns 0 when a show was posted and 1 when nothing is ready. The posted task checks
     * isLoaded again, because the ad can change before it runs.
     */
    public static int admob_interestial_show(){

        if(admob_interestial_isReady()) {
            Config.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    InterstitialAd ad = interstitial.ad;
                    if (ad != null) {

                        if (ad.isLoaded()) {

                            interstitial.ad.show();

                        }

                    }

                }
            });

            return 0;
        }

        return 1;

    }

    /**
     * Only stores the position, which takes effect the next time admob_show_impl lays out the
     * banner. 2 means bottom and any other value means top.
     */
    public static int admob_move(int position){
        synchronized (banner) {
            banner.position = position;
            return 0;
        }
    }

    /**
     * Starts a new banner load on the UI thread whether or not the banner is currently shown.
     */
    public static int admob_refresh(){
        final Activity activity = Config.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Admob.banner.loadAd();
            }
        });
        return 0;
    }

    /**
     * Same rule as the interstitial check: false unless the ad object exists and its load callback
     * has set loaded.
     */
    static public boolean admob_rewarded_isReady() {
        synchronized (video) {
            try {
                if (video.ad != null) {
                    return video.loaded;
                }
            } catch (Throwable e) {
                return false;
            }
            return false;
        }
    }

    static public int admob_rewarded_preload()  {
        Config.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (video != null) {
                        video.LoadAd();
                    }
                } catch (Throwable e) {
                }
            }
        });
        return 0;
    }

    /**
     * Always returns 0, even when the posted task finds nothing loaded and shows nothing, so
     * callers check admob_rewarded_isReady first.
     */
    static public int admob_rewarded_show(){
        Config.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAd ad = video.ad;
                if(ad != null){
                    if(ad.isLoaded()){
                        video.ad.show();
                    }
                }
            }
        });
        return 0;
    }

    /**
     * Ages under 13 turn on child-directed treatment: age 12 gives TRUE and 13 gives FALSE. The
     * age is also passed to the consent handler on the same UI-thread task.
     */
    public static void admob_setAgeRating(final String maxAdContentRating, final int age){
        final Activity activity = Config.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
                builder.setMaxAdContentRating(maxAdContentRating);
                if(age < 13){
                    builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
                } else {
                    builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);
                }
                MobileAds.setRequestConfiguration(builder.build());

                ConsentHandler.shared.setAge(age);
            }
        });
    }

    /**
     * Any non-zero flag means true, and each listener is updated under its own lock. The new value
     * is used by the next request built for that format.
     */
    public static void admob_setDesignedForFamily(int flag){
        synchronized (banner){
            banner.designedForFamily = flag != 0;
        }
        synchronized (interstitial){
            interstitial.designedForFamily = flag != 0;
        }
        synchronized (video){
            video.designedForFamily = (flag != 0);
        }
    }

    public static int admob_setPaidVersion(){
        final Activity activity = Config.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConsentHandler.shared.setPaidVersion();
            }
        });
        return 0;
    }

    // banner

    public static int admob_show(){

        synchronized (banner) {
            banner.showRequested = true;
        }
        Config.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob_show_impl();
            }
        });
        return 0;
    }

    /**
     * Must run on the UI thread. The banner is shown only when the view exists, it is loaded
     * and a show was requested; otherwise it is hidden.
     */
    public static void admob_show_impl(){

        synchronized (banner) {

            if (banner.adView == null) {

                return;

            }
            // Margins come from the display cutout's safe insets. Left and right both take the
            // larger side inset, so insets of 0 and 80 give 80 on each side and the banner stays
            // centred.
            if(banner.loaded == true && banner.showRequested == true) {
                try {
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    Rect safe = getSafeArea();
                    rl.bottomMargin = safe.bottom;
                    rl.topMargin = safe.top;

                    rl.leftMargin = Math.max(safe.left, safe.right);
                    rl.rightMargin = Math.max(safe.left, safe.right);

                    if (banner.position == 2) {

                        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                        banner.adView.setLayoutParams(rl);

                    } else {
                        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

                        banner.adView.setLayoutParams(rl);

                    }
                    banner.adView.setVisibility(View.VISIBLE);
                    // The container is created and attached to the activity once per adView.
                    // initBanner and onDestroy clear it, so a new view gets a new container.
                    if (banner.container == null) {
                        banner.container = new RelativeLayout(Config.getActivity());
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        Config.getActivity().addContentView(banner.container, p);
                        banner.container.addView(banner.adView);
                    }
                    // Both are raised so the banner stays above content views added to the
                    // activity after it.
                    banner.container.bringToFront();
                    banner.adView.bringToFront();
                } catch (Throwable e) {
                }
            } else {
                admob_hide_imp();
            }
        }
    }

    public static void onStart(){
        if(adapterMediation != null){
            adapterMediation.onStart();
        }
    }

    public static void onStop(){
        if(adapterMediation != null){
            adapterMediation.onStop();
        }
    }

    public static boolean onBackPressed(){
        // Without mediation the back press is reported as not handled.
        if(adapterMediation == null){
            return false;
        }
        return adapterMediation.onBackPressed();
    }

    // banner

    public static void setSmartHeight(int value){
        synchronized (banner) {
            banner.height = value;
        }
    }

    public static void setSmartWidth(int value){
        synchronized (banner) {
             banner.width = value;
        }
    }

    /**
     * Builds a request with AdMob extras: a designed-for-families flag when asked, and npa "1"
     * when the status is 1 (non-personalized). Status 0, for example, adds no npa. The listed test
     * devices are added to every request, and mediation extras are added only once
     * AdapterMediation exists.
     */
    public static AdRequest getAdRequest(boolean families, int getConsentStatus, int type){
        Bundle bundle = new Bundle();
        if(families) {
            bundle.putBoolean("is_designed_for_families", true);
        }
        if(getConsentStatus == 1 /*NON_PERSONALIZED*/){
            bundle.putString("npa", "1");
        }
        AdRequest.Builder builder = new AdRequest.Builder();

        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("5620B8881CD0CB83267EF68557B7EC7C");

        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);

        if(adapterMediation != null) {
            builder = adapterMediation.GetMediationBundle(builder, type);
        }

        return builder.build();
    }

    /**
     * Pixel size of a smart banner for the given context, computed by AdSize rather than taken
     * from a loaded view. Returns 0 if the SDK throws.
     */
    public static int getFrameHeight(Context context){
        synchronized (banner) {
            try {
                return AdSize.SMART_BANNER.getHeightInPixels(context);
            } catch (Throwable e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    public static int getFrameWidth(Context context){

        synchronized (banner) {
            try {
                return AdSize.SMART_BANNER.getWidthInPixels(context);
            } catch (Throwable e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Returns all-zero insets when there is no activity, below API 28, or when the cutout has no
     * bounding rectangles. Otherwise it returns the cutout's safe insets packed as left, top,
     * right, bottom.
     */
    private static Rect getSafeArea() {
        if(Config.getActivity() == null){
            return new Rect();
        }
        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutout displayCutout = Config.getActivity().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> cuts = displayCutout.getBoundingRects();
                if (cuts != null && cuts.size() != 0) {

                    return new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                }
            }
        }
        return new Rect();
    }

    /**
     * Compared against Utility.GetTotalMemory. Interstitials are skipped when the reading is
     * positive but below this plus 600 * 1024, which is 716800.
     */
    static final int AvailableSDKMemoryThreshold = 100 * 1024;
    private static void initBanner(final Activity activity){

        // A fresh view needs a fresh container. loaded is cleared here, so admob_show_impl will
        // not display the banner until it is set again.
        banner.container = null;
        AdSize adSize = AdSize.SMART_BANNER;

        // The shared banner object is the listener, so SDK callbacks update the same state that
        // admob_show_impl reads.
        banner.adView = new AdView(activity);
        banner.adView.setAdUnitId(banner.adUnitId);
        banner.adView.setAdSize(adSize);
        banner.adView.setAdListener(banner);
        banner.loaded = false;
    }

    static private void initInterstitial(final Activity activity){

        // if it has too low memory - skip interstitial loading
        int tmem = Utility.GetTotalMemory();
        // A reading of 0 or less counts as unknown and does not block loading. For example, 500000
        // skips the interstitial and 800000 creates it.
        if(tmem > 0 && tmem < (AvailableSDKMemoryThreshold + 600 * 1024)){
            return;
        }
        interstitial.ad = new InterstitialAd(activity);
        interstitial.ad.setAdUnitId(interstitial.adUnitId);
        interstitial.failedToLoad = true;
        interstitial.loaded = false;
        if(interstitial.loadRequested){
            interstitial.runRunnable();
        }

    }

    private static void initRewardedVideo(final Activity activity) {
        // Rewarded video is created only on Android 23 and up, with total memory unknown or above
        // 1536 * 1024 (1572864), and with a non-empty ad unit id. Otherwise video.ad stays null
        // and admob_rewarded_isReady stays false.
        if(Utility.getAndroidVersion() < 23){
            return;
        }

        // if it has too low memory - skip video loading
        int tmem = Utility.GetTotalMemory();
        if(tmem > 0 && tmem <= 1536 * 1024){
            return;
        }

        if(video.adUnitId == null || video.adUnitId.length() == 0){
            return;
        }
        // The listener is attached to this instance only when LoadAd actually sends a request.
        video.ad = MobileAds.getRewardedVideoAdInstance(activity);
        // failedToLoad starts true so that LoadAd's failed-or-closed check passes and the first
        // request is sent.
        video.failedToLoad = true;
        video.loaded = false;
        if(video.loadRequested){
            video.runRunnable();
        }
    }

    /**
     * Pauses mediation, the banner and the rewarded ad, and cancels pending retry loads for both
     * full-screen formats so that none fires while paused.
     */
    public static void onPause(Context context){
        if(adapterMediation != null){
            adapterMediation.onPause();
        }
        synchronized (banner) {
            if (banner.adView != null) {
                banner.adView.pause();
            }
        }
        synchronized (interstitial) {
           interstitial.removeRunnable();
        }
        synchronized (video) {
            if (video.ad != null) {
                video.ad.pause(context);
            }
            video.removeRunnable();
        }
    }

    /**
     * Resumes the views and restarts the retry path only for formats that had a load requested.
     * runRunnable posts with no delay unless a close within the last 61 s still holds the load
     * back.
     */
    public static void onResume(Context context){
        if(adapterMediation != null){
            adapterMediation.onResume();
        }
        synchronized (banner) {
            if (banner.adView != null) {
                banner.adView.resume();
            }
        }
        synchronized (interstitial) {
            if(interstitial.loadRequested) {
                interstitial.runRunnable();
            }
        }
        synchronized (video) {
            if(video.loadRequested) {
                if (video.ad != null) {
                    video.ad.resume(context);
                }
                video.runRunnable();
            }
        }

    }

    /**
     * Listeners are cleared before the ads are dropped so that late SDK callbacks do not touch the
     * shared state. loadRequested is left as it was, so the next initialization replays those
     * loads.
     */
    public static void onDestroy(Context context ){
        if(adapterMediation != null){
            adapterMediation.onDestroy();
        }
        adsLoader.onDestroy();
        ConsentHandler.shared.onDestroy();
        synchronized (banner) {
            if (banner.adView != null) {
                banner.adView.setAdListener(null);
                banner.adView.destroy();
                banner.adView = null;
            }
            if(banner.container != null){
                banner.container.setVisibility(View.GONE);
                banner.container = null;
            }
            banner.loaded = false;
        }

        synchronized (interstitial){
            if(interstitial.ad != null){
                interstitial.ad.setAdListener(null);
                interstitial.ad = null;
            }
            interstitial.loaded = false;
            interstitial.failedToLoad = false;
            interstitial.closed = false;
        }

        synchronized (video){
            if(video.ad != null){
                video.ad.setRewardedVideoAdListener(null);
                video.ad = null;
            }
            video.loaded = false;
            video.failedToLoad = false;
            video.closed = false;
        }
    }
}
