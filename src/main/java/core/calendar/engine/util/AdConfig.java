/*
 * Builds three ad identifiers for one country by appending the country's code to a fixed prefix
 * for each kind. Each country therefore gets its own set, and the same country always gets the
 * same strings.
 */
package core.calendar.engine.util;

import core.calendar.engine.type.Country;

/**
 * Ad unit ids and the AdBuddiz publisher key for a country. The ids are placeholders for the ad
 * stand-in, one set per country.
 */
public class AdConfig {
    private final Country country;

    public AdConfig(Country country) {
        this.country = country;
    }

    // The banner unit
    public String getAdUnitId() {
        return "placeholder-banner-" + country.getCode();
    }

    public String getInterstitialId() {
        return "placeholder-interstitial-" + country.getCode();
    }

    public String getAdBuddizKey() {
        return "placeholder-adbuddiz-" + country.getCode();
    }
}
