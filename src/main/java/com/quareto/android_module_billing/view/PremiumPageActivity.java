/*
 * Hosts a premium purchase page. It reads a PremiumPageData from the "dataParcel" extra and builds
 * a PremiumView from its header text and the billing client. It adds the view's features, then
 * places the view into the layout's container. The application's shared billing client is used
 * when the Application is a LogoMakerApplication; otherwise a new one is created.
 */
package com.quareto.android_module_billing.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsarix.logomaker.main.LogoMakerApplication;

import l0.BillingClient;
import l0.PremiumView;
import l0.PremiumViewBuilder;

import res.PremiumIds;
import res.PremiumLayouts;

import data.PremiumPageData;

public class PremiumPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature is requested before setupContentView sets the layout, as Android
        // requires.
        setupContentView(this);
        PremiumPageData options = getIntent().getParcelableExtra("dataParcel");
        // start() runs before the header and features are read from the parcel.
        options.start();
        BillingClient billing = getApplication() instanceof LogoMakerApplication
                ? ((LogoMakerApplication) getApplication()).billingClient : new BillingClient();
        PremiumView premiumView = PremiumViewBuilder.create(this, this::onBackPressed, billing)
                .headerText(options.getHeader())
                .build();
        premiumView.setFeatures(options.getFeatures());
        showPremiumView(premiumView.getView());
    }

    public void setupContentView(Context context) {
        setContentView(PremiumLayouts.premiumPage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showPremiumView(View view) {
        // premiumContainer belongs to the layout set in setupContentView, so that must run before
        // this method.
        FrameLayout layout = findViewById(PremiumIds.premiumContainer);
        layout.addView(view);
    }
}
