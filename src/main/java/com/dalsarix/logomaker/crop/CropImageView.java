/*
 * Lets layouts name the crop view in the app's own package, while all behaviour comes from the
 * cropper library's CropImageView.
 */
package com.dalsarix.logomaker.crop;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view of activity_crop: the cropper library's view under the app's own name.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
