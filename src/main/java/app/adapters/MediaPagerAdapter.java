/*
 * Builds ViewPager2 pages over a private copy of a media list. Each position gets a new
 * FeedVideoFragment whose arguments set EXTRA_ENABLE_PLAY_VIDEO to false and hold the item under a
 * video or photo key, depending on whether it is a UserVideo. The page count is the copy's size,
 * so every page has an item.
 */
package app.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.profile.FeedVideoFragment;

import com.mingle.twine.models.UserMedia;
import com.mingle.twine.models.UserVideo;

import java.util.ArrayList;

public class MediaPagerAdapter extends FragmentStateAdapter {

    private final ArrayList<UserMedia> mediaItems = new ArrayList<>();

    public MediaPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, ArrayList<UserMedia> mediaItems) {
        super(fragmentManager, lifecycle);
        // The copy means later changes to the caller's list do not change the pages; a null list
        // throws here.
        this.mediaItems.addAll(mediaItems);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        FeedVideoFragment mediaFragment = new FeedVideoFragment();
        Bundle params = new Bundle();
        params.putBoolean("EXTRA_ENABLE_PLAY_VIDEO", false);

        if(position < mediaItems.size()) {
            UserMedia userMedia = mediaItems.get(position);
            if(userMedia instanceof UserVideo) {
               params.putSerializable("EXTRA_VIDEO_DATA", userMedia);
            }else {
                params.putSerializable("EXTRA_PHOTO_DATA", userMedia);
            }
        }

        mediaFragment.setArguments(params);
        return mediaFragment;
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }
}
