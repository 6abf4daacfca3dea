/*
 * Creates a new page-keyed Giphy source for its fixed query on each create call, and publishes
 * that source through sourceLiveData.
 */
package app.giphy

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.mingle.sticker.models.GiphyData

class GiphyDataSourceFactory(
    private val giphyRepository: GiphyRepository,
    private val query: String): DataSource.Factory<Int, GiphyData>() {

    val sourceLiveData = MutableLiveData<GiphyPageKeyedSource>()
    override fun create(): DataSource<Int, GiphyData> {
        val source = GiphyPageKeyedSource(giphyRepository, query)
        // postValue can be called off the main thread, so observers receive the newest source
        // later, on the main thread.
        sourceLiveData.postValue(source)
        return source
    }
}
