/*
 * Binds StatusItem entries to home-video rows and opens VideoDetailActivity for the tapped item.
 * The rows follow the same type rules as the other home lists. Type "1" keeps the title and hides
 * the image, other types hide the title, and type "3" shows the play icon. Thumbnails come from
 * NetworkChecker.loadImage with R.drawable.img as the third argument. The click hands all five
 * item fields over as extras.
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
import com.raldenor.app.activity.VideoDetailActivity;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.NetworkChecker;

import java.util.List;

public class VideoHomeAdapter extends RecyclerView.Adapter {
    private List<StatusItem> items;
    private Context context;

    private static class VideoHomeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView, playView;

        VideoHomeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            playView = itemView.findViewById(R.id.img_play);
        }
    }

    public VideoHomeAdapter(List<StatusItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public VideoHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_home_video, parent, false);

        return new VideoHomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StatusItem item = items.get(position);
        VideoHomeViewHolder viewHolder = (VideoHomeViewHolder) holder;

        viewHolder.textView.setText(item.getTitle());
        // Only the exact type "1" leaves the title visible; a null type throws.
        if(!item.getType().equals("1")) viewHolder.textView.setVisibility(View.GONE);
        // Set on every bind, both ways, so the play icon tracks the current item's type.
        if(item.getType().equals("3")) viewHolder.playView.setVisibility(View.VISIBLE);
        else viewHolder.playView.setVisibility(View.GONE);
        if(item.getType().equals("1")) viewHolder.imageView.setVisibility(View.GONE);
        // Called even when the image view was hidden for a type "1" row.
        NetworkChecker.loadImage(item.getThumb(), viewHolder.imageView, R.drawable.img);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys match those the other StatusItem adapters send; a key renamed
                // here must also be renamed where it is read.
                Intent intent = new Intent(context, VideoDetailActivity.class);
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
     * Every position reports its own view type, so a holder returns only to its original position;
     * the layout is the same regardless.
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
