/*
 * Retrofit interface for Giphy's trending and search GIF lists. Both endpoints page by limit and
 * offset query parameters and return a Single that emits one Giphy page or an error.
 */
package com.mingle.sticker.data.giphy;

import com.mingle.sticker.models.Giphy;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Giphy's trending and search endpoints (the API key is added to each request by the client).
 */
public interface GiphyApiService {
    @GET("v1/gifs/trending")
    Single<Giphy> getTrending(@Query("limit") int limit, @Query("offset") int offset);

    @GET("v1/gifs/search")
    Single<Giphy> search(@Query("q") String query, @Query("limit") int limit, @Query("offset") int offset);
}
