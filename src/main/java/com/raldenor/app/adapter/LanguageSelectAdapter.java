package com.raldenor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.activity.fragment.IntroCategoryFragment;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.util.FavouriteStore;

import java.util.List;

/**
 * Adapter Class to select language in home page
 */
public class LanguageSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FilterItem> items;
    private FavouriteStore favouriteStore;
    IntroCategoryFragment listener;

    /**
     * Note: Constructor to set required data to display
     *
     * @param items   language list
     * @param context current context
     */
    public LanguageSelectAdapter(List<FilterItem> items, Context context, IntroCategoryFragment listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.favouriteStore = new FavouriteStore(context);
    }

    /**
     * Note: Method to initialize view holder
     */
    public LanguageSelectViewHolder createHolder(ViewGroup parent, int type) {
        View _v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_language, parent, false);
        return new LanguageSelectViewHolder(_v);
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
        // Returning the position makes every row its own view type, so a holder is only rebound to
        // its own position.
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
        final LanguageSelectViewHolder v = (LanguageSelectViewHolder) holder;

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
            // The store is checked at click time and this row is repainted directly. No notify
            // call is made, so other rows are not rebound.
            @Override
            public void onClick(View v) {
                //check item is selected or not
                if (favouriteStore.hasCategory(item.getId())) {
                    ((LanguageSelectViewHolder) holder).label.setTextColor(context.getResources().getColor(R.color.black_overlay));
                    ((LanguageSelectViewHolder) holder).label.setBackground(context.getResources().getDrawable(R.drawable.language_border));
                    // The repaint comes before the store update; the view and the store must end
                    // up matching.
                    favouriteStore.removeCategory(item.getId()); // deselect language
                }
                else {
                    // select language
                    ((LanguageSelectViewHolder) holder).label.setTextColor(context.getResources().getColor(R.color.white));
                    ((LanguageSelectViewHolder) holder).label.setBackground(context.getResources().getDrawable(R.drawable.language_select));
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
    private static class LanguageSelectViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        LanguageSelectViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.textView);
        }
    }

}
