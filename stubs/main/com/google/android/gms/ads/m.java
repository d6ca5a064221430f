// Stand-in for the Google Mobile Ads SDK's RequestConfiguration and its builder (a_2). Tags are
// -1 unspecified, 0 false, 1 true.
package com.google.android.gms.ads;

public class m {
    public int childDirected = -1;
    public int underAgeOfConsent = -1;
    public String maxAdContentRating = null;

    public a_2 d() {
        a_2 builder = new a_2();
        builder.configuration.childDirected = childDirected;
        builder.configuration.underAgeOfConsent = underAgeOfConsent;
        builder.configuration.maxAdContentRating = maxAdContentRating;
        return builder;
    }

    public static class a_2 {
        final m configuration = new m();

        public a_2 a(int childDirected) {
            configuration.childDirected = childDirected;
            return this;
        }

        public a_2 b(int underAgeOfConsent) {
            configuration.underAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public a_2 a(String maxAdContentRating) {
            configuration.maxAdContentRating = maxAdContentRating;
            return this;
        }

        public m a() {
            return configuration;
        }
    }
}
