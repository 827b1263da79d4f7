/*
 * An immutable int progression that rounds its end to a reachable value once, at construction, and
 * leaves iteration to IntRangeIterator.
 */
package ranges;

import iterators.IntIterator;

/**
 * The ints from first to last by step. last is the last value a whole number of steps from first
 * that does not pass the given end, so IntRangeIterator meets it exactly; first 1, end 8, step 3
 * gives last 7.
 */
public class IntProgression implements Iterable<Integer> {
    private final int first;
    private final int last;
    private final int step;

    public IntProgression(int first, int end, int step) {
        this.first = first;
        // The rounding happens only here; the getters and iterator all use the rounded last.
        this.last = Progressions.lastElement(first, end, step);
        this.step = step;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public int getStep() {
        return step;
    }

    @Override
    public IntIterator iterator() {
        return new IntRangeIterator(first, last, step);
    }
}
