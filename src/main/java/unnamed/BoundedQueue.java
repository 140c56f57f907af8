/*
 * LinkedList that trims itself after each insert at either end, keeping at most maxSize elements.
 * One removal per insert is enough because each capped insert adds exactly one element. isFull
 * reports when the cap has been reached.
 */
package unnamed;

import java.util.LinkedList;

/**
 * A queue that when setting a maximum size that it will
 * keep all calling it below that size. If the max size
 * is 4 and you call add four times, then every time it
 * is called after the forth time it will keep the size
 * at 4.
 *
 * Example: You want to keep a history of values and 
 * never forget to clean it up:
 *
 * BoundedQueue queue = new BoundedQueue(4);
 * queue.add("1st");
 * queue.add("2nd");
 * queue.add("3rd");
 * queue.add("4th");
 * queue.add("5th");
 * queue.add("6th");
 * 
 * System.out.println(queue) ==> [3rd, 4th, 5th, 6th]
 *
 * @param <E> the element type
 */
public class BoundedQueue<E> extends LinkedList<E> {

	/**
	 * With maxSize 0 or less, every added element is removed at once, and isFull is always true.
	 */
	private int maxSize;
	
	/**
	 * 
	 * @param maxSize - the maximum number of elements kept
	 */
	public BoundedQueue(int maxSize) {
		this.maxSize = maxSize;
	}
	
	/**
	 * Returns true if the max size is reached
	 */
	public boolean isFull() {
		// With maxSize 4 this is false at three elements and true from the fourth add on, since
		// later adds keep the size at 4.
		return size() >= maxSize;
	}
	
	@Override
	public void addFirst(E object) {
		// Adding at the head trims from the tail, so the newest elements at the front are kept.
		super.addFirst(object);
		
		// Checked after the insert, so the size briefly reaches maxSize + 1 before one element is
		// removed.
		if(size() > maxSize) {
			removeLast();
		}
	}

	@Override
	public void addLast(E object) {
		// Adding at the tail trims from the head, dropping the oldest element.
		super.addLast(object);
		
		// With maxSize 4 holding 1st to 4th, adding 5th makes five elements and removes 1st,
		// leaving [2nd, 3rd, 4th, 5th].
		if(size() > maxSize) {
			removeFirst();
		}
	}
	
	@Override
	public boolean add(E object) {
		// The cap is applied only in add, addFirst and addLast, so add routes through addLast.
		addLast(object);
		return true;
	}
	
}
