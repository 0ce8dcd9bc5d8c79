/*
 * A scroller that decelerates toward the end and ignores the requested duration, so every
 * startScroll lasts 300 ms.
 */
package n1;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls always take the same time, however far they go.
 */
public class FixedSpeedScroller extends Scroller {

    private static final int DURATION = 300;

    public FixedSpeedScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A requested duration, for example 1000 ms, is replaced by DURATION.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
