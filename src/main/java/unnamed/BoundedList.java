package unnamed;

import java.util.LinkedList;

/**
 * Bounded list
 */
public class BoundedList<E> extends LinkedList<E> {

    /**
     * BoundedList capacity
     */
    private int capacity;

    /**
     * Initialize bounded list with given capacity
     *
     * @param capacity
     */
    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Check for capacity
     *
     * @return TRUE when list is at capacity, FALSE otherwise
     */
    public boolean isFull() {
        return this.size() >= capacity;
    }

    @Override
    public void addFirst(E entry) {
        // Once the size exceeds capacity, adding at one end evicts from the other end. For
        // example, with capacity 3, addLast(d) on [a,b,c] gives [b,c,d].
        super.addFirst(entry);
        if (this.size() > capacity) {
            this.removeLast();
        }
    }

    @Override
    public void addLast(E entry) {
        super.addLast(entry);
        if (this.size() > capacity) {
            this.removeFirst();
        }
    }

    @Override
    public boolean add(E e) {
        // add() goes through addLast, so plain adds also evict the oldest entry.
        addLast(e);
        return true;
    }

}
