/*
 * Shows FilterItem entries as selectable rows and stores each entry's selection in the list
 * itself, with "1" for selected and an empty string for unselected. Binding colours the title and
 * picks a check or plain icon from that flag. A click rewrites flags across the whole shared list
 * so that entry 0 acts as a fallback: it is selected when the id "0" entry is tapped or when the
 * last selection is cleared, and it is cleared when any other entry is picked. After each change,
 * the host fragment is told to refresh if it is one of three known types.
 */
package com.raldenor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.home.StatusFragment;
import com.raldenor.app.home.StatusTextFragment;
import com.raldenor.app.home.VideoStatusFragment;

import java.util.List;

/**
 * Keeps the caller's list by reference, so selection changes made on click are visible to whoever
 * owns that list.
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    private List<FilterItem> categories;
    private Context context;
    private FavouriteStore favourites;
    /**
     * Host fragment that gets the refresh call after a click; its concrete type decides which
     * method is called.
     */
    android.support.v4.app.Fragment fragment;

    public CategoryAdapter(List<FilterItem> items, Context ctx, android.support.v4.app.Fragment f){
        this.categories=items;
        this.context = ctx;
        this.fragment=f;
        favourites = new FavouriteStore(context);
    }
    @Override
    public int getItemViewType(int position) {
        // Every position becomes its own view type, so RecyclerView reuses a holder only for that
        // same position; onCreateViewHolder ignores the value and inflates one layout for all.
        return position;
    }
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;

        CategoryViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.textView);
            iconView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_category_list, parent, false);
        return new CategoryViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FilterItem category = categories.get(position);
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        vh.titleView.setText(category.getTitle());
        // Only the exact string "1" counts as selected; getSelected must not return null here or
        // equals throws.
        if(category.getSelected().equals("1")){
            vh.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            vh.iconView.setImageResource(R.drawable.ic_check_circle);
        }else{
            vh.titleView.setTextColor(context.getResources().getColor(R.color.black_overlay));
            vh.iconView.setImageResource(R.drawable.ic_brightness);
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterItem item = null;
                // The entry with id "0" resets the selection to the first item only
                if(category.getId().equals("0")) {
                    // Example with three entries: after this loop entry 0 holds "1" and entries 1
                    // and 2 hold "", whatever they held before.
                    for (int i = 0; i < categories.size(); i++) {
                        item = categories.get(i);
                        if (i == 0) {
                            item.setSelected("1");
                        } else {
                            item.setSelected("");
                        }
                    }
                    // The adapter calls no notify method itself and leaves the refresh to the
                    // host; only one branch runs, and a fragment of any other type gets no call.
                    if(fragment instanceof VideoStatusFragment){
                        ((VideoStatusFragment) fragment).notifyLanguageAdapter();
                    }else if(fragment instanceof StatusFragment){
                        ((StatusFragment) fragment).refreshLanguages();
                    }else if(fragment instanceof StatusTextFragment){
                        ((StatusTextFragment) fragment).refreshLanguageAdapter();
                    }
                }else{
                    // Tapping an entry that is already selected clears it.
                    if(category.getSelected().equals("1")){
                        category.setSelected("");
                        // Example: with A at index 0 and only B selected, tapping B clears it, the
                        // scan finds no non-empty flag, and A becomes selected again.
                        boolean flag = false;
                        // Any non-empty flag counts as a remaining selection, entry 0's included.
                        for (int loop = 0; loop < categories.size(); loop++) {
                            item = categories.get(loop);
                            if(!item.getSelected().equals("")){
                                flag = true;
                            }
                        }
                        // Nothing left selected: fall back to the first item
                        if(!flag){
                            for (int j = 0; j < categories.size(); j++) {
                                item = categories.get(j);
                                if (j == 0) {
                                    item.setSelected("1");
                                } else {
                                    item.setSelected("");
                                }
                            }
                        }
                    } else {
                        // Picking an unselected entry marks it and clears entry 0; other selected
                        // entries stay on, so several can be selected at once.
                        category.setSelected("1");
                        item = categories.get(0);
                        item.setSelected("");
                    }
                    // Same refresh dispatch as the reset branch, run after either kind of toggle.
                    if(fragment instanceof VideoStatusFragment){
                        ((VideoStatusFragment) fragment).notifyLanguageAdapter();
                    }else if(fragment instanceof StatusFragment){
                        ((StatusFragment) fragment).refreshLanguages();
                    }else if(fragment instanceof StatusTextFragment){
                        ((StatusTextFragment) fragment).refreshLanguageAdapter();
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return categories.size();
    }
}
