/*
 * Keeps each asset font in a static map keyed by its asset file name. Each font is therefore read
 * from the assets once per process, until clearCache empties the map.
 */
package l1;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the asset fonts once each and keeps them until clearCache.
 */
public class TypefaceLoader {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized so two threads cannot both miss and create the same font; the context is used
     * only on a miss.
     */
    private static synchronized Typeface load(Context context, String assetName) {
        Typeface typeface = cache.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            cache.put(assetName, typeface);
        }
        return typeface;
    }

    public static Typeface loadTitleFont(Context context) {
        return load(context, "SANSATION_BOLD.TTF");
    }

    public static Typeface loadAppNameFont(Context context) {
        return load(context, "SANSATION_REGULAR.TTF");
    }

    public static synchronized void clearCache() {
        cache.clear();
    }
}
