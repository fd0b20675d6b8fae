/*
 * Shows a paged StatusItem list tied to a FavouriteFragment and to detail screens that return a
 * result. A scroll listener on the given RecyclerView calls the LoadMoreListener once the last
 * visible row is within loadThreshold rows of the end. It then holds off until setLoaded clears
 * loadRequested. Null entries become loading rows, and binding one also tells the hosting screen
 * to show its loading state when the context is exactly a Status or VideoDetailActivity. Row taps
 * open the text, image or video detail screen with startActivityForResult, and in text mode
 * removing a favourite asks the fragment to refresh.
 */
package com.raldenor.app.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenor.app.R;
import com.raldenor.app.activity.ImageDetailActivity;
import com.raldenor.app.activity.Status;
import com.raldenor.app.activity.TextDetailActivity;
import com.raldenor.app.activity.VideoDetailActivity;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.LoadMoreListener;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.ToastUtil;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.fragment.FavouriteFragment;

import java.util.List;

public class StatusListenerAdapter extends RecyclerView.Adapter {

    /**
     * View type for item rows, returned for every non-null entry.
     */
    private final int viewTypeItem = 0;
    /**
     * View type for the loading row that stands in for a null entry.
     */
    private final int viewTypeLoading = 1;
    /**
     * Rows before the end at which the next page is requested.
     */
    private int loadThreshold = 10;
    private LoadMoreListener loadMoreListener;
    private int lastVisiblePosition, totalItemCount;
    /**
     * Stops onLoadMore from firing on every scroll event while a page is still outstanding.
     */
    private boolean loadRequested;
    private List<StatusItem> items;
    private Activity activity;
    Context context;
    FavouriteStore favourites;
    /**
     * Holds the most recently inflated item row; each new inflation replaces it.
     */
    View contentView;
    /**
     * "1" selects the text layout plus copy, share and favourite controls, "2" the image layout,
     * and any other value the video layout.
     */
    private String contentType;
    /**
     * Fragment told to refresh after a favourite is removed; it must be non-null whenever
     * contentType is "1", since the favourite click calls it without a check.
     */
    FavouriteFragment contentCallback;

