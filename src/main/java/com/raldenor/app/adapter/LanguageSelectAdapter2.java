/*
 * Same language toggle list as the intro variant, without a listener. Each row is styled by
 * whether FavouriteStore holds its language id. Tapping a row flips that membership and restyles
 * the row in place. White text on the select drawable marks a saved language; the overlay colour
 * on the border drawable marks the rest.
 */
package com.raldenor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.model.Language;
import com.raldenor.app.util.FavouriteStore;

import java.util.List;

public class LanguageSelectAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private List<Language> items;
    private FavouriteStore store;

    private static class LanguageSelectViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        LanguageSelectViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    public LanguageSelectAdapter2(List<Language> items, Context context) {
        this.items = items;
        this.context = context;
        // Each adapter makes its own FavouriteStore from the context; selection state lives in the
        // store, not in the Language items.
        store = new FavouriteStore(context);
    }

    @Override
    public LanguageSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_language, parent, false);

        return new LanguageSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Language language = items.get(position);
        LanguageSelectViewHolder viewHolder = (LanguageSelectViewHolder) holder;

        viewHolder.textView.setText(language.getName());
        // The id check runs on every bind, so the colours always match the store when the row is
        // drawn.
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
                // The store is read again at tap time, so the choice between removing and adding
                // follows the current saved state, whatever the row looked like. The holder's text
                // view is restyled directly because nothing tells the adapter to rebind.
                if(store.hasLanguage(language.getId())) {
                    ((LanguageSelectViewHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.black_overlay));
                    ((LanguageSelectViewHolder) holder).textView.setBackground(context.getResources().getDrawable(R.drawable.language_border));
                    store.removeLanguage(language.getId());
                }
                else {
                    ((LanguageSelectViewHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.white));
                    ((LanguageSelectViewHolder) holder).textView.setBackground(context.getResources().getDrawable(R.drawable.language_select));
                    store.addLanguage(language.getId());
                }
            }
        });
    }

    /**
     * Position as view type keeps every holder tied to one position; creation ignores the type.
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
