/*
 * Button that draws its label in FontHelper's button typeface, set once when the view is built.
 */
package com.dalsarix.logomaker.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.Nullable;

import utils.FontHelper;

@SuppressLint("AppCompatCustomView")
public class SimpleFontButton extends Button {

    public SimpleFontButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Called after super has applied the XML attributes, so a typeface given in layout XML is
        // replaced.
        setTypeface(FontHelper.getButtonTypeface(context));
    }
}
