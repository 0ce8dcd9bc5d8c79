package q0;

import android.app.Activity;
import android.view.ViewGroup;

import o0.PremiumListener;

/**
 * Stand-in for the ad service, which is not rebuilt here. Banners are plain placeholders, and a
 * reward ad grants nothing: none is available unless a test's own call to setRewardAvailableForTest
 * makes one.
 */
public class AdManager {

    private boolean premium = false;
    private boolean rewardAvailable = false;

    public BannerAd createBanner(ViewGroup container) {
        return new BannerAd(container, premium);
    }

    public void updatePremiumState(boolean premium) {
        this.premium = premium;
    }

    /**
     * Plays a reward ad when one is available: loaded, reward earned, dismissed. Otherwise reports
     * an error.
     */
    public void showRewardAd(Activity activity, boolean showLoading, PremiumListener listener) {
        if (!rewardAvailable) {
            listener.onError("No reward ad available");
            return;
        }
        rewardAvailable = false;
        listener.onLoaded();
        listener.onRewardEarned();
        listener.onDismissed();
    }

    public void setRewardAvailableForTest(boolean rewardAvailable) {
        this.rewardAvailable = rewardAvailable;
    }
}
