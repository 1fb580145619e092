/* Stand-in for SpinKit's SpinKitView, compiled with the app because the real library is not served here: a plain indeterminate ProgressBar. */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // SpinKit_Style and SpinKit_Color are ignored here, unlike the library.
        setIndeterminate(true);
    }
}
