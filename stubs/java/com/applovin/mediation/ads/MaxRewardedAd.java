/*
 * Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): a rewarded ad by unit id.
 * A load succeeds for a non-blank unit id and fails for a blank one; showing a ready ad
 * displays it, rewards the user and hides it. Listeners are told at once.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd implements MaxAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            listener.onAdLoadFailed(adUnitId, new MaxError() {});
            return;
        }
        ready = true;
        listener.onAdLoaded(this);
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onAdDisplayed(this);
        listener.onUserRewarded(this, new MaxReward() {});
        listener.onAdHidden(this);
    }
}
