/*
 * Launches gallery and camera picks through the hosting activity with ImageUtils' request codes.
 * The activity's onActivityResult can then pass the results to ImageUtils.handleActivityResult or
 * handleActivityResultData.
 */
package m1;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalsarix.logomaker.R;

import u0.ImageUtils;

/**
 * Gallery and camera buttons. The activity starts them, so their results reach its
 * onActivityResult.
 */
public class ImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        view.findViewById(R.id.btn_gallery).setOnClickListener(v -> requireActivity().startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ImageUtils.REQUEST_GALLERY));
        // cameraIntent also records the photo uri in ImageUtils, where the camera result later
        // reads it.
        view.findViewById(R.id.btn_camera).setOnClickListener(v -> requireActivity().startActivityForResult(
                ImageUtils.cameraIntent(requireContext()), ImageUtils.REQUEST_CAMERA));
        return view;
    }
}
