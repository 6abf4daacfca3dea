/*
 * Contract for Giphy results, trending or by query, fetched as limit and offset slices.
 */
package app.giphy

import com.mingle.sticker.models.Giphy

import io.reactivex.Single

interface GiphyRepository {
    fun getTrending(limit: Int, offset: Int): Single<Giphy>
    fun search(query: String, limit: Int, offset: Int): Single<Giphy>
}
