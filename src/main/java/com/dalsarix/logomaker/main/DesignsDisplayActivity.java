/*
 * Builds a vertical list of industry sections, each with a name, thumbnail, a horizontal strip of
 * designs and a "more" link that opens DesignsByIndustryActivity. onCreate asks TemplateLoader for
 * released industries, then reads them back from DatabaseHandler. addIndustrySections adds the
 * sections one index at a time, using stored designs or fetching them through TemplateLoader. A
 * design tap uses the same flow as the per-industry screen: a 1500 ms throttle, premium gating for
 * "Paid" designs, and a remembered template that opens after a successful purchase.
 * refreshAdapters pushes the current premium flag into every section's adapter.
 */
package com.dalsarix.logomaker.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalsarix.logomaker.R;
import com.dalsarix.logomaker.create.DatabaseHandler;

import adapters.DesignsAdapter;

import models.Design;
import models.Industry;

import utils.FontHelper;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DesignsDisplayActivity extends AppCompatActivity implements DesignsAdapter.OnDesignClickListener {

    private LinearLayout containerLayout;
    private Typeface headerTypeface;
    /**
     * Request code that identifies PremiumActivity's result.
     */
    private final int requestCode = 1923;

    /**
     * Template remembered while the user is on the premium screen; -1 means none.
     */
    private int pendingTemplateId = -1;
    private boolean isPremium = false;
    private long lastClickTime = 0;
    /**
     * Null when the Application is another type, and then every premium check reads as false.
     */
    private LogoMakerApplication logoMakerApp = null;

    /**
     * Walks the industries by index and starts the next index only once the current one's designs
     * are available, so sections are appended in list order even when a fetch is asynchronous. If
     * the remote fetch returns null or an empty list, no later index is visited in this chain.
     */
    private void addIndustrySections(final Context context, final List<Industry> industries, final int index, final LinearLayout containerLayout) {

        if(index < industries.size()) {

            Industry industry = industries.get(index);
            final List<Design> designs = DatabaseHandler.getInstance(DesignsDisplayActivity.this).getDesignsByIndustry(industry.getName());

            if(designs != null && designs.size() > 0) {

                // addIndustrySection may add nothing when the industry's design count is 0, but
                // the walk still moves on to the next index.
                addIndustrySection(context, industry, designs, containerLayout);
                addIndustrySections(context, industries, index + 1, containerLayout);

            }
            else {

                TemplateLoader templateLoader = new TemplateLoader(DesignsDisplayActivity.this);
                templateLoader.loadDesignsByIndustry(industries.get(index).getName(), new TemplateLoader.OnDesignsLoadedListener() {
                    @Override
                    public void onDesignsLoaded(List<Design> designsList) {

                        if(designsList != null && designsList.size() > 0) {
                            addIndustrySection(context, industries.get(index), designsList, containerLayout);
                            addIndustrySections(context, industries, index + 1, containerLayout);
                        }
                    }
                });
            }
        }

    }

    private void addIndustrySection(final Context context, Industry industry, final List<Design> designs, LinearLayout containerLayout) {

        if(industry.getDesignCount() > 0) {

            if(designs.size() > 0) {
                // Sorts the list in place by category with String.compareTo, which is
                // case-sensitive. The list handed to DesignsByIndustryActivity is therefore the
                // sorted one.
                Collections.sort(designs, new Comparator<Design>() {
                    @Override
                    public int compare(Design design, Design design2) {

                        return design.getCategory().compareTo(design2.getCategory());
                    }
                });
            }

            // Inflated with a null parent, so the root's XML layout_ attributes are not applied;
            // addView below gives it the container's default layout params.
            final View industryView = LayoutInflater.from(context).inflate(R.layout.industry_view, null, false);
            TextView industryName = industryView.findViewById(R.id.industryname_tv);
            industryName.setText(industry.getName());
            industryName.setTypeface(headerTypeface);

            industryView.findViewById(R.id.more_designs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DesignsDisplayActivity.this,DesignsByIndustryActivity.class);
                    // The list goes into the Intent as Serializable; the cast fails at runtime if
                    // the concrete list type does not implement it.
                    intent.putExtra("List",(Serializable) designs);
                    startActivity(intent);
                }
            });

            Glide.with(context).load(industry.getThumbUrl()).centerCrop().placeholder(R.drawable.loading2).error(R.drawable.error2).into((ImageView)industryView.findViewById(R.id.industrythumb_iv));
            final RecyclerView designsRecycler = industryView.findViewById(R.id.designs_recycler);

            LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            designsRecycler.setLayoutManager(layout);
            designsRecycler.setHasFixedSize(true);
            // Posted so getHeight() returns the measured strip height; each design cell is sized
            // height by height, and the progress bar is hidden only once the adapter is attached.
            designsRecycler.post(new Runnable() {
                @Override
                public void run() {
                    // The premium flag is read when the post runs, not when the section was built.
                    DesignsAdapter adapter = new DesignsAdapter(context, designsRecycler.getHeight(), designsRecycler.getHeight(), designs,
                            logoMakerApp != null && logoMakerApp.isPremiumUser());
                    designsRecycler.setAdapter(adapter);
                    industryView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }
            });

            containerLayout.addView(industryView);
        }
    }

    /**
     * Expects every child of the container to be an industry section with a designs_recycler. A
     * section whose post has not run yet has no adapter and is skipped.
     */
    private void refreshAdapters() {

        int childCount = containerLayout.getChildCount();

        for(int i = 0;i < childCount;i++) {

            View view = containerLayout.getChildAt(i);
            RecyclerView designsRecyclerView = view.findViewById(R.id.designs_recycler);
            DesignsAdapter designsAdapter = (DesignsAdapter) designsRecyclerView.getAdapter();

            if(designsAdapter != null) {
                designsAdapter.setPremium(logoMakerApp != null && logoMakerApp.isPremiumUser());
            }
        }
    }

    private void openTemplate(int templateId)
    {
        TemplateLoader templateLoader = new TemplateLoader(this);
        templateLoader.loadTemplate(templateId, new TemplateLoader.OnTemplateLoadedListener() {
            @Override
            public void onTemplateLoaded(int templateId) {

                if (templateId != -1) {
                    Intent i = new Intent(DesignsDisplayActivity.this,PosterActivity.class);
                    i.putExtra("templateId",templateId);
                    i.putExtra("loadUserFrame",false);
                    i.putExtra("Temp_Type","MY_TEMP");
                    startActivity(i);

                } else {
                    // false keeps the list open after a failed template download; the message
                    // combines the download and internet error texts.
                    showErrorDialog(getResources().getString(R.string.error1), getResources().getString(R.string.error_download)
                            + " " + getResources().getString(R.string.error_internet),false);
                }
            }
        });
    }

    /**
     * When isFinishOk is true, pressing OK also closes the activity, which onCreate uses when no
     * industries can be shown.
     */
    private void showErrorDialog(String header, String msg, final boolean isFinishOk) {

        final Dialog errorDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        errorDialog.setContentView(R.layout.layout_standarddialog);

        TextView headerTv = errorDialog.findViewById(R.id.heater_tv);
        TextView msgTv = errorDialog.findViewById(R.id.msg_tv);

        headerTv.setText(header);
        msgTv.setText(msg);

        errorDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFinishOk) {
                    finish();
                }
                errorDialog.dismiss();
            }
        });

        errorDialog.show();

    }

    /**
     * Rejects clicks within 1500 ms of the last accepted one; rejected clicks do not restart the
     * window.
     */
    private boolean isNotRapidClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    @Override
    public void onDesignClick(Design design) {

        if(isNotRapidClick()) {

            int templateId = design.getId();

            // Only the exact category "Paid" is gated; everything else opens directly.
            if (design.getCategory().equals("Paid")) {
                if (logoMakerApp == null || !logoMakerApp.isPremiumUser()) {
                    pendingTemplateId = templateId;
                    Intent intent = new Intent(DesignsDisplayActivity.this, PremiumActivity.class);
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
                logoMakerApp.premiumPrefs.savePremium(logoMakerApp.isPremiumUser());
                // Redraws every section as premium before opening the pending template.
                refreshAdapters();

                if (pendingTemplateId != -1) {
                    openTemplate(pendingTemplateId);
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
        setContentView(R.layout.activity_designsdisplay);

        if(getApplication() instanceof LogoMakerApplication)
        {
            logoMakerApp = (LogoMakerApplication) getApplication();
        }

        containerLayout = findViewById(R.id.container_ll);
        isPremium = logoMakerApp != null && logoMakerApp.isPremiumUser();

        findViewById(R.id.btn_bck).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        headerTypeface = FontHelper.getHeaderTypeface(this);
        TextView header = findViewById(R.id.txtheader);
        header.setTypeface(headerTypeface);

        TemplateLoader templateLoader = new TemplateLoader(DesignsDisplayActivity.this);
        // The status is passed as the enum constant's name. The callback carries no data, so the
        // industries are read back from DatabaseHandler afterwards.
        templateLoader.loadIndustries(TemplateLoader.Status.RELEASED.toString(), new TemplateLoader.OnIndustriesLoadedListener() {
            @Override
            public void onIndustriesLoaded() {

                final List<Industry> industries = DatabaseHandler.getInstance(DesignsDisplayActivity.this).getIndustries();
                if (industries != null && industries.size() > 0) {
                    // Starts the one-by-one section walk at index 0.
                    addIndustrySections(DesignsDisplayActivity.this, industries, 0, containerLayout);
                }
                else {
                    // An empty or missing industry list shows a dialog whose OK closes the screen.
                    showErrorDialog(getResources().getString(R.string.error1), getResources().getString(R.string.error_industryList)
                            + " " + getResources().getString(R.string.error_internet),true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(!isPremium && logoMakerApp != null && logoMakerApp.isPremiumUser()) {

            isPremium = true;
            // Runs only on the first change to premium seen by this activity, after which
            // isPremium stays true.
            refreshAdapters();
        }

    }
}
