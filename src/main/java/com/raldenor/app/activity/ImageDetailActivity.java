/*
 * Image-type detail screen: setupDetail with type "2" loads the related image statuses in two
 * columns, and the large view shows the image from the status_thumb extra.
 */
package com.raldenor.app.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.raldenor.app.R;
import com.raldenor.app.adapter.ImageDetailAdapter;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.NetworkChecker;

import java.util.List;

/**
 * Shows the tapped image status large, with more image statuses below.
 */
public class ImageDetailActivity extends DetailActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate and before findViewById, since it sets the layout that
        // holds imageView.
        setupDetail(R.layout.act_image_detail, "Image Status", "2");
        imageView = (ImageView) findViewById(R.id.imageView);
        // Requires the launching intent to carry extras with status_thumb.
        NetworkChecker.loadImage(getIntent().getExtras().getString("status_thumb"), imageView, R.drawable.img);
    }

    @Override
    RecyclerView.Adapter buildAdapter(List<StatusItem> items) {
        // DetailActivity calls this with the related statuses once the reply arrives.
        return new ImageDetailAdapter(items, this);
    }
}
