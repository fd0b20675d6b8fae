/*
 * Binds status items into the text-row layout, and each row opens TextDetailActivity whatever the
 * item's type. Items of type "1" get a visible title, a hidden thumbnail and working copy, share
 * and favourite buttons backed by FavouriteStore; the play icon is always hidden. Because
 * getItemViewType returns the position, each holder is only bound to its own position, so
 * visibility that is set to GONE and never set back does not carry over to another item.
 */
package com.raldenor.app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenor.app.R;
import com.raldenor.app.activity.TextDetailActivity;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.ToastUtil;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter {

    private List<StatusItem> items;
    private Context context;
    /**
     * Created once per adapter and shared by the favourite handlers of every row.
     */
    FavouriteStore favouriteStore;

    public TextAdapter(List<StatusItem> items, Context context) {
        this.items = items;
        this.context = context;
        favouriteStore = new FavouriteStore(context);
    }

    /**
     * viewType is ignored; every row uses listview_text.
     */
    public TextViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_text, viewGroup, false);
        return new TextViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // items must not be null.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for another item.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final StatusItem item = items.get(position);
        final TextViewHolder holder = (TextViewHolder) viewHolder;
        holder.title.setText(item.getTitle());
        // Non-"1" items lose their title and "1" items lose their thumbnail; for example, a type
        // "2" item shows only the thumbnail.
        if (!item.getType().equals("1"))
            holder.title.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);
        if (item.getType().equals("1"))
            holder.thumbnail.setVisibility(View.GONE);
        // The thumbnail is loaded even when it was just hidden.
        NetworkChecker.loadImage(item.getThumb(), holder.thumbnail, R.drawable.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The same five string extras as in ContentAdapter are sent, always to the text
                // screen.
                Intent intent = new Intent(TextAdapter.this.context, TextDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("status_id", item.getId());
                bundle.putString("type", item.getType());
                bundle.putString("status_title", item.getTitle());
                bundle.putString("status_thumb", item.getThumb());
                bundle.putString("status_video", item.getVideo());
                intent.putExtras(bundle);
                TextAdapter.this.context.startActivity(intent);
            }
        });

        // Buttons are wired only for type "1"; on other items they keep whatever the layout gives
        // them and have no click handling here.
        if (item.getType().equals("1")) {

            final String id = item.getId();
            // The starting icon comes from the stored favourite state for this id.
            if (favouriteStore.isFavourite(id))
                holder.favouriteButton.setImageResource(R.drawable.ic_favorite_done);
            else
                holder.favouriteButton.setImageResource(R.drawable.ic_favorite);

            holder.copyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text is the title, then the share_content string, then the package_name
                    // string, joined by " \n", and goes to the clipboard under the label "Copied
                    // Text".
                    String sText = item.getTitle() + " \n" + context.getString(R.string.share_content) + " \n" + context.getString(R.string.package_name);
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", sText);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.show("Copied Text", context, Toast.LENGTH_LONG);
                }
            });
            // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the receiving app.
            holder.shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String sText = item.getTitle() + " \n" + context.getString(R.string.share_content) + " \n" + context.getString(R.string.package_name);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, sText);
                    context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                }
            });
            holder.favouriteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String text;
                    // The store is read at click time, so the toggle follows the stored state and
                    // not the icon.
                    if (favouriteStore.isFavourite(id)) {
                        favouriteStore.removeFavourite(id);
                        holder.favouriteButton.setImageResource(R.drawable.ic_favorite);
                        text = "Remove from Favourite";
                    } else {
                        favouriteStore.addFavourite(id);
                        holder.favouriteButton.setImageResource(R.drawable.ic_favorite_done);
                        text = "Add to Favourite";
                    }
                    ToastUtil.show(text, context, Toast.LENGTH_LONG);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }

    private static class TextViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        public ImageView thumbnail, playIcon, copyButton, favouriteButton, shareButton;
        TextViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.textView);
            thumbnail = (ImageView) view.findViewById(R.id.imageView);
            playIcon = (ImageView) view.findViewById(R.id.img_play);
            copyButton = (ImageView) view.findViewById(R.id.img_copy);
            favouriteButton = (ImageView) view.findViewById(R.id.img_favourite);
            shareButton = (ImageView) view.findViewById(R.id.img_share);

        }
    }
}
