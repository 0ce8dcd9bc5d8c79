/*
 * Stores the premium flag in the private "premium" SharedPreferences file so it survives restarts;
 * isPremium answers false until savePremium(true) has run.
 */
package com.dalsarix.logomaker.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the premium flag across starts.
 */
public class PremiumPrefs {

    private static final String KEY_PREMIUM = "isPremium";
    private final SharedPreferences preferences;

    public PremiumPrefs(Context context) {
        preferences = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
    }

    public void savePremium(boolean premium) {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // isPremium call right after this sees the new value.
        preferences.edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    public boolean isPremium() {
        return preferences.getBoolean(KEY_PREMIUM, false);
    }
}
