/*
 * Lists FilterItem entries by title and opens CategoryHomeActivity for the tapped entry. The
 * entry's id is passed under "category_id" and its title under "title" in the intent extras. Rows
 * carry no selection state, and a tap leaves the list unchanged.
 */
package com.raldenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.activity.CategoryHomeActivity;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.model.FilterItem;

import java.util.List;

public class LanguageAdapter2 extends RecyclerView.Adapter {
    private List<FilterItem> categories;
    private Context context;
    private FavouriteStore favourites;

    public LanguageAdapter2(List<FilterItem> items, Context ctx){
        this.categories=items;
        this.context = ctx;
        favourites = new FavouriteStore(context);
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position;
        // all of them get the same inflated layout.
        return position;
    }
    private static class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        LanguageViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.textView);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLanguageViewHolder(parent, viewType);
    }

    public LanguageViewHolder createLanguageViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_language, parent, false);
        return new LanguageViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Captured as final so the click listener reads the entry bound here; each bind replaces
        // the listener.
        final FilterItem category = categories.get(position);
        LanguageViewHolder vh = (LanguageViewHolder) holder;
        vh.titleView.setText(category.getTitle());

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh intent and Bundle are built on every tap, so each launch carries the
                // entry's id and title as they are at tap time.
                Intent intent = new Intent(context, CategoryHomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("category_id", category.getId());
                bundle.putString("title", category.getTitle());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
