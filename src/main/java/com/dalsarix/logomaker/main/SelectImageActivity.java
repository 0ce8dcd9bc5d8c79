/*
 * Lets the user choose a logo background from five tabs: backgrounds, texture, image, gradient and
 * color. A ViewPager is kept in step with a MaterialTabHost in both directions. The launch extra
 * "tabposition" picks the opening tab and, for the gradient and color tabs, seeds their starting
 * values. A fragment reports the choice through onProfileSelected, which stores it in fields and
 * returns it through returnResult with the ratio "1:1". A picked gallery image instead goes
 * through onImagePicked into CropActivity, and when the crop comes back OK this screen finishes
 * with profile "no". A banner ad from the application's ad manager is paused, shown or removed by
 * the lifecycle methods.
 */
package com.dalsarix.logomaker.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsarix.logomaker.R;

import it.neokree.materialtabs.MaterialTabHost;

import java.lang.reflect.Field;
import java.util.ArrayList;

import utils.ErrorReporter;
import l1.ImagePickListener;
import l1.TypefaceLoader;

import m1.BackgroundsFragment;
import m1.ColorFragment;
import m1.GradientFragment;
import m1.ImageFragment;
import m1.TextureFragment;

import n1.FixedSpeedScroller;
import n1.PageTransformer;

import o1.ProfileListener;
import o1.TabItem;

import q0.BannerAd;

import u0.ImageUtils;
import u0.ViewUtils;

import v0.TabListener;

public class SelectImageActivity extends AppCompatActivity implements ProfileListener, View.OnClickListener, ImagePickListener, TabListener {
    private ViewPager pager;
    private MaterialTabHost tabHost;
    /**
     * colorHex starts as an empty string, while profile and backgroundName stay null until a
     * fragment reports a selection.
     */
    private String profile, backgroundName, colorHex = "";
    private TabPagerAdapter pagerAdapter;
    private Typeface titleTypeface, appNameTypeface;

    private GradientDrawable.Orientation gradientOrientation;
    /**
     * Request code for CropActivity; onActivityResult finishes this screen only for a RESULT_OK
     * carrying this code.
     */
    private final int requestCode = 4;
    private boolean updateSticker = false;
    /**
     * Static, so it is shared by every instance and can be read without a reference to this
     * activity; it is set from the "hex" extra only when the opening tab is 4.
     */
    public static String hexColor = "";
    private ErrorReporter errorReporter;
    /**
     * The picked bitmap is not put in the crop intent; it is left in this static field before
     * CropActivity starts.
     */
    public static Bitmap pendingBitmap = null;

    /**
     * Result-side gradient colors, filled by onProfileSelected and returned as "colorArr".
     */
    private int[] colorValues = null;
    /**
     * Launch-side gradient colors, read from the extras for tab 3 and copied into the
     * GradientFragment arguments.
     */
    private int[] gradientColors = null;

    /**
     * Overwritten from the extras for tab 3 by getString, which yields null when the key is
     * missing.
     */
    private String gradientType = "";

    private int progressRadius = 0;
    /**
     * Launch-side orientation for the gradient tab, kept apart from gradientOrientation, which
     * holds the orientation that is returned.
     */
    private GradientDrawable.Orientation tabOrientation;

    private LogoMakerApplication app = null;
    private BannerAd bannerAd = null;

    /**
     * Bounds for loading a picked image. The height is the display height less 50dp, set in
     * onCreate.
     */
    private float screenWidth, screenHeight;

