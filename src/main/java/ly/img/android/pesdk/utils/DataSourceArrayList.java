/*
 * Extends ArrayList so that its mutating methods notify the registered callbacks once the list has
 * changed; remove by index also notifies just before. Single changes report an index, and appends
 * and clear report a range with an exclusive end. removeIf, removeAll, retainAll and setAll report
 * only a whole-list change. Clones start without callbacks.
 */
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * An ArrayList that tells its callbacks of every change.
 */
public class DataSourceArrayList<T> extends ArrayList<T> {
    /**
     * Transient, so Java serialization skips it. It stays null until the first addCallback, and
     * null is read as no callbacks.
     */
    private transient ArrayList<Callback> callbacks;

    /**
     * Told of each change; a change without its own method here is told as onListChanged.
     */
    public interface Callback {
        /**
         * The only abstract method: every default except onItemPreRemove forwards here, so
         * implementing just this one method hears every change.
         */
        void onListChanged(List list);

        default void onItemChanged(List list, int index) {
            onListChanged(list);
        }

        default void onItemRangeChanged(List list, int start, int end) {
            onListChanged(list);
        }

        default void onItemAdded(List list, int index) {
            onListChanged(list);
        }

        default void onItemRangeAdded(List list, int start, int end) {
            onListChanged(list);
        }

        /**
         * Called before the element at index is taken out, while it can still be read; by default
         * it does nothing.
         */
        default void onItemPreRemove(List list, int index) {
        }

        default void onItemRemoved(List list, int index) {
            onListChanged(list);
        }

        default void onItemRangeRemoved(List list, int start, int end) {
            onListChanged(list);
        }
    }

    public void addCallback(Callback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        // A callback already registered (by equals) is not added twice, so it is told once per
        // change.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    private List<Callback> callbacks() {
        // Notification walks a copy, so a callback may add or remove callbacks mid-round without a
        // ConcurrentModificationException; a null list yields an empty round.
        return callbacks == null ? new ArrayList<>() : new ArrayList<>(callbacks);
    }

    @Override
    public boolean add(T item) {
        add(size(), item);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        for (Callback callback : callbacks()) callback.onItemAdded(this, index);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        return addAll(size(), items);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        boolean changed = super.addAll(index, items);
        if (changed) {
            // The end is exclusive: appending 5 items to a 3-item list reports
            // onItemRangeAdded(list, 3, 8). An empty collection changes nothing and notifies no
            // one.
            for (Callback callback : callbacks()) callback.onItemRangeAdded(this, index, index + items.size());
        }
        return changed;
    }

    @Override
    public T set(int index, T item) {
        T previous = super.set(index, item);
        for (Callback callback : callbacks()) callback.onItemChanged(this, index);
        return previous;
    }

    @Override
    public T remove(int index) {
        for (Callback callback : callbacks()) callback.onItemPreRemove(this, index);
        T removed = super.remove(index);
        for (Callback callback : callbacks()) callback.onItemRemoved(this, index);
        return removed;
    }

    @Override
    public boolean remove(Object item) {
        // Only the first equal element goes, through remove(int), so both the pre-remove and the
        // post-remove notices fire.
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        // Size is read before clearing so the range runs from 0 to the old size; clearing an empty
        // list notifies no one.
        int size = size();
        super.clear();
        if (size > 0) {
            for (Callback callback : callbacks()) callback.onItemRangeRemoved(this, 0, size);
        }
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        // Bulk removals give one onListChanged with no positions, and only when something was
        // removed.
        return changed(super.removeIf(filter));
    }

    @Override
    public boolean removeAll(Collection<?> items) {
        return changed(super.removeAll(items));
    }

    @Override
    public boolean retainAll(Collection<?> items) {
        return changed(super.retainAll(items));
    }

    /**
     * Replaces the whole content with one change notice.
     */
    public void setAll(List<T> items) {
        // The super calls keep clear and addAll from notifying on their own. The single
        // onListChanged fires even when both lists were empty.
        super.clear();
        super.addAll(items);
        changed(true);
    }

    private boolean changed(boolean changed) {
        if (changed) {
            for (Callback callback : callbacks()) callback.onListChanged(this);
        }
        return changed;
    }

    /**
     * A copy starts with no callbacks.
     */
    @Override
    public Object clone() {
        DataSourceArrayList<?> copy = (DataSourceArrayList<?>) super.clone();
        // super.clone copies the field reference, so it is nulled to keep the copy from notifying
        // the original's callbacks.
        copy.callbacks = null;
        return copy;
    }
}
