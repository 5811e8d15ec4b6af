// Stand-in for android.arch.paging.LivePagedListBuilder (android.arch.paging is served by no reachable
// registry), written from the app's calls.
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;

import java.util.concurrent.Executor;

/**
 * LiveData of PagedLists from a DataSource.Factory. While observed, it builds a list on the fetch
 * executor; when that list's source is invalidated it creates a new source and posts a new list.
 */
public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;
    private Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();
    private PagedList.BoundaryCallback<Value> boundaryCallback;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public LivePagedListBuilder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
        this.fetchExecutor = fetchExecutor;
        return this;
    }

    public LivePagedListBuilder<Key, Value> setBoundaryCallback(PagedList.BoundaryCallback<Value> boundaryCallback) {
        this.boundaryCallback = boundaryCallback;
        return this;
    }

    public LiveData<PagedList<Value>> build() {
        return new ComputableLiveData<PagedList<Value>>(fetchExecutor) {
            private PagedList<Value> list;
            private DataSource<Key, Value> dataSource;
            private final DataSource.InvalidatedCallback onInvalidated = this::invalidate;

            @Override
            protected PagedList<Value> compute() {
                int lastPosition = list == null ? -1 : list.lastPosition();
                do {
                    dataSource = dataSourceFactory.create();
                    dataSource.addInvalidatedCallback(onInvalidated);
                    list = new PagedList<>(dataSource, config, fetchExecutor, boundaryCallback, lastPosition);
                } while (list.isDetached());
                return list;
            }
        }.getLiveData();
    }
}
