package o1;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import v0.TabListener;

/**
 * Stand-in for the MaterialTabs library's tab (the library is not served here): a text-only tab.
 * Tapping it calls its listener's onTabSelected.
 */
public class TabItem {

    /** The title view; SelectImageActivity reads it by this name. */
    public final TextView f;
    private TabListener listener;
    private int position;

    /**
     * hasIcon is ignored: this stand-in shows text only.
     */
    public TabItem(Context context, boolean hasIcon) {
        f = new TextView(context);
        f.setGravity(Gravity.CENTER);
        f.setTextColor(Color.WHITE);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        f.setPadding(pad, 0, pad, 0);
        f.setOnClickListener(v -> listener.onTabSelected(this));
    }

    public TabItem setTitle(CharSequence title) {
        f.setText(title);
        return this;
    }

    public TabItem setListener(TabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
