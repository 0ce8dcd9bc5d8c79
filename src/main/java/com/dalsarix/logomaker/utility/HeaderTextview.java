/*
 * TextView that draws its text in FontHelper's header typeface, set once when the view is built.
 */
package com.dalsarix.logomaker.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import utils.FontHelper;

@SuppressLint("AppCompatCustomView")
public class HeaderTextview extends TextView {

    public HeaderTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Runs after super, which has already applied the XML attributes, so this typeface
        // replaces any set in the layout.
        setTypeface(FontHelper.getHeaderTypeface(context));
    }
}
