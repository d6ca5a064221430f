// Stand-in for the Google Mobile Ads SDK's RequestConfiguration and its Builder. Tags are -1
// unspecified, 0 false, 1 true.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;

    public int childDirected = -1;
    public int underAgeOfConsent = -1;
    public String maxAdContentRating = null;

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.configuration.childDirected = childDirected;
        builder.configuration.underAgeOfConsent = underAgeOfConsent;
        builder.configuration.maxAdContentRating = maxAdContentRating;
        return builder;
    }

    public static class Builder {
        final RequestConfiguration configuration = new RequestConfiguration();

        public Builder setTagForChildDirectedTreatment(int childDirected) {
            configuration.childDirected = childDirected;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int underAgeOfConsent) {
            configuration.underAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            configuration.maxAdContentRating = maxAdContentRating;
            return this;
        }

        /**
         * Gives back the builder's own object, so later setter calls change it; the SDK's build
         * makes a new configuration.
         */
        public RequestConfiguration build() {
            return configuration;
        }
    }
}
