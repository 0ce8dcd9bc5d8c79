package o0;

/**
 * Stand-in for the ad SDK's reward-ad callbacks (the ad service is not rebuilt here).
 */
public interface PremiumListener {

    void onRewardEarned();

    void onDismissed();

    void onError(String message);

    void onLoaded();
}
