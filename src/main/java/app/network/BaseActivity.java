/*
 * Pairs two LiveData streams built elsewhere, a paged item list and its LoadState, and returns
 * each unchanged; it holds no logic, so both streams behave as their creator made them.
 */
package app.network;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

/**
 * A search's paged items and the state of their loading, as the input bar observes them.
 */
public class BaseActivity<T> {
    private final LiveData<PagedList<T>> pagedList;
    private final LiveData<LoadState> loadState;

    public BaseActivity(LiveData<PagedList<T>> pagedList, LiveData<LoadState> loadState) {
        this.pagedList = pagedList;
        this.loadState = loadState;
    }

    public LiveData<PagedList<T>> toItems() {
        return pagedList;
    }

    public LiveData<LoadState> toLoadState() {
        return loadState;
    }
}
