/*
 * Receives a picker's choice, and each picker fills only its own arguments. Image pages fill
 * bgname and profileid, Color fills the hex, and Gradient fills orientation, colours, type and
 * radius.
 */
package o1;

import android.graphics.drawable.GradientDrawable;

/**
 * Receives the background a picker page chose.
 */
public interface ProfileListener {

    void onProfileSelected(String bgname, String profileid, String colorHex, GradientDrawable.Orientation orientation, int[] colorArr, String typeGradient, int progRadius, String pickedhex, boolean updateSticker);
}
