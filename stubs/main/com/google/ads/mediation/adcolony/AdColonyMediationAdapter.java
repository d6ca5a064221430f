// Stand-in for the AdColony mediation adapter: hands out the app options that AdColony starts with.
package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.l;

public class AdColonyMediationAdapter {
    static final l appOptions = new l();

    public static l getAppOptions() {
        return appOptions;
    }
}
