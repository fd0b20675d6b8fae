package com.raldenor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.home.StatusFragment;
import com.raldenor.app.home.StatusTextFragment;
import com.raldenor.app.home.VideoStatusFragment;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.util.FavouriteStore;

import java.util.List;

/**
 * Adapter Class to show categories list
 */
public class CategoryListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FilterItem> items;
    private FavouriteStore favouriteStore;
    android.support.v4.app.Fragment listener;

    /**
     * Note: Constructor to set required data to display
     *
     * @param items   category list
     * @param context current context
     */
    public CategoryListAdapter(List<FilterItem> items, Context context, android.support.v4.app.Fragment listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.favouriteStore = new FavouriteStore(context);
    }

    /**
     * Note: Method to initialize view holder
     */
    public CategoryViewHolder createHolder(ViewGroup parent, int type) {
        View _v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_category_list, parent, false);
        return new CategoryViewHolder(_v);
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
        final CategoryViewHolder v = (CategoryViewHolder) holder;
        // set category name to title label
        v.title.setText(item.getTitle());
        // check the item is selected or not
        if (item.getSelected().equals("1")) {
            v.title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            v.icon.setImageResource(R.drawable.ic_check_circle);
        } else {
            v.title.setTextColor(context.getResources().getColor(R.color.black_overlay));
            v.icon.setImageResource(R.drawable.ic_brightness);
        }

        /**
         * Note: Method to handle item click event
         */
        v.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the item with id "0" resets the selection to the first item only
                if (item.getId().equals("0")) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(i == 0 ? "1" : "");
                    }
                    // Only these three fragment types get a refresh. With any other listener the
                    // rows keep their old look until the next bind.
                    if (listener instanceof VideoStatusFragment) {
                        ((VideoStatusFragment) listener).notifyCategoryAdapter();
                    } else if (listener instanceof StatusFragment) {
                        ((StatusFragment) listener).refreshCategories();
                    } else if (listener instanceof StatusTextFragment) {
                        ((StatusTextFragment) listener).refreshCategoryAdapter();
                    }
                } else {
                    // Example: [0 selected, A, B]; tap A gives [0, A selected, B]; tap A again
                    // leaves nothing selected, so it falls back to [0 selected, A, B].
                    if (item.getSelected().equals("1")) {
                        item.setSelected("");
                        boolean flag = false;
                        for (int i = 0; i < items.size(); i++) {
                            // Any non-empty state counts as selected, not only "1".
                            if (!items.get(i).getSelected().equals("")) flag = true;
                        }
                        if (!flag) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setSelected(i == 0 ? "1" : "");
                            }
                        }
                    } else {
                        item.setSelected("1");
                        // Selecting any other item always clears index 0.
                        items.get(0).setSelected("");
                    }
                    if (listener instanceof VideoStatusFragment) {
                        ((VideoStatusFragment) listener).notifyCategoryAdapter();
                    } else if (listener instanceof StatusFragment) {
                        ((StatusFragment) listener).refreshCategories();
                    } else if (listener instanceof StatusTextFragment) {
                        ((StatusTextFragment) listener).refreshCategoryAdapter();
                    }
                }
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
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        CategoryViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.textView);
            icon = v.findViewById(R.id.imageView);
        }
    }

}
