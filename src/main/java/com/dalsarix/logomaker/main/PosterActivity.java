/*
 * Holds two static fields through which other screens hand over the sticker bitmap to crop and the
 * callback CropActivity uses. Being static, they outlive any one activity instance until they are
 * reassigned.
 */
package com.dalsarix.logomaker.main;

import android.app.Activity;
import android.graphics.Bitmap;

import utils.PosterCallback;

/**
 * Stand-in for the poster editor, which is not part of this project: it holds only what the other
 * screens use of it. The design screens start it with the extras templateId, loadUserFrame and
 * Temp_Type; CropActivity reads the sticker to crop and the callback from here.
 */
public class PosterActivity extends Activity {

    public static PosterCallback posterCallback;
    public static Bitmap stickerBitmap;
}
