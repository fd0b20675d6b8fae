/*
 * Shows a paged list of status items in a RecyclerView, picking each row's layout from the
 * adapter-wide content type and each row's behaviour from the item's own type. The constructor
 * hooks a scroll listener onto the RecyclerView's LinearLayoutManager; it calls the registered
 * LoadMoreListener as the end of the list nears, and the loading flag then blocks further calls
 * until setLoaded runs. A null list entry is drawn as a progress row. Other entries bind into
 * ContentViewHolder, whose click opens a text, image or video detail screen with the item's fields
 * as extras. When the content type is "1", rows also get copy, share and favourite buttons backed
 * by FavouriteStore.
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
import com.raldenor.app.activity.TextDetailActivity;
import com.raldenor.app.activity.VideoDetailActivity;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.LoadMoreListener;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.ToastUtil;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter {

    /**
     * Used to start the detail and share activities, read string resources and reach the clipboard
     * service.
     */
    Context context;
    FavouriteStore favouriteStore;
    View inflatedView;
    /**
     * Chooses the row layout in onCreateViewHolder ("1" text, "2" image, anything else video);
     * only "1" turns on the copy, share and favourite buttons.
     */
    private String contentType;
    private List<StatusItem> items;

    /**
     * The only two codes getItemViewType returns, and the only ones onCreateViewHolder builds
     * holders for.
     */
    private final int typeContent = 0;
    private final int typeLoading = 1;

    /**
     * itemCount and lastVisiblePosition are refreshed on every scroll event; threshold is how many
     * rows before the end a load is requested.
     */
    private int lastVisiblePosition, threshold = 10;
    private Activity activity;
    private int itemCount;
    private LoadMoreListener loadMoreListener;
    /**
     * Set when a load is requested and cleared only by setLoaded, so there is at most one
     * outstanding request.
     */
    private boolean loading;


    /**
     * The RecyclerView must already have a LinearLayoutManager set, because the manager is read
     * and cast once here and then used on every scroll.
     */
    public ContentAdapter(RecyclerView recyclerView, List<StatusItem> items, Activity activity, Context context, String contentType) {
        this.items = items;
        this.activity = activity;
        this.context = context;
        this.contentType = contentType;

        favouriteStore = new FavouriteStore(context);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                itemCount = layoutManager.getItemCount();
                // With 30 items and a threshold of 10, a last visible position of 19 gives 30 <=
                // 29, so nothing happens; scrolling to position 20 gives 30 <= 30 and a load is
                // requested.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Ask for more items once the end of the list comes within the threshold
                if (!loading && itemCount <= lastVisiblePosition + threshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // The flag is set whether or not a listener is registered, so the check above
                    // blocks repeat requests until setLoaded clears it.
                    loading = true;
                }
            }
        });
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Called once the requested items are in, so that the next scroll near the end asks again. */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the RecyclerView shows no rows.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an inserted or removed item shifts the ids of every row
        // after it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row
        return items.get(position) == null ? typeLoading : typeContent;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Loading rows fail this check and get no binding; they stay as inflated, with their
        // progress bar showing.
        if (viewHolder instanceof ContentViewHolder) {

            final ContentViewHolder content = (ContentViewHolder) viewHolder;

            // Not null here, because null entries get typeLoading and so a LoadingViewHolder.
            final StatusItem item = items.get(position);
            content.title.setText(item.getTitle());
            // Each visibility is set both ways because holders of one view type are reused across
            // positions. For example, a type "2" item hides the title and play icon and shows the
            // thumbnail.
            if (!item.getType().equals("1"))
                content.title.setVisibility(View.GONE);
            else
                content.title.setVisibility(View.VISIBLE);
            if (item.getType().equals("3"))
                content.playIcon.setVisibility(View.VISIBLE);
            else
                content.playIcon.setVisibility(View.GONE);
            if (item.getType().equals("1"))
                content.thumbnail.setVisibility(View.GONE);
            else
                content.thumbnail.setVisibility(View.VISIBLE);
            NetworkChecker.loadImage(item.getThumb(), content.thumbnail, R.drawable.img);
            // The listener captures the item at bind time; rebinding the holder replaces it.
            content.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent intent;
                    Bundle bundle;
                    // Types "1", "2" and "3" open the text, image and video screens; any other
                    // type only shows a toast and starts nothing.
                    if (item.getType().equals("1")) {
                        intent = new Intent(ContentAdapter.this.context, TextDetailActivity.class);
                        bundle = new Bundle();
                    } else if (item.getType().equals("2")) {
                        intent = new Intent(ContentAdapter.this.context, ImageDetailActivity.class);
                        bundle = new Bundle();
                    } else if (item.getType().equals("3")) {
                        intent = new Intent(ContentAdapter.this.context, VideoDetailActivity.class);
                        bundle = new Bundle();
                    } else {
                        ToastUtil.show("Some Error occured.", context, Toast.LENGTH_SHORT);
                        return;
                    }
                    // All three screens get the same five string extras.
                    bundle.putString("status_id", item.getId());
                    bundle.putString("type", item.getType());
                    bundle.putString("status_title", item.getTitle());
                    bundle.putString("status_thumb", item.getThumb());
                    bundle.putString("status_video", item.getVideo());
                    intent.putExtras(bundle);
                    ContentAdapter.this.context.startActivity(intent);
                }
            });

            // The buttons are looked up only when the content type is "1" (see ContentViewHolder),
            // so they are null otherwise and must not be touched.
            if (contentType.equals("1")) {

                final String id = item.getId();
                // The icon is reset from the store on every bind, so a reused holder does not show
                // the previous item's favourite state.
                if (favouriteStore.isFavourite(id))
                    content.favouriteButton.setImageResource(R.drawable.ic_favorite_done);
                else
                    content.favouriteButton.setImageResource(R.drawable.ic_favorite);

                content.copyButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The text is the title, then the share_content string, then the
                        // package_name string, joined by " \n".
                        String sText = item.getTitle() + " \n" + context.getString(R.string.share_content) + " \n" + context.getString(R.string.package_name);
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", sText);
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.show("Copied Text", context, Toast.LENGTH_LONG);
                    }
                });
                content.shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String sText = item.getTitle() + " \n" + context.getString(R.string.share_content) + " \n" + context.getString(R.string.package_name);
                        // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the
                        // receiving app.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sText);
                        ContentAdapter.this.context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    }
                });
                content.favouriteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String text;
                        // The store is read again at click time rather than the icon, so the
                        // toggle follows the stored state; id is the one captured at bind time.
                        if (favouriteStore.isFavourite(id)) {
                            favouriteStore.removeFavourite(id);
                            content.favouriteButton.setImageResource(R.drawable.ic_favorite);
                            text = "Remove from Favourite";
                        } else {
                            favouriteStore.addFavourite(id);
                            content.favouriteButton.setImageResource(R.drawable.ic_favorite_done);
                            text = "Add to Favourite";
                        }
                        ToastUtil.show(text, context, Toast.LENGTH_LONG);
                    }
                });

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == typeContent) {

            if (contentType.equals("1")) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                inflatedView = inflater.inflate(R.layout.listview_text, viewGroup, false);
            } else if (contentType.equals("2")) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                inflatedView = inflater.inflate(R.layout.listview_detail_image, viewGroup, false);
            } else {
                LayoutInflater inflater = LayoutInflater.from(activity);
                inflatedView = inflater.inflate(R.layout.listview_video_detail, viewGroup, false);
            }
            // inflatedView is overwritten on every call and is only used to build this holder.
            return new ContentViewHolder(inflatedView);
        } else if (viewType == typeLoading) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }

    /**
     * Not static, so it can read the adapter's contentType to decide which views to look up.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, playIcon, copyButton, favouriteButton, shareButton;
        public TextView title;

        public ContentViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.textView);
            thumbnail = (ImageView) view.findViewById(R.id.imageView);

            playIcon = (ImageView) view.findViewById(R.id.img_play);
            // In other content types these three stay null, which matches the guard in
            // onBindViewHolder.
            if (contentType.equals("1")) {
                copyButton = (ImageView) view.findViewById(R.id.img_copy);
                favouriteButton = (ImageView) view.findViewById(R.id.img_favourite);
                shareButton = (ImageView) view.findViewById(R.id.img_share);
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
}
