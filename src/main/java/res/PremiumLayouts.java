/*
 * Gives the premium page layout id a name outside R.
 */
package res;

import com.dalsarix.logomaker.R;

/**
 * Layouts of the premium page.
 */
public class PremiumLayouts {

    public static final int premiumPage = R.layout.activity_premium_page;
}
