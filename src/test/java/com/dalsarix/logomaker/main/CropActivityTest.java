/*
 * Robolectric tests for CropActivity in its two modes, chosen by the value extra. The source
 * bitmap is handed over through static fields set before launch. Image mode reads
 * SelectImageActivity.pendingBitmap and sticker mode reads PosterActivity.stickerBitmap. The
 * result is read back from CropActivity.sharedCroppedBitmap. Sticker mode also reports through the
 * static PosterActivity.posterCallback, which the tests replace.
 */
package com.dalsarix.logomaker.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

import com.dalsarix.logomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private CropActivity start(String value) {
        // A device has been up for more than the 3 s debounce window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Intent intent = new Intent().putExtra("value", value);
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    @Test
    public void imageModeCropsSquareAndReturnsOk() {
        SelectImageActivity.pendingBitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        CropActivity activity = start("image");
        // Image mode hides all fifteen ratio buttons and the square button, so the user cannot
        // change the square crop.
        for (int i = 1; i <= 15; i++) {
            int id = activity.getResources().getIdentifier("ratio" + i, "id", activity.getPackageName());
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.square).getVisibility());
        activity.findViewById(R.id.done).performClick();
        Bitmap cropped = CropActivity.sharedCroppedBitmap;
        assertTrue(cropped.getWidth() > 0);
        // The tolerance of 1 allows the width and height to differ by one pixel from rounding.
        assertEquals(cropped.getWidth(), cropped.getHeight(), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishes() {
        SelectImageActivity.pendingBitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        CropActivity activity = start("image");
        activity.findViewById(R.id.btn_bck).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerModeCropsToChosenRatioOnceAndCallsBack() {
        int[] calls = {0};
        PosterActivity.posterCallback = () -> calls[0]++;
        PosterActivity.stickerBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        CropActivity activity = start("sticker");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ratio15).getVisibility());
        // ratio15 picks 16:9. The 0.03 tolerance absorbs whole-pixel rounding: for example, 300 by
        // 169 gives 1.775 against 1.778.
        activity.findViewById(R.id.ratio15).performClick();
        activity.findViewById(R.id.done).performClick();
        // The second done tap must not call back again, so the counter stays at one.
        activity.findViewById(R.id.done).performClick();
        Bitmap cropped = CropActivity.sharedCroppedBitmap;
        assertEquals(16f / 9f, (float) cropped.getWidth() / cropped.getHeight(), 0.03f);
        assertEquals(1, calls[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerModeWithoutCallbackToastsAndFinishes() {
        // Without a callback the sticker cannot be delivered, so the screen toasts picUpImg and
        // closes.
        PosterActivity.posterCallback = null;
        PosterActivity.stickerBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        CropActivity activity = start("sticker");
        activity.findViewById(R.id.done).performClick();
        assertEquals(activity.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
