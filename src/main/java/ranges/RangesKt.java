/*
 * Gives static min, max, clamp, range and step helpers. Each method forwards its arguments
 * unchanged to the same-named static method of Progressions and returns that result.
 */
package ranges;

/**
 * Every call names Progressions explicitly because these methods hide the inherited ones of the
 * same name, so an unqualified call such as minInt(a, b) would call itself forever.
 */
public final class RangesKt extends Progressions {

    public static int minInt(int a, int b) {
        return Progressions.minInt(a, b);
    }

    public static long minLong(long a, long b) {
        return Progressions.minLong(a, b);
    }

    public static double minDouble(double a, double b) {
        return Progressions.minDouble(a, b);
    }

    public static int maxInt(int a, int b) {
        return Progressions.maxInt(a, b);
    }

    public static long maxLong(long a, long b) {
        return Progressions.maxLong(a, b);
    }

    /**
     * The value and bounds go through in the same order, so callers keep the parent's argument
     * order.
     */
    public static int clampInt(int value, int minimumValue, int maximumValue) {
        return Progressions.clampInt(value, minimumValue, maximumValue);
    }

    public static long clampLong(long value, long minimumValue, long maximumValue) {
        return Progressions.clampLong(value, minimumValue, maximumValue);
    }

    public static IntProgression intRange(int from, int to) {
        return Progressions.intRange(from, to);
    }

    /**
     * The given progression goes through as is, and whatever the parent returns comes back here.
     */
    public static IntProgression stepOf(IntProgression progression, int step) {
        return Progressions.stepOf(progression, step);
    }

    public static CharProgression charRange(int from, int to) {
        return Progressions.charRange(from, to);
    }
}
