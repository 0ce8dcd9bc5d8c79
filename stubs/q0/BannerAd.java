package q0;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for an ad SDK's banner (the ad service is not rebuilt here): a plain placeholder
 * strip in its container.
 */
public class BannerAd {

    private final ViewGroup container;
    private final TextView placeholder;

    BannerAd(ViewGroup container, boolean premium) {
        this.container = container;
        placeholder = new TextView(container.getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setVisibility(premium ? View.GONE : View.VISIBLE);
        container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        placeholder.setVisibility(View.VISIBLE);
    }

    public void hide() {
        placeholder.setVisibility(View.GONE);
    }

    public void pause() {
    }

    public void destroy() {
        container.removeView(placeholder);
    }
}
