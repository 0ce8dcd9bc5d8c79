/*
 * Sets each page's alpha from its offset: 1 at the centre, 0.5 halfway out, and 0 from one full
 * page away.
 */
package n1;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades pages as they slide out of view.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
