/*
 * Binds StatusItem entries to home-text rows and opens TextDetailActivity for the tapped item.
 * Type "1" rows show the title and hide the image; other types hide the title. Type "3" rows show
 * the play icon. Each row requests its thumbnail through NetworkChecker.loadImage with
 * R.drawable.img as the third argument. Tapping passes all five item fields to the new screen.
 */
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
import com.raldenor.app.activity.TextDetailActivity;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.NetworkChecker;

import java.util.List;

public class TextHomeAdapter extends RecyclerView.Adapter {
    private List<StatusItem> items;
    private Context context;

    private static class TextHomeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView, playView;

        TextHomeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            playView = itemView.findViewById(R.id.img_play);
        }
    }

    public TextHomeAdapter(List<StatusItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public TextHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_home_text, parent, false);

        return new TextHomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StatusItem item = items.get(position);
        TextHomeViewHolder viewHolder = (TextHomeViewHolder) holder;

        viewHolder.textView.setText(item.getTitle());
        // Exact string comparison against "1"; a null type throws, and any other value hides the
        // title.
        if(!item.getType().equals("1")) viewHolder.textView.setVisibility(View.GONE);
        // The play icon's visibility is set on every bind, in both directions, from the type being
        // "3".
        if(item.getType().equals("3")) viewHolder.playView.setVisibility(View.VISIBLE);
        else viewHolder.playView.setVisibility(View.GONE);
        if(item.getType().equals("1")) viewHolder.imageView.setVisibility(View.GONE);
        // Requested for every row, even when the image view is hidden for type "1".
        NetworkChecker.loadImage(item.getThumb(), viewHolder.imageView, R.drawable.img);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same five string extras as the image and video adapters are sent, but to
                // TextDetailActivity; a key renamed here must also be renamed where it is read.
                Intent intent = new Intent(context, TextDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("status_id", item.getId());
                bundle.putString("type", item.getType());
                bundle.putString("status_title", item.getTitle());
                bundle.putString("status_thumb", item.getThumb());
                bundle.putString("status_video", item.getVideo());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Position as view type gives every row its own recycling pool; onCreateViewHolder does not
     * use the type.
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
