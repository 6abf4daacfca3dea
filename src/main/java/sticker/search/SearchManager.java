/*
 * Keeps one shared search helper that turns a query into paged GiphyData results backed by a Giphy
 * repository. initService must run first to supply the repository. Each search then disposes the
 * previous data source's requests and builds a new source factory for the query. It returns the
 * paged list together with the load state of whichever source that factory currently holds.
 */
package sticker.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.mingle.sticker.models.GiphyData;

import app.giphy.GiphyDataSourceFactory;
import app.giphy.GiphyPageKeyedSource;
import app.giphy.GiphyRepository;
import app.network.BaseActivity;
import app.network.GiphyServiceFactory;

public class SearchManager {

    private static SearchManager instance;

    private GiphyRepository service;
    private GiphyDataSourceFactory dataSource;

    /**
     * Created lazily on the first call; later calls return the same instance, so service and
     * dataSource are shared by all callers.
     */
    public static SearchManager getInstance() {
        if (instance == null) {
            instance = new SearchManager();
        }
        return instance;
    }

    public void clearDataSource() {
        if (dataSource != null) {
            // Only the current source's pending requests are disposed; the factory is then dropped
            // so the next search starts fresh.
            GiphyPageKeyedSource oldSource = dataSource.getSourceLiveData().getValue();
            if (oldSource != null) {
                oldSource.disposeRequests();
            }
            dataSource = null;
        }
    }

    public BaseActivity<GiphyData> search(String query) {
        clearDataSource();
        dataSource = new GiphyDataSourceFactory(service, query);
        // Pages hold 15 items and the first load hints at 20. A new page is requested when 5 items
        // remain before the end, and placeholders are off.
        LiveData pagedList = new androidx.paging.LivePagedListBuilder<>(dataSource, new androidx.paging.PagedList.Config.Builder()
                .setPageSize(15)
                .setPrefetchDistance(5)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(20)
                .build())
                .build();

        // switchMap follows the factory's current source, so the state LiveData keeps tracking
        // after the paging library replaces that source.
        return new BaseActivity<>(pagedList, Transformations.switchMap(dataSource.getSourceLiveData(), GiphyPageKeyedSource::getState));
    }

    public void initService(String apiKey) {
        // Replaces any previous repository; factories built by earlier searches keep the
        // repository they were given.
        service = new GiphyRepositoryImpl(GiphyServiceFactory.create(apiKey));
    }
}
