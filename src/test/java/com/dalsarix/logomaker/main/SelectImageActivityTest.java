/*
 * Robolectric tests for SelectImageActivity, a five-tab pager whose start tab is chosen by the
 * tabposition extra. In order, the tabs hold the background, texture, image, gradient and color
 * pickers. Each pick ends the screen with RESULT_OK and extras that describe the choice; result
 * checks this and returns those extras. tabs reaches the tab strip as the first child of tabHost.
 * page finds a tab's fragment by exact class and returns its view, failing with the class name if
 * no such fragment exists.
 */
package com.dalsarix.logomaker.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalsarix.logomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import m1.BackgroundsFragment;
import m1.ColorFragment;
import m1.GradientFragment;
import m1.ImageFragment;
import m1.TextureFragment;

@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {

    private static SelectImageActivity start(Intent intent) {
        return Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
    }

    private static ViewGroup tabs(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabHost)).getChildAt(0);
    }

    private static View page(SelectImageActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type);
    }

    private static Bundle result(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getExtras();
    }

    @Test
    public void tabsAndPagerFollowEachOtherAndBackFinishes() {
        // Tab and pager stay in step both ways: tapping a tab moves the pager, and moving the
        // pager reselects the tab.
        SelectImageActivity activity = start(new Intent().putExtra("tabposition", 2));
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, tabs(activity).getChildCount());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs(activity).getChildAt(2).isSelected());

        tabs(activity).getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        // smoothScroll false changes the page at once, with no animation frames to pump.
        pager.setCurrentItem(1, false);
        assertTrue(tabs(activity).getChildAt(1).isSelected());
        assertFalse(tabs(activity).getChildAt(2).isSelected());

        activity.findViewById(R.id.btn_bck).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownTabOpensFirstAndBannerShowsUnlessPremium() {
        ActivityController<SelectImageActivity> controller =
                Robolectric.buildActivity(SelectImageActivity.class, new Intent().putExtra("tabposition", 9)).setup();
        SelectImageActivity activity = controller.get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        ViewGroup ads = activity.findViewById(R.id.ad_container);
        // A user who is not premium sees the banner.
        assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());

        // Turning premium while the screen is open destroys its banner on resume.
        ((LogoMakerApplication) activity.getApplication()).premiumPrefs.savePremium(true);
        // Pause and resume make the screen re-read the premium state, which removes the banner
        // view entirely rather than hiding it. A new screen opened while premium gets no banner at
        // all.
        controller.pause().resume();
        assertEquals(0, ads.getChildCount());
        ads = start(new Intent()).findViewById(R.id.ad_container);
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void backgroundAndTextureTapsReturnTheirPick() {
        SelectImageActivity activity = start(new Intent());
        ((ViewGroup) page(activity, BackgroundsFragment.class).findViewById(R.id.image_list)).getChildAt(0).performClick();
        Bundle bundle = result(activity);
        assertEquals("1:1", bundle.getString("ratio"));
        assertEquals("bg1", bundle.getString("backgroundName"));
        assertEquals("Background", bundle.getString("profile"));

        activity = start(new Intent().putExtra("tabposition", 1));
        ((ViewGroup) page(activity, TextureFragment.class).findViewById(R.id.image_list)).getChildAt(1).performClick();
        bundle = result(activity);
        assertEquals("texture2", bundle.getString("backgroundName"));
        assertEquals("Texture", bundle.getString("profile"));
    }

    @Test
    public void galleryPickIsFittedCroppedAndReturned() throws Exception {
        SelectImageActivity activity = start(new Intent().putExtra("tabposition", 2));
        ShadowActivity shadow = shadowOf(activity);
        View gallery = page(activity, ImageFragment.class).findViewById(R.id.btn_gallery);
        gallery.performClick();
        // A cancelled gallery pick starts nothing more and leaves the screen open.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A copy of bg1 in the cache directory serves as the picked file and is addressed by a
        // file URI.
        File file = new File(activity.getCacheDir(), "pick.png");
        try (InputStream in = activity.getResources().openRawResource(R.drawable.bg1)) {
            Files.copy(in, file.toPath());
        }
        gallery.performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A picked image goes to CropActivity in image mode, with the bitmap handed over through
        // SelectImageActivity.pendingBitmap.
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("image", crop.getStringExtra("value"));
        // The 8x8 image is upscaled to the screen's width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, SelectImageActivity.pendingBitmap.getWidth());

        // When the crop returns OK, the screen finishes with profile set to no.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("no", result(activity).getString("profile"));
    }

    @Test
    public void gradientStartsFromExtrasAndReturnsSettings() {
        // The extras seed the gradient tab with two colors, the radial type, a left-to-right
        // orientation and a radius of 40.
        SelectImageActivity activity = start(new Intent().putExtra("tabposition", 3)
                .putExtra("colorArr", new int[]{Color.RED, Color.BLUE}).putExtra("typeGradient", "radial")
                .putExtra("orintation", GradientDrawable.Orientation.LEFT_RIGHT).putExtra("prog_radious", 40));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        View page = page(activity, GradientFragment.class);
        assertEquals(40, ((SeekBar) page.findViewById(R.id.gd_radius)).getProgress());
        ((ViewGroup) page.findViewById(R.id.gd_colors2)).getChildAt(1).performClick();
        // One tap on the type button moves radial to sweep, while orientation and radius pass
        // through unchanged.
        page.findViewById(R.id.btn_gd_type).performClick();
        page.findViewById(R.id.btn_gd_apply).performClick();

        Bundle bundle = result(activity);
        assertArrayEquals(new int[]{Color.RED, Color.BLACK}, bundle.getIntArray("colorArr"));
        assertEquals("sweep", bundle.getString("typeGradient"));
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, bundle.getSerializable("orintation"));
        assertEquals(40, bundle.getInt("prog_radious"));
    }

    @Test
    public void colorStartsFromHexAndReturnsPick() {
        // The hex extra seeds the hex text on the color tab.
        SelectImageActivity activity = start(new Intent().putExtra("tabposition", 4).putExtra("hex", "#123456"));
        View page = page(activity, ColorFragment.class);
        assertEquals("#123456", ((TextView) page.findViewById(R.id.txt_hex)).getText().toString());
        ((ViewGroup) page.findViewById(R.id.color_swatches)).getChildAt(2).performClick();
        page.findViewById(R.id.btn_color_apply).performClick();
        assertEquals("#F44336", result(activity).getString("color"));
    }
}
