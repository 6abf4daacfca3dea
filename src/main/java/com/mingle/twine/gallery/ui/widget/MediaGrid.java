/*
 * A square gallery cell that shows one Item: a cropped thumbnail loaded with Glide, a GIF badge
 * and, for videos, a duration label. setThumbnailSpec must come before setMedia, because loading
 * the thumbnail reads the spec's size and a click passes on the spec's ViewHolder. Taps on the
 * thumbnail reach the registered MediaGridClickListener together with the item.
 */
package com.mingle.twine.gallery.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.innovate.RussianSocial.R;
import com.mingle.twine.gallery.entity.Item;

import com.bumptech.glide.request.RequestOptions;
import com.mingle.twine.views.customviews.SquareFrameLayout;

public class MediaGrid extends SquareFrameLayout implements View.OnClickListener {

    private Item media;

    private   ImageView thumbnailView;
    private   ImageView gifView;
    private   TextView  durationView;
    private   MediaGridClickListener clickListener;
    private   ThumbnailSpec          thumbnailSpec;

    public interface MediaGridClickListener {
        void onMediaClick(Item media, RecyclerView.ViewHolder holder);
    }

    /**
     * Pairs the pixel edge length used for the square thumbnail request with the ViewHolder
     * reported on clicks.
     */
    public static class ThumbnailSpec {
        RecyclerView.ViewHolder viewHolder;
        int              size;

        public ThumbnailSpec(int size, RecyclerView.ViewHolder viewHolder) {
            this.size = size;
            this.viewHolder = viewHolder;
        }
    }

    public MediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Attaches the inflated layout to this view, so the lookups below find children inside it.
     * Only the thumbnail gets the click listener.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.media_grid_content, this, true);
        thumbnailView = findViewById(R.id.iv_media_thumbnail);
        gifView = findViewById(R.id.ivGif);
        durationView = findViewById(R.id.iv_video_duration);
        thumbnailView.setOnClickListener(this);

    }

    /**
     * Requests a bitmap scaled to size by size pixels and center-cropped, shows the gallery
     * placeholder until it arrives, and cross-fades it in.
     */
    private void loadThumbnail() {
            RequestBuilder<Bitmap> thumbnail = Glide.with(getContext())
                    .asBitmap()
                  .load(media.getContentUri());
            thumbnail
                    .apply(new RequestOptions()
                            .override(thumbnailSpec.size, thumbnailSpec.size)
                            .placeholder(R.drawable.ic_gallery)
                            .centerCrop())
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(thumbnailView);
    }

    private void updateDuration() {
        if (media.isVideo()) {
            durationView.setVisibility(VISIBLE);
            // duration is in milliseconds and formatElapsedTime takes seconds, so 75000 ms becomes
            // 75 s and shows as 01:15.
            durationView.setText(DateUtils.formatElapsedTime(media.duration / 1000));
        } else {
            durationView.setVisibility(GONE);
        }
    }

    /**
     * Refreshes all three parts for the new item; call it again whenever the cell is rebound to
     * other media.
     */
    public void setMedia(Item media) {
        this.media = media;
        updateGifIndicator();
        loadThumbnail();
        updateDuration();
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing, and the view check keeps clicks from any other
        // child from being forwarded.
        if(clickListener != null){
            if(v == thumbnailView){
                clickListener.onMediaClick(media,thumbnailSpec.viewHolder);
            }
        }
    }

    private void updateGifIndicator() {
        gifView.setVisibility(media.isGif() ? View.VISIBLE : View.GONE);
    }

    public void setThumbnailSpec(ThumbnailSpec thumbnailSpec) {
        this.thumbnailSpec = thumbnailSpec;
    }

    public Item getMedia() {
        return media;
    }

    public void setOnMediaGridClickListener(MediaGridClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
