package l0;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;

/**
 * Stand-in for the billing library's purchase-view builder, which is not rebuilt here. It applies
 * the texts, fonts, colours and background; the other styling calls are accepted and ignored.
 */
public class PremiumViewBuilder {

    final Activity activity;
    final PremiumView.Listener listener;
    final BillingClient billing;
    String monthlyText = "Monthly";
    String yearlyText = "Yearly";
    String headerText = "";
    Typeface regularFont;
    Typeface boldFont;
    int headerColor = Color.BLACK;
    int textColor = Color.BLACK;
    int buttonColor = Color.DKGRAY;
    int buttonTextColor = Color.WHITE;
    int backgroundRes;

    private PremiumViewBuilder(Activity activity, PremiumView.Listener listener, BillingClient billing) {
        this.activity = activity;
        this.listener = listener;
        this.billing = billing;
    }

    public static PremiumViewBuilder create(Activity activity, PremiumView.Listener listener, BillingClient billing) {
        return new PremiumViewBuilder(activity, listener, billing);
    }

    public PremiumView build() {
        return new PremiumView(this);
    }

    public PremiumViewBuilder monthlyText(String text) { monthlyText = text; return this; }
    public PremiumViewBuilder yearlyText(String text) { yearlyText = text; return this; }
    public PremiumViewBuilder headerText(String text) { headerText = text; return this; }
    public PremiumViewBuilder headerColor(int color) { headerColor = color; return this; }
    // Feature lines: the light background needs the dark secondary colour to stay readable.
    public PremiumViewBuilder secondaryTextColor(int color) { textColor = color; return this; }
    public PremiumViewBuilder buttonColor(int color) { buttonColor = color; return this; }
    public PremiumViewBuilder buttonTextColor(int color) { buttonTextColor = color; return this; }
    public PremiumViewBuilder backgroundRes(int res) { backgroundRes = res; return this; }
    public PremiumViewBuilder regularFont(String asset) { regularFont = Typeface.createFromAsset(activity.getAssets(), asset); return this; }
    public PremiumViewBuilder boldFont(String asset) { boldFont = Typeface.createFromAsset(activity.getAssets(), asset); return this; }

    public PremiumViewBuilder emailAddress(String email) { return this; }
    public PremiumViewBuilder titleColor(int color) { return this; }
    public PremiumViewBuilder scaleType(ImageView.ScaleType scaleType) { return this; }
    public PremiumViewBuilder textColor(int color) { return this; }
    public PremiumViewBuilder textSize(int size) { return this; }
    public PremiumViewBuilder closeIcon(String icon) { return this; }
    public PremiumViewBuilder closeSize(int width, int height) { return this; }
    public PremiumViewBuilder closeMargin(int left, int top, int right, int bottom) { return this; }
    public PremiumViewBuilder closeGravity(int gravity) { return this; }
    public PremiumViewBuilder closeColor(int color) { return this; }
    public PremiumViewBuilder headerSize(int size) { return this; }
    public PremiumViewBuilder dotIcon(String icon) { return this; }
    public PremiumViewBuilder dotColor(int color) { return this; }
    public PremiumViewBuilder dotSize(int size) { return this; }
    public PremiumViewBuilder dotCount(int count) { return this; }
    public PremiumViewBuilder dotOffset(int offset) { return this; }
    public PremiumViewBuilder dotStrokeWidth(int width) { return this; }
    public PremiumViewBuilder dotRadius(int radius) { return this; }
    public PremiumViewBuilder dotPosition(int position) { return this; }
    public PremiumViewBuilder priceColor(int color) { return this; }
    public PremiumViewBuilder offerIcon(String icon) { return this; }
    public PremiumViewBuilder offerColor(int color) { return this; }
    public PremiumViewBuilder offerTextColor(int color) { return this; }
    public PremiumViewBuilder offerSubColor(int color) { return this; }
    public PremiumViewBuilder offerBgColor(int color) { return this; }
    public PremiumViewBuilder showOffer(boolean show) { return this; }
    public PremiumViewBuilder offerBorderColor(int color) { return this; }
    public PremiumViewBuilder cardColor(int color) { return this; }
    public PremiumViewBuilder cardShadowColor(int color) { return this; }
    public PremiumViewBuilder cardBorderColor(int color) { return this; }
    public PremiumViewBuilder cardImage(String image) { return this; }
    public PremiumViewBuilder buttonBackground(String drawable) { return this; }
    public PremiumViewBuilder buttonRadius(int radius) { return this; }
    public PremiumViewBuilder buttonPadding(int left, int top, int right, int bottom) { return this; }
    public PremiumViewBuilder buttonLabelColor(int color) { return this; }
    public PremiumViewBuilder buttonTextSize(int size) { return this; }
    public PremiumViewBuilder buttonBorder(String drawable) { return this; }
    public PremiumViewBuilder buttonBorderColor(int color) { return this; }
    public PremiumViewBuilder buttonBorderWidth(int width) { return this; }
    public PremiumViewBuilder buttonShadowColor(int color) { return this; }
    public PremiumViewBuilder buttonShadowRadius(int radius) { return this; }
}
