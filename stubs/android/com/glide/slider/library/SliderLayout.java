// Stand-in for the Glide slider library's banner view, which no registry serves: a plain container
// with the one member the app calls.
package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SliderLayout extends RelativeLayout {

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeAllSliders() {
        removeAllViews();
    }
}
