/*
 * Long counterpart of the int range iterator: pending marks whether a value is left and next holds
 * it, and the constructor sets pending false when first lies past last in the step's direction.
 */
package ranges;

import iterators.BalloonStyle;

import java.util.NoSuchElementException;

public final class LongRangeIterator extends BalloonStyle {
    private final long step;
    private final long end;
    private boolean pending;
    private long next;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        if (step > 0L ? first <= last : first >= last) {
            pending = true;
            next = first;
        } else {
            pending = false;
            next = last;
        }
    }

    @Override
    public long nextLong() {
        long current = next;
        if (current == end) {
            // Once end has been returned, or when the range is empty, every further call throws
            // here.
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
