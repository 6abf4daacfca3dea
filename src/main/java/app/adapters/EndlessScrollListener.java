/*
 * Asks a subclass for another page whenever the first visible row comes within a few positions of
 * the top of the list. It uses the layout manager's item count to tell when the requested page has
 * arrived. Between a request and a rise in item count, the loading flag blocks further requests. A
 * drop in count starts paging over from page 0.
 */
package app.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Distance from position 0 that triggers a request; with 2, a first visible position of 0, 1
     * or 2 asks for a page.
     */
    private int visibleThreshold = 2;
    private int currentPage = 0;
    private int previousItemCount = 0;
    /**
     * Starts true so the first scroll with items only records the count and does not request a
     * page.
     */
    private boolean loading = true;
    private boolean userScrolled;

    private int pendingFlag;
    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns the smallest entry, for example 2 for [4, 2, 7]; an empty array gives 0.
     */
    public int findMin(int[] firstVisibleItemPositions) {
        int returnValue = 0;
        for (int i = 0; i < firstVisibleItemPositions.length; i++) {
            if (i == 0) {
                returnValue = firstVisibleItemPositions[i];
            } else if (firstVisibleItemPositions[i] < returnValue) {
                returnValue = firstVisibleItemPositions[i];
            }
        }
        return returnValue;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) userScrolled = true;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            firstVisibleItem = findMin(firstVisibleItems);
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        // If the item count shrank, assume the list was invalidated and
        // reset back to the initial state
        if (totalItemCount < previousItemCount) {
            this.currentPage = 0;
            this.previousItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // A larger count means the earlier request has been answered. Example: previous 20, now
        // 40, so loading clears and 40 becomes the new baseline.
        if (loading && (totalItemCount > previousItemCount)) {
            loading = false;
            previousItemCount = totalItemCount;
        }

        // Close to the start of the list: request the next page
        if (!loading && (firstVisibleItem - visibleThreshold) <= 0) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }

        pendingFlag = pendingFlag;
    }

    /**
     * Receives the new page number, 1 for the first request after a start or reset, and the item
     * count at that moment; no further call comes until the count grows.
     */
    public abstract void onLoadMore(int currentPage, int totalItemCount);
}
