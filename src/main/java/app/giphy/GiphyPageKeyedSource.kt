package app.giphy

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import app.network.LoadState

import com.mingle.sticker.models.Giphy
import com.mingle.sticker.models.GiphyData

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GiphyPageKeyedSource(
    private val giphyRepository: GiphyRepository,
    private val query: String): PageKeyedDataSource<Int, GiphyData>() {

    private val disposables = CompositeDisposable()
    val state: MutableLiveData<LoadState> = MutableLiveData()

    /**
     * An empty query loads trending items; any other text is sent as a search.
     */
    private fun fetchPage(query: String, limit: Int, offset: Int): Single<Giphy> {
        return if (query.isEmpty()) giphyRepository.getTrending(limit, offset)
        else giphyRepository.search(query, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The first page always starts at offset 0 and hands the count of loaded items on as the next
     * key, with no previous key.
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, GiphyData>) {
        state.postValue(LoadState.RUNNING)
        val disposable = fetchPage(query, params.requestedLoadSize, 0)
                .subscribe({
                    // When the response carries no data, the callback is not called and the state
                    // stays RUNNING.
                    it?.data?.let { data ->
                        state.postValue(LoadState.LOADED)
                        callback.onResult(data, null, data.size)
                    }
                }, {
                    state.postValue(LoadState.error(it))
                })
        disposables.add(disposable)
    }

    /**
     * Pages only load forward from the first page, so nothing is loaded before it.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, GiphyData>) {
        // Do nothing
    }

    /**
     * The key received here is passed straight through as the offset of the request.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, GiphyData>) {
        val disposable = fetchPage(query, params.requestedLoadSize, params.key)
                .subscribe({
                    it?.data?.let { data ->
                        state.postValue(LoadState.LOADED)
                        // A missing pagination block counts as a total of 0, which ends paging.
                        val total = it.pagination?.totalCount ?: 0
                        // The next key is the current offset plus the items just loaded, offered
                        // only while the total exceeds it. For example, a total of 50, key 25 and
                        // 25 items give null and paging stops.
                        val nextKey = params.key + data.size
                        callback.onResult(data,
                                if (total > nextKey)  nextKey else null)
                    }
                }, {
                    state.postValue(LoadState.error(it))
                })
        disposables.add(disposable)
    }

    /**
     * clear() cancels every request still running but keeps the container usable, so later loads
     * can still add to it.
     */
    fun disposeRequests() {
        disposables.clear()
    }
}
