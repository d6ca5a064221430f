/*
 * Robolectric tests that drive MainActivity through its lifecycle and check the consent flow, the
 * banner, interstitial and rewarded loads, the load queue and mediation consent. Each test starts
 * from reset static state, builds the activity with start(), answers the consent dialog by
 * clicking its buttons, and runs posted work with idle(). ShadowAdmob.calls records the native
 * callbacks in order, and retry timing is checked by advancing the main looper's clock.
 */
package com.bratetro.utility.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.adcolony.sdk.l;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.bratetro.utility.Config;
import com.bratetro.utility.ConsentHandler;
import com.bratetro.utility.MainActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.jirbo.adcolony.AdColonyAdapter;
import com.unity3d.ads.metadata.MetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {
    ActivityController<MainActivity> controller;

    @Before
    public void freshProcess() {
        // Robolectric keeps static fields between tests; a new process starts with these.
        Admob.AdsMobileInitilized = -1;
        Admob.adsLoader = new AdsQueueLoader();
        Admob.adapterMediation = null;
        Admob.banner = new BannerListener();
        Admob.interstitial = new InterstitialListener();
        Admob.video = new AdmobRewardedVideoListener();
        // A new ConsentHandler drops any dialog and kept completions left by the previous test.
        ConsentHandler.shared = new ConsentHandler();
        MobileAds.setRequestConfiguration(new RequestConfiguration());
        ShadowAdmob.calls.clear();
    }

    void start() {
        // setup() drives create, start and resume; idle then runs the work those steps posted to
        // the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    void restart() {
        // Statics such as Admob.banner and the stored consent survive, so a restart acts like
        // reopening the app in the same process.
        controller.pause().stop().destroy();
        start();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(int button) {
        // Uses the most recently created dialog, then runs the work the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * The latest dialog is null when no dialog has been created yet.
     */
    static boolean formShowing() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Starts the app and accepts the consent form. */
    void startAccepted() {
        start();
        press(DialogInterface.BUTTON_POSITIVE);
        // Cleared so the test sees only callbacks from its own steps.
        ShadowAdmob.calls.clear();
    }

    static Bundle admobExtras(AdRequest request) {
        return request.extras.get(AdMobAdapter.class);
    }

    static void setTotalMemoryKb(long kb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Stored in bytes to match Utility's division by 1024: 716800 KB is stored as 734003200
        // bytes and read back as 716800.
        info.totalMem = kb * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * Before an answer, only the shown callback has run and initialization stays at -1. Accept
     * brings it to 1 and creates the banner view, and the frame width equals the screen width in
     * pixels.
     */
    @Test
    public void startShowsConsentFormAndInitializesAfterAccept() {
        start();
        assertSame(controller.get(), Config.getActivity());
        assertTrue(formShowing());
        assertEquals(List.of("native_consentShownCallback"), ShadowAdmob.calls);
        assertEquals(-1, Admob.AdsMobileInitilized);
        assertEquals(controller.get().getResources().getDisplayMetrics().widthPixels, Admob.admob_getFrameWidth());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, Admob.AdsMobileInitilized);
        assertNotNull(Admob.banner.adView);
    }

    // Consent, age rating and paid version

    @Test
    public void declineIsRememberedAndRevokeAsksAgain() {
        // Decline stores status 1, so after a restart no form opens and the interstitial request
        // carries npa "1". Revoke followed by refresh is expected to fire the revoked callback
        // before the form shows again.
        start();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("native_consentShownCallback", "native_consentClosedCallback"), ShadowAdmob.calls);
        restart();
        assertFalse(formShowing());
        Admob.admob_interestial_preload();
        idle();
        assertEquals("1", admobExtras(Admob.interstitial.ad.request).getString("npa"));
        ShadowAdmob.calls.clear();
        Admob.admob_consentRevoke();
        Admob.admob_refresh();
        idle();
        assertEquals(List.of("native_consentRevokedCallback", "native_consentShownCallback"), ShadowAdmob.calls);
        assertTrue(formShowing());
    }

    /**
     * Two completions are kept under "Banner" before the answer. Only the second runs, once, with
     * status 0, so runs ends as {0, 10}; the accepted callback falls between shown and closed.
     */
    @Test
    public void acceptStoresPersonalizedAndRunsEachTagOnce() {
        start();
        int[] runs = new int[2];
        ConsentHandler.shared.updateConsent((status, minor, family) -> runs[0]++, "Banner");
        ConsentHandler.shared.updateConsent((status, minor, family) -> runs[1] += 10 + status, "Banner");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("native_consentShownCallback", "native_consentAcceptedCallback", "native_consentClosedCallback"), ShadowAdmob.calls);
        assertArrayEquals(new int[] {0, 10}, runs);
        assertEquals(0, controller.get().getSharedPreferences("myPref", Context.MODE_PRIVATE).getInt("consent_status", 2));
    }

    /**
     * Age 12 sets childDirected to 1 and, after Accept, underAgeOfConsent to 1, while AdColony
     * gets consent "0" and AppLovin marks the user age restricted. At 13, childDirected is 0, and
     * after a restart AdColony gets "1" and the restriction is gone.
     */
    @Test
    public void ageRatingSetsRequestConfigurationAndMinorFlag() {
        start();
        Admob.admob_setAgeRating("T", 12);
        assertEquals("T", MobileAds.getRequestConfiguration().maxAdContentRating);
        assertEquals(1, MobileAds.getRequestConfiguration().childDirected);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, MobileAds.getRequestConfiguration().underAgeOfConsent);
        l options = AdColonyMediationAdapter.getAppOptions();
        assertEquals("0", options.consentString);
        assertTrue(options.designedForFamily);
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(controller.get()));
        Admob.admob_setAgeRating("T", 13);
        assertEquals(0, MobileAds.getRequestConfiguration().childDirected);
        restart();
        assertEquals("1", options.consentString);
        assertFalse(AppLovinPrivacySettings.isAgeRestrictedUser(controller.get()));
    }

    /**
     * In the paid version, no form opens after revoke and refresh, and the banner request has no
     * npa, because the unknown status 2 is passed on as is.
     */
    @Test
    public void paidVersionShowsNoFormAndLoadsWithUnknownStatus() {
        start();
        Admob.admob_setPaidVersion();
        press(DialogInterface.BUTTON_NEGATIVE);
        Admob.admob_consentRevoke();
        Admob.admob_refresh();
        idle();
        assertFalse(formShowing());
        assertNull(admobExtras(Admob.banner.adView.request).getString("npa"));
    }

    // Banner

    @Test
    public void bannerLoadsShowsMovesAndHides() {
        // Show and refresh before consent leave no banner view. After Accept the queued show
        // applies, at the top by default, and move(2) followed by show aligns the banner to the
        // bottom.
        start();
        Admob.admob_show();
        Admob.admob_refresh();
        assertNull(Admob.banner.adView);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Admob.banner.adView.isShown());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Admob.banner.adView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        Admob.admob_move(2);
        Admob.admob_show();
        params = (RelativeLayout.LayoutParams) Admob.banner.adView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        Admob.admob_hide();
        assertFalse(Admob.banner.adView.isShown());
    }

    /**
     * A hide issued right after a show from another thread is expected to leave the banner hidden
     * once the main looper idles.
     */
    @Test
    public void hideWinsOverAQueuedShow() throws Exception {
        startAccepted();
        Admob.admob_refresh();
        idle();
        Thread game = new Thread(() -> {
            Admob.admob_show();
            Admob.admob_hide();
        });
        game.start();
        game.join();
        idle();
        assertFalse(Admob.banner.adView.isShown());
    }

    /**
     * An unknown unit id makes the load fail; the banner stays hidden and the queue is idle again.
     */
    @Test
    public void failedBannerLoadStaysHiddenAndFreesTheQueue() {
        startAccepted();
        Admob.banner.adView.setAdUnitId("ca-app-pub-bad");
        Admob.admob_show();
        Admob.admob_refresh();
        idle();
        assertFalse(Admob.banner.adView.isShown());
        assertNull(Admob.adsLoader.running);
    }

    /**
     * Width is dp times density: 320 × 1 (mdpi) gives 320 px and 480 × 1.5 (hdpi) gives 720 px.
     * Heights are checked as 32 and 135.
     */
    @Test
    public void frameSizeFollowsTheScreen() {
        RuntimeEnvironment.setQualifiers("w320dp-h380dp-mdpi");
        start();
        assertEquals(32, Admob.admob_getFrameHeight());
        assertEquals(320, Admob.admob_getFrameWidth());
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-hdpi");
        restart();
        assertEquals(135, Admob.admob_getFrameHeight());
        assertEquals(720, Admob.admob_getFrameWidth());
    }

    // Interstitial, low memory and the load queue

    @Test
    public void interstitialLoadsShowsAndReloadsAfterClose() {
        // show returns 1 with nothing loaded and 0 when it shows an ad. Closing triggers a fresh
        // request, a different object, which loads again.
        startAccepted();
        assertFalse(Admob.admob_interestial_isReady());
        assertEquals(1, Admob.admob_interestial_show());
        Admob.admob_interestial_preload();
        idle();
        assertTrue(Admob.admob_interestial_isReady());
        AdRequest first = Admob.interstitial.ad.request;
        assertEquals(0, Admob.admob_interestial_show());
        idle();
        assertNotSame(first, Admob.interstitial.ad.request);
        assertTrue(Admob.admob_interestial_isReady());
    }

    /**
     * The request is nulled to detect the next one: there is none at 60999 ms and one after 1 ms
     * more. Pausing keeps 62 seconds free of requests, and resuming sends one at once, which fails
     * again with the bad unit id.
     */
    @Test
    public void failedInterstitialRetriesAfter61SecondsAndPauseCancelsIt() {
        startAccepted();
        Admob.interstitial.ad.setAdUnitId("ca-app-pub-bad");
        Admob.admob_interestial_preload();
        idle();
        Admob.interstitial.ad.request = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60999));
        assertNull(Admob.interstitial.ad.request);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotNull(Admob.interstitial.ad.request);
        Admob.interstitial.ad.request = null;
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertNull(Admob.interstitial.ad.request);
        controller.resume();
        idle();
        assertNotNull(Admob.interstitial.ad.request);
        assertFalse(Admob.admob_interestial_isReady());
    }

    /**
     * Totals are in KB. 716799 gives no interstitial ad; 716800 gives an interstitial but no
     * rewarded ad; 1572865 (1536 × 1024 + 1) gives both. With memory reported as 0, a direct
     * admobInit still creates the interstitial and leaves the rewarded ad null.
     */
    @Test
    public void lowMemorySkipsInterstitialAndRewarded() {
        setTotalMemoryKb(716799);
        startAccepted();
        assertNull(Admob.interstitial.ad);
        Admob.admob_interestial_preload();
        idle();
        assertFalse(Admob.admob_interestial_isReady());
        setTotalMemoryKb(716800);
        restart();
        assertNotNull(Admob.interstitial.ad);
        assertNull(Admob.video.ad);
        setTotalMemoryKb(1536 * 1024 + 1);
        restart();
        assertNotNull(Admob.video.ad);
        setTotalMemoryKb(0);
        Admob.admobInit(controller.get(), "", "", "", "");
        assertNotNull(Admob.interstitial.ad);
        assertNull(Admob.video.ad);
    }

    /**
     * Trace: Banner runs at once and the others wait. Marking Rewarded, which is not running,
     * changes nothing, and marking Banner starts Interstitial. onDestroy drops Rewarded and
     * forgets Interstitial, so its late mark is ignored and a new Banner runs at once, giving
     * "BIb".
     */
    @Test
    public void queueRunsOneEntryAtATimeInOrder() {
        AdsQueueLoader queue = new AdsQueueLoader();
        StringBuilder ran = new StringBuilder();
        queue.AddQueue("Banner", () -> ran.append("B"));
        queue.AddQueue("Interstitial", () -> ran.append("I"));
        queue.AddQueue("Rewarded", () -> ran.append("R"));
        assertEquals("B", ran.toString());
        queue.markCompleted("Rewarded");
        assertEquals("B", ran.toString());
        queue.markCompleted("Banner");
        assertEquals("BI", ran.toString());
        queue.onDestroy();
        queue.markCompleted("Interstitial");
        queue.AddQueue("Banner", () -> ran.append("b"));
        assertEquals("BIb", ran.toString());
    }

    // Rewarded video, pause, resume and destroy

    @Test
    public void rewardedLoadsRewardsClosesAndReloads() {
        // The reward amount set on RewardedVideoAd reaches the callback as (5) before the close
        // callback. After closing, a new request loads, so the ad is ready again. amount is set
        // back to 1, which a later test expects.
        startAccepted();
        RewardedVideoAd.amount = 5;
        assertFalse(Admob.admob_rewarded_isReady());
        Admob.admob_rewarded_preload();
        idle();
        assertTrue(Admob.admob_rewarded_isReady());
        AdRequest first = Admob.video.ad.request;
        Admob.admob_rewarded_show();
        idle();
        RewardedVideoAd.amount = 1;
        assertEquals(List.of("native_rewardedCallback(5)", "native_rewardedCloseCallback"), ShadowAdmob.calls);
        assertNotSame(first, Admob.video.ad.request);
        assertTrue(Admob.admob_rewarded_isReady());
    }

    /** Fails the next rewarded load and returns after how many seconds it is asked for again. */
    int secondsUntilRewardedRetry(Date lastClosed) {
        // The bad unit id makes the load fail. Each loop pass advances the main clock by one
        // second until a new request appears, so the count is in whole seconds.
        Admob.video.adUnitId = "ca-app-pub-bad";
        Admob.video.lastClosedTime = lastClosed;
        Admob.admob_rewarded_preload();
        idle();
        Admob.video.ad.request = null;
        int seconds = 0;
        while (Admob.video.ad.request == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            seconds++;
        }
        return seconds;
    }

    /**
     * With no close, the retry comes at 61 seconds; with a close 20000 ms earlier, it comes at 41,
     * that is 61 − 20.
     */
    @Test
    public void failedRewardedRetriesAfter61SecondsOrTheRestAfterAClose() {
        startAccepted();
        assertEquals(61, secondsUntilRewardedRetry(null));
        assertEquals(41, secondsUntilRewardedRetry(new Date(new Date().getTime() - 20000)));
    }

    /**
     * Pause and resume reach the rewarded ad and the banner view. A restart destroys the old
     * banner and builds a new one, and one show afterwards yields exactly one reward and one close
     * callback.
     */
    @Test
    public void pauseResumeAndRestartWithoutStackedListeners() {
        startAccepted();
        Admob.admob_rewarded_preload();
        Admob.admob_refresh();
        idle();
        controller.pause();
        assertTrue(Admob.video.ad.paused);
        assertTrue(Admob.banner.adView.paused);
        controller.resume();
        assertFalse(Admob.video.ad.paused);
        assertFalse(Admob.banner.adView.paused);
        AdView oldBanner = Admob.banner.adView;
        restart();
        assertTrue(oldBanner.destroyed);
        assertNotSame(oldBanner, Admob.banner.adView);
        Admob.admob_rewarded_preload();
        idle();
        Admob.admob_rewarded_show();
        idle();
        assertEquals(List.of("native_rewardedCallback(1)", "native_rewardedCloseCallback"), ShadowAdmob.calls);
    }

    // Ad requests and mediation consent

    @Test
    public void requestsCarryNpaFamiliesTestDevicesAndAdColonyExtras() {
        // After Decline with the family flag set, every request type carries npa "1", the families
        // flag, two test devices and AppLovin extras. AdColony's user_id matches between
        // interstitial and rewarded, is absent on banners and survives a restart. Status 0 and
        // status 2 both give no npa.
        start();
        press(DialogInterface.BUTTON_NEGATIVE);
        Admob.admob_setDesignedForFamily(1);
        Admob.admob_interestial_preload();
        Admob.admob_rewarded_preload();
        Admob.admob_refresh();
        idle();
        for (AdRequest request : Arrays.asList(Admob.interstitial.ad.request, Admob.video.ad.request, Admob.banner.adView.request)) {
            assertEquals("1", admobExtras(request).getString("npa"));
            assertTrue(admobExtras(request).getBoolean("is_designed_for_families"));
            assertEquals(2, request.testDevices.size());
            assertTrue(request.extras.containsKey(ApplovinAdapter.class));
        }
        String userId = Admob.interstitial.ad.request.extras.get(AdColonyAdapter.class).getString("user_id");
        assertEquals(userId, Admob.video.ad.request.extras.get(AdColonyAdapter.class).getString("user_id"));
        assertFalse(Admob.banner.adView.request.extras.containsKey(AdColonyAdapter.class));
        Admob.admob_setDesignedForFamily(0);
        restart();
        AdRequest request = Admob.getAdRequest(Admob.interstitial.designedForFamily, 0, Admob.INTERSTITIAL_REQUEST);
        assertEquals(userId, request.extras.get(AdColonyAdapter.class).getString("user_id"));
        assertFalse(admobExtras(request).containsKey("is_designed_for_families"));
        assertNull(admobExtras(request).getString("npa"));
        assertNull(admobExtras(Admob.getAdRequest(false, 2, Admob.BANNER_REQUEST)).getString("npa"));
    }

    /**
     * With the Amazon installer set, AppLovin consent stays false after Accept, and rewarded
     * requests carry no AppLovin extras.
     */
    @Test
    public void amazonStoreGetsNoAppLovin() {
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.amazon.venezia");
        AppLovinPrivacySettings.setHasUserConsent(false, RuntimeEnvironment.getApplication());
        startAccepted();
        assertFalse(AppLovinPrivacySettings.hasUserConsent(controller.get()));
        assertFalse(Admob.getAdRequest(false, 0, Admob.REWARDED_REQUEST).extras.containsKey(ApplovinAdapter.class));
    }

    /**
     * Cases are {status, minor, expected consent}: only status 0 with an adult grants consent to
     * AdColony, AppLovin, the committed MetaData and b_2. b_2.restriction is reset to null before
     * each case so a value from the previous case cannot pass.
     */
    @Test
    public void mediationConsentOnlyForPersonalizedAdult() {
        start();
        Object[][] cases = {{0, false, true}, {0, true, false}, {1, false, false}, {2, false, false}};
        for (Object[] c : cases) {
            boolean consent = (Boolean) c[2];
            com.chartboost.sdk.b_2.restriction = null;
            new AdapterMediation(controller.get(), (Integer) c[0], (Boolean) c[1], false);
            assertEquals(consent ? "1" : "0", AdColonyMediationAdapter.getAppOptions().consentString);
            assertEquals(consent, AppLovinPrivacySettings.hasUserConsent(controller.get()));
            assertEquals(consent, MetaData.committed.get("gdpr.consent"));
            assertEquals(consent ? null : com.chartboost.sdk.b_2.c_2.NO_BEHAVIORAL, com.chartboost.sdk.b_2.restriction);
        }
    }

    /**
     * Each controller step is expected to leave its own name in b_2.lifecycle. The back press
     * finishes the activity because Admob did not consume it.
     */
    @Test
    public void lifecycleAndBackReachChartboost() {
        startAccepted();
        controller.pause();
        assertEquals("onPause", com.chartboost.sdk.b_2.lifecycle);
        controller.stop();
        assertEquals("onStop", com.chartboost.sdk.b_2.lifecycle);
        controller.start();
        assertEquals("onStart", com.chartboost.sdk.b_2.lifecycle);
        controller.resume();
        assertEquals("onResume", com.chartboost.sdk.b_2.lifecycle);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals("onDestroy", com.chartboost.sdk.b_2.lifecycle);
    }
}
