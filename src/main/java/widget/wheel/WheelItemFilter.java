package widget.wheel;

/**
 * The items of a wheel that stay in its layout: count items from the first one.
 */
public class WheelItemFilter {
    private final int first;
    private final int count;

    public WheelItemFilter(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public boolean contains(int index) {
        return index >= first && index < first + count;
    }
}
