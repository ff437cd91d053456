/*
 * Wraps a list without copying it, so changes to the wrapped list show through get and size.
 */
package model;

import java.util.AbstractList;
import java.util.List;

/** A list that can only be read. */
public final class ReadOnlyList<E> extends AbstractList<E> {
    /**
     * Writes such as add or set throw UnsupportedOperationException, as AbstractList does.
     */
    private final List<E> items;

    public ReadOnlyList(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
