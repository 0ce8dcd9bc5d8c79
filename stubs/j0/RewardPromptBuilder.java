package j0;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's reward-prompt builder, which is not rebuilt here. The prompt is a
 * plain dialog, so the styling calls are accepted and ignored.
 */
public class RewardPromptBuilder {

    private final Activity activity;
    private final RewardPrompt.Listener listener;

    private RewardPromptBuilder(Activity activity, RewardPrompt.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static RewardPromptBuilder create(Activity activity, RewardPrompt.Listener listener) {
        return new RewardPromptBuilder(activity, listener);
    }

    public RewardPrompt build() {
        return new RewardPrompt(activity, listener);
    }

    public RewardPromptBuilder regularFont(String asset) { return this; }
    public RewardPromptBuilder boldFont(String asset) { return this; }
    public RewardPromptBuilder titleColor(int color) { return this; }
    public RewardPromptBuilder titleMargin(int margin) { return this; }
    public RewardPromptBuilder messageSize(int size) { return this; }
    public RewardPromptBuilder buttonColor(int color) { return this; }
    public RewardPromptBuilder buttonMargin(int margin) { return this; }
    public RewardPromptBuilder buttonTextColor(int color) { return this; }
    public RewardPromptBuilder buttonTextSize(int size) { return this; }
    public RewardPromptBuilder buttonLabelColor(int color) { return this; }
    public RewardPromptBuilder bodyColor(int color) { return this; }
    public RewardPromptBuilder bodySize(int size) { return this; }
    public RewardPromptBuilder backgroundDrawable(String drawable) { return this; }
    public RewardPromptBuilder buttonDrawable(String drawable) { return this; }
    public RewardPromptBuilder padding(int left, int top, int right, int bottom) { return this; }
    public RewardPromptBuilder radius(int radius) { return this; }
}
