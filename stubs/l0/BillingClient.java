package l0;

import android.app.Activity;

/**
 * Stand-in for the store's billing service, which is not rebuilt here. It answers unpaid: no
 * purchase goes through, and only a test's own call to setPurchasedForTest records one.
 */
public class BillingClient {

    private boolean purchased = false;

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * Asks for the given plan; true when the user owns premium afterwards.
     */
    public boolean purchase(Activity activity, String plan) {
        return purchased;
    }

    public void setPurchasedForTest(boolean purchased) {
        this.purchased = purchased;
    }
}
