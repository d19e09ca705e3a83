/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): an ad, known by its unit id. */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
