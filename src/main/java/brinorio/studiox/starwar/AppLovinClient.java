/*
 * Keeps one rewarded ad per ad unit id and loads it on demand. It reloads that ad after it is
 * hidden or fails to display, and reports load, load failure and reward events to the Starwar
 * singleton by ad unit id.
 */
package brinorio.studiox.starwar;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.Dictionary;
import java.util.Hashtable;

public class AppLovinClient implements MaxRewardedAdListener {
    private Dictionary<String, MaxRewardedAd> mapRewardedAd = new Hashtable<String, MaxRewardedAd>();
    private Dictionary<String, Integer> mapRetryAttempt = new Hashtable<String, Integer>();
    private String curAdId;

    public MaxRewardedAd getAds(String id)
    {
        return mapRewardedAd.get(id);
    }

    /**
     * If the id has no stored count, stores 0 and returns it, so the result is never null.
     */
    public Integer getAdsRetry(String id)
    {
        if(mapRetryAttempt.get(id) != null)
        {
            return mapRetryAttempt.get(id);
        }
        mapRetryAttempt.put(id, 0);
        return mapRetryAttempt.get(id);
    }

    /**
     * For a cached id, does nothing if the ad is ready and reloads it otherwise. For a new id, it
     * creates the instance, attaches this listener and caches the instance before loading it.
     */
    void createRewardedAd (String id, final Activity activity)
    {
        MaxRewardedAd ads = getAds(id);
        if(ads != null)
        {
            if(ads.isReady())
            {
                return;
            }
            ads.setListener(this);
            ads.loadAd();
            return;
        }
        ads = MaxRewardedAd.getInstance( id, activity );
        ads.setListener( this );
        mapRewardedAd.remove(id);
        mapRewardedAd.put(id, ads);
        ads.loadAd();
    }
    /**
     * Plays only an ad that is already loaded. Otherwise it returns silently, or starts a first
     * load for an unknown id, so the caller must call again after onAdLoaded reports the id.
     */
    public void showAd (String id, final Activity activity)
    {
        MaxRewardedAd ads = getAds(id);
        if(ads != null)
        {
            if(!ads.isReady())
            {
                return;
            }
            ads.showAd();
            return;
        }
        createRewardedAd(id, activity);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Starwar starwar = Starwar.getInstance();
        starwar.onOtherAdLoad(ad.getAdUnitId());
        if(this.getAdsRetry(ad.getAdUnitId()) != null)
        {
            this.getAdsRetry(ad.getAdUnitId());
        }

    }
    @Override
    public void onAdLoadFailed(final String ad, final MaxError error) {
        Starwar starwar = Starwar.getInstance();
        starwar.onOtherAdLoadFailed(ad);
    }
    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Reloads the same ad unit so the next showAd finds an ad ready; ids not cached here are
        // ignored.
        MaxRewardedAd ads = getAds(ad.getAdUnitId());
        if(ads == null)
        {
            return;
        }
        ads.loadAd();
    }
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        MaxRewardedAd ads = getAds(ad.getAdUnitId());
        if(ads == null)
        {
            return;
        }
        ads.loadAd();
    }
    @Override
    public void onAdDisplayed(final MaxAd ad) { }
    @Override
    public void onAdClicked(final MaxAd ad) {}
    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {}
    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {}
    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        Starwar starwar = Starwar.getInstance();
        starwar.onOtherAdLoadShow(ad.getAdUnitId());
    }
}
