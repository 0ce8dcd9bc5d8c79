/*
 * TextView that draws its text in the same button typeface as SimpleFontButton, set once at
 * construction.
 */
package com.dalsarix.logomaker.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import utils.FontHelper;

@SuppressLint("AppCompatCustomView")
public class SimpleFontTextview extends TextView {

    /**
     * The only constructor takes an AttributeSet, the form that layout inflation calls.
     */
    public SimpleFontTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setTypeface(FontHelper.getButtonTypeface(context));
    }
}
