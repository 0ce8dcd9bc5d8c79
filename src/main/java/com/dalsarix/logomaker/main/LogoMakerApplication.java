/*
 * Creates the shared premium prefs, billing client and ad manager once at start and exposes them
 * as public fields. isPremiumUser combines both premium sources, and the ad manager receives that
 * state once, in onCreate.
 */
package com.dalsarix.logomaker.main;

import android.app.Application;

import l0.BillingClient;
import q0.AdManager;

/**
 * Holds what every screen shares: the premium state, the ad manager and the billing client.
 */
public class LogoMakerApplication extends Application {

    public PremiumPrefs premiumPrefs;
    public AdManager adManager;
    public BillingClient billingClient;

    @Override
    public void onCreate() {
        super.onCreate();
        premiumPrefs = new PremiumPrefs(this);
        billingClient = new BillingClient();
        adManager = new AdManager();
        // This call reads premiumPrefs and billingClient, so it must stay after both are created.
        adManager.updatePremiumState(isPremiumUser());
    }

    /**
     * Premium when the billing client reports a purchase or when premium was saved before.
     */
    public boolean isPremiumUser() {
        return billingClient.isPurchased() || premiumPrefs.isPremium();
    }
}
