// Stand-in for android.arch.paging.PagedListAdapter (android.arch.paging is served by no reachable
// registry), written from the app's calls.
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a PagedList. submitList diffs the new list against the shown one on a
 * background thread and hands the result to the adapter on the main thread; pages loaded later are
 * notified as they arrive. getItem reads an item (null for a placeholder) and asks for more near the end.
 */
public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> pagedList;
    // The old items, still shown while a diff runs.
    private List<T> shown;
    private int submitted;
    private final PagedList.Callback listCallback = new PagedList.Callback() {
        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(final PagedList<T> list) {
        if (list == pagedList) return;
        final int run = ++submitted;
        final List<T> old = pagedList != null ? pagedList.snapshot() : shown;
        if (pagedList != null) pagedList.removeCallback(listCallback);
        pagedList = null;
        shown = null;
        if (old == null || old.isEmpty()) {
            pagedList = list;
            list.addCallback(null, listCallback);
            notifyItemRangeInserted(0, list.size());
            return;
        }
        shown = old;
        final List<T> now = list.snapshot();
        ArchTaskExecutor.getIOThreadExecutor().execute(() -> {
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return old.size();
                }

                @Override
                public int getNewListSize() {
                    return now.size();
                }

                @Override
                public boolean areItemsTheSame(int oldPosition, int newPosition) {
                    T a = old.get(oldPosition), b = now.get(newPosition);
                    return a == null || b == null ? a == b : diffCallback.areItemsTheSame(a, b);
                }

                @Override
                public boolean areContentsTheSame(int oldPosition, int newPosition) {
                    T a = old.get(oldPosition), b = now.get(newPosition);
                    return a == null || b == null ? a == b : diffCallback.areContentsTheSame(a, b);
                }
            });
            ArchTaskExecutor.getMainThreadExecutor().execute(() -> {
                if (run != submitted) return;
                shown = null;
                pagedList = list;
                result.dispatchUpdatesTo(this);
                list.addCallback(now, listCallback);
            });
        });
    }

    protected T getItem(int position) {
        if (pagedList == null) return shown.get(position);
        pagedList.loadAround(position);
        return pagedList.get(position);
    }

    @Override
    public int getItemCount() {
        return pagedList != null ? pagedList.size() : shown != null ? shown.size() : 0;
    }
}
