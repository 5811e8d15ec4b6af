// Stand-in for android.arch.paging.PageKeyedDataSource (android.arch.paging is served by no reachable
// registry), written from the app's calls.
package android.arch.paging;

import java.util.List;

/**
 * Pages fetched by key: each page names the key of the next one (null: no more). Lists here start at
 * their first page and grow forward, so loadBefore is never asked.
 */
public abstract class PageKeyedDataSource<Key, Value> extends DataSource<Key, Value> {

    public static class LoadInitialParams<Key> {
    }

    public static class LoadParams<Key> {
        public final Key key;
        public final int requestedLoadSize;

        public LoadParams(Key key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public abstract static class LoadInitialCallback<Key, Value> {
        /** data starts at position of totalCount items. */
        public abstract void onResult(List<Value> data, int position, int totalCount, Key previousPageKey, Key nextPageKey);
    }

    public abstract static class LoadCallback<Key, Value> {
        public abstract void onResult(List<Value> data, Key adjacentPageKey);
    }

    public abstract void loadInitial(LoadInitialParams<Key> params, LoadInitialCallback<Key, Value> callback);

    public abstract void loadBefore(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    public abstract void loadAfter(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    @Override
    void loadFirst(int lastPosition, PagedList.Config config, final PagedList<Value> list) {
        loadInitial(new LoadInitialParams<Key>(), new LoadInitialCallback<Key, Value>() {
            @Override
            public void onResult(List<Value> data, int position, int totalCount, Key previousPageKey, Key nextPageKey) {
                list.first(data, position, Math.max(totalCount, position + data.size()), nextPageKey);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    void loadNext(Object key, int size, final PagedList<Value> list) {
        loadAfter(new LoadParams<>((Key) key, size), new LoadCallback<Key, Value>() {
            @Override
            public void onResult(List<Value> data, Key adjacentPageKey) {
                list.next(data, adjacentPageKey);
            }
        });
    }
}
