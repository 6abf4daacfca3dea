// Stand-in for the Appodeal SDK's rewarded video callbacks (the SDK is not served).
package com.appodeal.ads;

public interface RewardedVideoCallbacks {
    void onRewardedVideoLoaded(boolean isPrecache);

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShown();

    void onRewardedVideoFinished(double amount, String name);

    void onRewardedVideoShowFailed();

    void onRewardedVideoClicked();

    void onRewardedVideoClosed(boolean finished);

    void onRewardedVideoExpired();
}
