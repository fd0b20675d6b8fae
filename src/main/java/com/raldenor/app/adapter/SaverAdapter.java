package com.raldenor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.raldenor.app.R;
import com.raldenor.app.activity.DownloadDetailActivity;
import com.raldenor.app.model.MediaFile;

import java.io.File;
import java.util.List;

/**
 * Adapter Class to show media files of the app
 */
public class SaverAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MediaFile> items;
    int thumbWidth;
    int viewType;

    /**
     * Note: Constructor to set required data to display
     *
     * @param items       media file list
     * @param context     current context
     * @param viewType    media type
     */
    public SaverAdapter(List<MediaFile> items, Context context, int thumbWidth, int viewType) {
        this.items = items;
        this.context = context;
        this.thumbWidth = thumbWidth;
        this.viewType = viewType;
    }

    /**
     * Note: Method to check the file is video
     *
     * @param file media file
     * @return status
     */
    public static boolean isVideoFile(File file) {
        // Suffix matching is case-sensitive: "clip.MP4" is not treated as a video.
        return file.getName().endsWith(".mp4") || file.getName().endsWith(".avi")
                || file.getName().endsWith(".mkv") || file.getName().endsWith(".3gp");
    }

    /**
     * Note: Method to initialize view holder
     */
    public SaverViewHolder createHolder(ViewGroup parent, int type) {
        View _v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_saver, parent, false);
        return new SaverViewHolder(_v);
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
        return position;
    }

    /**
     * Note: Method to bind the view with its corresponding data
     *
     * @param holder   current Holder
     * @param position current position of the item
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MediaFile item = items.get(position);

        // load thumb image
        RequestBuilder<Bitmap> img_status = Glide.with(context)
                .asBitmap()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(item.getPath())
                .transition(BitmapTransitionOptions.withCrossFade());

        final SaverViewHolder v = (SaverViewHolder) holder;
        img_status.into(v.thumbnail);

        // The overlay is hidden first and shown only for video paths, so every bind sets it for
        // the current item.
        v.overlay.setVisibility(View.GONE);
        // check media type
        if (isVideoFile(new File(item.getPath()))) {
            // show video overlay icon
            v.overlay.setVisibility(View.VISIBLE);
        }

        /**
         * Note: Method to handle item click event
         */
        v.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is 2 for a video and 1 for any other file. It is also used as the request
                // code, so the result handler can tell the two apart.
                int status = 0;
                if (isVideoFile(new File(item.getPath()))) {
                    status = 2;
                    // show video overlay icon
                    ((SaverViewHolder) holder).overlay.setVisibility(View.VISIBLE);
                }
                else status = 1;
                // open detail page with appropriate data
                Intent intent = new Intent(context, DownloadDetailActivity.class);
                Bundle bundle = new Bundle();
                // These extra keys must match what DownloadDetailActivity reads. "current_item" is
                // the position captured at bind time.
                bundle.putString("file_name", item.getPath());
                bundle.putInt("type", status);
                bundle.putInt("view_type", viewType);
                bundle.putInt("current_item", position);
                bundle.putInt("status_single", 0);
                intent.putExtras(bundle);
                // The context must be an Activity, or the cast throws on click.
                if (status == 1) ((Activity) context).startActivityForResult(intent, 1); // single item
                else if (status == 2) ((Activity) context).startActivityForResult(intent, 2); // single video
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
    private static class SaverViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout overlay;

        SaverViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.imageView);
            overlay = v.findViewById(R.id.lay);
        }
    }

}
