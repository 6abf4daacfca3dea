package app.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Requests the next page once the user has scrolled near the end of the list.
 */
public abstract class EndlessScrollListener2 extends RecyclerView.OnScrollListener {
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;

    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    // Sets the starting page index
    private int currentPage = 0;
    RecyclerView.LayoutManager layoutManager;
    private int visibleThreshold = 2;

    private int lastVisibleItem;
    private boolean userScrolling;

    /**
     * Returns the largest entry, or 0 for an empty array. For {3, 7, 5} it returns 7.
     */
    public int findMaxValue(int[] arr) {
        int max = 0;

        // Search through all array elements
        for (int i = 0; i < arr.length; i++) {
            // If first element then set is as the initial largest
            if (i == 0) {
                max = arr[i];
            }
            // Else if current element is greater than max, then make max
            // to be the current element.
            else {
                if (arr[i] > max) {
                    max = arr[i];
                }
            }
        }
        // Return the maximum value in the array
        return max;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    // Resets the paging state
    public void reset() {
        this.currentPage = 0;
        this.previousTotal = 0;
        // loading is cleared here, while the field starts out true. After reset the next scroll
        // near the end can request page 1 without waiting for new data.
        this.loading = false;
        userScrolling = false;
    }

    /**
     * Lets callers unblock paging, for example after a failed load that added no items.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public EndlessScrollListener2(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public EndlessScrollListener2(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold counts rows, so it is scaled by the value from the grid manager. With 3
        // columns the threshold becomes 6 items.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Only a user drag enables paging, so layout-driven onScrolled calls on first display
            // never trigger a load.
            userScrolling = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = 0;

        // Staggered grids report one last position per span; the largest one is taken. This branch
        // is never reached through the constructors shown.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            lastVisible = findMaxValue(into);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        }

        // If the total item count dropped, assume the list was invalidated
        // and reset the paging state
        if (totalItemCount < previousTotal) {
            this.currentPage = 0;
            this.previousTotal = totalItemCount;
            // An emptied list keeps loading true, so paging waits until items arrive again.
            if (totalItemCount == 0) {this.loading = true;}
        }
        // If it’s still loading, we check to see if the data set count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisible + visibleThreshold) > totalItemCount && userScrolling) {
            currentPage++;
            loading = true;
            previousTotal = totalItemCount;
            onLoadMore(currentPage, totalItemCount);
        }
        lastVisibleItem = lastVisible;
    }

}
