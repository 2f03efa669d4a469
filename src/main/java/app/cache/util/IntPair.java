/*
 * An immutable pair of two ints whose getters return the fields unchanged. DeviceInfo uses it for
 * width and height.
 */
package app.cache.util;

public final class IntPair {

    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