    public StatusListenerAdapter(RecyclerView recyclerView, List<StatusItem> items, Activity activity, Context context, String contentType, FavouriteFragment contentFragment) {

        this.items = items;
        this.activity = activity;
        this.context = context;
        this.contentType= contentType;
        this.contentCallback=contentFragment;
        favourites = new FavouriteStore(context);

        // The cast requires the RecyclerView to have a LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                // Example: with 25 rows, a last visible row of 14 gives 25 <= 24, which is false;
                // scrolling to position 15 gives 25 <= 25 and triggers one load.
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Ask for more items once the end of the list is within the threshold
                if (!loadRequested && totalItemCount <= (lastVisiblePosition + loadThreshold)) {

                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }

                    // The flag is set even with no listener, so nothing more is requested until
                    // setLoaded.
                    loadRequested = true;

                }

            }

        });

    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Called once the requested page is in, so that the next scroll near the end asks again. */
    public void setLoaded() {
        loadRequested = false;
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        return items == null ? 0 : items.size();

    }

    @Override
    public int getItemViewType(int position) {

        // A null entry marks the loading row; items must be non-null here.
        return items.get(position) == null ? viewTypeLoading : viewTypeItem;

    }

    /**
     * An inner class rather than static because it reads contentType; outside text mode its three
     * control views stay null.
     */
    private class StatusViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbView, playView, copyView, shareView, favouriteView;

        public StatusViewHolder(View view) {

            super(view);

            titleView = (TextView) view.findViewById(R.id.textView);
            thumbView = (ImageView) view.findViewById(R.id.imageView);
            playView = (ImageView) view.findViewById(R.id.img_play);
            if(contentType.equals("1")) {
                copyView = (ImageView) view.findViewById(R.id.img_copy);
                favouriteView = (ImageView) view.findViewById(R.id.img_favourite);
                shareView = (ImageView) view.findViewById(R.id.img_share);
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {

            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof StatusViewHolder) {
            final StatusViewHolder statusHolder = (StatusViewHolder) holder;
            final StatusItem item = items.get(position);
            statusHolder.titleView.setText(item.getTitle());
            // The title is visible only for type "1", the thumbnail is hidden only for type "1",
            // and the play icon is shown only for type "3".
            if(!item.getType().equals("1")){
                statusHolder.titleView.setVisibility(View.GONE);
            }else{
                statusHolder.titleView.setVisibility(View.VISIBLE);
            }
            if(item.getType().equals("3")){
                statusHolder.playView.setVisibility(View.VISIBLE);
            }else{
                statusHolder.playView.setVisibility(View.GONE);
            }
            if(item.getType().equals("1")){
                statusHolder.thumbView.setVisibility(View.GONE);
            }else{
                statusHolder.thumbView.setVisibility(View.VISIBLE);
            }
            // Loads the thumbnail even for type "1", whose image view was just hidden.
            NetworkChecker.loadImage(item.getThumb(), statusHolder.thumbView, R.drawable.img);
            statusHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = null;
                    Bundle bundle = null;
                    // Each known type builds its own intent with the same five extras and a
                    // distinct request code, so the hosting activity's onActivityResult can tell
                    // them apart: 1 for text, 2 for image, 3 for video.
                    if(item.getType().equals("1"))
                    {
                        i = new Intent(context, TextDetailActivity.class);
                        bundle = new Bundle();
                        bundle.putString("status_id",item.getId());
                        bundle.putString("type",item.getType());
                        bundle.putString("status_title",item.getTitle());
                        bundle.putString("status_thumb",item.getThumb());
                        bundle.putString("status_video",item.getVideo());
                        // The cast to Activity below requires the adapter's context to be an
                        // Activity; any other Context throws ClassCastException.
                        i.putExtras(bundle);
                        ((Activity) context).startActivityForResult(i, 1);
                    }
                    else if(item.getType().equals("2"))
                    {
                        i = new Intent(context, ImageDetailActivity.class);
                        bundle = new Bundle();
                        bundle.putString("status_id",item.getId());
                        bundle.putString("type",item.getType());
                        bundle.putString("status_title",item.getTitle());
                        bundle.putString("status_thumb",item.getThumb());
                        bundle.putString("status_video",item.getVideo());
                        i.putExtras(bundle);
                        ((Activity) context).startActivityForResult(i, 2);
                    }else if(item.getType().equals("3"))
                    {
                        i = new Intent(context, VideoDetailActivity.class);
                        bundle = new Bundle();
                        bundle.putString("status_id",item.getId());
                        bundle.putString("type",item.getType());
                        bundle.putString("status_title",item.getTitle());
                        bundle.putString("status_thumb",item.getThumb());
                        bundle.putString("status_video",item.getVideo());
                        i.putExtras(bundle);
                        ((Activity) context).startActivityForResult(i, 3);
                    }else{
                        // An unknown type shows a toast and starts nothing.
                        ToastUtil.show("Some Error occured.",context,Toast.LENGTH_SHORT);
                        return;
                    }

                }
            });
            // These controls exist only in text mode, matching the holder's lookups.
            if(contentType.equals("1")) {
                final String itemId = item.getId();
                // The icon is set from the store on each bind because item rows share recycled
                // holders.
                if (favourites.isFavourite(itemId)) {
                    statusHolder.favouriteView.setImageResource(R.drawable.img_favourite_done);
                } else {
                    statusHolder.favouriteView.setImageResource(R.drawable.img_favourite);
                }
                statusHolder.copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clipboard text is the title, the share_content string and the
                        // package_name string, joined by " \n".
                        String mShareBody = item.getTitle() + " \n" + context.getString(R.string.share_content) + " \n" + context.getString(R.string.package_name);
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", mShareBody);
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.show("Copied Text", context, Toast.LENGTH_LONG);
                    }
                });
                statusHolder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mShareBody = item.getTitle() + " \n" + context.getString(R.string.share_content) + " \n" + context.getString(R.string.package_name);
                        // Shares the same text through a chooser over ACTION_SEND with type
                        // text/plain.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mShareBody);
                        context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    }
                });
                statusHolder.favouriteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String msg;
                        // The store is read again at tap time, so the toggle follows its current
                        // state rather than the icon.
                        if (favourites.isFavourite(itemId)) {
                            favourites.removeFavourite(itemId);
                            // Only removal asks the fragment to refresh; adding a favourite just
                            // swaps the icon and shows a toast.
                            contentCallback.setupRefresh();
                            statusHolder.favouriteView.setImageResource(R.drawable.img_favourite);
                            msg = "Remove from Favourite";
                        } else {
                            favourites.addFavourite(itemId);
                            statusHolder.favouriteView.setImageResource(R.drawable.img_favourite_done);
                            msg = "Add to Favourite";
                        }
                        ToastUtil.show(msg, context, Toast.LENGTH_LONG);
                    }
                });
            }
        } else if (holder instanceof LoadingViewHolder) {
            final LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            // Loading rows spin indeterminately and also signal the host screen.
            loadingHolder.progressBar.setIndeterminate(true);
            // getClass().equals matches only the exact class, so a subclass of Status or
            // VideoDetailActivity gets no showLoading call, and any other context is left alone.
            if(context.getClass().equals(Status.class)) {
                ((Status) context).showLoading();
            }
            if(context.getClass().equals(VideoDetailActivity.class)) {
                ((VideoDetailActivity) context).showLoading();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater;
        int layoutId =-1;
        // The layout depends only on contentType, so all item rows in one adapter share a layout
        // whatever their item type.
        if (viewType == viewTypeItem) {
            if(contentType.equals("1")) {
                inflater = LayoutInflater.from(activity);
                layoutId=R.layout.listview_text;
            }else if(contentType.equals("2")) {
                inflater = LayoutInflater.from(activity);
                layoutId=R.layout.listview_detail_image;
            }else{
                layoutId=R.layout.listview_video_detail;
                inflater = LayoutInflater.from(activity);
            }
            contentView = inflater.inflate(layoutId, parent, false);
            vh = new StatusViewHolder(contentView);
        } else if (viewType == viewTypeLoading) {

            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(view);

        } else {
            // Not reached with getItemViewType as written, which yields only 0 or 1.
            vh = null;
        }
        return vh;
    }

}
