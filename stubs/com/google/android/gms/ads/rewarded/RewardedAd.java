// Stand-in for the Google Mobile Ads rewarded ad (com.google.android.gms.ads.rewarded.RewardedAd):
// every load succeeds with an ad that shows nothing and, when shown, grants its unit's reward.
// The reward is the stand-in's setting: system properties ads.reward.type and ads.reward.amount
// (default "AdClose" and 1). Callbacks run on the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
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
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd(rewardItem)));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onUserEarnedReward(rewardItem));
    }
}
