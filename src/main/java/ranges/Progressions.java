/*
 * Static helpers for min, max, clamp and building int and char progressions. Every progression
 * builder ends in IntProgression's constructor, which calls lastElement to round the end to a
 * reachable value. lastElement gets a non-negative remainder through differenceModulo and mod,
 * whatever the signs. clampInt widens to long and reuses clampLong, so both share one range check.
 */
package ranges;

/**
 * The static members RangesKt forwards to; each comment says how its edge cases behave.
 */
public class Progressions {

    public static int minInt(int a, int b) {
        return Math.min(a, b);
    }

    public static long minLong(long a, long b) {
        return Math.min(a, b);
    }

    /**
     * NaN if either value is NaN.
     */
    public static double minDouble(double a, double b) {
        return Math.min(a, b);
    }

    public static int maxInt(int a, int b) {
        return Math.max(a, b);
    }

    public static long maxLong(long a, long b) {
        return Math.max(a, b);
    }

    /**
     * value held within [minimumValue, maximumValue]; a minimum above the maximum throws
     * IllegalArgumentException.
     */
    public static int clampInt(int value, int minimumValue, int maximumValue) {
        // The ints widen exactly, and the result lies between two int bounds, so narrowing it back
        // loses nothing.
        return (int) clampLong(value, minimumValue, maximumValue);
    }

    /**
     * Same rule as clampInt.
     */
    public static long clampLong(long value, long minimumValue, long maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot clamp to an empty range: maximum "
                    + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        // Example: value 15 in [0, 10]: min gives 10 and max keeps it; value -3 becomes 0.
        return Math.max(minimumValue, Math.min(value, maximumValue));
    }

    /**
     * from up to to by 1; reversed bounds (from above to) give an empty progression.
     */
    public static IntProgression intRange(int from, int to) {
        return new IntProgression(from, to, 1);
    }

    /**
     * The same first element, every step-th value, in the progression's own direction; a step
     * that is not positive throws IllegalArgumentException.
     */
    public static IntProgression stepOf(IntProgression progression, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        // getLast is already rounded to the old step, and the constructor rounds it again to the
        // new one. Example: 1..10 by 1 restepped by 3 gives 10 - mod(1 - 1, 3) = 10, so 1, 4, 7,
        // 10. The sign follows the old step.
        return new IntProgression(progression.getFirst(), progression.getLast(),
                progression.getStep() > 0 ? step : -step);
    }

    /**
     * The chars with codes from to to; reversed bounds give an empty progression.
     */
    public static CharProgression charRange(int from, int to) {
        return new CharProgression((char) from, (char) to);
    }

    /**
     * The last value from start by step that does not pass end; end itself for an empty range.
     */
    static int lastElement(int start, int end, int step) {
        if (step > 0) {
            // A positive step backs off from end by the surplus, (end - start) mod step. Example:
            // start 0, end 10, step 4: mod(10,4)=2, mod(0,4)=0, so the surplus is 2 and last is 8.
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        // The mirror case: the overshoot (start - end) mod |step| is added back to end. Example:
        // start 10, end 1, step -4: mod(10,4)=2, mod(1,4)=1, so last is 1 + 1 = 2, giving 10, 6,
        // 2.
        return start <= end ? end : end + differenceModulo(start, end, -step);
    }

    private static int differenceModulo(int a, int b, int modulus) {
        // Reducing each operand first keeps the subtraction inside (-modulus, modulus), so it
        // cannot overflow even when end - start would.
        return mod(mod(a, modulus) - mod(b, modulus), modulus);
    }

    private static int mod(int a, int modulus) {
        // Java's % keeps the sign of the dividend, so -7 % 3 is -1; adding the modulus turns that
        // into 2.
        int result = a % modulus;
        return result >= 0 ? result : result + modulus;
    }
}
