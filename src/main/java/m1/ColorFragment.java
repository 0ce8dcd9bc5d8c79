/*
 * Shows a colour preview and its hex text, starting from SelectImageActivity.hexColor, or white
 * when that is null or empty. Swatch taps change the colour shown, and the apply button sends the
 * current hex as both colorHex and pickedhex. addSwatches and SWATCHES are shared with
 * GradientFragment, whose default colours are entries 5 and 6.
 */
package m1;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsarix.logomaker.R;
import com.dalsarix.logomaker.main.SelectImageActivity;

import o1.ProfileListener;
import u0.ViewUtils;

/**
 * A plain colour: starts from SelectImageActivity.hexColor; a swatch picks, Done returns its hex.
 */
public class ColorFragment extends Fragment {

    static final int[] SWATCHES = {Color.WHITE, Color.BLACK, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};

    private String hex;
    private View preview;
    private TextView hexText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        preview = view.findViewById(R.id.color_preview);
        hexText = view.findViewById(R.id.txt_hex);
        String start = SelectImageActivity.hexColor;
        showColor(start == null || start.isEmpty() ? "#FFFFFF" : start);
        // The tag holds the ARGB int. Masking with 0xFFFFFF drops alpha and %06X pads to six
        // digits, so Color.BLACK (0xFF000000) becomes "#000000" and 0xFF2196F3 becomes "#2196F3".
        addSwatches(view.findViewById(R.id.color_swatches), v -> showColor(String.format("#%06X", 0xFFFFFF & (int) v.getTag())));
        view.findViewById(R.id.btn_color_apply).setOnClickListener(v -> ((ProfileListener) requireActivity())
                .onProfileSelected("", "Color", hex, null, null, "", 0, hex, false));
        return view;
    }

    private void showColor(String hex) {
        this.hex = hex;
        // parseColor throws IllegalArgumentException on text it cannot read, so the starting value
        // must be a colour string it accepts, such as #RRGGBB.
        preview.setBackgroundColor(Color.parseColor(hex));
        hexText.setText(hex);
    }

    /**
     * Fills the row with one tappable swatch per colour; each swatch's tag is its colour.
     */
    static void addSwatches(LinearLayout row, View.OnClickListener listener) {
        int margin = ViewUtils.dpToPx(row.getContext(), 2);
        for (int color : SWATCHES) {
            View swatch = new View(row.getContext());
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(listener);
            // Zero width with weight 1 splits the row equally among the eight swatches, and the 2
            // dp margins leave gaps between them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }
    }
}
