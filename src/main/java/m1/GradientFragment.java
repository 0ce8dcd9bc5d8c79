/*
 * Edits a two-colour gradient held in colors, type, orientation and radius, starting from the
 * fragment's arguments. Two swatch rows set the first and second colour, buttons cycle type and
 * orientation, and a seek bar sets the radius. Every change calls showPreview, which rebuilds the
 * preview drawable and button labels from those fields. Apply passes the fields to the hosting
 * activity through ProfileListener.
 */
package m1;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.dalsarix.logomaker.R;

import java.util.Arrays;
import java.util.List;

import o1.ProfileListener;
import u0.ViewUtils;

/**
 * A two-colour gradient: colours from the swatch rows, type and orientation buttons, a radius bar
 * (radial only) and a preview. Starts from its arguments; Done returns the settings.
 */
public class GradientFragment extends Fragment {

    /** In the order of GradientDrawable's LINEAR_GRADIENT, RADIAL_GRADIENT, SWEEP_GRADIENT. */
    private static final List<String> TYPES = Arrays.asList("linear", "radial", "sweep");
    /**
     * values() returns the enum in declaration order, which the orientation button walks through,
     * wrapping at the end.
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = GradientDrawable.Orientation.values();

    /**
     * Defaults to SWATCHES entries 5 and 6 unless the arguments supply at least two colours.
     */
    private int[] colors = {ColorFragment.SWATCHES[5], ColorFragment.SWATCHES[6]};
    private String type;
    private GradientDrawable.Orientation orientation;
    private int radius;
    private View preview;
    private Button typeButton, orientationButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gradient, container, false);
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        Bundle args = requireArguments();
        int[] colorArr = args.getIntArray("colorArr");
        if (colorArr != null && colorArr.length >= 2) {
            // Cloned so swatch taps change this copy and not the caller's array. Arrays longer
            // than two keep their extra colours, which the swatch rows never change.
            colors = colorArr.clone();
        }
        // An absent or unknown type falls back to "linear".
        type = TYPES.contains(args.getString("typeGradient")) ? args.getString("typeGradient") : TYPES.get(0);
        orientation = (GradientDrawable.Orientation) args.getSerializable("orintation");
        if (orientation == null) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        }
        // getInt answers 0 when the key is absent.
        radius = args.getInt("prog_radious");

        preview = view.findViewById(R.id.gd_preview);
        typeButton = view.findViewById(R.id.btn_gd_type);
        orientationButton = view.findViewById(R.id.btn_gd_orientation);
        ColorFragment.addSwatches(view.findViewById(R.id.gd_colors1), v -> setColor(0, (int) v.getTag()));
        ColorFragment.addSwatches(view.findViewById(R.id.gd_colors2), v -> setColor(1, (int) v.getTag()));
        typeButton.setOnClickListener(v -> {
            // Cycles linear, radial, sweep, then back to linear.
            type = TYPES.get((TYPES.indexOf(type) + 1) % TYPES.size());
            showPreview();
        });
        orientationButton.setOnClickListener(v -> {
            orientation = ORIENTATIONS[(orientation.ordinal() + 1) % ORIENTATIONS.length];
            showPreview();
        });
        SeekBar radiusBar = view.findViewById(R.id.gd_radius);
        radiusBar.setProgress(radius);
        radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radius = progress;
                showPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The colors array passed here is this fragment's own, so later swatch taps also change
        // the array the listener received.
        view.findViewById(R.id.btn_gd_apply).setOnClickListener(v -> ((ProfileListener) requireActivity())
                .onProfileSelected("", "Gradient", "", orientation, colors, type, radius, "", false));
        showPreview();
        return view;
    }

    private void setColor(int index, int color) {
        colors[index] = color;
        showPreview();
    }

    private void showPreview() {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        // The list index is the GradientDrawable type constant; for example, "radial" gives 1.
        drawable.setGradientType(TYPES.indexOf(type));
        // The radius shows only in radial mode. Adding 10 makes progress 0 draw a 10 dp radius and
        // progress 50 a 60 dp radius.
        drawable.setGradientRadius(ViewUtils.dpToPx(requireContext(), radius + 10));
        preview.setBackground(drawable);
        typeButton.setText(type);
        orientationButton.setText(orientation.name());
    }
}
