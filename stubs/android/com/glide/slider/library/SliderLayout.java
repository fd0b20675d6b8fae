// Stand-in for the Glide slider library's banner view, which no registry serves: a plain container
// holding the slides that the app adds.
package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.glide.slider.library.slidertypes.TextSliderView;

public class SliderLayout extends RelativeLayout {

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeAllSliders() {
        removeAllViews();
    }

    public void addSlider(TextSliderView slide) {
        addView(slide.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
