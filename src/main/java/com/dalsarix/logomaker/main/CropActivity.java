/*
 * Lets the user crop either a just-picked image or a poster sticker, depending on the "value"
 * string extra. Both the source bitmap and the result travel through static fields rather than
 * Intent extras. In image mode the crop frame is locked to a square and every ratio button is
 * hidden. In sticker mode the user can pick free-form, square or one of fifteen preset ratios.
 * Done crops the frame and stores the result in sharedCroppedBitmap, then finishes: it returns
 * RESULT_OK for images, or calls the poster callback for stickers.
 */
package com.dalsarix.logomaker.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.logomaker.R;
import com.dalsarix.logomaker.crop.CropImageView;

import utils.ErrorReporter;
import utils.FontHelper;
import utils.PosterCallback;

public class CropActivity extends Activity {

    private CropImageView cropImageView;
    private Bitmap sourceBitmap;
    private Button doneButton,squareButton,customButton,ratio1Button,ratio2Button,ratio3Button,
            ratio4Button,ratio5Button,ratio6Button,ratio7Button,ratio8Button,ratio9Button,ratio10Button,
            ratio11Button,ratio12Button,ratio13Button,ratio14Button,ratio15Button;
    private TextView headerText;
    /**
     * Holds the last cropped bitmap after this activity finishes; it is written just before every
     * successful finish from the Done button, so a reader sees the newest crop only after Done
     * succeeds.
     */
    public static Bitmap sharedCroppedBitmap;
    /**
     * Either "image" or "sticker", chosen in onCreate from the "value" extra; the Done handler
     * uses it to decide how to hand the result back.
     */
    private String cropMode;
    private Typeface buttonTypeface,headerTypeface;
    /**
     * Copied once from PosterActivity's static field when the activity is created; only sticker
     * mode reads it, and a later change to that static field is not seen here.
     */
    private PosterCallback posterCallback;
    private Animation slideUpAnimation,slideDownAnimation;
    /**
     * Time of the last accepted Done click, from SystemClock.elapsedRealtime so wall-clock changes
     * do not affect it.
     */
    private long lastClickTime = 0;
    /**
     * Returns false while fewer than 3000 ms have passed since the last accepted click; only
     * accepted clicks move lastClickTime, so repeated taps do not extend the window. Example:
     * accepted at 10000 ms, a tap at 12000 is rejected, and a tap at 13000 is accepted.
     */
    private boolean isNotRapidClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 3000){
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /* Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No Title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature and fullscreen flags are set before setContentView because Android
        // rejects requestWindowFeature once content has been added.
        setContentView(R.layout.activity_crop);

        posterCallback=PosterActivity.posterCallback;

        RelativeLayout footer = findViewById(R.id.footer);
        // The footer is hidden until the slide-up animation is ready, so it never shows in place
        // before sliding in.
        footer.setVisibility(View.INVISIBLE);

        // init
        cropImageView = findViewById(R.id.cropimage);
        doneButton = findViewById(R.id.done);
        customButton=findViewById(R.id.cutom);
        squareButton=findViewById(R.id.square);
        ratio1Button=findViewById(R.id.ratio1);
        ratio2Button=findViewById(R.id.ratio2);
        ratio3Button=findViewById(R.id.ratio3);
        ratio4Button=findViewById(R.id.ratio4);
        ratio5Button=findViewById(R.id.ratio5);
        ratio6Button=findViewById(R.id.ratio6);
        ratio7Button=findViewById(R.id.ratio7);
        ratio8Button=findViewById(R.id.ratio8);
        ratio9Button=findViewById(R.id.ratio9);
        ratio10Button=findViewById(R.id.ratio10);
        ratio11Button=findViewById(R.id.ratio11);
        ratio12Button=findViewById(R.id.ratio12);
        ratio13Button=findViewById(R.id.ratio13);
        ratio14Button=findViewById(R.id.ratio14);
        ratio15Button=findViewById(R.id.ratio15);
        headerText=findViewById(R.id.headertext);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        footer.setVisibility(View.VISIBLE);
        // Visibility is restored in the same step as the animation starts, so the footer's first
        // visible frame is the start of the slide-up.
        footer.startAnimation(slideUpAnimation);

        //Set Fonts
        buttonTypeface = FontHelper.getButtonTypeface(CropActivity.this);
        headerTypeface = FontHelper.getHeaderTypeface(CropActivity.this);
        headerText.setTypeface(headerTypeface, Typeface.BOLD);
        // Only the Custom and Square buttons get the button font; the ratio buttons keep the font
        // from the layout.
        customButton.setTypeface(buttonTypeface, Typeface.BOLD);
        squareButton.setTypeface(buttonTypeface, Typeface.BOLD);

        // Set Required Things by getting from previous activity intents
        if (getIntent().getExtras().getString("value")
                .equals("image")) {
            // Image mode: the frame is fixed at 1:1 and every ratio control is hidden, so the user
            // cannot change the ratio.
            cropMode = "image";
            // The image comes from a static field on SelectImageActivity, which must be set before
            // this screen is launched.
            sourceBitmap = SelectImageActivity.pendingBitmap;
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(1,1);
            customButton.setVisibility(View.GONE);
            squareButton.setVisibility(View.GONE);
            ratio1Button.setVisibility(View.GONE);
            ratio2Button.setVisibility(View.GONE);
            ratio3Button.setVisibility(View.GONE);
            ratio4Button.setVisibility(View.GONE);
            ratio5Button.setVisibility(View.GONE);
            ratio6Button.setVisibility(View.GONE);
            ratio7Button.setVisibility(View.GONE);
            ratio8Button.setVisibility(View.GONE);
            ratio9Button.setVisibility(View.GONE);
            ratio10Button.setVisibility(View.GONE);
            ratio11Button.setVisibility(View.GONE);
            ratio12Button.setVisibility(View.GONE);
            ratio13Button.setVisibility(View.GONE);
            ratio14Button.setVisibility(View.GONE);
            ratio15Button.setVisibility(View.GONE);
        } else if (getIntent().getExtras().getString("value")
                .equals("sticker")) {
            // Sticker mode leaves all ratio buttons visible and does not set a ratio here, so the
            // crop view starts in its own default mode.
            cropMode = "sticker";
            sourceBitmap = PosterActivity.stickerBitmap;
        }
        // Shows whichever bitmap the chosen mode supplied.
        cropImageView.setImageBitmap(sourceBitmap);

        findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Closes without calling setResult, so a caller waiting for a result gets
                // Activity's default RESULT_CANCELED.
                finish();
            }
        });

        doneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The 3-second throttle stops a double tap from cropping and finishing twice.
                if(isNotRapidClick()) {
                    try {
                        sourceBitmap = cropImageView.getCroppedImage();
                        // Published before finish() so the result is already in place when the
                        // next screen resumes.
                        sharedCroppedBitmap = sourceBitmap;

                        if(cropMode.equals("image")) {
                            // RESULT_OK is sent with no Intent data; the cropped bitmap is only in
                            // sharedCroppedBitmap.
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            // Sticker mode reports back through the callback; without one it shows
                            // the picUpImg toast and still finishes, with the crop already stored.
                            if(posterCallback!=null) {
                                posterCallback.onCropDone();
                                finish();
                            }
                            else {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.picUpImg),Toast.LENGTH_SHORT).show();
                                finish();

                            }
                        }
                    } catch (Exception | Error e) {
                        // Catching Error as well as Exception means even an OutOfMemoryError
                        // raised while cropping lands here. It is printed and reported, a toast is
                        // shown, and the activity closes without setting a result.
                        e.printStackTrace();
                        new ErrorReporter().report(e, "Exception");
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.picUpImg),Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });

        customButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Custom only releases the lock; it does not change the ratio values stored in the
                // crop view.
                cropImageView.setFixedAspectRatio(false);
            }
        });

        squareButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Square and every preset turn the lock back on before setting the ratio, because
                // Custom may have switched it off.
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1,1);
            }
        });

        // The fifteen ratio buttons map to fixed number pairs in ascending order. Each pair and
        // its swapped form, such as 1,2 and 2,1, has its own button.
        ratio1Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1,2);
            }
        });

        ratio2Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2,1);
            }
        });

        ratio3Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2,3);
            }
        });

        ratio4Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3,2);
            }
        });

        ratio5Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3,4);
            }
        });

        ratio6Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3,5);
            }
        });

        ratio7Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4,3);
            }
        });

        ratio8Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4,5);
            }
        });

        ratio9Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4,7);
            }
        });

        ratio10Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5,3);
            }
        });

        ratio11Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5,4);
            }
        });

        ratio12Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5,6);
            }
        });

        ratio13Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5,7);
            }
        });

        ratio14Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                // The last two presets, 9,16 and 16,9, are the only pairs built from numbers above
                // 7.
                cropImageView.setAspectRatio(9,16);
            }
        });

        ratio15Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16,9);
            }
        });
    }
}
