/*
 * Shows FilterItem entries as a selectable filter list, colouring each row by its selected flag
 * and changing that flag on tap. The flag is a string: "1" means selected and "" means not. It
 * lives on the caller's FilterItem objects, so the caller sees every change. The first list entry
 * is the fallback that gets selected again whenever nothing else is. After each tap the hosting
 * context, which must be a Status activity, gets a notifyLanguageChanged call.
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
import com.raldenor.app.activity.Status;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.util.FavouriteStore;

import java.util.List;

public class CategoryListAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's own list, assigned as given; clicks mutate its items in place.
     */
    private List<FilterItem> items;
    private FavouriteStore store;

    private static class CategoryListViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        CategoryListViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    public CategoryListAdapter2(List<FilterItem> items, Context context) {
        this.items = items;
        this.context = context;
        store = new FavouriteStore(context);
    }

    @Override
    public CategoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_category_list, parent, false);

        return new CategoryListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FilterItem item = items.get(position);
        CategoryListViewHolder viewHolder = (CategoryListViewHolder) holder;

        viewHolder.textView.setText(item.getTitle());
        // Only the exact string "1" counts as selected; "" or any other value gets the unselected
        // colour and icon, and a null flag would throw here.
        if(item.getSelected().equals("1")) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.imageView.setImageResource(R.drawable.ic_check_circle);
        }
        else {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.black_overlay));
            viewHolder.imageView.setImageResource(R.drawable.ic_brightness);
        }

        // The tap only changes the flags, and colours are applied only during binding, so rows
        // show the new state once they are bound again. A context that is not a Status makes the
        // final cast throw ClassCastException.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id "0" resets the selection to the first entry only
                if(item.getId().equals("0")) {
                    // Selects position 0 rather than the tapped item, so the entry with id "0" is
                    // expected to sit first.
                    for(int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(i == 0 ? "1" : "");
                    }
                }
                else {
                    // Example with A first, then B and C, and only A selected: tapping B selects B
                    // and clears A. Tapping B again clears it, the scan finds nothing selected,
                    // and A is selected again.
                    if (item.getSelected().equals("1")) {
                        item.setSelected("");

                        boolean filtered = false;

                        for (int i = 0; i < items.size(); i++) {
                            if (!items.get(i).getSelected().equals("")) filtered = true;
                        }

                        // Nothing selected any more: fall back to the first entry
                        if (!filtered) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setSelected(i == 0 ? "1" : "");
                            }
                        }
                    } else {
                        item.setSelected("1");
                        items.get(0).setSelected("");
                    }
                }

                ((Status) context).notifyLanguageChanged();
            }
        });
    }

    /**
     * Every position is its own view type, so a holder is reused only at the position it was made
     * for; viewType is ignored on creation, so all rows share one layout.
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
