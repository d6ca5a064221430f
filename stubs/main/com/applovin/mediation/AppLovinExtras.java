// Stand-in for AppLovin's AdMob adapter extras: the builder makes an empty extras bundle.
package com.applovin.mediation;

import android.os.Bundle;

public class AppLovinExtras {
    public static class Builder {
        public Bundle build() {
            return new Bundle();
        }
    }
}
