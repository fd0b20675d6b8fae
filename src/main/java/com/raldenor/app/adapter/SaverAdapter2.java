/*
 * Lists local media files, loading each thumbnail with Glide from the file path and showing an
 * overlay on files whose names end in a video extension. Tapping a row opens SaverImageActivity
 * for a result, passing the path, a type of 1 for an image or 2 for a video, the adapter's
 * viewType, the row position and status_single set to 0. The context must be an Activity, because
 * the click handler casts it to call startActivityForResult.
 */
package com.raldenor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.raldenor.app.R;
import com.raldenor.app.activity.SaverImageActivity;
import com.raldenor.app.model.MediaFile;

import java.io.File;
import java.util.List;

public class SaverAdapter2 extends RecyclerView.Adapter {

    private List<MediaFile> items;
    private Context context;
    /**
     * viewType is forwarded to the opened screen as the "view_type" extra.
     */
    int mode, viewType;

    public SaverAdapter2(List<MediaFile> items, Context context, int mode, int viewType) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        this.viewType = viewType;
    }

    /**
     * Checks only the name suffix and is case-sensitive, so "clip.mp4" counts as video but
     * "clip.MP4" does not.
     */
    public static boolean isVideoFile(File file) {
        return file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv") || file.getName().endsWith(".3gp");
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public SaverViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_saver, viewGroup, false);
        return new SaverViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // items must not be null.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever reused for the position it
        // was made for.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        final MediaFile mediaFile = items.get(position);
        // DiskCacheStrategy.ALL keeps both the source and the decoded result in the disk cache,
        // and the bitmap fades in when it arrives.
        Glide.with(context).asBitmap()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(mediaFile.getPath())
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(((SaverViewHolder) viewHolder).thumbnail);

        ((SaverViewHolder) viewHolder).overlay.setVisibility(View.GONE);
        // The overlay is hidden first and shown again only for video files, so it always matches
        // the file currently bound.
        if (isVideoFile(new File(mediaFile.getPath())))
            ((SaverViewHolder) viewHolder).overlay.setVisibility(View.VISIBLE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // 1 marks an image and 2 a video, sent as the "type" extra.
                int mode = 1;
                if (isVideoFile(new File(mediaFile.getPath()))) {
                    ((SaverViewHolder) viewHolder).overlay.setVisibility(View.VISIBLE);
                    mode = 2;
                }
                Intent intent = new Intent(SaverAdapter2.this.context, SaverImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("file_name", mediaFile.getPath());
                bundle.putInt("type", mode);
                bundle.putInt("view_type", viewType);
                // position is the one captured when the row was bound.
                bundle.putInt("current_item", position);
                bundle.putInt("status_single", 0);
                // Started for result with request code 1055, so the calling Activity can recognise
                // the reply in onActivityResult.
                intent.putExtras(bundle);
                ((Activity) SaverAdapter2.this.context).startActivityForResult(intent, 1055);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }

    private static class SaverViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        RelativeLayout overlay;

        /**
         * The thumbnail target and the video overlay are looked up once per holder.
         */
        SaverViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imageView);
            overlay = (RelativeLayout) view.findViewById(R.id.lay);
        }
    }
}
