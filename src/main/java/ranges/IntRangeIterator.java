/*
 * Iterates ints from first toward last by step, with pending marking whether a value remains and
 * next holding the one to return; an empty range starts with pending false.
 */
package ranges;

import iterators.BalloonDrawer;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends BalloonDrawer {
    private final int step;
    private final int end;
    private boolean pending;
    private int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        if (step > 0 ? first <= last : first >= last) {
            pending = true;
            next = first;
        } else {
            pending = false;
            next = last;
        }
    }

    @Override
    public int nextInt() {
        int current = next;
        // Example: 1 to 5 by step 2 returns 1, then 3, then 5; 5 equals end, so pending clears and
        // a further call throws.
        if (current == end) {
            if (!pending) {
                throw new NoSuchElementException();
            }
            pending = false;
        } else {
            next = current + step;
        }
        return current;
    }

    @Override
    public boolean hasNext() {
        return pending;
    }
}
