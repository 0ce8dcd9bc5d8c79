/*
 * Hands out the app's two typefaces by delegating to TypefaceLoader: the header font comes from
 * loadTitleFont and the button font from loadAppNameFont.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;

import l1.TypefaceLoader;

/**
 * The app's two fonts: the header font and the plain font of buttons and texts.
 */
public class FontHelper {

    public static Typeface getHeaderTypeface(Context context) {
        return TypefaceLoader.loadTitleFont(context);
    }

    public static Typeface getButtonTypeface(Context context) {
        return TypefaceLoader.loadAppNameFont(context);
    }
}
