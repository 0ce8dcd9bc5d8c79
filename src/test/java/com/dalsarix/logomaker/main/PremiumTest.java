/*
 * Robolectric tests for PremiumActivity and for the billing module's PremiumPageActivity. start
 * launches PremiumActivity with the showRewardVideoDialog flag and an optional RewardType. With
 * the flag false, the screen shows its purchase view and an alert offering a reward video. The
 * tests answer that alert through click, which pumps the looper so that posted work lands.
 * findText searches a view tree depth-first for the first TextView ending in the given text, so
 * prefixed labels still match. Test hooks on LogoMakerApplication switch reward availability and
 * purchase state.
 */
package com.dalsarix.logomaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsarix.logomaker.R;
import com.quareto.android_module_billing.view.PremiumPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import data.PremiumPageData;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private PremiumActivity start(boolean showRewardVideo, PremiumActivity.RewardType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremiumActivity.class)
                .putExtra("showRewardVideoDialog", showRewardVideo);
        if (type != null) {
            intent.putExtra("rewardVideoDialogType", type);
        }
        return Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPurchaseViewAndPromptOfEachType() {
        // Each row holds the reward type (null for the default case), then the expected alert
        // title, then the expected message.
        Object[][] cases = {
                {null, R.string.remove_watermark, R.string.remove_watermark_vid_msg},
                {PremiumActivity.RewardType.STICKER, R.string.useart, R.string.useart_msg},
                {PremiumActivity.RewardType.BACKGROUND, R.string.useart, R.string.use_background},
                {PremiumActivity.RewardType.TEXTURE, R.string.useart, R.string.use_texture}};
        for (Object[] c : cases) {
            PremiumActivity activity = start(false, (PremiumActivity.RewardType) c[0]);
            View container = activity.findViewById(R.id.premiumViewContainer);
            // The four feature lines of the purchase view must be present whatever the type.
            for (int feature : new int[]{R.string.txt_3, R.string.txt_0, R.string.txt_2, R.string.no_ads}) {
                assertNotNull(findText(container, activity.getString(feature)));
            }
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            assertEquals(activity.getString((int) c[1]), shadowOf(prompt).getTitle().toString());
            assertEquals(activity.getString((int) c[2]), shadowOf(prompt).getMessage().toString());
        }
    }

    @Test
    public void cancelAndWatchEndTheScreen() {
        PremiumActivity activity = start(false, PremiumActivity.RewardType.STICKER);
        // Cancel finishes the screen with isGetRewarded false and echoes the reward type back to
        // the caller.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertFalse(result.getBooleanExtra("isGetRewarded", true));
        assertEquals(PremiumActivity.RewardType.STICKER, result.getSerializableExtra("rewardVideoDialogType"));

        activity = start(false, null);
        // Watch with no reward ready keeps the screen open.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());

        activity = start(false, null);
        ((LogoMakerApplication) activity.getApplication()).adManager.setRewardAvailableForTest(true);
        // Once a reward is available, Watch ends the screen with RESULT_OK and isGetRewarded true.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isGetRewarded", false));
    }

    @Test
    public void backHidesOfferUntilPremiumThenFinishes() {
        PremiumActivity activity = start(true, null);
        // With showRewardVideoDialog true, the first back press hides the offer instead of
        // leaving.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        View container = activity.findViewById(R.id.premiumViewContainer);
        assertEquals(View.GONE, container.getVisibility());

        // A purchase through the view's Monthly button sends it back, and premium users leave.
        ((LogoMakerApplication) activity.getApplication()).billingClient.setPurchasedForTest(true);
        findText(container, activity.getString(R.string.monthly_subs)).performClick();
        assertTrue(activity.isFinishing());

        activity = start(false, null);
        // Without the flag, back leaves at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(application = Application.class)
    public void withoutAppInstanceErrorDialogReportsByMail() {
        PremiumActivity activity = start(false, null);
        Dialog error = null;
        // The error dialog is the one holding btn_conti; if several match, the last one shown
        // wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_conti) != null) {
                error = dialog;
            }
        }
        assertTrue(error.isShowing());
        assertEquals(activity.getString(R.string.no1), ((TextView) error.findViewById(R.id.btn_ok)).getText().toString());
        TextView report = error.findViewById(R.id.btn_conti);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // Returning from the mail app finishes the screen.
        shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumPageShowsItsData() {
        PremiumPageData data = new PremiumPageData("Go premium", new ArrayList<>(Arrays.asList("No ads", "All designs")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremiumPageActivity.class)
                .putExtra("dataParcel", data);
        // Delivered as the system delivers it: through a parcel.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Rebuilding the intent from the parcel makes the extras unmarshal as they would on a
        // device. The class loader lets PremiumPageData be found.
        intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(PremiumPageData.class.getClassLoader());
        PremiumPageActivity page = Robolectric.buildActivity(PremiumPageActivity.class, intent).setup().get();
        ViewGroup container = page.findViewById(R.id.premium_container);
        // The page inflates one child holding the title and every feature line.
        assertEquals(1, container.getChildCount());
        for (String text : new String[]{"Go premium", "No ads", "All designs"}) {
            assertNotNull(findText(container, text));
        }
    }
}
