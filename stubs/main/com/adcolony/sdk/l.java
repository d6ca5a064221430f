// Stand-in for AdColony's app options: keeps the consent string, the family flag and whether
// consent is required.
package com.adcolony.sdk;

public class l {
    public String consentString;
    public boolean designedForFamily;
    public boolean consentRequired;

    public l b(String consentString) {
        this.consentString = consentString;
        return this;
    }

    public l a(boolean designedForFamily) {
        this.designedForFamily = designedForFamily;
        return this;
    }

    public l b(boolean consentRequired) {
        this.consentRequired = consentRequired;
        return this;
    }
}
