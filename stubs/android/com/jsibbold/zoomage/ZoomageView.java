// Stand-in for the Zoomage zoomable image view: its one served build needs AndroidX, which this
// support-library app does not use. A plain image view.
package com.jsibbold.zoomage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomageView extends ImageView {

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
