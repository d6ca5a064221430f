// Stand-in for the Google Mobile Ads SDK's AdRequest and its Builder. It keeps the
// extras and test devices it is given, and answers loads on the main looper as the SDK does.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.function.IntConsumer;

/**
 * The static post and answer methods are not part of the SDK's AdRequest; they serve only the ad
 * classes of this stub.
 */
public class AdRequest {
    public final LinkedHashMap<Class<?>, Bundle> extras = new LinkedHashMap<>();
    public final LinkedHashSet<String> testDevices = new LinkedHashSet<>();

    public static class Builder {
        final AdRequest request = new AdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
            request.extras.put(adapter, bundle);
            return this;
        }

        public Builder addTestDevice(String testDevice) {
            request.testDevices.add(testDevice);
            return this;
        }

        /**
         * Gives back the builder's one request, so later Builder calls change a request already
         * built; the SDK's build makes a new AdRequest each time.
         */
        public AdRequest build() {
            return request;
        }
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("test devices " + testDevices);
        extras.forEach((adapter, bundle) -> s.append(", ").append(adapter.getSimpleName()).append(' ').append(bundle));
        return s.toString();
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A load succeeds for an ad unit id ca-app-pub-DIGITS/DIGITS and fails with code 1 otherwise. */
    public static void answer(String adUnitId, AdRequest request, Runnable loaded, IntConsumer failed) {
        System.out.println("ad request for " + adUnitId + ": " + request);
        boolean valid = adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
        post(() -> {
            if (valid) {
                loaded.run();
            } else {
                failed.accept(1);
            }
        });
    }
}
