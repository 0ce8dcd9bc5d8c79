/*
 * Reuses BackgroundsFragment's list and tap handling with texture drawables and the profile id
 * "Texture".
 */
package m1;

import com.dalsarix.logomaker.R;

/**
 * Texture images to choose from, picked like backgrounds, with profile id "Texture".
 */
public class TextureFragment extends BackgroundsFragment {

    public TextureFragment() {
        // Superclass field initializers run before this constructor body, so these values replace
        // the background ones before onCreateView reads them.
        images = new int[]{R.drawable.texture1, R.drawable.texture2, R.drawable.texture3};
        profileId = "Texture";
    }
}
