/*
 * Turns one consent reading into privacy settings for several mediated ad networks and adds their
 * per-request extras to AdMob request builders. The constructor derives a single consent flag and
 * pushes it to AdColony app options, to AppLovin (outside the Amazon store) and to Unity metadata.
 * When there is no consent, it also passes the NO_BEHAVIORAL value to b_2. GetMediationBundle is
 * then called for each ad request, and the lifecycle methods forward the stored activity to b_2.
 */
package com.bratetro.utility.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.adcolony.sdk.l;
import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.b_2;
import com.bratetro.utility.Config;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.gms.ads.AdRequest;
import com.jirbo.adcolony.AdColonyAdapter;
import com.unity3d.ads.metadata.MetaData;

import java.util.UUID;

public class AdapterMediation{
    Activity activity = null;
    public AdapterMediation(Activity activity, int getConsentStatus, boolean underAgeFlag, boolean designedForFamily){
        // concent status == 0 -> PERSONALIZED
        boolean hasConsent = getConsentStatus == 0 /*PERSONALIZED*/ && !underAgeFlag;
        this.activity = activity;
        // hasConsent is true only for status 0 with a user not flagged under age. For example,
        // status 0 with underAgeFlag true still gives false, so every network below is told there
        // is no consent.
        l options = AdColonyMediationAdapter.getAppOptions();
        if(hasConsent){
            options.b("1");
        } else {
            options.b("0");
        }
        options.a(designedForFamily);
        options.b(true);
        // AppLovin privacy settings are skipped on the Amazon store, which matches
        // GetMediationBundle leaving out the AppLovin extras there.
        if(!AdsUtility.IsAmazonMarketPlace(this.activity)) {
            AppLovinPrivacySettings.setHasUserConsent(hasConsent, activity);
            AppLovinPrivacySettings.setIsAgeRestrictedUser(underAgeFlag, activity);
        }
        // The consent value is only staged on the metadata object until commit() applies it.
        MetaData meta = new MetaData(this.activity);
        meta.set("gdpr.consent", hasConsent);
        meta.commit();
        if(!hasConsent){
            b_2.a(activity, b_2.c_2.NO_BEHAVIORAL);
        }
    }

    /**
     * Returns a per-install id kept in the "myPref" preferences under "user_id", creating and
     * storing a random UUID on first use. With no current activity it returns a fresh UUID that is
     * not stored, so each such call gives a different id.
     */
    private String userId() {
        Activity activity = Config.getActivity();
        if(activity == null){
            return UUID.randomUUID().toString();
        }
        SharedPreferences sp = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String result = sp.getString("user_id", null);
        if(result == null){
            result = UUID.randomUUID().toString();
            sp.edit().putString("user_id", result).commit();
        }
        return result;
    }

    /**
     * Called from Admob.getAdRequest for each request. The user id is handed to
     * com.jirbo.adcolony.b_2.a before its extras are taken. Interstitial and rewarded requests get
     * AdColony extras, and banner requests (type 0) get none. The same builder is returned.
     */
    public AdRequest.Builder GetMediationBundle(AdRequest.Builder builder, int type){
        com.jirbo.adcolony.b_2.a(userId());
        if(type == Admob.INTERSTITIAL_REQUEST){
            builder.addNetworkExtrasBundle(AdColonyAdapter.class, com.jirbo.adcolony.b_2.a()/*adColonyExtras*/);
        } else if(type == Admob.REWARDED_REQUEST){
            builder.addNetworkExtrasBundle(AdColonyAdapter.class, com.jirbo.adcolony.b_2.a()/*adColonyExtras*/);
        }
        if(!AdsUtility.IsAmazonMarketPlace(activity)) {
            // AppLovin adapter is not used on the Amazon store
            builder.addNetworkExtrasBundle(ApplovinAdapter.class, new AppLovinExtras.Builder().build());
        }
        return builder;
    }

    /**
     * Returns whatever b_2.b() reports, and Admob.onBackPressed passes that result on.
     */
    public boolean onBackPressed(){
        if(b_2.b()){
            return true;
        }

        return false;
    }

    /**
     * Each lifecycle method forwards the activity given to the constructor.
     */
    public void onDestroy(){
        b_2.b(activity);
    }

    public void onPause(){
        b_2.c(activity);
    }

    public void onResume(){
        b_2.d(activity);
    }

    public void onStart(){
        b_2.e(activity);
    }

    public void onStop(){
        b_2.f(activity);
    }

}
