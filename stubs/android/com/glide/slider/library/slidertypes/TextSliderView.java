// Stand-in for the Glide slider library's slide with a caption, which no registry serves: the
// slide's image, loaded with Glide, under its description.
package com.glide.slider.library.slidertypes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class TextSliderView {
    private final Context context;
    private String description, url;

    public TextSliderView(Context context) {
        this.context = context;
    }

    public TextSliderView description(String description) {
        this.description = description;
        return this;
    }

    public TextSliderView image(String url) {
        this.url = url;
        return this;
    }

    /** The slide: the image filling it, the description along its bottom. */
    public View getView() {
        FrameLayout slide = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(url).into(image);
        slide.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView caption = new TextView(context);
        caption.setText(description);
        caption.setTextColor(0xffffffff);
        caption.setBackgroundColor(0x99000000);
        slide.addView(caption, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return slide;
    }
}
