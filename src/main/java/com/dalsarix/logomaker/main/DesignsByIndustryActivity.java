/*
 * Shows every design of one industry in a two-column grid, from the list passed in the "List"
 * extra, with the first design's name as the header. A design tap is throttled to one per 1500 ms.
 * A "Paid" design picked by a non-premium user opens PremiumActivity for a result and is
 * remembered. When that screen returns RESULT_OK and the user is now premium, the flag is saved,
 * the grid is redrawn as premium and the remembered template opens. Templates are loaded through
 * TemplateLoader, and on success PosterActivity starts.
 */
package com.dalsarix.logomaker.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsarix.logomaker.R;

import adapters.DesignsAdapter;

import models.Design;

import utils.FontHelper;

import java.util.List;

public class DesignsByIndustryActivity extends AppCompatActivity implements DesignsAdapter.OnDesignClickListener {

    private RecyclerView designsRecycler;
    private TextView headerText;
    private List<Design> designs;
    private DesignsAdapter adapter;
    /**
     * Request code used to recognise PremiumActivity's result in onActivityResult.
     */
    private final int requestCode = 1923;

    /**
     * Template waiting for a purchase; -1 means none is pending.
     */
    private int pendingTemplateId = -1;
    /**
     * Premium state last applied to the grid; onResume compares against it to spot an upgrade made
     * elsewhere.
     */
    private boolean isPremium = false;
    private long lastClickTime = 0;
    /**
     * Stays null when the Application is not a LogoMakerApplication, and every premium check then
     * treats the user as non-premium.
     */
    private LogoMakerApplication logoMakerApp = null;

    private boolean isNotRapidClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    private void openTemplate(int templateId)
    {
        TemplateLoader templateLoader = new TemplateLoader(this);
        // Loading is asynchronous; the listener receives -1 when the template could not be loaded,
        // and a real id otherwise.
        templateLoader.loadTemplate(templateId, new TemplateLoader.OnTemplateLoadedListener() {
            @Override
            public void onTemplateLoaded(int templateId) {

                if (templateId != -1) {
                    Intent i = new Intent(DesignsByIndustryActivity.this,PosterActivity.class);
                    i.putExtra("templateId",templateId);
                    // Tells PosterActivity to open the stored template rather than a user frame.
                    i.putExtra("loadUserFrame",false);
                    i.putExtra("Temp_Type","MY_TEMP");
                    startActivity(i);

                } else {
                    showErrorDialog(getResources().getString(R.string.error1),getResources().getString(R.string.error_download));
                }
            }
        });
    }

    private void showErrorDialog(String header, String msg) {

        // This dialog only dismisses itself; the activity stays open.
        final Dialog errorDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        errorDialog.setContentView(R.layout.layout_standarddialog);

        TextView headerTv = errorDialog.findViewById(R.id.heater_tv);
        TextView msgTv = errorDialog.findViewById(R.id.msg_tv);

        headerTv.setText(header);
        msgTv.setText(msg);

        errorDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

        errorDialog.show();

    }

    @Override
    public void onDesignClick(Design design) {

        if(isNotRapidClick()) {

            int templateId = design.getId();

            // Case-sensitive match; any other category opens directly without a premium check.
            if (design.getCategory().equals("Paid")) {
                if (logoMakerApp == null || !logoMakerApp.isPremiumUser()) {
                    // Remembered so the template opens by itself after a purchase, without a
                    // second tap.
                    pendingTemplateId = templateId;
                    Intent intent = new Intent(DesignsByIndustryActivity.this, PremiumActivity.class);
                    intent.putExtra("showRewardVideoDialog", false);
                    startActivityForResult(intent, requestCode);
                    return;
                }
            }

            openTemplate(templateId);
        }
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);

        if (res == RESULT_OK && req == requestCode) {

            if (logoMakerApp != null && logoMakerApp.isPremiumUser()) {
                // isPremiumUser() was just checked as true, so this saves true and passes true to
                // the adapter.
                logoMakerApp.premiumPrefs.savePremium(logoMakerApp.isPremiumUser());
                adapter.setPremium(logoMakerApp.isPremiumUser());

                if (pendingTemplateId != -1) {
                    openTemplate(pendingTemplateId);
                    // Cleared after opening so a later RESULT_OK does not reopen the same
                    // template.
                    pendingTemplateId = -1;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_designs_by_industry);

        if(getApplication() instanceof LogoMakerApplication)
        {
            logoMakerApp = (LogoMakerApplication) getApplication();
        }

        isPremium = logoMakerApp != null && logoMakerApp.isPremiumUser();

        // The list must hold at least one design, because the header reads element 0.
        designs = (List) getIntent().getSerializableExtra("List");
        headerText = findViewById(R.id.txtheader);
        headerText.setText(designs.get(0).getName());
        headerText.setTypeface(FontHelper.getHeaderTypeface(DesignsByIndustryActivity.this));

        designsRecycler = findViewById(R.id.designs_recycler);
        // Two columns; the adapter receives half the recycler width for each cell's width and
        // height, giving square tiles.
        GridLayoutManager layout = new GridLayoutManager(this,2);
        designsRecycler.setLayoutManager(layout);
        designsRecycler.setHasFixedSize(true);
        // Posting defers adapter creation until after layout, when getWidth() returns the measured
        // width instead of 0; until then adapter is null.
        designsRecycler.post(new Runnable() {
            @Override
            public void run() {
                adapter = new DesignsAdapter(DesignsByIndustryActivity.this,designsRecycler.getWidth() / 2, designsRecycler.getWidth() / 2, designs,
                        logoMakerApp != null && logoMakerApp.isPremiumUser());
                designsRecycler.setAdapter(adapter);
            }
        });


        findViewById(R.id.btn_bck).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a change from non-premium to premium is applied here, for example after a purchase
        // made on another screen.
        if(!isPremium && logoMakerApp != null && logoMakerApp.isPremiumUser()) {

            isPremium = true;
            adapter.setPremium(logoMakerApp != null && logoMakerApp.isPremiumUser());
        }
    }

}
