// Stand-in for the game's native side: a Robolectric shadow of Admob's native_* callbacks, which
// records each call (name and amount) and prints it.
package com.bratetro.utility.ads;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(Admob.class)
public class ShadowAdmob {
    public static final ArrayList<String> calls = new ArrayList<>();

    static void record(String call) {
        calls.add(call);
        System.out.println("native: " + call);
    }

    @Implementation
    protected static void native_consentShownCallback() {
        record("native_consentShownCallback");
    }

    @Implementation
    protected static void native_consentClosedCallback() {
        record("native_consentClosedCallback");
    }

    @Implementation
    protected static void native_consentAcceptedCallback() {
        record("native_consentAcceptedCallback");
    }

    @Implementation
    protected static void native_consentRevokedCallback() {
        record("native_consentRevokedCallback");
    }

    @Implementation
    protected static void native_rewardedCallback(int amount) {
        record("native_rewardedCallback(" + amount + ")");
    }

    @Implementation
    protected static void native_rewardedCloseCallback() {
        record("native_rewardedCloseCallback");
    }
}
