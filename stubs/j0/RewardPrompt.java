package j0;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the ad SDK's reward-video prompt, which is not rebuilt here: a plain dialog with a
 * title, a message and two buttons (negative: cancel, positive: watch).
 */
public class RewardPrompt {

    public interface Listener {
        void onCancel();

        void onWatch();
    }

    private final Activity activity;
    private final Listener listener;
    private AlertDialog dialog;

    RewardPrompt(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(RewardPromptContent content) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(content.getTitle())
                .setMessage(content.getMessage())
                .setNegativeButton(content.getNegativeText(), (d, which) -> listener.onCancel())
                .setPositiveButton(content.getPositiveText(), (d, which) -> listener.onWatch())
                .show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void hide() {
        dialog.hide();
    }
}
