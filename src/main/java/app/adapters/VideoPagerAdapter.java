/*
 * Feeds ViewPager2 one page per video. setItems wraps each video in a NativeAdWrapper and redraws
 * every page. createFragment builds a VideoItemFragment from the wrapped video at the position.
 * getItemAt gives callers a bounds-checked look at a page, and reset strips wrappers without
 * content.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.fans.VideoItemFragment;

import com.mingle.twine.models.FeedVideo;
import com.mingle.twine.models.NativeAdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the vertical video feed: one VideoItemFragment for each video, in the order given.
 * nativeCount is how many videos come between native ad pages; no native ad loads here, so every
 * page holds a video.
 */
public class VideoPagerAdapter extends FragmentStateAdapter {

    private final List<NativeAdWrapper<FeedVideo>> items = new ArrayList<>();

    public VideoPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, int nativeCount) {
        super(fragmentManager, lifecycle);
    }

    /** Shows these videos in place of the ones shown; null shows none. */
    public void setItems(@Nullable List<FeedVideo> videos) {
        // The old wrappers are dropped before the new ones are added, so nothing from the last
        // call remains.
        items.clear();
        if (videos != null) {
            for (FeedVideo video : videos) {
                items.add(new NativeAdWrapper<>(video));
            }
        }
        // A full redraw. FragmentStateAdapter then recreates or rebinds pages by position.
        notifyDataSetChanged();
    }

    /** The page at the position, or null past either end. */
    @Nullable
    public NativeAdWrapper<FeedVideo> getItemAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Drops the ad pages, keeping the videos. */
    public void reset() {
        items.removeIf(item -> !item.hasItemContent());
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Rows built by setItems always wrap a video, so each page receives the video at its
        // position.
        return VideoItemFragment.Companion.newInstance(items.get(position).getItemContent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
