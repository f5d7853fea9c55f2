/*
 * Holds two mutable object references that compare by value: equals checks both slots with a
 * null-safe equals, and hashCode XORs the two slot hashes, so calling set on a pair changes both
 * results.
 */
package app.util;

public class Pair {
    Object first;
    Object second;

    /**
     * True when both are the same reference, including both null; otherwise the result comes from
     * lhs.equals.
     */
    private static boolean objectsEqual(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    public void set(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair other = (Pair) obj;
        return objectsEqual(other.first, first) && objectsEqual(other.second, second);
    }

    @Override
    public int hashCode() {
        return (this.first == null ? 0 : this.first.hashCode()) ^ ((this.second == null) ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }

}