    /**
     * The keys "orintation" and "prog_radious" are spelled exactly as the launch extras and
     * GradientFragment arguments spell them, so readers must use the same spelling.
     */
    private void returnResult(String ratio) {
        Bundle bundle = new Bundle();
        bundle.putString("ratio", ratio);
        bundle.putString("backgroundName", backgroundName);
        bundle.putString("profile", profile);
        bundle.putString("color", colorHex);
        bundle.putString("typeGradient", gradientType);
        bundle.putIntArray("colorArr", colorValues);
        bundle.putSerializable("orintation", gradientOrientation);
        bundle.putInt("prog_radious", progressRadius);
        bundle.putBoolean("updateSticker", updateSticker);

        Intent data = new Intent();
        data.putExtras(bundle);

        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Replaces ViewPager's private mScroller through reflection with a FixedSpeedScroller built
     * from the pager's context; if the field lookup or the set fails, the error is reported and
     * the pager keeps its own scroller.
     */
    private void setFastScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext());
            mScroller.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
            if (errorReporter != null) {
                errorReporter.report(e, "Exception");
            }
        }
    }

    private void setupPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.notifyDataSetChanged();
        pager.setAdapter(pagerAdapter);
        // A limit of 5 with only 5 pages means pages, once created, are kept rather than destroyed
        // as the user swipes.
        pager.setOffscreenPageLimit(5);
        // With no extras, the pager stays on its first page; a "tabposition" outside 0 to 4 also
        // opens page 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getInt("tabposition", 0) == 0) {
                pager.setCurrentItem(0, true);
            } else if (bundle.getInt("tabposition", 0) == 1) {
                pager.setCurrentItem(1, true);
            } else if (bundle.getInt("tabposition", 0) == 2) {
                pager.setCurrentItem(2, true);
            } else if (bundle.getInt("tabposition", 0) == 3) {
                // The gradient seeds are stored in fields, and getItem(3) copies them into the
                // fragment's arguments when that page is created.
                gradientColors = bundle.getIntArray("colorArr");
                gradientType = bundle.getString("typeGradient");
                tabOrientation = (GradientDrawable.Orientation) bundle.get("orintation");
                progressRadius = bundle.getInt("prog_radious");
                pager.setCurrentItem(3, true);
            } else if (bundle.getInt("tabposition", 0) == 4) {
                hexColor = bundle.getString("hex");
                pager.setCurrentItem(4, true);
            } else {
                pager.setCurrentItem(0, true);
            }
        }

        pager.setPageTransformer(true, new PageTransformer());
        setFastScroller();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updates the tab strip on every scroll step rather than only once a page settles,
                // so the highlighted tab follows a swipe as it moves.
                tabHost.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onProfileSelected(String bgname, String profileid, String colorHex, GradientDrawable.Orientation orientation, int[] colorArr, String typeGradient, int progRadius, String pickedhex, boolean updateSticker) {
        backgroundName = bgname;
        profile = profileid;
        this.colorHex = colorHex;
        this.updateSticker = updateSticker;
        colorValues = colorArr;
        gradientOrientation = orientation;
        gradientType = typeGradient;
        progressRadius = progRadius;
        returnResult("1:1");
    }

    @Override
    public void onTabSelected(TabItem item) {
        if (pager != null) {
            try {
                // Tab positions match the pager's page indices because the tabs are added in the
                // same order getItem builds the fragments.
                pager.setCurrentItem(item.getPosition(), true);

            } catch (Exception e) {
                e.printStackTrace();
                if (errorReporter != null) {
                    errorReporter.report(e, "Exception");
                }
            }
        }
    }

    @Override
    public void onTabReselected(TabItem item) {
    }

    @Override
    public void onTabUnselected(TabItem item) {
    }

    /**
     * Builds the five pages in the fixed order backgrounds, texture, image, gradient, color,
     * matching the order in which onCreate adds the tabs.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled with five placeholder entries in the constructor so that fragments.set(position,
         * ...) in getItem always has an index in range.
         */
        ArrayList fragments = new ArrayList();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            Fragment fr = new Fragment();
            for (int i = 0; i < 5; i++) {
                fragments.add(fr);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made on each call, and only the gradient page gets arguments,
            // taken from the launch-side fields at that moment.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new BackgroundsFragment();
            } else if (position == 1) {
                fragment = new TextureFragment();
            } else if (position == 2) {
                fragment = new ImageFragment();
            } else if (position == 3) {
                fragment = new GradientFragment();
                Bundle bundle = new Bundle();
                bundle.putString("typeGradient", gradientType);
                bundle.putIntArray("colorArr", gradientColors);
                bundle.putSerializable("orintation", tabOrientation);
                bundle.putInt("prog_radious", progressRadius);
                fragment.setArguments(bundle);
            } else if (position == 4) {
                fragment = new ColorFragment();
            }

            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return ViewUtils.getStyledText(SelectImageActivity.this, titleTypeface, R.string.txt_backgrounds);
            } else if (position == 1) {
                return ViewUtils.getStyledText(SelectImageActivity.this, titleTypeface, R.string.txt_texture);
            } else if (position == 2) {
                return ViewUtils.getStyledText(SelectImageActivity.this, titleTypeface, R.string.txt_image);
            } else if (position == 3) {
                return ViewUtils.getStyledText(SelectImageActivity.this, titleTypeface, R.string.txt_gdcolor);
            } else if (position == 4) {
                return ViewUtils.getStyledText(SelectImageActivity.this, titleTypeface, R.string.txt_color);
            }
            // Positions other than 0 to 4 get an empty title; getCount keeps positions within that
            // range.
            return "";
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    @Override
    public void onImagePicked(Uri uri) {
        // A null uri is ignored, and so is a bitmap that fails to load, so the crop screen opens
        // only with a non-null bitmap.
        if (uri != null) {
            try {
                pendingBitmap = ImageUtils.loadBitmap(this, uri, screenWidth, screenHeight, errorReporter);
                if (pendingBitmap != null) {
                    // A resize is asked for only when the bitmap is smaller than the screen in
                    // both directions. For example, on a 1080 by 1920 display at density 3 the
                    // bounds are 1080 by 1770, so an 800 by 600 image goes to resizeBitmap with
                    // 1080 and 1770, while a 1200 by 600 image is kept as loaded.
                    if (screenWidth > pendingBitmap.getWidth() && screenHeight > pendingBitmap.getHeight()) {
                        pendingBitmap = ImageUtils.resizeBitmap(pendingBitmap, (int) screenWidth, (int) screenHeight, errorReporter);
                    }
                    //send to crop page
                    Intent i = new Intent(SelectImageActivity.this, CropActivity.class);
                    i.putExtra("value", "image");
                    startActivityForResult(i, requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (errorReporter != null) {
                    errorReporter.report(e, "Exception");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both ImageUtils handlers see every result first, with this activity as the pick
        // listener, so a returning gallery or camera result can arrive in onImagePicked.
        ImageUtils.handleActivityResult(this, requestCode, resultCode, this, errorReporter);
        ImageUtils.handleActivityResultData(this, requestCode, resultCode, data, this, errorReporter);
        // Only a RESULT_OK from the crop request closes this screen; its result carries profile
        // "no" in place of a selection.
        if (resultCode == RESULT_OK && (data != null || requestCode == this.requestCode)) {
            if (requestCode == this.requestCode) {
                Bundle bundle = new Bundle();
                bundle.putString("profile", "no");
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bck) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is measured without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_image);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if (getApplication() instanceof LogoMakerApplication) {
            app = ((LogoMakerApplication) getApplication());
        }

        if (app != null) {
            // The banner is created whatever the premium state; onResume removes it for premium
            // users.
            bannerAd = app.adManager.createBanner(((ViewGroup) findViewById(R.id.ad_container)));
        }

        titleTypeface = TypefaceLoader.loadTitleFont(this);
        appNameTypeface = TypefaceLoader.loadAppNameFont(this);
        tabHost = findViewById(R.id.tabHost);
        pager = findViewById(R.id.pager);
        // Created before the reflection block and setupPager, whose catch blocks report through
        // it.
        errorReporter = new ErrorReporter();
        TabItem tabItemBackgrounds = new TabItem(this, false);
        TabItem tabItemTexture = new TabItem(this, false);
        TabItem tabItemImage = new TabItem(this, false);
        TabItem tabItemGradient = new TabItem(this, false);
        TabItem tabItemColor = new TabItem(this, false);
        // Tabs are added in the same order as the adapter's pages, which is what lets
        // onTabSelected pass a tab position straight to the pager.
        tabHost.addTab(
            tabItemBackgrounds
                .setTitle(ViewUtils.getStyledText(this, titleTypeface, R.string.txt_backgrounds))
                .setListener(this)
        );
        tabHost.addTab(
            tabItemTexture
                .setTitle(ViewUtils.getStyledText(this, titleTypeface, R.string.txt_texture))
                .setListener(this)
        );
        tabHost.addTab(
            tabItemImage
                .setTitle(ViewUtils.getStyledText(this, titleTypeface, R.string.txt_image))
                .setListener(this)
        );
        tabHost.addTab(
            tabItemGradient
                .setTitle(ViewUtils.getStyledText(this, titleTypeface, R.string.txt_gdcolor))
                .setListener(this)
        );
        tabHost.addTab(
            tabItemColor
                .setTitle(ViewUtils.getStyledText(this, titleTypeface, R.string.txt_color))
                .setListener(this)
        );

        // Style each tab's title view, read through reflection
        Field fieldTabView;
        Object commonTabView;
        try {
            // One try block covers all five tabs, so if the lookup fails or any step throws, the
            // remaining tabs keep their default look and the error is reported. Each title is set
            // again, bold, at 17sp.
            fieldTabView = TabItem.class.getDeclaredField("f");
            fieldTabView.setAccessible(true);
            commonTabView = fieldTabView.get(tabItemBackgrounds);
            if (commonTabView instanceof TextView) {
                // Set tab title and font
                ((TextView) commonTabView).setText(getResources().getString(R.string.txt_backgrounds));
                ((TextView) commonTabView).setTypeface(titleTypeface, Typeface.BOLD);
                ((TextView) commonTabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }

            commonTabView = fieldTabView.get(tabItemTexture);
            if (commonTabView instanceof TextView) {
                // Set tab title and font
                ((TextView) commonTabView).setText(getResources().getString(R.string.txt_texture));
                ((TextView) commonTabView).setTypeface(titleTypeface, Typeface.BOLD);
                ((TextView) commonTabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }

            commonTabView = fieldTabView.get(tabItemImage);
            if (commonTabView instanceof TextView) {
                // Set tab title and font
                ((TextView) commonTabView).setText(getResources().getString(R.string.txt_image));
                ((TextView) commonTabView).setTypeface(titleTypeface, Typeface.BOLD);
                ((TextView) commonTabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }

            commonTabView = fieldTabView.get(tabItemGradient);
            if (commonTabView instanceof TextView) {
                // Set tab title and font
                ((TextView) commonTabView).setText(getResources().getString(R.string.txt_gdcolor));
                ((TextView) commonTabView).setTypeface(titleTypeface, Typeface.BOLD);
                ((TextView) commonTabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }

            commonTabView = fieldTabView.get(tabItemColor);
            if (commonTabView instanceof TextView) {
                // Set tab title and font
                ((TextView) commonTabView).setText(getResources().getString(R.string.txt_color));
                ((TextView) commonTabView).setTypeface(titleTypeface, Typeface.BOLD);
                ((TextView) commonTabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            if (errorReporter != null) {
                errorReporter.report(e, "Exception");
            }
        }

        // Query screen size
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Set screen sizes
        screenWidth = displaymetrics.widthPixels;
        // The 50dp taken off the height is converted to pixels for this display, for example 150
        // pixels at density 3.
        screenHeight = displaymetrics.heightPixels - ViewUtils.dpToPx(this, 50);

        // Set typeface of app name
        ((TextView) findViewById(R.id.txt_appname)).setTypeface(appNameTypeface);
        findViewById(R.id.btn_bck).setOnClickListener(this);

        // Called last because it needs pager, tabHost, the title typeface and errorReporter to be
        // set already.
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // bannerAd is null when no ad manager was available or onResume already removed it for a
        // premium user.
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        try {
            tabHost = null;
            pager = null;
            titleTypeface = null;
            appNameTypeface = null;
            pagerAdapter = null;

            // Clears the loader's cache after the typeface references are dropped; the next
            // onCreate loads the typefaces again. The catch also takes OutOfMemoryError, which is
            // reported like any other error.
            TypefaceLoader.clearCache();
        }

        catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            if (errorReporter != null) {
                errorReporter.report(e, "Exception");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (bannerAd != null) {
            // Pauses the banner while the screen is not in the foreground; onResume shows it again
            // for non-premium users.
            bannerAd.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once the user is premium, the banner is hidden, destroyed and the reference dropped. It
        // then never shows again in this instance, and onPause and onDestroy skip it.
        if (app != null && app.isPremiumUser()) {
            if (bannerAd != null) {
                bannerAd.hide();
                bannerAd.destroy();
                bannerAd = null;
            }
        }

        else {
            if (bannerAd != null) {
                // A non-premium user gets the banner shown again on every resume, including the
                // first after onCreate.
                bannerAd.show();
            }
        }
    }
}
