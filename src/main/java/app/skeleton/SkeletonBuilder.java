/*
 * Collects the settings of a skeleton list through chained setters that each return the same
 * builder. build() hands them all to a new SkeletonScreen, which leaves the list alone until its
 * show() is called. Settings left unset stay as they start: no adapter, no shimmer, zero rows and
 * scrolling on.
 */
package app.skeleton;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.Shimmer;

/**
 * Builds a SkeletonScreen: count rows of a placeholder layout, shimmering, shown in a list in
 * place of its real adapter.
 */
public class SkeletonBuilder {
    private final RecyclerView recyclerView;
    private final int layout;
    private RecyclerView.Adapter adapter;
    private Shimmer shimmer;
    /**
     * Number of placeholder rows; left at zero, the placeholder list is empty.
     */
    private int count;
    private boolean scrollEnabled = true;

    private SkeletonBuilder(RecyclerView recyclerView, @LayoutRes int layout) {
        this.recyclerView = recyclerView;
        this.layout = layout;
    }

    public static SkeletonBuilder bind(RecyclerView recyclerView, @LayoutRes int layout) {
        return new SkeletonBuilder(recyclerView, layout);
    }

    public SkeletonBuilder adapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public SkeletonBuilder shimmer(Shimmer shimmer) {
        this.shimmer = shimmer;
        return this;
    }

    public SkeletonBuilder count(int count) {
        this.count = count;
        return this;
    }

    /** Whether the list scrolls while the placeholder rows show. */
    public SkeletonBuilder setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        return this;
    }

    public SkeletonScreen build() {
        return new SkeletonScreen(recyclerView, adapter, layout, shimmer, count, scrollEnabled);
    }
}
