// Stand-in for the Google Mobile Ads SDK's ad request (d_2) and its builder (a_2). It keeps the
// extras and test devices it is given, and answers loads on the main looper as the SDK does.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.function.IntConsumer;

public class d_2 {
    public final LinkedHashMap<Class<?>, Bundle> extras = new LinkedHashMap<>();
    public final LinkedHashSet<String> testDevices = new LinkedHashSet<>();

    public static class a_2 {
        final d_2 request = new d_2();

        public a_2 a(Class<?> adapter, Bundle bundle) {
            request.extras.put(adapter, bundle);
            return this;
        }

        public a_2 b(String testDevice) {
            request.testDevices.add(testDevice);
            return this;
        }

        public d_2 a() {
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
    public static void answer(String adUnitId, d_2 request, Runnable loaded, IntConsumer failed) {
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
