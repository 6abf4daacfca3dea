/*
 * Swaps a RecyclerView between two adapters. show() puts in an adapter of count identical
 * placeholder rows, and hide() puts back the real adapter given at construction. When scrolling is
 * off, show() also adds a touch listener that swallows the list's touches, and hide() takes it
 * away, so the two calls are meant to be paired.
 */
package app.skeleton;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Placeholder rows shown in a list while its content loads; hide() gives the list its real
 * adapter back.
 */
public class SkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> placeholders;
    private final boolean scrollEnabled;
    /** Takes every touch while the placeholders of a list that must not scroll show. */
    private final RecyclerView.OnItemTouchListener touchBlocker = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Intercepting every event sends it to this listener's empty onTouchEvent, so the list
            // never scrolls and its rows never get the touch.
            return true;
        }
    };

    SkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter adapter, int layout, Shimmer shimmer, int count,
                   boolean scrollEnabled) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.scrollEnabled = scrollEnabled;
        this.placeholders = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ShimmerFrameLayout row = new ShimmerFrameLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The row layout is inflated straight into the shimmer frame, so the whole row
                // shimmers; a null shimmer leaves the frame's own setting.
                LayoutInflater.from(parent.getContext()).inflate(layout, row, true);
                if (shimmer != null) {
                    row.setShimmer(shimmer);
                }
                return new RecyclerView.ViewHolder(row) {
                };
            }

            // Rows hold no data, so binding has nothing to do.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    public void show() {
        recyclerView.setAdapter(placeholders);
        if (!scrollEnabled) {
            // Removing first keeps a second show() from registering the blocker twice.
            recyclerView.removeOnItemTouchListener(touchBlocker);
            recyclerView.addOnItemTouchListener(touchBlocker);
        }
    }

    public void hide() {
        // Removing a listener that was never added does nothing, so hide() works whether or not
        // scrolling was blocked.
        recyclerView.removeOnItemTouchListener(touchBlocker);
        recyclerView.setAdapter(adapter);
    }
}
