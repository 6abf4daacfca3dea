/*
 * Builds one ImageView per URL on demand. instantiateItem creates the view, sets its scale type
 * and tap listener, starts a Glide load through GlideProvider and adds it to the pager;
 * destroyItem removes it again. The page view itself is the key object, which is why
 * isViewFromObject compares by identity.
 */
package ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.util.GlideProvider;

import java.util.List;

/**
 * Full-screen pages of photos by URL; a tap on a page goes to the click listener.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The caller's list is kept and read on each call. Changing it needs notifyDataSetChanged on
     * the pager adapter.
     */
    private final List<String> urls;
    private final View.OnClickListener clickListener;
    private final ImageView.ScaleType scaleType;

    /** The caption and the long-click listener are not shown by these pages. */
    public PhotoPagerAdapter(Context context, List<String> urls, String caption, View.OnClickListener clickListener,
                             View.OnLongClickListener longClickListener, ImageView.ScaleType scaleType) {
        this.context = context;
        this.urls = urls;
        this.clickListener = clickListener;
        this.scaleType = scaleType;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(scaleType);
        image.setOnClickListener(clickListener);
        // The load runs asynchronously, so the image can appear after the page is already on
        // screen.
        GlideProvider.with(context).load(urls.get(position)).into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
