/*
 * Shows FilterItem categories as rows with a title and a remote image. Tapping a row opens
 * CategoryHomeActivity for that category. The category's id and title are passed to the new screen
 * as string extras. Images are requested through NetworkChecker.loadImage with R.drawable.img as
 * the third argument.
 */
package com.raldenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.activity.CategoryHomeActivity;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.util.NetworkChecker;

import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter {
    private List<FilterItem> items;
    private Context context;

    private static class MainCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        MainCategoryViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    public MainCategoryAdapter(List<FilterItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MainCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_home_main_category, parent, false);

        return new MainCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is final for the listener, but the listener captures the item itself.
        final FilterItem item = items.get(position);
        MainCategoryViewHolder viewHolder = (MainCategoryViewHolder) holder;

        viewHolder.textView.setText(item.getTitle());
        // Uses getImage, not a thumb field, since these are FilterItem objects.
        NetworkChecker.loadImage(item.getImage(), viewHolder.imageView, R.drawable.img);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only id and title travel, under the keys "category_id" and "title"; a key
                // renamed here must also be renamed where it is read.
                Intent intent = new Intent(context, CategoryHomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("category_id", item.getId());
                bundle.putString("title", item.getTitle());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Every position is its own view type, so holders are not shared across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
