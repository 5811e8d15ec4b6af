// Stand-in for android.arch.paging.DataSource (android.arch.paging is served by no reachable registry),
// written from the app's and Room 1.1.1's calls.
package android.arch.paging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A source of items for a PagedList. Once invalid it stays so; LivePagedListBuilder then asks its
 * Factory for a new one and posts a new list.
 */
public abstract class DataSource<Key, Value> {
    private final AtomicBoolean invalid = new AtomicBoolean();
    private final List<InvalidatedCallback> invalidatedCallbacks = new CopyOnWriteArrayList<>();

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }

    public interface InvalidatedCallback {
        void onInvalidated();
    }

    public void addInvalidatedCallback(InvalidatedCallback callback) {
        invalidatedCallbacks.add(callback);
    }

    public void invalidate() {
        if (invalid.compareAndSet(false, true)) {
            for (InvalidatedCallback callback : invalidatedCallbacks) callback.onInvalidated();
        }
    }

    public boolean isInvalid() {
        return invalid.get();
    }

    /** The first load of a list; lastPosition (-1: none) is where the list it replaces was last read. */
    abstract void loadFirst(int lastPosition, PagedList.Config config, PagedList<Value> list);

    /** The load after the list's loaded end; key is the one the previous load gave. */
    abstract void loadNext(Object key, int size, PagedList<Value> list);
}
