package com.raldenor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.activity.Status;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.util.FavouriteStore;

import java.util.List;

/**
 * Adapter Class to status page's drawer categories list
 */
public class CategoryStatusAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FilterItem> items;
    private FavouriteStore favouriteStore;

    /**
     * Note: Constructor to set required data to display
     *
     * @param items   category list
     * @param context current context
     */
    public CategoryStatusAdapter(List<FilterItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.favouriteStore = new FavouriteStore(context);
    }

    /**
     * Note: Method to initialize view holder
     */
    public CategoryStatusViewHolder createHolder(ViewGroup parent, int type) {
        View _v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_category_list, parent, false);
        return new CategoryStatusViewHolder(_v);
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
        // Returning the position makes every row its own view type.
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
        final CategoryStatusViewHolder v = (CategoryStatusViewHolder) holder;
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
                } else {
                    if (item.getSelected().equals("1")) {
                        item.setSelected("");
                        boolean flag = false;
                        for (int i = 0; i < items.size(); i++) {
                            // Any non-empty state counts as selected; if none is left, index 0 is
                            // reselected.
                            if (!items.get(i).getSelected().equals("")) flag = true;
                        }
                        if (!flag) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setSelected(i == 0 ? "1" : "");
                            }
                        }
                    }
                    else {
                        item.setSelected("1");
                        // Selecting any other item always clears index 0.
                        items.get(0).setSelected("");
                    }
                }
                ((Status) context).notifyCategoryChanged();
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
    private static class CategoryStatusViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        CategoryStatusViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.textView);
            icon = v.findViewById(R.id.imageView);
        }
    }

}
