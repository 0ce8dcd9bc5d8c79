/*
 * Gives the premium page's container view id a name outside R.
 */
package res;

import com.dalsarix.logomaker.R;

/**
 * View ids of the premium page.
 */
public class PremiumIds {

    public static final int premiumContainer = R.id.premium_container;
}
