package widget.wheel;

import android.view.View;
import android.widget.LinearLayout;

import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores wheel items to reuse.
 */
public class WheelRecycler {
    private WheelView wheel;
    // Cached items
    private List<View> emptyViews;
    private List<View> itemViews;

    /**
     * Constructor
     *
     * @param wheel the wheel object
     */
    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Adds item view to specified cache. Creates a cache list if it is null.
     *
     * @param view the view to add
     * @param cache the cache list
     * @return the cache list
     */
    private List<View> addToList(View view, List<View> cache) {
        // The caller must keep the returned list, since a null cache is replaced by a new one.
        if (cache == null) {
            cache = new LinkedList<View>();
        }

        cache.add(view);
        return cache;
    }

    /**
     * Removes view from specified cache list.
     *
     * @param cache the cache list to remove from
     * @return the first view in specified cache list
     */
    private View removeFirstView(List<View> cache) {
        // Views are taken from the head, so they are reused in the order they were recycled.
        if (cache != null && cache.size() > 0) {
            View view = cache.get(0);
            cache.remove(0);
            return view;
        }
        return null;
    }

    /**
     * Adds view to cache.
     *
     * @param view the view to recycle
     * @param index the index of view item
     */
    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();

        // Out-of-range indexes count as empty slots only on a non-cyclic wheel. On a cyclic wheel
        // they wrap and the view goes to the item cache.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            // empty view
            emptyViews = addToList(view, emptyViews);
        } else {
            // Moves a negative index into the range 0 to count minus 1. For example, count 5 and
            // index -7 gives -2, then 3.
            while (index < 0) {
                index = count + index;
            }

            index = index % count;
            itemViews = addToList(view, itemViews);
        }
    }

    /**
     * Clears all cached views
     */
    public void clearAll() {
        // Both lists are created lazily and may still be null here.
        if (itemViews != null) {
            itemViews.clear();
        }
        if (emptyViews != null) {
            emptyViews.clear();
        }
    }

    /**
     * Gets empty view from cache.
     *
     * @return empty view or null
     */
    public View getEmptyView() {
        return removeFirstView(emptyViews);
    }

    /**
     * Gets item view from cache.
     *
     * @return first item view or null
     */
    public View getItemView() {
        return removeFirstView(itemViews);
    }

    /**
     * Clears wheel and caches items views that are not on specified range
     *
     * @param content the wheel outer layout
     * @param first the number of first item that currently visible
     * @param range the items that stay in the layout
     * @return the new position of first visible item
     */
    public int recycleItems(LinearLayout content, int first, WheelItemFilter range) {
        int index = first;
        // i advances only when a view is kept, because after removeViewAt the next child shifts
        // into slot i. index advances on every pass to track that child's item number.
        for (int i = 0; i < content.getChildCount();) {
            if (!range.contains(index)) {
                recycleView(content.getChildAt(i), index);
                content.removeViewAt(i);
                // Each removal at slot 0 moves the first visible item one further. For example,
                // first 10 with items 10 and 11 recycled returns 12.
                if (i == 0) { // first item
                    first++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return first;
    }
}
