package l0;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the billing library's purchase view, which is not rebuilt here: a header, the
 * feature lines, Monthly and Yearly buttons that ask the billing stand-in, and a close control.
 */
public class PremiumView {

    public interface Listener {
        void onBackRequested();
    }

    private final PremiumViewBuilder options;
    private final LinearLayout root;
    private final LinearLayout featureList;

    PremiumView(PremiumViewBuilder options) {
        this.options = options;
        Activity activity = options.activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        root.setBackgroundResource(options.backgroundRes);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(button("Close", v -> options.listener.onBackRequested()));
        TextView header = new TextView(activity);
        header.setText(options.headerText);
        header.setTextSize(24);
        header.setTextColor(options.headerColor);
        header.setTypeface(options.boldFont);
        root.addView(header);
        featureList = new LinearLayout(activity);
        featureList.setOrientation(LinearLayout.VERTICAL);
        root.addView(featureList);
        root.addView(button(options.monthlyText, v -> buy("monthly")));
        root.addView(button(options.yearlyText, v -> buy("yearly")));
    }

    private Button button(String text, View.OnClickListener onClick) {
        Button button = new Button(options.activity);
        button.setText(text);
        button.setTypeface(options.regularFont);
        button.setTextColor(options.buttonTextColor);
        button.setBackgroundColor(options.buttonColor);
        button.setOnClickListener(onClick);
        return button;
    }

    /**
     * Asks the billing stand-in for the plan; once premium, the listener is asked to go back.
     */
    private void buy(String plan) {
        if (options.billing.purchase(options.activity, plan)) {
            options.listener.onBackRequested();
        }
    }

    public void setFeatures(ArrayList<String> features) {
        featureList.removeAllViews();
        for (String feature : features) {
            TextView line = new TextView(options.activity);
            line.setText("\u2022 " + feature);
            line.setTextSize(18);
            line.setTextColor(options.textColor);
            line.setTypeface(options.regularFont);
            featureList.addView(line);
        }
    }

    public View getView() {
        return root;
    }

    public void dismiss() {
        root.setVisibility(View.GONE);
    }

    public void onDestroy() {
        // The stand-in holds nothing to release.
    }
}
