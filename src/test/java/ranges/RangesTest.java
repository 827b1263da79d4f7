/*
 * Checks RangesKt's range and number helpers: int and char ranges, stepped progressions, min, max
 * and clamp for several number types, and the checks on bad arguments. Ranges are walked through
 * their Iterable, so the tests show exactly which elements iteration yields.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RangesTest {

    /**
     * Copies everything the iterable yields into a list, so a whole progression can be compared in
     * one assertEquals.
     */
    private static <T> List<T> list(Iterable<T> values) {
        List<T> list = new ArrayList<>();
        values.forEach(list::add);
        return list;
    }

    @Test
    public void progressionsIterateToTheirLastElement() {
        // Step 3 from 1 yields 1, 4, 7: the next value, 10, is past the end 8, so the last element
        // is the greatest one not past the end. From -5 to 3 the same rule gives -5, -2, 1.
        assertEquals(Arrays.asList(1, 4, 7), list(RangesKt.stepOf(RangesKt.intRange(1, 8), 3)));
        assertEquals(Arrays.asList(-5, -2, 1), list(RangesKt.stepOf(RangesKt.intRange(-5, 3), 3)));
        assertEquals(Arrays.asList(3), list(RangesKt.intRange(3, 3)));
        assertEquals(Arrays.asList('a', 'b', 'c', 'd', 'e'), list(RangesKt.charRange('a', 'e')));
    }

    @Test
    public void reversedBoundsAreEmpty() {
        // A start above the end yields nothing, with or without a step; a range never counts down.
        assertFalse(RangesKt.intRange(5, 1).iterator().hasNext());
        assertFalse(RangesKt.stepOf(RangesKt.intRange(5, 1), 2).iterator().hasNext());
        assertFalse(RangesKt.charRange('e', 'a').iterator().hasNext());
    }

    @Test
    public void minMaxAndClamp() {
        assertEquals(2, RangesKt.minInt(2, 9));
        assertEquals(-9L, RangesKt.minLong(-9L, 2L));
        assertEquals(0.5, RangesKt.minDouble(0.5, 1.5), 0);
        assertEquals(9, RangesKt.maxInt(2, 9));
        assertEquals(2L, RangesKt.maxLong(-9L, 2L));
        // Clamping to 0..5 turns 12 into 5 and -3 into 0, and leaves 3, which is inside, as it is.
        assertEquals(5, RangesKt.clampInt(12, 0, 5));
        assertEquals(0, RangesKt.clampInt(-3, 0, 5));
        assertEquals(3L, RangesKt.clampLong(3L, 0L, 5L));
    }

    @Test
    public void badArgumentsAreRefused() {
        // A zero step, and a clamp whose minimum 5 is above its maximum 0, both throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RangesKt.stepOf(RangesKt.intRange(1, 8), 0));
        assertThrows(IllegalArgumentException.class, () -> RangesKt.clampInt(1, 5, 0));
    }
}
