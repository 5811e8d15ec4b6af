// Stand-in for android.arch.paging.PagedList (android.arch.paging is served by no reachable registry),
// written from the app's calls.
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * A list that loads itself from a DataSource: a first load when built, then a page after the loaded
 * end whenever loadAround comes within prefetchDistance of it. Loads run on the fetch executor; their
 * results change the list on the main thread, which then tells its Callbacks. With placeholders on,
 * the list is as long as the source's total and items not yet loaded are null.
 */
public class PagedList<T> extends AbstractList<T> {

    public static class Config {
        final int pageSize;
        final int prefetchDistance;
        final int initialLoadSizeHint;
        final boolean enablePlaceholders;

        Config(int pageSize, int prefetchDistance, int initialLoadSizeHint, boolean enablePlaceholders) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.initialLoadSizeHint = initialLoadSizeHint;
            this.enablePlaceholders = enablePlaceholders;
        }

        public static final class Builder {
            private int pageSize;
            private int prefetchDistance;
            private int initialLoadSizeHint;
            private boolean enablePlaceholders = true;

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                this.enablePlaceholders = enablePlaceholders;
                return this;
            }

            public Config build() {
                return new Config(pageSize, prefetchDistance, initialLoadSizeHint, enablePlaceholders);
            }
        }
    }

    /** Told on the main thread how the list changed. */
    public abstract static class Callback {
        public abstract void onChanged(int position, int count);

        public abstract void onInserted(int position, int count);
    }

    /**
     * Told on the main thread when the list's end is read and the source has nothing more to give
     * (onItemAtEndLoaded). The app's overrides of the other two only call super, so they are not sent.
     */
    public abstract static class BoundaryCallback<T> {
        public void onZeroItemsLoaded() {
        }

        public void onItemAtFrontLoaded(T itemAtFront) {
        }

        public void onItemAtEndLoaded(T itemAtEnd) {
        }
    }

    private final DataSource<?, T> dataSource;
    private final Config config;
    private final Executor fetchExecutor;
    private final Executor mainExecutor = ArchTaskExecutor.getMainThreadExecutor();
    private final BoundaryCallback<T> boundaryCallback;
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final ArrayList<T> items = new ArrayList<>();
    private Thread building;
    int total = -1;
    private int loadedEnd;
    private Object nextKey;
    private boolean loading = true;
    private boolean endSignalled;
    private int lastIndex = -1;
    private volatile boolean detached;

    /** Starts the first load; built off the main thread when the source reads a database. */
    PagedList(DataSource<?, T> dataSource, Config config, Executor fetchExecutor, BoundaryCallback<T> boundaryCallback, int lastPosition) {
        this.dataSource = dataSource;
        this.config = config;
        this.fetchExecutor = fetchExecutor;
        this.boundaryCallback = boundaryCallback;
        building = Thread.currentThread();
        dataSource.loadFirst(lastPosition, config, this);
        building = null;
        detached = dataSource.isInvalid();
    }

    /** Result of the first load: applied at once when it comes while the list is built. */
    void first(final List<T> data, final int position, final int totalCount, final Object next) {
        Runnable apply = () -> {
            total = totalCount;
            if (config.enablePlaceholders) items.addAll(Collections.<T>nCopies(position, null));
            items.addAll(data);
            loadedEnd = items.size();
            if (config.enablePlaceholders && totalCount > loadedEnd) {
                items.addAll(Collections.<T>nCopies(totalCount - loadedEnd, null));
            }
            nextKey = next;
            loading = false;
            for (Callback callback : callbacks) callback.onInserted(0, items.size());
        };
        if (Thread.currentThread() == building) apply.run();
        else mainExecutor.execute(apply);
    }

    /** Result of a later load: fills placeholders or appends. */
    void next(final List<T> data, final Object next) {
        mainExecutor.execute(() -> {
            int at = loadedEnd;
            int filled = Math.max(0, Math.min(data.size(), items.size() - at));
            for (int i = 0; i < data.size(); i++) {
                if (i < filled) items.set(at + i, data.get(i));
                else items.add(data.get(i));
            }
            loadedEnd += data.size();
            nextKey = next;
            loading = false;
            for (Callback callback : callbacks) {
                if (filled > 0) callback.onChanged(at, filled);
                if (data.size() > filled) callback.onInserted(at + filled, data.size() - filled);
            }
            if (lastIndex >= 0) loadAround(lastIndex);
        });
    }

    /** Marks index as read (main thread); loads the next page when it is near the loaded end. */
    public void loadAround(int index) {
        lastIndex = index;
        if (loading || detached || loadedEnd == 0) return;
        if (index + config.prefetchDistance < loadedEnd) return;
        if (nextKey != null) {
            loading = true;
            final Object key = nextKey;
            fetchExecutor.execute(() -> {
                if (dataSource.isInvalid()) detached = true;
                else dataSource.loadNext(key, config.pageSize, this);
            });
        } else if (boundaryCallback != null && !endSignalled) {
            endSignalled = true;
            boundaryCallback.onItemAtEndLoaded(items.get(loadedEnd - 1));
        }
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** A copy of the items as they are now. */
    public List<T> snapshot() {
        return new ArrayList<>(items);
    }

    /** True once its source was found invalid: it loads no more. */
    public boolean isDetached() {
        return detached;
    }

    int lastPosition() {
        return lastIndex;
    }

    /** Adds a callback; with a snapshot, first tells it what changed since that snapshot was taken. */
    public void addCallback(List<T> snapshot, Callback callback) {
        if (snapshot != null) {
            for (int i = 0; i < snapshot.size(); i++) {
                if (snapshot.get(i) != items.get(i)) callback.onChanged(i, 1);
            }
            if (items.size() > snapshot.size()) callback.onInserted(snapshot.size(), items.size() - snapshot.size());
        }
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }
}
