/*
 * Text-type detail screen: setupDetail with type "1" loads related text statuses in one column,
 * and the top view shows the status_title extra as the tapped status's text.
 */
package com.raldenor.app.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.adapter.TextAdapter;
import com.raldenor.app.model.StatusItem;

import java.util.List;

/**
 * Shows the tapped text status, with more text statuses below.
 */
public class TextDetailActivity extends DetailActivity {
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout before textView is looked up in it.
        setupDetail(R.layout.act_text_detail, "Text Status", "1");
        textView = (TextView) findViewById(R.id.textView);
        textView.setText(getIntent().getExtras().getString("status_title"));
    }

    @Override
    RecyclerView.Adapter buildAdapter(List<StatusItem> items) {
        // Built by DetailActivity's onResponse from the related statuses.
        return new TextAdapter(items, this);
    }
}
