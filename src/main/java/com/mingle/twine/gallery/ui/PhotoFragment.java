/*
 * Builds a three-column grid whose paged list comes from MediaDataSourceFactory over all albums,
 * loaded 60 items a page. The photo and video flags in the arguments filter what the factory
 * returns. Taps arrive on the adapter's click subject and go to the listener set through
 * setActionListener, followed by onDismiss when auto_dismiss is on. Both the list observer and the
 * tap stream are bound to the view's lifecycle, so they stop with the view rather than with the
 * fragment. The fragment can fold itself away by hiding, and isCollapsed reports that hidden
 * state.
 */
package com.mingle.twine.gallery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.paging.LivePagedListBuilder;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingle.twine.gallery.entity.Album;
import com.mingle.twine.gallery.entity.Item;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.gallery.MediaDataSourceFactory;
import app.gallery2.MediaGridAdapter;

/**
 * The device's photos and videos, newest first, in a grid read from the media store page by page;
 * a tapped item goes to the action listener.
 */
public class PhotoFragment extends Fragment {
    /**
     * Number of items loaded per page from the data source.
     */
    private static final int PAGE_SIZE = 60;

    public interface PhotoActionListener {
        void onItemEvent(MediaGridAdapter.SelectedItem event);

        void onDismiss();
    }

    private PhotoActionListener actionListener;

    /**
     * The four flags are read back from the arguments in onCreateView and onItemSelected, so they
     * survive recreation.
     */
    public static PhotoFragment newInstance(boolean showCapture, boolean autoDismiss, boolean enablePhoto, boolean enableVideo) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_capture", showCapture);
        args.putBoolean("auto_dismiss", autoDismiss);
        args.putBoolean("enable_photo", enablePhoto);
        args.putBoolean("enable_video", enableVideo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setActionListener(PhotoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Whether the picker is folded away (hidden). */
    public boolean isCollapsed() {
        return isHidden();
    }

    public void collapse() {
        // Hides rather than removes, so the fragment and its loaded pages stay and the picker can
        // be shown again.
        getParentFragmentManager().beginTransaction().hide(this).commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        MediaGridAdapter adapter = new MediaGridAdapter(new ItemDiff(), grid, args.getBoolean("show_capture"));
        grid.setAdapter(adapter);
        // Observed with the view lifecycle owner, so a recreated view gets a fresh observer and
        // the old one stops.
        new LivePagedListBuilder<>(new MediaDataSourceFactory(requireContext().getContentResolver(), Album.ALL_ALBUM_ID,
                args.getBoolean("enable_photo"), args.getBoolean("enable_video"), 0), PAGE_SIZE)
                .build()
                .observe(getViewLifecycleOwner(), adapter::submitList);
        adapter.getClickSubject()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onItemSelected);
        return grid;
    }

    private void onItemSelected(MediaGridAdapter.SelectedItem selected) {
        // Without a listener the tap is dropped, and so is the dismiss.
        if (actionListener != null) {
            actionListener.onItemEvent(selected);
            if (requireArguments().getBoolean("auto_dismiss")) {
                actionListener.onDismiss();
            }
        }
    }

    private static class ItemDiff extends DiffUtil.ItemCallback<Item> {
        @Override
        public boolean areItemsTheSame(@NonNull Item oldItem, @NonNull Item newItem) {
            // Items count as the same when their media ids match, even if other fields changed;
            // their contents are then compared with equals.
            return oldItem.mediaId == newItem.mediaId;
        }

        @Override
        public boolean areContentsTheSame(@NonNull Item oldItem, @NonNull Item newItem) {
            return oldItem.equals(newItem);
        }
    }
}
