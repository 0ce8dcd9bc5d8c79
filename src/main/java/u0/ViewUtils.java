/*
 * Static helpers for views: converting density-independent pixels to whole pixels, building a
 * device and app summary for problem reports, and wrapping a string resource in a span that forces
 * one typeface. The methods share no state and can be called in any order.
 */
package u0;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * Small view helpers shared by the screens.
 */
public class ViewUtils {

    /**
     * Scales dp by the display density and rounds to the nearest pixel. At hdpi (density 1.5), 3
     * dp gives 4.5, which Math.round makes 5.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Device and app facts for a problem report.
     */
    public static String getDeviceInfo(Context context) {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")"
                + "\nApp: " + context.getPackageName();
    }

    /**
     * The string resource as text drawn in the given typeface.
     */
    public static CharSequence getStyledText(Context context, final Typeface typeface, int stringRes) {
        SpannableString text = new SpannableString(context.getString(stringRes));
        // The span covers the whole text. Setting the typeface in both callbacks keeps measuring
        // and drawing in step, so layout widths match the glyphs drawn.
        text.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(typeface);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
