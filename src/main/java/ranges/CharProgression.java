/*
 * Char ranges built on an IntProgression of char codes with step 1; the iterator narrows each code
 * back to char.
 */
package ranges;

import java.util.Iterator;

import iterators.IntIterator;

/**
 * The chars from first to last, one by one, iterated through their codes.
 */
public class CharProgression implements Iterable<Character> {
    private final IntProgression codes;

    public CharProgression(char first, char last) {
        // The chars widen to their codes here. With step 1 every code is reachable, so last is
        // kept as given.
        this.codes = new IntProgression(first, last, 1);
    }

    @Override
    public Iterator<Character> iterator() {
        final IntIterator iterator = codes.iterator();
        return new Iterator<Character>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Character next() {
                // nextInt avoids a box. The cast loses nothing, because every code in the range
                // came from a char.
                return (char) iterator.nextInt();
            }
        };
    }
}
