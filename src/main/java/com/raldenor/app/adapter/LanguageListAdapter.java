/*
 * Lists Language entries and lets the user toggle each one in or out of the saved set kept by
 * FavouriteStore. Whether a row looks selected depends only on whether the store holds its
 * language id, not on a field of the Language object. On a tap, the row's colours change directly
 * through its holder and the store is updated, so the row reflects the change without the adapter
 * being notified.
 */
package com.raldenor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.activity.fragment.IntroLanguageFragment;
import com.raldenor.app.model.Language;
import com.raldenor.app.util.FavouriteStore;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Language> items;
    /**
     * Built from the given context, so membership comes from whatever FavouriteStore keeps for
     * that context.
     */
    private FavouriteStore store;
    /**
     * Stored from the constructor; the shown methods do not call it.
     */
    IntroLanguageFragment listener;

    private static class LanguageListViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        LanguageListViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    public LanguageListAdapter(List<Language> items, Context context, IntroLanguageFragment listener) {
        this.items = items;
        this.context = context;
        store = new FavouriteStore(context);
        this.listener = listener;
    }

    @Override
    public LanguageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_language, parent, false);

        return new LanguageListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Language language = items.get(position);
        LanguageListViewHolder viewHolder = (LanguageListViewHolder) holder;

        viewHolder.textView.setText(language.getName());
        // The store is read at bind time, so a row rebound later shows the saved state rather than
        // any earlier colours.
        if(store.hasLanguage(language.getId())) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.textView.setBackground(context.getResources().getDrawable(R.drawable.language_select));
        }
        else {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.black_overlay));
            viewHolder.textView.setBackground(context.getResources().getDrawable(R.drawable.language_border));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is checked again at tap time rather than from bind time, so repeated
                // taps alternate between remove and add. The row is restyled by hand because no
                // notify call follows.
                if(store.hasLanguage(language.getId())) {
                    ((LanguageListViewHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.black_overlay));
                    ((LanguageListViewHolder) holder).textView.setBackground(context.getResources().getDrawable(R.drawable.language_border));
                    store.removeLanguage(language.getId());
                }
                else {
                    ((LanguageListViewHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.white));
                    ((LanguageListViewHolder) holder).textView.setBackground(context.getResources().getDrawable(R.drawable.language_select));
                    store.addLanguage(language.getId());
                }
            }
        });
    }

    /**
     * Each row gets its own view type from its position; viewType is not used on creation.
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
