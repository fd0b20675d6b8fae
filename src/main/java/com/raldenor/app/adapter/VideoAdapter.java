/*
 * Binds status items into the video-row layout. It shows the title only for type "1", the play
 * icon only for type "3", and a thumbnail loaded through NetworkChecker. Every row's click opens
 * VideoDetailActivity with the item's id, type, title, thumbnail and video as string extras.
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

public class VideoAdapter extends RecyclerView.Adapter {

    private List<StatusItem> items;
    private Context context;
    public VideoAdapter(List<StatusItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * viewType is ignored; every row uses listview_video_detail.
     */
    public VideoViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_video_detail, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // items must not be null.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so visibility set to GONE on one item never reaches
        // another item.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final StatusItem item = items.get(position);
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        holder.title.setText(item.getTitle());
        // For example, a type "3" item hides its title and shows the thumbnail with the play icon
        // over it, while a type "1" item keeps its title and hides the thumbnail.
        if (!item.getType().equals("1"))
            holder.title.setVisibility(View.GONE);
        if (item.getType().equals("3"))
            holder.playIcon.setVisibility(View.VISIBLE);
        else
            holder.playIcon.setVisibility(View.GONE);
        if (item.getType().equals("1"))
            holder.thumbnail.setVisibility(View.GONE);
        NetworkChecker.loadImage(item.getThumb(), holder.thumbnail, R.drawable.img);
        // The click always opens the video screen, whatever the item's type.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(VideoAdapter.this.context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("status_id", item.getId());
                bundle.putString("type", item.getType());
                bundle.putString("status_title", item.getTitle());
                bundle.putString("status_thumb", item.getThumb());
                bundle.putString("status_video", item.getVideo());
                intent.putExtras(bundle);
                VideoAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }

    /**
     * Holds only the title, thumbnail and play icon; this layout has no copy, share or favourite
     * buttons wired.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView thumbnail, playIcon;

        VideoViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.textView);
            thumbnail = (ImageView) view.findViewById(R.id.imageView);
            playIcon = (ImageView) view.findViewById(R.id.img_play);
        }
    }
}
