/*
 * Builds one full-width, 120 dp tall image into image_list for each entry of images. A tap sends
 * the drawable's resource entry name and profileId to the hosting activity through
 * ProfileListener. Subclasses change images and profileId in their constructor, before
 * onCreateView reads them.
 */
package m1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dalsarix.logomaker.R;

import o1.ProfileListener;
import u0.ViewUtils;

/**
 * Background images to choose from; a tap returns the image's name and this page's profile id.
 */
public class BackgroundsFragment extends Fragment {

    /** TextureFragment sets its own images and profile id. */
    protected int[] images = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3};
    protected String profileId = "Background";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images, container, false);
        LinearLayout list = view.findViewById(R.id.image_list);
        int pad = ViewUtils.dpToPx(requireContext(), 8);
        for (int image : images) {
            ImageView imageView = new ImageView(requireContext());
            imageView.setImageResource(image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(pad, pad, pad, pad);
            // The activity must implement ProfileListener. Only bgname and profileid carry data
            // here; the other arguments are empty strings, null, 0 and false.
            imageView.setOnClickListener(v -> ((ProfileListener) requireActivity()).onProfileSelected(
                    getResources().getResourceEntryName(image), profileId, "", null, null, "", 0, "", false));
            list.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(requireContext(), 120));
        }
        return view;
    }
}
