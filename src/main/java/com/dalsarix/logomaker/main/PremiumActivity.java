/*
 * Shows a subscription screen and, over it at once, a prompt offering a rewarded video that
 * unlocks the feature named by the launching intent's RewardType. onCreate reads the intent
 * extras, builds the premium view from the application's billing client, then builds and shows the
 * reward prompt. If the user agrees to watch, the ad manager plays a reward ad with this activity
 * as its listener; onRewardEarned sets the rewarded flag and onDismissed closes the screen. Every
 * exit path ends in finishWithResult, which returns the rewarded flag and the reward type to the
 * caller. The Back key, the view's own back request and the error dialog's buttons all route into
 * that same exit.
 */
package com.dalsarix.logomaker.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsarix.logomaker.R;

import j0.RewardPrompt;
import j0.RewardPromptBuilder;
import j0.RewardPromptContent;

import java.util.ArrayList;

import l0.PremiumView;
import l0.PremiumViewBuilder;

import utils.ErrorReporter;

import o0.PremiumListener;

import u0.ViewUtils;

public class PremiumActivity extends Activity implements PremiumView.Listener, PremiumListener {
    /**
     * Request code of the email intent started from the error dialog's report button;
     * onActivityResult compares against it, and the error dialog quotes it as the error code.
     */
    private final int requestCode = 4444;
    private PremiumView premiumView;
    /**
     * Stays null when the Application object is not a LogoMakerApplication; every use checks it
     * first, and when it is null the premium view is not built.
     */
    private LogoMakerApplication app = null;
    /**
     * Read from the "showRewardVideoDialog" extra, defaulting to false; only onBackPressed reads
     * it.
     */
    private boolean showRewardVideo = false;
    /**
     * Set only by onRewardEarned and returned to the caller as "isGetRewarded".
     */
    private boolean rewarded = false;
    /**
     * Stays WATERMARK when the intent carries no RewardType under "rewardVideoDialogType".
     */
    private RewardType rewardDialogType = RewardType.WATERMARK;
    private RewardPrompt rewardPrompt = null;
    private RewardPrompt.Listener rewardListener;

    /**
     * Picks the title and message of the reward prompt, and is passed back unchanged in the result
     * so the caller knows which feature to unlock.
     */
    public enum RewardType {
        WATERMARK,
        STICKER,
        BACKGROUND,
        TEXTURE
    }

