/*
 * Callback that receives the consent status and age flags once consent is known.
 */
package com.bratetro.utility;

public interface ConsentHandlerCompletion {
    void onGettingConsentStatus(int consentStatus, boolean usIsMinor, boolean designedForFamily);
}
