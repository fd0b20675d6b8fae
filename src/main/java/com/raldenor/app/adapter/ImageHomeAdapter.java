/*
 * Binds StatusItem entries to home-image rows and opens ImageDetailActivity with the tapped item's
 * fields. Type "1" rows keep the title and hide the image, and other types hide the title. Type
 * "3" rows also show the play icon. Each row requests its thumbnail through
 * NetworkChecker.loadImage, passing R.drawable.img as the third argument.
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
import com.raldenor.app.activity.ImageDetailActivity;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.NetworkChecker;

import java.util.List;

public class ImageHomeAdapter extends RecyclerView.Adapter {
    private List<StatusItem> items;
    private Context context;

    private static class ImageHomeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView, playView;

        ImageHomeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            playView = itemView.findViewById(R.id.img_play);
        }
    }

    public ImageHomeAdapter(List<StatusItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ImageHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_home_image, parent, false);

        return new ImageHomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StatusItem item = items.get(position);
        ImageHomeViewHolder viewHolder = (ImageHomeViewHolder) holder;

        viewHolder.textView.setText(item.getTitle());
        // Type checks compare exact strings, so a null type throws; only "1" keeps the title.
        if(!item.getType().equals("1")) viewHolder.textView.setVisibility(View.GONE);
        // Unlike the title and image, the play icon is set both ways on every bind, so it follows
        // the current item's type.
        if(item.getType().equals("3")) viewHolder.playView.setVisibility(View.VISIBLE);
        else viewHolder.playView.setVisibility(View.GONE);
        if(item.getType().equals("1")) viewHolder.imageView.setVisibility(View.GONE);
        // Requested even when the image view has been hidden for a type "1" row.
        NetworkChecker.loadImage(item.getThumb(), viewHolder.imageView, R.drawable.img);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry id, type, title, thumb and video under fixed keys; a key
                // renamed here must also be renamed where it is read.
                Intent intent = new Intent(context, ImageDetailActivity.class);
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
     * Every position is its own view type; viewType is ignored on creation, so the layout is the
     * same for every row.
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
