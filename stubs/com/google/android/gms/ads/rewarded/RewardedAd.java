// Stand-in for the Google Mobile Ads rewarded ad (com.google.android.gms.ads.rewarded.RewardedAd):
// a load succeeds with an ad that shows nothing and, when shown, grants its unit's reward; with
// system property ads.reward.fill set to false a load fails as with no ad to fill the request.
// The reward is the stand-in's setting: system properties ads.reward.type and ads.reward.amount
// (default "AdClose" and 1). Callbacks run on the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private final RewardItem rewardItem;

    private RewardedAd(RewardItem rewardItem) {
        this.rewardItem = rewardItem;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        RewardItem rewardItem = new RewardItem(
                System.getProperty("ads.reward.type", "AdClose"),
                Integer.getInteger("ads.reward.amount", 1));
        if (Boolean.parseBoolean(System.getProperty("ads.reward.fill", "true"))) {
            new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd(rewardItem)));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(new LoadAdError("No fill.")));
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onUserEarnedReward(rewardItem));
    }
}
