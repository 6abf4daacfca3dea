/*
 * Shows a paged grid of media items, with an optional capture cell in the first slot when
 * showCapture is set. Taps on the capture cell and on media cells both go out as SelectedItem
 * events on one PublishSubject, which callers get from getClickSubject. While the capture cell is
 * shown, adapter positions are one ahead of paged-list indices. onBindViewHolder undoes this
 * shift, and getItemCount and getItemViewType add it.
 */
package app.gallery2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.gallery.entity.Item;
import com.mingle.twine.gallery.ui.widget.MediaGrid;

import androidx.paging.PagedListAdapter;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class MediaGridAdapter extends PagedListAdapter<Item, RecyclerView.ViewHolder> implements
        MediaGrid.MediaGridClickListener {

    /**
     * A PublishSubject delivers only the clicks made after a subscriber attaches.
     */
    private final Subject<SelectedItem> clickSubject;
    private final RecyclerView recyclerView;
    private final boolean showCapture;
    /**
     * Cached thumbnail size in pixels; 0 means it is not computed yet.
     */
    private int columnWidth;

    public MediaGridAdapter(DiffUtil.ItemCallback<Item> itemCallback,
                            RecyclerView recyclerView,
                            boolean showCapture) {
        super(itemCallback);
        this.clickSubject = PublishSubject.create();
        this.recyclerView = recyclerView;
        this.showCapture = showCapture;
    }

    /**
     * Worked out once and then cached. It expects a GridLayoutManager and uses the full screen
     * width. For example, a width of 1080 with 3 spans and spacing 4 gives (1080 - 8) / 3 = 357.
     */
    private int calculateColumnWidth(Context context) {
        if (this.columnWidth == 0) {
            final int spanCount =
                    ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            final Resources resources = context.getResources();

            final int spacing = resources.getDimensionPixelSize(R.dimen.media_grid_spacing);
            final int totalSpacing = spacing * (spanCount - 1);

            final int availableWidth = resources.getDisplayMetrics().widthPixels;
            final int itemLength = (availableWidth - totalSpacing) / spanCount;
            this.columnWidth = itemLength;
        }
        return this.columnWidth;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        // Skips positions outside the range that includes the capture slot.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // The capture cell occupies position 0 when shown
        final Item item = getItem(showCapture ? position - 1 : position);
            // Each thumbnail is sized to the cached column width.
            mediaViewHolder.mediaGrid.setThumbnailSpec(new MediaGrid.ThumbnailSpec(
                    calculateColumnWidth(mediaViewHolder.mediaGrid.getContext()),
                    holder));
            mediaViewHolder.mediaGrid.setMedia(item);
            // The adapter handles media taps itself through onMediaClick.
            mediaViewHolder.mediaGrid.setOnMediaGridClickListener(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemViewType: 1 is the capture cell and 2 is a media cell.
        if (viewType == 1) {
            final View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.photo_capture_item, parent, false);
            final CaptureViewHolder holder = new CaptureViewHolder(root);
            root.setOnClickListener( v->onCaptureClicked(v));
            return holder;
        } else if (viewType == 2) {
            final View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_grid_item, parent, false);
            return new MediaViewHolder(root);
        }
        return null;
    }

    private void onCaptureClicked(View view) {
        // A capture tap is sent with a null item at position 0, which is how subscribers tell it
        // apart from media.
        clickSubject.onNext(new SelectedItem(null, 0));
    }

    private static class CaptureViewHolder extends RecyclerView.ViewHolder {
        CaptureViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public void onMediaClick(Item item, RecyclerView.ViewHolder viewHolder) {
        // Sends the adapter position, which is one ahead of the paged-list index while the capture
        // cell is shown.
        clickSubject.onNext(new SelectedItem(item, viewHolder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the capture cell when it is shown.
        return showCapture
                ? super.getItemCount() + 1
                : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the capture cell, and only when showCapture is set.
        if (position == 0 &&
                showCapture) {
            return 1;
        }
        return 2;
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {

        private final MediaGrid mediaGrid;

        MediaViewHolder(View itemView) {
            super(itemView);
            // The root view of media_grid_item must be a MediaGrid, or this cast throws.
            mediaGrid = (MediaGrid) itemView;
        }
    }

    /**
     * Holder for click events: item is null for a capture tap, and position is the adapter
     * position.
     */
    public static class SelectedItem {
        public Item item;
        public int position;

        public SelectedItem(Item item, int position) {
            this.item = item;
            this.position = position;
        }
    }

    public Subject<SelectedItem> getClickSubject() {
        return clickSubject;
    }
}
