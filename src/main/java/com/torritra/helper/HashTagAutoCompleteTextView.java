/*
 * Adds nothing to AutoCompleteTextView beyond the constructor that layout inflation calls.
 */
package com.torritra.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class HashTagAutoCompleteTextView extends AutoCompleteTextView {
    public HashTagAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
