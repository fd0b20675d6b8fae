package com.raldenor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.util.FavouriteStore;

import java.util.List;

/**
 * Adapter Class to show language list
 */
public class LanguageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FilterItem> items;
    private FavouriteStore favouriteStore;

    /**
     * Note: Constructor to set required data to display
     *
     * @param items   language list
     * @param context current context
     */
    public LanguageAdapter(List<FilterItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.favouriteStore = new FavouriteStore(context);
    }

    /**
     * Note: Method to initialize view Holder
     */
    public LanguageViewHolder createHolder(ViewGroup parent, int type) {
        // Inflated unattached because RecyclerView attaches the row itself.
        View _v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_language, parent, false);
        return new LanguageViewHolder(_v);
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
        // Returning the position makes every row its own view type, so a holder is only ever
        // rebound to the same position.
        return position;
    }

    /**
     * Note: Method to bind the view with its corresponding data
     *
     * @param holder current Holder
     * @param position current position of the item
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FilterItem item = items.get(position);
        final LanguageViewHolder v = (LanguageViewHolder) holder;

        // set language name to title label
        v.label.setText(item.getTitle());

        // check the item is selected or not
        if (favouriteStore.hasCategory(item.getId())) {
            v.label.setTextColor(context.getResources().getColor(R.color.white));
            v.label.setBackground(context.getResources().getDrawable(R.drawable.language_select));
        } else {
            v.label.setTextColor(context.getResources().getColor(R.color.black_overlay));
            v.label.setBackground(context.getResources().getDrawable(R.drawable.language_border));
        }

        /**
         * Note: Method to handle item click event
         */
        v.itemView.setOnClickListener(new View.OnClickListener() {
            // The store is read at click time, not at bind, so the toggle follows whatever is
            // stored now. The row is repainted directly rather than through notify, so other rows
            // are left untouched.
            @Override
            public void onClick(View v) {
                //check item is selected or not
                if (favouriteStore.hasCategory(item.getId())) {
                    ((LanguageViewHolder) holder).label.setTextColor(context.getResources().getColor(R.color.black_overlay));
                    ((LanguageViewHolder) holder).label.setBackground(context.getResources().getDrawable(R.drawable.language_border));
                    // Deselect runs after the repaint; the view and the store must end up
                    // agreeing.
                    favouriteStore.removeCategory(item.getId()); // deselect language
                }
                else {
                    // select language
                    ((LanguageViewHolder) holder).label.setTextColor(context.getResources().getColor(R.color.white));
                    ((LanguageViewHolder) holder).label.setBackground(context.getResources().getDrawable(R.drawable.language_select));
                    favouriteStore.addCategory(item.getId());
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
    private static class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        LanguageViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.textView);
        }
    }

}
