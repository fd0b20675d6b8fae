/*
 * Binds StatusItem entries to rows of the detail image layout and opens ImageDetailActivity for
 * the tapped item. The item type decides what a row shows: type "1" keeps the title and hides the
 * image, and any other type hides the title. The play icon is hidden for every type. The thumbnail
 * is requested through NetworkChecker.loadImage with R.drawable.img as its third argument.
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

public class ImageDetailAdapter extends RecyclerView.Adapter {
    private List<StatusItem> items;
    private Context context;

    private static class ImageDetailViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        /**
         * playView is looked up but only ever hidden in this adapter.
         */
        ImageView imageView, playView;

        ImageDetailViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            playView = itemView.findViewById(R.id.img_play);
        }
    }

    public ImageDetailAdapter(List<StatusItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ImageDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_detail_image, parent, false);

        return new ImageDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StatusItem item = items.get(position);
        ImageDetailViewHolder viewHolder = (ImageDetailViewHolder) holder;

        viewHolder.textView.setText(item.getTitle());
        // Only the string "1" keeps the title visible; a null type would throw here.
        if(!item.getType().equals("1")) viewHolder.textView.setVisibility(View.GONE);
        // The play icon is never shown in the detail list
        viewHolder.playView.setVisibility(View.GONE);
        if(item.getType().equals("1")) viewHolder.imageView.setVisibility(View.GONE);
        // Runs for every row, including type "1" rows whose image view was just hidden.
        NetworkChecker.loadImage(item.getThumb(), viewHolder.imageView, R.drawable.img);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five item fields travel as string extras under these keys; a key renamed
                // here must also be renamed where the extra is read.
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
     * Returning the position gives every row its own view type, so a holder never moves to another
     * position.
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
