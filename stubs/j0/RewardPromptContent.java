package j0;

/**
 * Stand-in for the ad SDK's reward-prompt texts (not rebuilt here).
 */
public class RewardPromptContent {

    private String title;
    private String message;
    private String negativeText;
    private String positiveText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }
}
