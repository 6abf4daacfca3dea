/*
 * Implements GiphyRepository by handing each request straight to the GiphyApiService it was given.
 * limit and offset page through trending GIFs or search results, with no caching or mapping done
 * here.
 */
package sticker.search;

import com.mingle.sticker.data.giphy.GiphyApiService;
import com.mingle.sticker.models.Giphy;

import app.giphy.GiphyRepository;
import io.reactivex.Single;

/**
 * The GIF pages of the Giphy service.
 */
public class GiphyRepositoryImpl implements GiphyRepository {
    private final GiphyApiService service;

    public GiphyRepositoryImpl(GiphyApiService service) {
        this.service = service;
    }

    @Override
    public Single<Giphy> getTrending(int limit, int offset) {
        return service.getTrending(limit, offset);
    }

    @Override
    public Single<Giphy> search(String query, int limit, int offset) {
        return service.search(query, limit, offset);
    }
}
