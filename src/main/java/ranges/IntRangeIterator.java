/*
 * Iterates the ints from start to end, both included, stepping by step. The constructor settles
 * whether the range is empty, and nextInt returns the current value and then advances, clearing
 * the flag only after end itself is returned.
 */
package ranges;

import java.util.NoSuchElementException;

import iterators.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private final int end;
    private boolean hasNextFlag;
    private int next;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasNext = true;
        if (step > 0) {
            if (start > end) {
                hasNext = false;
            }
        } else {
            if (start < end) {
                hasNext = false;
            }
        }
        this.hasNextFlag = hasNext;
        // An empty range parks next at end with the flag false, so the first nextInt throws.
        this.next = this.hasNextFlag ? start : end;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Reaching end returns it once and then clears the flag, so 1 to 3 by 1 gives 1, 2 and 3,
        // and a fourth call throws.
        if (value == this.end) {
            if (!this.hasNextFlag) {
                throw new NoSuchElementException();
            }
            this.hasNextFlag = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasNextFlag;
    }
}
