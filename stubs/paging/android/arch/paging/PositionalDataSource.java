// Stand-in for android.arch.paging.PositionalDataSource (android.arch.paging is served by no reachable
// registry), written from the app's and Room 1.1.1's calls (Room's LimitOffsetDataSource extends it).
package android.arch.paging;

import java.util.List;

/** Items addressed by position: a first load, then ranges from the loaded end on. */
public abstract class PositionalDataSource<T> extends DataSource<Integer, T> {

    public static class LoadInitialParams {
        public final int requestedStartPosition;
        public final int requestedLoadSize;

        public LoadInitialParams(int requestedStartPosition, int requestedLoadSize) {
            this.requestedStartPosition = requestedStartPosition;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public static class LoadRangeParams {
        public final int startPosition;
        public final int loadSize;

        public LoadRangeParams(int startPosition, int loadSize) {
            this.startPosition = startPosition;
            this.loadSize = loadSize;
        }
    }

    public abstract static class LoadInitialCallback<T> {
        /** data starts at position; the source holds totalCount items. */
        public abstract void onResult(List<T> data, int position, int totalCount);

        /** The same, with the total unknown: loading goes on until a range comes back empty. */
        public abstract void onResult(List<T> data, int position);
    }

    public abstract static class LoadRangeCallback<T> {
        public abstract void onResult(List<T> data);
    }

    public abstract void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback);

    public abstract void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback);

    public static int computeInitialLoadPosition(LoadInitialParams params, int totalCount) {
        return Math.max(0, Math.min(params.requestedStartPosition, totalCount - params.requestedLoadSize));
    }

    public static int computeInitialLoadSize(LoadInitialParams params, int initialLoadPosition, int totalCount) {
        return Math.min(totalCount - initialLoadPosition, params.requestedLoadSize);
    }

    @Override
    void loadFirst(int lastPosition, PagedList.Config config, final PagedList<T> list) {
        // A list replacing another loads from the start up to where the old one was read.
        int size = Math.max(config.initialLoadSizeHint, lastPosition + config.prefetchDistance + 1);
        loadInitial(new LoadInitialParams(0, (size + config.pageSize - 1) / config.pageSize * config.pageSize),
                new LoadInitialCallback<T>() {
                    @Override
                    public void onResult(List<T> data, int position, int totalCount) {
                        int end = position + data.size();
                        list.first(data, position, totalCount, end < totalCount ? end : null);
                    }

                    @Override
                    public void onResult(List<T> data, int position) {
                        list.first(data, position, -1, data.isEmpty() ? null : position + data.size());
                    }
                });
    }

    @Override
    void loadNext(Object key, int size, final PagedList<T> list) {
        final int start = (Integer) key;
        loadRange(new LoadRangeParams(start, size), new LoadRangeCallback<T>() {
            @Override
            public void onResult(List<T> data) {
                int end = start + data.size();
                list.next(data, data.isEmpty() || list.total >= 0 && end >= list.total ? null : end);
            }
        });
    }
}
