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

/**
 * Adapter Class to show category list in home page
 */
public class HomeCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FilterItem> items;

    /**
     * Note: Constructor to set required data to display
     *
     * @param items   category list
     * @param context current context
     */
    public HomeCategoryAdapter(List<FilterItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Note: Method to initialize view holder
     */
    public HomeCategoryViewHolder createHolder(ViewGroup parent, int type) {
        View _v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_home_category, parent, false);
        return new HomeCategoryViewHolder(_v);
    }

    /**
     * Note: Method to return total size of the list
     *
     * @return total list size
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Note: Method to return current item position
     *
     * @param position current position
     * @return current position of the item
     */
    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so holders are never shared
        // across positions.
        return position;
    }

    /**
     * Note: Method to bind the view with its corresponding data
     *
     * @param holder   current Holder
     * @param position current position of the item
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FilterItem item = items.get(position);
        final HomeCategoryViewHolder v = (HomeCategoryViewHolder) holder;
        // set category name to title label
        v.title.setText(item.getTitle());
        // set category image
        NetworkChecker.loadImage(item.getImage(), v.image, R.drawable.img);

        /**
         * Note: Method to handle item click event
         */
        v.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open category detail page
                Intent intent = new Intent(context, CategoryHomeActivity.class);
                Bundle bundle = new Bundle();
                // The keys "category_id" and "title" must match what CategoryHomeActivity reads.
                bundle.putString("category_id", item.getId());
                bundle.putString("title", item.getTitle());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Note:Implementation  Method For AbstractClasses
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    /**
     * Note: Class to set data to view
     */
    private static class HomeCategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image;

        HomeCategoryViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.textView);
            image = v.findViewById(R.id.imageView);
        }
    }

}
