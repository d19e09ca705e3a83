/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): what a watched ad earns. */
package com.applovin.mediation;

public interface MaxReward {
}