    /**
     * The premium view is dismissed before finishing. The reward type is echoed back so the caller
     * knows which feature the reward unlocks.
     */
    private void finishWithResult() {
        if (premiumView != null) {
            premiumView.dismiss();
        }

        // The result code is always RESULT_OK, even after a cancel, so the caller must read
        // "isGetRewarded" to learn whether a reward was earned.
        Intent intent = new Intent();
        intent.putExtra("isGetRewarded", rewarded);
        intent.putExtra("rewardVideoDialogType", rewardDialogType);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the user must tap one of its two buttons: OK closes the
     * activity through finishWithResult, and Report opens an email composer.
     */
    private void showErrorDialog(final String heading, String message, final String errorCode) {
        final Dialog dialog = new Dialog(PremiumActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_dialog);
        TextView header = dialog.findViewById(R.id.txtapp);
        header.setText(heading);
        TextView body = dialog.findViewById(R.id.txt);
        body.setText(message);
        Button ok = dialog.findViewById(R.id.btn_ok);
        ok.setText(getResources().getString(R.string.no1));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishWithResult();
            }
        });
        Button report = dialog.findViewById(R.id.btn_conti);
        report.setText(getResources().getString(R.string.txtReport));
        report.setVisibility(View.VISIBLE);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.dev_email)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " V2.1 14");
                    // The email body is the report message, the error code and the do-not-edit
                    // notice, followed by device information, with blank lines between the parts.
                    intent.putExtra(Intent.EXTRA_TEXT, (getResources().getString(R.string.purchase_report_message) + "\n\n" + errorCode + "\n\n" + getResources().getString(R.string.do_not_edit_info) + "\n" + ViewUtils.getDeviceInfo(PremiumActivity.this)));
                    // Started for a result with requestCode, so onActivityResult closes this
                    // screen once the mail app returns; when no app can take the intent, the
                    // exception is reported and printed.
                    startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException ex) {
                    new ErrorReporter().report(ex, "Exception");
                    ex.printStackTrace();
                }
            }
        });
        // getWindow can return null, so the transparent background and the animation are applied
        // only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        }
        dialog.show();
    }

    // Hide the premium view
    private void hidePremiumView() {
        findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
        // rewardPrompt is assigned unconditionally in onCreate, so it is non-null once creation
        // has completed.
        rewardPrompt.hide();
    }

    // Handle on activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the email request uses this code; results from any other request do not close the
        // screen.
        if (requestCode == this.requestCode) {
            finishWithResult();
        }
    }

    // Handle on back pressed
    @Override
    public void onBackPressed() {
        // Passes the current premium state to the ad manager before the screen is hidden or
        // closed.
        if (app != null) {
            app.adManager.updatePremiumState(app.isPremiumUser());
        }

        // For example, a free user who launched this screen with showRewardVideoDialog true gets
        // the premium view and the prompt hidden while the activity stays open; a premium user, or
        // any launch with the flag false, closes the screen with a result.
        if (app != null && !app.isPremiumUser() && showRewardVideo) {
            hidePremiumView();
        } else {
            finishWithResult();
        }
    }

    // Handle on create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_premium);
        // The orientation is locked to portrait only on releases before Android O (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Get intent data if any
        if (getIntent() != null && getIntent().getExtras() != null) {
            showRewardVideo = getIntent().getBooleanExtra("showRewardVideoDialog", false);

            // The instanceof test rejects both a missing extra and a value of another type, so the
            // WATERMARK default is kept in those cases.
            if (getIntent().getSerializableExtra("rewardVideoDialogType") instanceof RewardType) {
                rewardDialogType = (RewardType) getIntent().getSerializableExtra("rewardVideoDialogType");
            }
        }

        // Get application instance
        if (getApplication() instanceof LogoMakerApplication) {
            app = ((LogoMakerApplication) getApplication());
        }
        // Four feature strings are handed to the premium view through setFeatures.
        ArrayList<String> features = new ArrayList<>();

        Resources resources = getResources();
        features.add(getResources().getString(R.string.txt_3));
        features.add(getResources().getString(R.string.txt_0));
        features.add(getResources().getString(R.string.txt_2));

        features.add(getResources().getString(R.string.no_ads));

        // Prepare premium view configuration
        if (app != null) {
            // The activity is passed twice and implements both listener interfaces, so callbacks
            // such as onBackRequested, onRewardEarned and onDismissed arrive in this class.
            premiumView = PremiumViewBuilder.create(this, this, app.billingClient)
                    .monthlyText(resources.getString(R.string.monthly_subs))
                    .yearlyText(resources.getString(R.string.yearly_subs))
                    .emailAddress(resources.getString(R.string.dev_email))
                    .titleColor(resources.getColor(R.color.yellow))
                    .regularFont("SANSATION_REGULAR.TTF")
                    .boldFont("SANSATION_BOLD.TTF")
                    .buttonColor(resources.getColor(R.color.colorGreen))
                    .backgroundRes(R.drawable.bkg)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .textColor(resources.getColor(R.color.white))
                    .secondaryTextColor(resources.getColor(R.color.black))
                    .textSize(18)
                    .closeIcon("ic_close")
                    .closeSize(30, 30)
                    .closeMargin(10, 0, 0, 0)
                    .closeGravity(0)
                    .closeColor(resources.getColor(R.color.white))
                    .headerText(resources.getString(R.string.premium_access))
                    .headerColor(resources.getColor(R.color.black))
                    .headerSize(18)
                    .dotIcon("dot")
                    .dotColor(resources.getColor(R.color.black))
                    .dotSize(16)
                    .dotCount(3)
                    .dotOffset(0)
                    .dotStrokeWidth(2)
                    .dotRadius(0)
                    .dotPosition(0)
                    .priceColor(resources.getColor(R.color.black))
                    .offerIcon("offer_banner")
                    .offerColor(resources.getColor(R.color.black))
                    .offerTextColor(resources.getColor(R.color.white))
                    .offerSubColor(resources.getColor(R.color.white))
                    .offerBgColor(resources.getColor(R.color.white))
                    .showOffer(true)
                    .offerBorderColor(resources.getColor(R.color.black))
                    .cardColor(resources.getColor(R.color.white))
                    .cardShadowColor(Color.GRAY)
                    .cardBorderColor(resources.getColor(R.color.black))
                    .cardImage(null)
                    .buttonTextColor(resources.getColor(R.color.white))
                    .buttonBackground("round_solid_bg_yellow_border")
                    .buttonRadius(35)
                    .buttonPadding(5, 5, 5, 5)
                    .buttonLabelColor(resources.getColor(R.color.black))
                    .buttonTextSize(18)
                    .buttonBorder("round_solid_bg_yellow_border")
                    .buttonBorderColor(resources.getColor(R.color.yellow))
                    .buttonBorderWidth(20)
                    .buttonShadowColor(resources.getColor(R.color.black))
                    .buttonShadowRadius(15)
                    .build();

            premiumView.setFeatures(features);
            // Setup premium view in its container
            RelativeLayout premiumViewContainer = findViewById(R.id.premiumViewContainer);
            premiumViewContainer.addView(premiumView.getView());
        } else {
            // Reached only when app is null. The error code reads "ERROR CODE:4444", and creation
            // then continues, so the reward prompt below is still built and shown.
            showErrorDialog(
                    getResources().getString(R.string.error1),
                    getResources().getString(R.string.purchase_report_message),
                    "ERROR CODE:" + requestCode
            );
        }

        // The listener is kept in a field while the prompt is created; both callbacks dismiss the
        // prompt before acting.
        rewardPrompt = RewardPromptBuilder.create(this, rewardListener = new RewardPrompt.Listener() {
            @Override
            public void onCancel() {
                if (rewardPrompt != null) {
                    rewardPrompt.dismiss();
                }

                // Cancelling closes the screen, and rewarded stays false unless a reward was
                // already earned.
                finishWithResult();
            }

            @Override
            public void onWatch() {
                if (rewardPrompt != null) {
                    rewardPrompt.dismiss();
                }

                if (app != null) {
                    // This activity is passed as the ad listener, so a finished ad reaches
                    // onRewardEarned and then onDismissed; when app is null, the prompt is only
                    // dismissed.
                    app.adManager.showRewardAd(PremiumActivity.this, true, PremiumActivity.this);
                }
            }
        })
                .regularFont("SANSATION_REGULAR.TTF")
                .boldFont("SANSATION_BOLD.TTF")
                .titleColor(getResources().getColor(R.color.black))
                .titleMargin(0)
                .messageSize(20)
                .buttonColor(getResources().getColor(R.color.colorPrimary))
                .buttonMargin(0)
                .buttonTextColor(getResources().getColor(R.color.black))
                .buttonTextSize(18)
                .buttonLabelColor(getResources().getColor(R.color.white))
                .bodyColor(getResources().getColor(R.color.black))
                .bodySize(16)
                .backgroundDrawable("round_solid_bg_yellow_border")
                .buttonDrawable("round_solid_bg_yellow_border")
                .padding(
                        ViewUtils.dpToPx(this, 10),
                        ViewUtils.dpToPx(this, 5),
                        ViewUtils.dpToPx(this, 10),
                        ViewUtils.dpToPx(this, 5)
                )
                .radius(ViewUtils.dpToPx(PremiumActivity.this, 30))
                .build();

        // STICKER, BACKGROUND and TEXTURE share one title and differ only in their message;
        // WATERMARK has a title and message of its own.
        RewardPromptContent rewardPromptContent = new RewardPromptContent();
        if (rewardDialogType == RewardType.WATERMARK) {
            rewardPromptContent.setTitle(getResources().getString(R.string.remove_watermark));
            rewardPromptContent.setMessage(getResources().getString(R.string.remove_watermark_vid_msg));
        } else if (rewardDialogType == RewardType.STICKER) {
            rewardPromptContent.setTitle(getResources().getString(R.string.useart));
            rewardPromptContent.setMessage(getResources().getString(R.string.useart_msg));
        } else if (rewardDialogType == RewardType.BACKGROUND) {
            rewardPromptContent.setTitle(getResources().getString(R.string.useart));
            rewardPromptContent.setMessage(getResources().getString(R.string.use_background));
        } else if (rewardDialogType == RewardType.TEXTURE) {
            rewardPromptContent.setTitle(getResources().getString(R.string.useart));
            rewardPromptContent.setMessage(getResources().getString(R.string.use_texture));
        }
        rewardPromptContent.setNegativeText(getResources().getString(R.string.no1));
        rewardPromptContent.setPositiveText(getResources().getString(R.string.watchnow));
        // Shown at the end of onCreate, so the prompt appears over the premium view as soon as the
        // screen opens.
        rewardPrompt.show(rewardPromptContent);
    }

    // Handle on destroy
    @Override
    protected void onDestroy() {
        // The premium view is released before the superclass tears down the activity.
        if (premiumView != null) {
            premiumView.onDestroy();
        }

        super.onDestroy();
    }

    // Handle on back requested
    @Override
    public void onBackRequested() {
        // The view's back request runs through the same logic as the hardware Back key.
        onBackPressed();
    }

    // Handle on reward earned
    @Override
    public void onRewardEarned() {
        // Only records the reward; closing the screen is left to onDismissed, which returns the
        // flag.
        rewarded = true;
    }

    // Handle on dismissed
    @Override
    public void onDismissed() {
        // Closes the screen with the current rewarded flag, so an ad dismissed before a reward
        // still returns false.
        finishWithResult();
    }

    // Handle on error
    @Override
    public void onError(String message) {
    }

    // Handle on load
    @Override
    public void onLoaded() {
    }
}
